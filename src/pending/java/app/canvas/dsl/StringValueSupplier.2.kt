package app.canvas.dsl

/**
 * Returns the same captured string on every call and computes nothing.
 */
class StringValueSupplier(val value: String) : () -> String {
    override fun invoke(): String = value
}
