package com.dorbevo.sigma.run.rungame.viewmodel

import kotlinx.coroutines.launch
import app.rungame.school.FetchSchoolSummaryCoroutine
import android.content.Context
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState
import app.school.ScheduleViewModel

class SchoolSummaryViewModel (state:SchoolSummaryState,
                              val scheduleViewModel: ScheduleViewModel = ScheduleViewModel()
): MavericksViewModel<SchoolSummaryState>(state){
    /** Applies a reducer: a lambda over the state or a shared reducer object whose result is a SchoolSummaryState. */
    fun dispatch(reducer: SchoolSummaryState.() -> Any?) = setState { reducer(this) as SchoolSummaryState }
    /** Loads the running summary of school [schoolId] into the state. */
    fun loadSchoolSummary(schoolId: String, context: Context) {
        viewModelScope.launch { FetchSchoolSummaryCoroutine(this@SchoolSummaryViewModel, schoolId, context).fetch() }
    }
    companion object: MavericksViewModelFactory<SchoolSummaryViewModel, SchoolSummaryState>{
        /**
         * Mavericks builds the view model through this, so each instance is given its own new
         * ScheduleViewModel rather than a shared one.
         */
        override fun create(viewModelContext: ViewModelContext, state: SchoolSummaryState): SchoolSummaryViewModel  = SchoolSummaryViewModel(
            state,
            scheduleViewModel = ScheduleViewModel()
        )



    }
}
