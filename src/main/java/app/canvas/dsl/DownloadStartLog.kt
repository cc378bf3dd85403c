/*
 * Supplies the log line for a starting download, with name_version, priority and URL.
 */
package app.canvas.dsl

import app.download3.DownloadTaskPriority
import app.template.TemplateEntity
import kotlin.jvm.internal.Ref

/**
 * 下载开始日志
 * 记录模板下载开始的日志信息
 */
class DownloadStartLog(
    private val template: TemplateEntity,
    private val priority: Ref.ObjectRef<DownloadTaskPriority>,
) : () -> String {
    override fun invoke(): String {
        // The priority element is read when the message is built, so it shows the value at log
        // time.
        return "downloadTemplatesWithDualWrite: start ${template.name}_${template.version} priority=${priority.element} url=${template.url}"
    }
}
