package com.dorbevo.sigma.run.rungame.viewmodel

import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.diary.state.CallaRenState
import kotlinx.coroutines.launch
import app.rungame.school.FetchSchoolTrackDataJob
import app.school.ExamViewModel

class SchoolMapViewModel (
    state: CallaRenState,
    val examViewModel: ExamViewModel = ExamViewModel()
): AgeSettingStore<CallaRenState>(state){
    fun sendAction(reducer: CallaRenState.() -> CallaRenState) = setState(reducer)
    var lastSchoolId = ""
    fun fetchSchoolTrackData(schoolId: String, longitude: Double, latitude: Double, markerIndex: Int) {
        // Each call starts a new coroutine; earlier fetches are cancelled only when the view model
        // is cleared. The job takes latitude before longitude.
        viewModelScope.launch(
            block = { FetchSchoolTrackDataJob(this@SchoolMapViewModel,schoolId,latitude,longitude,markerIndex).run() },
        )

    }
    companion object: MavericksViewModelFactory<SchoolMapViewModel, CallaRenState>{


        /**
         * Always returns a fresh CallaRenState, so any state carried in screen arguments is
         * ignored.
         */
        override fun initialState(viewModelContext: ViewModelContext): CallaRenState? {
            return CallaRenState()
        }

        override fun create(viewModelContext: ViewModelContext, state: CallaRenState): SchoolMapViewModel  {
            return SchoolMapViewModel(
            state,
            examViewModel = ExamViewModel()

        )


    }
    }
}
