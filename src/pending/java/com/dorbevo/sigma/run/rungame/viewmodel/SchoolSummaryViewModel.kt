package com.dorbevo.sigma.run.rungame.viewmodel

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
