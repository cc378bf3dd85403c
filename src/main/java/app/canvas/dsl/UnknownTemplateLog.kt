/*
 * A log message naming the runtime class of a template package that was not recognized.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

class UnknownTemplateLog(
    val templateInfo: TemplatePackageSource
) : Function0<String> {
    override fun invoke(): String = "==>Unknown template: ${templateInfo.javaClass}"
}
