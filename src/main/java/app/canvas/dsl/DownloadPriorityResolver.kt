/*
 * Maps a template to a download priority by looking its name up in the server response's top and
 * high lists.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import template.response.TemplatesResponse

/**
 * 下载优先级解析器
 * 根据模板名称判断其下载优先级：0 为 TOP，1 为 HIGH，2 为普通
 */
internal class DownloadPriorityResolver(
    private val priorityProvider: TemplatesResponse,
) : (TemplateEntity) -> Int {
    override fun invoke(template: TemplateEntity): Int {
        val p = priorityProvider.priority
        // Top is checked first, so a name in both lists gets 0; a null priority or list falls
        // through to 2.
        return when {
            p?.top?.any { it.name == template.name } == true -> 0
            p?.high?.any { it.name == template.name } == true -> 1
            else -> 2
        }
    }
}
