/*
 * Logs a template-manager error at error level, with the throwable and a fixed start-of-recording
 * message.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger

/**
 * TemplateManager日志记录器
 * 记录模板管理器相关错误信息
 */
internal object TemplateManagerErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        DslLogger.error("TemplateManager", error) { "start record local templates error" }
    }
}
