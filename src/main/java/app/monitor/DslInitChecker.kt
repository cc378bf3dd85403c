/*
 * Reports a "Dsl init" event with code -1037 at most once per calendar day for each app version,
 * keeping the time of the last report in a key-value store under a version-specific key. Any
 * exception is caught and logged through DslLogger, in the background when logging is enabled and
 * inline otherwise.
 */
package app.monitor

import com.lorvodex.android.sellavel.SellaVel
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.storage.KeyValueStore
import java.util.Calendar

object DslInitChecker : (() -> Unit) {
    override fun invoke() {
        try {
            val initTimeKey = "dsl_init_time_${SellaVel.getInstance().appVersion}"
            // -1 means no report has been stored yet for this version, which always leads to a
            // report.
            val lastInitTime = KeyValueStore.create("dsl_init_time").getLong(initTimeKey, -1L)
            val currentTime = System.currentTimeMillis()
            var needReport = false
            if (lastInitTime > -1) {
                val startTime = Calendar.getInstance().apply { timeInMillis = lastInitTime }
                val endTime = Calendar.getInstance().apply { timeInMillis = currentTime }
                // Days are compared by year, month and day in the default time zone, so 23:50 one
                // day and 00:10 the next count as different days.
                val isSameDay = startTime.get(Calendar.YEAR) == endTime.get(Calendar.YEAR) &&
                        startTime.get(Calendar.MONTH) == endTime.get(Calendar.MONTH) &&
                        startTime.get(Calendar.DAY_OF_MONTH) == endTime.get(Calendar.DAY_OF_MONTH)
                needReport = !isSameDay
            } else {
                needReport = true
            }
            if (needReport) {
                RenderErrorMonitor.reportException(-1037, "Dsl init", null)
                // Written only after the report call returns, so if it throws, the stored time is
                // unchanged and the next call tries again.
                KeyValueStore.create("dsl_init_time").putLong2(initTimeKey, currentTime)
            }
        } catch (e: Throwable) {
            val errorLog = DslLogger.DslErrorTask(
                "DslRenderErrorMonitor",
                e,
                InitReportError(e)
            )
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
        }
    }

}
