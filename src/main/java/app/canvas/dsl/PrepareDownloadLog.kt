package app.canvas.dsl

import app.template.TemplateEntity

/**
 * Supplies a log line with the template entity's string form and the deleteZip flag.
 */
class PrepareDownloadLog(val templateInfo: TemplateEntity, val deleteZip: Boolean) : () -> String {
    override fun invoke(): String = "prepare download template: $templateInfo, deleteZip=$deleteZip"
}
