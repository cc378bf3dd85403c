/*
 * Formats a template clean-up log message that contains the template name.
 */
package app.canvas.dsl

class TemplateCleanUpLogger(private val name: String) : () -> Any? {

    override fun invoke() = "模板CleanUp:$name"
}
