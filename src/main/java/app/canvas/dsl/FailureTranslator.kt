/*
 * Builds an insert-error log line from the package source's string form.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

class FailureTranslator(
    private val source: TemplatePackageSource,
) : () -> Any {
    override fun invoke(): Any = "Insert ${source} error"
}
