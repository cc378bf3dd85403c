/*
 * Produces the deleted-zip-after-unzip-error message text from the given zip path.
 */
package app.canvas.dsl

class DeleteZipAfterUnzipLog(val zipPath: String) : () -> String {
    override fun invoke(): String = "Deleted zip file after unzip error: $zipPath"
}
