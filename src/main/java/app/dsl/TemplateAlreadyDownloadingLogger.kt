/*
 * Builds the log text for a download that is skipped because this name is already downloading.
 */
package app.dsl

internal class TemplateAlreadyDownloadingLogger(private val name: String) : Function0<String> {
    override fun invoke(): String {
        return "DSL模板正在下载中，无需重复下载：$name"
    }
}
