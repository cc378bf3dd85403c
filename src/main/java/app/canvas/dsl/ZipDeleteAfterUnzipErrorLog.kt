package app.canvas.dsl

/**
 * Supplies a message naming a zip path that failed to delete after an unzip error.
 */
class ZipDeleteAfterUnzipErrorLog(val zipPath: String) : () -> String {
    override fun invoke(): String = "Error deleting zip file after unzip error: $zipPath"
}
