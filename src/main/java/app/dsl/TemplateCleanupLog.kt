/*
 * Lazy log text naming a directory handled by template cleanup.
 */
package app.dsl

internal class TemplateCleanupLog(private val dirName: String) : () -> String {
    override fun invoke() = "模板CleanUp:$dirName"
}
