package app.dsl.callbacks

import app.log.AppLog

/** A pending task's result callback when its owner gives none: logs the finished task's name. */
object DefaultResultCallback : (String) -> Unit {
    override fun invoke(name: String) {
        AppLog.logDebug("PendingTask", "task finished: $name")
    }
}
