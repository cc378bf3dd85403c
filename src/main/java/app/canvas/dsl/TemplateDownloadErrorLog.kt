/*
 * A log message for a failed template download, embedding the throwable's string form.
 */
package app.canvas.dsl

class TemplateDownloadErrorLog(val error: Throwable) : Function0<String> {
    override fun invoke(): String = "DSL 模版下载失败：download template error $error"
}
