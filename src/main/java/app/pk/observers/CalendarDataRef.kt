/*
 * Property reference that reads calendarData from a SchoolCalendarState, for code that expects a
 * KProperty1 rather than a lambda.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import kotlin.jvm.internal.PropertyReference1Impl

object CalendarDataRef : PropertyReference1Impl(SchoolCalendarState::class.java, "calendarData", "getCalendarData()Lcom/dorbevo/sigma/run/pk/repo/SchoolCalendarResponse;", 0) {
    /**
     * The cast throws ClassCastException for any receiver that is not a SchoolCalendarState.
     */
    override fun get(receiver: Any?): Any? = (receiver as SchoolCalendarState).calendarData
}
