/*
 * Deferred tracking call that DslBridgeMonitor.reportDslEvent queues in debug mode. It reports the
 * sample rate, event name and data through the shared companion reporter.
 */
package app.monitor

import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

class JsbMonitorTask(
    val sampleRate: Double,
    val methodName: String,
    val extraData: Map<String, Any>
) :
    Function0<Unit> {
    override fun invoke() {
        try {
            DslBridgeMonitor.reporter.track(sampleRate, methodName, extraData)
        } catch (e: Throwable) {
            val logTask = DslErrorTask("DslJsbMonitor", e, ErrorMessageLog(e))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
        }
    }
}
