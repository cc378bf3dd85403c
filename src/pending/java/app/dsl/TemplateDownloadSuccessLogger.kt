package app.dsl

import app.download5.DownloadPool

/**
 * Success message showing the template name and the directory resolved from its key.
 */
internal class TemplateDownloadSuccessLogger(
    private val templateKey: DownloadPool,
    private val templateName: String
) : Function0<String> {
    override fun invoke(): String {
        return "DSL 模版下载成功~$templateName, path=${BroadcastController.templateDirOf(templateKey)}"
    }
}
