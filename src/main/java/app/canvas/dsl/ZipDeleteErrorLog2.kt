package app.canvas.dsl

/**
 * Produces the same zip-deletion-error message text from the given zip path.
 */
class ZipDeleteErrorLog2(val zipPath: String) : () -> String {
    override fun invoke(): String = "Error deleting zip file after unzip error: $zipPath"
}
