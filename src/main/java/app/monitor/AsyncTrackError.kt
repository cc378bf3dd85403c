/*
 * Builds on demand a log message holding a throwable's message and stack trace.
 */
package app.monitor

import android.util.Log

class AsyncTrackError(private val error: Throwable) : (() -> String) {
    override fun invoke(): String {
        return "DslPreloadMonitor 异步track异常:${error.message}_${Log.getStackTraceString(error)}"
    }
}
