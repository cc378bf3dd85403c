package app.canvas.dsl

/**
 * Text for skipping the copy, built only when invoked.
 */
class DualWriteSkipLogger(private val path: String) : () -> String {
    override fun invoke(): String {
        return "dualWrite step2: pathWithVersion already valid, skip copy -> $path"
    }
}
