/*
 * Returns the calendarData of a SchoolCalendarState unchanged, so the result may be null.
 */
package app.home

import app.school3.SchoolCalendarResponse
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState

class CalendarDataAccessor {
    companion object {
        fun get(o: SchoolCalendarState): SchoolCalendarResponse?  {
            return  o.calendarData
        }
    }
}
