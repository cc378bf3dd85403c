package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

object TemplateErrorLogger : (Throwable) -> Unit {
    /**
     * The throwable is not passed to the log task; only the fixed message is logged.
     */
    override fun invoke(error: Throwable) {
        val task = DslLogger.DslDebugTask("TemplateManager", null, TemplateErrorMessage)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }
}
