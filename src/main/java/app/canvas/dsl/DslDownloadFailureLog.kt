/*
 * Supplies a download-failure message with the template name and the cause's toString form.
 */
package app.canvas.dsl

class DslDownloadFailureLog(val templateName: String, val cause: Throwable) : () -> String {
    override fun invoke(): String = "DSL 模版下载失败：$templateName errorMsg: $cause"
}
