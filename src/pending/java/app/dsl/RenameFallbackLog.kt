package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text noting renameTo failed and copy is attempted.
 */
internal class RenameFallbackLog(private val template: DownloadPool<String, String>) : () -> String {
    override fun invoke() = "dsl move:renameTo失败，尝试copy fallback,${template.rejectPolicy}_${template.downloadExecutor}"
}
