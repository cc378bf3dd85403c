package app.dsl

import app.download5.DownloadPool

/**
 * Failure message that identifies the template as name_version.
 */
internal class DslDownloadFailureLogger(private val templateKey: DownloadPool) : Function0<String> {
    override fun invoke(): String {
        return "DSL Sync 下载模板失败：${templateKey.packageName}_${templateKey.packageVersion}"
    }
}
