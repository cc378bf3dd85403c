package dsl

import app.canvas.support.DslLogger

/**
 * Error side of the prioritised download of synced templates: the failure is only logged, the
 * other downloads go on.
 */
object PriorityDownloadErrorConsumer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        DslLogger.error("TemplateManager", error) { "priority download error: ${error.message}" }
    }
}
