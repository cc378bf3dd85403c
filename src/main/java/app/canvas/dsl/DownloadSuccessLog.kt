/*
 * Supplies a log message reporting a successful template download, with the template name.
 */
package app.canvas.dsl

class DownloadSuccessLog(val templateName: String) : () -> String {
    override fun invoke(): String = "DSL 模版下载成功~$templateName"
}
