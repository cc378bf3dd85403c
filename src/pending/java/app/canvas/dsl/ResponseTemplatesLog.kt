package app.canvas.dsl

import app.template.TemplateEntity

class ResponseTemplatesLog(
    private val templates: List<TemplateEntity>,
) : () -> Any {
    /**
     * An empty list yields just the prefix; each entry goes through TemplateLabelFormatter.
     */
    override fun invoke(): Any =
        "<== Response templates: ${templates.joinToString(transform = TemplateLabelFormatter)}"
}
