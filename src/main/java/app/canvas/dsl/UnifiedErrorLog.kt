/*
 * Logs the fixed end-of-recording message at debug level, with no throwable attached.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger

/**
 * 统一错误日志
 * 记录本地模板记录结束时的错误
 */
internal object UnifiedErrorLog : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        DslLogger.debug("UnifiedTemplateManager", null, RecordEndErrorLog)
    }
}
