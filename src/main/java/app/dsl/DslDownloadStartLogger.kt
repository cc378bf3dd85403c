/*
 * Builds the log text that marks a template download starting, by name.
 */
package app.dsl

internal class DslDownloadStartLogger(private val templateName: String) : Function0<String> {
    override fun invoke(): String {
        return "DSL模板下载开始：$templateName"
    }
}
