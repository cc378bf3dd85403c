package app.canvas.dsl

/**
 * Returns the string passed at construction, unchanged, on every call.
 */
class FileModes(
    private val value: String,
) : () -> Any {
    override fun invoke(): Any = value
}
