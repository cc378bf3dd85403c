/*
 * A log message reporting an error while deleting the zip file at the given path.
 */
package app.canvas.dsl

class ZipDeleteErrorLog(val path: String) : Function0<String> {
    override fun invoke(): String = "Error deleting zip file: $path"
}
