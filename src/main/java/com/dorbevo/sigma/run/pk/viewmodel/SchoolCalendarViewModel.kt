/*
 * Mavericks view model for the school calendar screen that holds SchoolCalendarState and starts
 * calendar loads in its own coroutine scope. Each load runs SchoolCalendarFetchCoroutine, which is
 * handed this view model. f lets code outside the class change state by forwarding a reducer to
 * setState.
 */
package com.dorbevo.sigma.run.pk.viewmodel

import app.school3.CalendarCacheHolder
import app.school4.SchoolCalendarFetchCoroutine
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SchoolCalendarViewModel(
    initialState: SchoolCalendarState,
    @JvmField val calendarRepository: CalendarCacheHolder = CalendarCacheHolder()
) : MavericksViewModel<SchoolCalendarState>(initialState) {
    /**
     * Forwards to the protected setState, so the reducer runs later on the Mavericks state queue
     * rather than inline.
     */
    fun f(reducer: SchoolCalendarState.() -> SchoolCalendarState) = setState(reducer)

    /**
     * Launches the calendar load for [version] in the view model scope and returns its job.
     */
    fun loadCalendar(version: Boolean): Job {
        return viewModelScope.launch { SchoolCalendarFetchCoroutine(this@SchoolCalendarViewModel, version).invoke() }
    }

    companion object : MavericksViewModelFactory<SchoolCalendarViewModel, SchoolCalendarState> {
        override fun initialState(context: ViewModelContext): SchoolCalendarState? = null

        override fun create(
            viewModelContext: ViewModelContext,
            state: SchoolCalendarState
        ): SchoolCalendarViewModel {

            // Each view model gets its own new CalendarCacheHolder.
            return SchoolCalendarViewModel(
                initialState = state,
                calendarRepository = CalendarCacheHolder()
            )
        }
    }
}
