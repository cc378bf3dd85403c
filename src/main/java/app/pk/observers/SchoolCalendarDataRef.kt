/*
 * Exposes a school calendar state's calendar data as a single lookup function.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolCalendarState

internal object SchoolCalendarDataRef {
    fun get(state: SchoolCalendarState) = state.calendarData
}
