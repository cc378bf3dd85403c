package app.dsl

import app.download3.DownloadPriority2
import app.download5.DownloadPool

/**
 * Logs a queued download as name_version plus the priority chosen by the sync.
 */
internal class DslDownloadQueuedLogger(
    private val templateKey: DownloadPool,
    private val priority: DownloadPriority2
) : Function0<String> {
    override fun invoke(): String {
        return "DSL模板 downloadV2 进入下载队列：${templateKey.packageName}_${templateKey.packageVersion},优先级：$priority"
    }
}
