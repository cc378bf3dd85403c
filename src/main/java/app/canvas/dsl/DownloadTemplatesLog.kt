/*
 * Builds the download-start log line, comparing the server's template count with the filtered
 * count and adding the concurrency limit and each filtered name_version.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import template.response.TemplatesResponse

class DownloadTemplatesLog(
    private val maxConcurrent: Int,
    private val response: TemplatesResponse,
    private val templates: List<TemplateEntity>,
) : () -> Any {
    override fun invoke(): Any = buildString {
        append("downloadTemplates: 服务端返回")
        append(response.templates.size)
        append("个模板, 过滤后")
        append(templates.size)
        append("个待下载, maxConcurrent=")
        append(maxConcurrent)
        append(": ")
        // Uses the list's toString form, e.g. "[home_3, cart_1]".
        append(templates.map { "${it.name}_${it.version}" })
    }
}
