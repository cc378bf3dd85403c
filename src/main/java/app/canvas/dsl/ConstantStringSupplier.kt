/*
 * Returns the string passed at construction, unchanged, on every call.
 */
package app.canvas.dsl

class ConstantStringSupplier(
    private val value: String,
) : () -> Any {
    override fun invoke(): Any = value
}
