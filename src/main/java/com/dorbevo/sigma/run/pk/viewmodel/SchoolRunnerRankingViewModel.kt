package com.dorbevo.sigma.run.pk.viewmodel

import android.content.Context
import app.school3.CalendarSourceHolder
import app.school4.mySchoolRankingCoroutine
import app.school4.pkSchoolRankingCoroutine
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import kotlinx.coroutines.launch

class SchoolRunnerRankingViewModel(
    initialState: SchoolUserRankingState,
    @JvmField val rankingRepository: CalendarSourceHolder = CalendarSourceHolder()
) : MavericksViewModel<SchoolUserRankingState>(initialState) {
    /** Applies a reducer: a lambda over the state or a shared reducer object whose result is a SchoolUserRankingState. */
    fun dispatch(reducer: SchoolUserRankingState.() -> Any?) = setState { reducer(this) as SchoolUserRankingState }

    // Loads the first page of the user ranking of the own school.
    fun fetchMySchoolRankings(context: Context, schoolId: String, pageSize: Int) {
        viewModelScope.launch { mySchoolRankingCoroutine(this@SchoolRunnerRankingViewModel, schoolId, 1, pageSize, context) }
    }

    // Loads the first page of the user ranking of the opponent school.
    fun fetchPkSchoolRankings(context: Context, schoolId: String, pageSize: Int) {
        viewModelScope.launch { pkSchoolRankingCoroutine(this@SchoolRunnerRankingViewModel, schoolId, 1, pageSize, context) }
    }

    // Requests both rankings at once, so switching sides reads them from the state.
    fun preloadAllSchoolData(context: Context, mySchoolId: String, pkSchoolId: String) {
        fetchMySchoolRankings(context, mySchoolId, PRELOAD_PAGE_SIZE)
        fetchPkSchoolRankings(context, pkSchoolId, PRELOAD_PAGE_SIZE)
    }

    companion object : MavericksViewModelFactory<SchoolRunnerRankingViewModel, SchoolUserRankingState> {
        // The page size PKRunGameFragment asks for when it reloads one side.
        private const val PRELOAD_PAGE_SIZE = 10

        override fun initialState(context: ViewModelContext): SchoolUserRankingState? = null

        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolUserRankingState
        ): SchoolRunnerRankingViewModel {

            // A fresh ranking holder is built for every view model, and the given state becomes
            // its initial state unchanged.
            return SchoolRunnerRankingViewModel(
                initialState = state,
                rankingRepository = CalendarSourceHolder()
            )
        }
    }
}
