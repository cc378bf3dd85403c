/*
 * Immutable Mavericks state for a school calendar view model, holding an optional response plus
 * loading, refreshing, error and loaded flags.
 */
package com.dorbevo.sigma.run.pk.state

import app.school3.SchoolCalendarResponse
import com.airbnb.mvrx.MavericksState

data class SchoolCalendarState(
    val calendarData: SchoolCalendarResponse? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoaded: Boolean = false, // Whether the data has been loaded already
    val isRefreshing: Boolean = false
) : MavericksState
