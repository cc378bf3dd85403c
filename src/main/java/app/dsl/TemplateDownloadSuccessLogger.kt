/*
 * Builds the success log text with the given name and the directory that
 * DslTemplateManager.templateDirOf returns for the key when the text is built.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class TemplateDownloadSuccessLogger(
    private val templateKey: TemplateInfo,
    private val templateName: String
) : Function0<String> {
    override fun invoke(): String {
        return "DSL 模版下载成功~$templateName, path=${DslTemplateManager.templateDirOf(templateKey)}"
    }
}
