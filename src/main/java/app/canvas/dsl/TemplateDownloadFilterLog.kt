/*
 * Supplies the log line comparing how many templates the server returned with how many survived
 * filtering.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import template.response.TemplatesResponse

/**
 * 模板下载过滤日志
 * 记录下载过滤的模板列表
 */
class TemplateDownloadFilterLog(
    private val response: TemplatesResponse,
    private val filteredTemplates: List<TemplateEntity>
) : () -> String {
    override fun invoke(): String {
        // Sizes are read when the message is built; the list prints through toString, so two
        // entries give "[a_1, b_2]".
        return "downloadTemplatesWithDualWrite: server returned ${response.templates.size} templates, " +
                "filtered to ${filteredTemplates.size}: " +
                filteredTemplates.map { "${it.name}_${it.version}" }
    }
}
