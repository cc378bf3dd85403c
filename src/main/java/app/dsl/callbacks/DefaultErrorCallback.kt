package app.dsl.callbacks

import app.log.AppLog

/** A pending task's error callback when its owner gives none: logs the task's name and error. */
object DefaultErrorCallback : (String, Throwable) -> Unit {
    override fun invoke(name: String, error: Throwable) {
        AppLog.logError("PendingTask", "task failed: $name", error)
    }
}
