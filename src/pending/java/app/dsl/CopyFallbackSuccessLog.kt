package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text, built on invoke, for a successful copy fallback.
 */
internal class CopyFallbackSuccessLog(private val template: DownloadPool<String, String>) : () -> String {
    override fun invoke() = "dsl move:copy fallback成功,${template.rejectPolicy}_${template.downloadExecutor}"
}
