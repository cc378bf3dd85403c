package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text for replacing an existing target during move.
 */
internal class TargetExistsDeleteLog(private val template: DownloadPool<String, String>) : () -> String {
    override fun invoke() = "dsl move:目标文件已经存在，删除旧文件,${template.rejectPolicy}_${template.downloadExecutor}"
}
