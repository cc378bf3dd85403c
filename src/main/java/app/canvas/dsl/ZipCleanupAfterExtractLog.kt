/*
 * A log message reporting deletion of the zip file at the given path after extraction.
 */
package app.canvas.dsl

class ZipCleanupAfterExtractLog(val path: String) : Function0<String> {
    override fun invoke(): String = "Deleted zip file after extraction: $path"
}
