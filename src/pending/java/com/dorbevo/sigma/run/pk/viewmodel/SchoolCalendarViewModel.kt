package com.dorbevo.sigma.run.pk.viewmodel

import app.school3.CalendarRepoHolder
import app.school4.SchoolCalendarFetchCoroutine
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import app.coroutines.e2_2
import app.coroutines.f_2
import k1.l1_2
import k1.n0_2
import k1.w0_2

class SchoolCalendarViewModel(
    initialState: SchoolCalendarState,
    @JvmField val calendarRepository: CalendarRepoHolder = CalendarRepoHolder()
) : n0_2<SchoolCalendarState>(initialState) {

    /**
     * Launches the calendar load for [version] in the view model scope and returns its job.
     */
    fun loadCalendar(version: Boolean): e2_2 {
        // The returned job can be kept by the caller to track or cancel this one load.
        return f_2.f(b, null, null, SchoolCalendarFetchCoroutine(this, version, null), 3)
    }

    companion object : w0_2<SchoolCalendarViewModel, SchoolCalendarState> {
        override fun initialState(context: l1_2): SchoolCalendarState? = null

        override fun create(
            viewModelContext: l1_2,
            state: SchoolCalendarState
        ): SchoolCalendarViewModel {

            // Each view model gets its own new repository holder, and the state it is given
            // becomes the initial state unchanged.
            return SchoolCalendarViewModel(
                initialState = state,
                calendarRepository = CalendarRepoHolder()
            )
        }
    }
}
