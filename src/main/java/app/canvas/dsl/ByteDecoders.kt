/*
 * Supplies the skip log line for a template that is already being downloaded, naming it.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class ByteDecoders(
    private val template: TemplateEntity,
) : () -> Any {
    override fun invoke(): Any = "processTemplates: skip ${template.name}, already downloading"
}
