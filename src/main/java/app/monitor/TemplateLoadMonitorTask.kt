/*
 * A task that reports a template load failure. It tracks "dsl_get_template_error" at sample rate
 * 1.0 with the given params through DslTemplateMonitor.tracker. Any Throwable raised by tracking
 * is caught and logged, either in the background when DslLogger is enabled or inline otherwise,
 * instead of propagating.
 */
package app.monitor

import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.SellaVel

class TemplateLoadMonitorTask(val params: HashMap<String, Any?>) : Function0<Unit> {
    override fun invoke() {
        try {
            DslTemplateMonitor.tracker.track(
                1.0,
                "dsl_get_template_error",
                params
            )
        } catch (e: Throwable) {
            SellaVel.instance
            val logTask = DslErrorTask("DslLoadTemplateMonitor", e, ReportDataErrorLog(e))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
        }
    }
}
