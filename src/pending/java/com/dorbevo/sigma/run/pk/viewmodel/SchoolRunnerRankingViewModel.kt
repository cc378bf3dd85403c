package com.dorbevo.sigma.run.pk.viewmodel

import app.school3.CalendarCacheHolder
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import k1.l1_2
import k1.n0_2
import k1.w0_2

class SchoolRunnerRankingViewModel(
    initialState: SchoolUserRankingState,
    @JvmField val rankingRepository: CalendarCacheHolder = CalendarCacheHolder()
) : n0_2<SchoolUserRankingState>(initialState) {
    companion object : w0_2<SchoolRunnerRankingViewModel, SchoolUserRankingState> {
        override fun initialState(context: l1_2): SchoolUserRankingState? = null

        override fun create(
            viewModelContext: l1_2,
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
