/*
 * Formats the log line announcing a template download, including the template and its deleteZip
 * flag.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class PrepareDownloadLogger(private val template: TemplateEntity, private val deleteZip: Boolean) : () -> String {
    override fun invoke(): String {
        return "prepare download template: $template, deleteZip=$deleteZip"
    }
}
