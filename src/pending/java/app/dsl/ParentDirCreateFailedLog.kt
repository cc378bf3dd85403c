package app.dsl

import app.download5.DownloadPool
import java.io.File

/**
 * Lazy log text; parentDir may be null and prints as "null".
 */
internal class ParentDirCreateFailedLog(private val template: DownloadPool<String, String>, private val parentDir: File?) : () -> String {
    override fun invoke() = "dsl move:父目录创建失败,${template.rejectPolicy}_${template.downloadExecutor}, parentDir=$parentDir"
}
