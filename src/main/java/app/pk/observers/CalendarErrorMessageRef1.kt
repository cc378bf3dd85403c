/*
 * Property reference that reads errorMessage from a SchoolCalendarState through its getter, usable
 * wherever a KProperty1 selector is expected.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import kotlin.jvm.internal.PropertyReference1Impl

object CalendarErrorMessageRef1 : PropertyReference1Impl(SchoolCalendarState::class.java, "errorMessage", "getErrorMessage()Ljava/lang/String;", 0) {
    /**
     * A receiver of any other type fails the cast with ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as SchoolCalendarState).errorMessage
}
