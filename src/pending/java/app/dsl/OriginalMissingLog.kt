package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text, built on each invoke, not at construction.
 */
internal class OriginalMissingLog(private val template: DownloadPool<String, String>, private val originalDslPath: String) : () -> String {
    override fun invoke() = "dsl move:原文件不存在,${template.rejectPolicy}_${template.downloadExecutor}, path=$originalDslPath"
}
