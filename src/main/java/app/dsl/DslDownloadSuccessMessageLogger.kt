/*
 * Builds the success log text with the tag and the template directory, which
 * DslTemplateManager.templateDirOf looks up when the text is built.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class DslDownloadSuccessMessageLogger(
    private val pool: TemplateInfo,
    private val tag: String
) : Function0<String> {
    override fun invoke(): String {
        return "DSL downloadV2 模版下载成功~$tag, path=${DslTemplateManager.templateDirOf(pool)}"
    }
}
