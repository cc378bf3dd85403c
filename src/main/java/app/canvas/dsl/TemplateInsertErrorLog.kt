/*
 * A log message for a failed insert, embedding the template package's string form.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

class TemplateInsertErrorLog(
    val templateInfo: TemplatePackageSource
) : Function0<String> {
    override fun invoke(): String = "Insert $templateInfo error"
}
