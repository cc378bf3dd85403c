/*
 * A log message reporting that a zip was deleted after extraction, naming the given directory.
 */
package app.canvas.dsl

class ExtractedZipDeletedLog(val dir: String) : Function0<String> {
    override fun invoke(): String = "Deleted zip file after extraction: $dir"
}
