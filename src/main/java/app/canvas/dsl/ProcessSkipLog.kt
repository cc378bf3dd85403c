/*
 * Supplies the log line for a template skipped because it is already downloading.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/**
 * 流程跳过日志
 * 记录跳过处理的模板
 */
class ProcessSkipLog(private val template: TemplateEntity) : () -> String {
    override fun invoke(): String {
        return "processTemplates: skip ${template.name}, already downloading"
    }
}
