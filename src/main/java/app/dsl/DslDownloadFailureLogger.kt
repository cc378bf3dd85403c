/*
 * Builds the log text for a failed template download, with the name and version joined by '_'.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class DslDownloadFailureLogger(private val templateKey: TemplateInfo) : Function0<String> {
    override fun invoke(): String {
        return "DSL Sync 下载模板失败：${templateKey.name}_${templateKey.version}"
    }
}
