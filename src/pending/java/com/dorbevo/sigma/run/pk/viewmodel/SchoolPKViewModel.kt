package com.dorbevo.sigma.run.pk.viewmodel

import app.school3.CalendarSourceHolder
import com.dorbevo.sigma.run.pk.state.SchoolMatchState
import k1.l1_2
import k1.n0_2
import k1.w0_2

class SchoolPKViewModel(
    initialState: SchoolMatchState,
    @JvmField val matchRepository: CalendarSourceHolder = CalendarSourceHolder()
) : n0_2<SchoolMatchState>(initialState) {
    companion object : w0_2<SchoolPKViewModel, SchoolMatchState> {
        override fun initialState(context: l1_2): SchoolMatchState? = null

        override fun create(
            viewModelContext: l1_2,
            state: SchoolMatchState
        ): SchoolPKViewModel {

            // Each created view model gets its own new holder, and the given state becomes its
            // initial state unchanged.
            return SchoolPKViewModel(
                initialState = state,
                matchRepository = CalendarSourceHolder()
            )
        }
    }
}
