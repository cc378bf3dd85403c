package app.school4

import app.school3.CalendarFlowHolder
import com.dorbevo.sigma.run.service.RunGamePKApi
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.airbnb.mvrx.MavericksViewModel
import kotlinx.coroutines.launch

class SchoolRankingViewModel(
    initialState: SchoolDailyRankingState
) : MavericksViewModel<SchoolDailyRankingState>(initialState) {

    val TAG = SchoolRankingViewModel::class.java.simpleName

    /**
     * Fixed page size sent by both entry points.
     */
    val pageSize = 20
    val repository = CalendarFlowHolder<RunGamePKApi>(0)

    /**
     * Applies a reducer to the state: a lambda over the state or one of the shared reducer objects
     * (a Function1 whose result must be a SchoolDailyRankingState).
     */
    fun dispatch(reducer: SchoolDailyRankingState.() -> Any?) = setState { reducer(this) as SchoolDailyRankingState }

    fun launchRanking(
        page: String,
        schoolId: String
    ) {
        viewModelScope.launch {
            TotalRankingUserListFetch(pageSize, page, schoolId)
        }
    }

    fun searchRanking(schoolId: String) {
        viewModelScope.launch {
            // Passes an empty cursor where launchRanking passes the caller's page.
            TotalRankingUserListFetch(pageSize, "", schoolId)
        }
    }

}
