/*
 * Sends a template-download monitoring event to PageLoadTracker's shared config, passing 1.0 and
 * the given params. Any throwable it raises is caught and wrapped in a DslErrorTask with
 * ReportDataErrorLogger. That task runs in the background when DslLogger.enabled is true, and
 * inline otherwise.
 */
package app.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.SellaVel

internal class DslDownloadMonitorTask(private val params: Map<String, Any>) : Function0<Unit> {
    override fun invoke() {
        try {
            PageLoadTracker.sharedConfig.track(1.0, "dsl_template_download", params)
        } catch (e: Throwable) {
            val t = e
            SellaVel.getInstance()
            val task = DslLogger.DslErrorTask("DslDownloadMonitor", t, ReportDataErrorLogger(t))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }
}
