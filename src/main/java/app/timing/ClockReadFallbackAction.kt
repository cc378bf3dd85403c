/*
 * When invoked, reads SystemClock.elapsedRealtime(), discards it, and throws NullPointerException
 * instead of returning.
 */
package app.timing

import android.os.SystemClock

internal class ClockReadFallbackAction(val owner: CallContext) : Function0<Any?> {
    override fun invoke(): Any? {
        SystemClock.elapsedRealtime()
        throw NullPointerException()
    }
}
