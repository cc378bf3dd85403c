/*
 * View model for the school map built on AgeSettingStore over CallaRenState. fetchSchoolTrackData
 * records its centre and marker argument, then launches FetchSchoolTrackDataJob with this view
 * model. refreshSchoolMapData replays those recorded values for runGameId. The companion factory
 * ignores screen arguments and starts every instance from a new CallaRenState.
 */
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
    /** The school game shown; [refreshSchoolMapData] reloads its tracks. */
    var runGameId = ""
    /**
     * Written by each fetchSchoolTrackData call; before the first call, a refresh uses longitude
     * 0.0, latitude 0.0 and 1000.
     */
    private var lastLongitude = 0.0
    private var lastLatitude = 0.0
    private var lastRadius = 1000

    /** Fetches [runGameId]'s tracks again around the centre and radius of the last fetch. */
    fun refreshSchoolMapData() {
        fetchSchoolTrackData(runGameId, lastLongitude, lastLatitude, lastRadius)
    }

    fun fetchSchoolTrackData(schoolId: String, longitude: Double, latitude: Double, markerIndex: Int) {
        lastLongitude = longitude
        lastLatitude = latitude
        lastRadius = markerIndex
        // The job receives latitude before longitude, the reverse of this method's parameter
        // order, and gets the markerIndex value as its last argument.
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
