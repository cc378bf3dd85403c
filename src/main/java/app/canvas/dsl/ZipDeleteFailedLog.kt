/*
 * A log message reporting that deleting the zip file at the given path failed.
 */
package app.canvas.dsl

class ZipDeleteFailedLog(val path: String) : Function0<String> {
    override fun invoke(): String = "Error deleting zip file: $path"
}
