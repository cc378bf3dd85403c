/*
 * Builds the log text for a template entering the download queue: the name and version joined by
 * '_', followed by the priority.
 */
package app.dsl

import app.download3.DownloadTaskPriority
import app.monitor.TemplateInfo

internal class DslDownloadQueuedLogger(
    private val templateKey: TemplateInfo,
    private val priority: DownloadTaskPriority
) : Function0<String> {
    override fun invoke(): String {
        return "DSL模板 downloadV2 进入下载队列：${templateKey.name}_${templateKey.version},优先级：$priority"
    }
}
