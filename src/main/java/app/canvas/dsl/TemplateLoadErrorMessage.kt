package app.canvas.dsl

import app.template.TemplateEntity

/** The log line for a template load that failed before its download started. */
class TemplateLoadErrorMessage(private val template: TemplateEntity, private val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "loadTemplate error: ${template.name}_${template.version}, ${error.message}"
    }
}
