/*
 * Builds the unknown-template log line from the source's runtime class, not from its value.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

class RunRecoveryStore(
    private val source: TemplatePackageSource,
) : () -> Any {
    override fun invoke(): Any = "==>Unknown template: ${source::class.java}"
}
