/*
 * Supplies the log line reporting that a template URL was downloaded to the given secondary path.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/**
 * 模板下载完成日志
 * 记录模板下载完成
 */
class DownloadedLog(private val template: TemplateEntity, private val secondaryPath: String) : () -> String {
    override fun invoke(): String {
        return "${template.url} downloaded: $secondaryPath"
    }
}
