package dsl

import app.canvas.support.DslLogger

/**
 * Error side of reading the stored templates (TemplateManagerImpl.refreshTemplates): the failure is
 * only logged.
 */
object LocalTemplatesErrorConsumer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        DslLogger.error("TemplateManager", error) { "refresh local templates error: ${error.message}" }
    }
}
