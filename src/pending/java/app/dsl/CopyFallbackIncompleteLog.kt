package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text for a template still incomplete after copy.
 */
internal class CopyFallbackIncompleteLog(private val template: DownloadPool<String, String>) : () -> String {
    override fun invoke() = "dsl move:copy fallback后模板不完整,${template.rejectPolicy}_${template.downloadExecutor}"
}
