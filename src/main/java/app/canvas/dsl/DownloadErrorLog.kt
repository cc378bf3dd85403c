/*
 * Supplies the error line for a failed template download in the dual-write flow, with name_version
 * and the throwable's message.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/**
 * 下载错误日志
 * 记录下载失败的错误日志
 */
internal class DownloadErrorLog(private val template: TemplateEntity, private val throwable: Throwable) : () -> String {
    override fun invoke(): String {
        return "downloadTemplatesWithDualWrite: error ${template.name}_${template.version}: ${throwable.message}"
    }
}
