/*
 * A log message stating that the given path is marked as cleaned.
 */
package app.canvas.dsl

class ProcessCleanUpMarkLog(val path: String) : Function0<String> {
    override fun invoke(): String = "processCleanUp: mark $path as cleaned"
}
