package app.canvas.dsl

import app.template.TemplateEntity

/**
 * 响应模板日志
 * 记录可用模板列表
 */
class ResponseTemplatesLog(private val availableTemplates: List<TemplateEntity>) : () -> String {
    override fun invoke(): String {
        // Comma-separated nameAndVersion list; an empty list leaves nothing after the colon.
        return "<== Response templates: ${availableTemplates.joinToString { it.nameAndVersion }}"
    }
}
