/*
 * Builds the log text that marks a download task running for this template name.
 */
package app.dsl

internal class DslDownloadTaskLogger(private val templateName: String) : Function0<String> {
    override fun invoke(): String {
        return "DSL模板下载任务执行：$templateName"
    }
}
