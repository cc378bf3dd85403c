/*
 * Supplies a log message naming a zip file deleted after an unzip error.
 */
package app.canvas.dsl

class DeleteZipAfterUnzipErrorLog(val zipPath: String) : () -> String {
    override fun invoke(): String = "Deleted zip file after unzip error: $zipPath"
}
