package com.dorbevo.sigma.run.pk.viewmodel

import app.school3.CalendarCacheHolder
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory

class SchoolRunnerRankingViewModel(
    initialState: SchoolUserRankingState,
    @JvmField val rankingRepository: CalendarCacheHolder = CalendarCacheHolder()
) : MavericksViewModel<SchoolUserRankingState>(initialState) {
    /** Applies a reducer: a lambda over the state or a shared reducer object whose result is a SchoolUserRankingState. */
    fun dispatch(reducer: SchoolUserRankingState.() -> Any?) = setState { reducer(this) as SchoolUserRankingState }
    companion object : MavericksViewModelFactory<SchoolRunnerRankingViewModel, SchoolUserRankingState> {
        override fun initialState(context: ViewModelContext): SchoolUserRankingState? = null

        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolUserRankingState
        ): SchoolRunnerRankingViewModel {

            // A fresh ranking holder is built for every view model, and the given state becomes
            // its initial state unchanged.
            return SchoolRunnerRankingViewModel(
                initialState = state,
                rankingRepository = CalendarCacheHolder()
            )
        }
    }
}
