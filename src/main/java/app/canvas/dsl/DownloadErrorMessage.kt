/*
 * Download-failure log text: name_version followed by the error message, which prints as null when
 * absent.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/** 下载失败日志 */
internal class DownloadErrorMessage(
    private val task: TemplateEntity,
    private val error: Throwable,
) : Function0<String> {
    override fun invoke() = (
        "impl download失败：" +
        task.name + '_' +
        task.version +
        ", ${error.message}"
    )
}
