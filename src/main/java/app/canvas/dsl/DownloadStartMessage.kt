/*
 * Log text for the start of a download, giving name_version, the chosen priority and the template
 * url.
 */
package app.canvas.dsl

import app.download3.DownloadTaskPriority
import app.template.TemplateEntity

/** 开始下载模板日志 */
internal class DownloadStartMessage(
    private val task: TemplateEntity,
    private val priority: DownloadTaskPriority,
) : Function0<String> {
    override fun invoke() =
        "impl download 开始下载模板~${task.name}_${task.version}, priority=$priority, url=${task.url}"
}
