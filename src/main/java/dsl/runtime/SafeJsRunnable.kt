/*
 * Base for work run on the JS thread. The final run times execute and reports the duration with
 * the subclass's tag and type. It catches any throwable, logs it, reports code -12 and swallows
 * it, so the calling thread never sees an error.
 */
package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import org.json.JSONException

abstract class SafeJsRunnable(
    val context: JsCard,
    val name: String,
    val version: String
) : Runnable {

    /**
     * Leaves name and version empty, so duration reports from such tasks carry no template
     * identity.
     */
    constructor(context: JsCard) : this(context, "", "")

    final override fun run() {
        val startTime = System.currentTimeMillis()
        try {
            execute()
            val duration = System.currentTimeMillis() - startTime
            // A duration is reported only when execute returns normally; a failed run reports only
            // the error.
            DslJsbMonitor.reportThreadDuration(this.name, this.version, tag, type, duration)
        } catch (throwable: Throwable) {
            val errorMsg = "SafeJSRunnable error: tag=${tag}, msg=${throwable.message}"
            val task = DslLogger.DslErrorTask("SafeJSRunnable", throwable) { errorMsg }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            // Template name and version are passed empty here, even when the subclass has them.
            RenderErrorMonitor.reportInvoke(
                "",
                "",
                -12,
                errorMsg
            )
            val monitorTask = DslLogger.DslErrorTask("DslKittJSMonitor", null, JsErrorMessage(-12, errorMsg))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(monitorTask)
            } else {
                monitorTask.invoke()
            }
        }
    }

    @Throws(JSONException::class)
    abstract fun execute()

    /**
     * Both default to empty; subclasses override them to label reports and error messages.
     */
    open val type: String
        get() = ""

    open val tag: String
        get() = ""
}
