package app.canvas.dsl

import app.template.TemplateEntity

class ResponseTemplatesLog(
    private val templates: List<TemplateEntity>,
) : () -> Any {
    /**
     * An empty list yields just the prefix; each entry shows its nameAndVersion, comma-separated.
     */
    override fun invoke(): Any =
        "<== Response templates: ${templates.joinToString { it.nameAndVersion }}"
}
