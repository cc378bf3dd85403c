/*
 * Returns the stored string, typed as Any?, each time it is invoked.
 */
package app.canvas.dsl

class ValueSupplier(private val value: String) : () -> Any? {
    override fun invoke() = value
}
