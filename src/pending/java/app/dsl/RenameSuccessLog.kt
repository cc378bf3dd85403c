package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text, built on invoke, for a successful renameTo.
 */
internal class RenameSuccessLog(private val template: DownloadPool<String, String>) : () -> String {
    override fun invoke() = "dsl move:renameTo成功,${template.rejectPolicy}_${template.downloadExecutor}"
}
