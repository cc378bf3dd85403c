/*
 * Logs every frame of the current thread's stack as one debug line each.
 */
package app.actions2

import app.log.AppLog

object StackTraceLogger : Function0<Unit> {
    override fun invoke() {
        val stackTrace = Thread.currentThread().stackTrace
        for (element in stackTrace) {
            AppLog.logDebug("ActionManager", element.toString())
        }
    }
}
