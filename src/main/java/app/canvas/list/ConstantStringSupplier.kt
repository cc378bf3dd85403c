/*
 * Function that returns the same fixed string on every call.
 */
package app.canvas.list

internal class ConstantStringSupplier(private val value: String) : Function0<Any?> {
    override fun invoke(): Any? = value
}
