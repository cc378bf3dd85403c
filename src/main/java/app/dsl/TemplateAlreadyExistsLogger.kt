/*
 * Builds the log text for a download that is skipped because this template already exists locally.
 */
package app.dsl

internal class TemplateAlreadyExistsLogger(private val name: String) : Function0<String> {
    override fun invoke(): String {
        return "DSL模板本地已经存在，无需重复下载：$name"
    }
}
