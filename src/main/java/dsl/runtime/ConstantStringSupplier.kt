/*
 * Wraps a fixed string as a no-argument function that returns it on every call.
 */
package dsl.runtime

class ConstantStringSupplier(private val value: String) : () -> String {
    override fun invoke(): String = value
}
