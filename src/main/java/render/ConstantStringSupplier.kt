/*
 * Wraps a fixed string in a no-argument function that always returns it.
 */
package render

class ConstantStringSupplier(val value: String) : Function0<Any?> {
    override fun invoke(): Any? = value
}
