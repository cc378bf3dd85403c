package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

object TemplateErrorLogger : (Throwable) -> Unit {
    /**
     * The throwable is not passed to the log task; only its description is logged.
     */
    override fun invoke(error: Throwable) {
        val task = DslLogger.DslDebugTask("TemplateManager", null) { error.toString() }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }
}
