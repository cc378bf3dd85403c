/*
 * Builds the download-start log line with the template's name_version, priority and URL.
 */
package app.canvas.dsl

import app.download3.DownloadTaskPriority
import app.template.TemplateEntity
import kotlin.jvm.internal.Ref

class ImplDownloadLog(
    private val template: TemplateEntity,
    private val priority: Ref.ObjectRef<DownloadTaskPriority>,
) : () -> Any {
    override fun invoke(): Any {
        val builder = StringBuilder("impl download 开始下载模板~")
        builder.append(template.name).append('_')
        // The priority is read from the shared ObjectRef at invoke time, so a reassignment made
        // before the log runs shows up in the line.
        return builder.append(template.version).append(", priority=").append(priority.element)
            .append(", url=").append(template.url).toString()
    }
}
