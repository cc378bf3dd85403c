/*
 * Returns the string it was built with every time it is invoked.
 */
package app.canvas.dsl

class StringSupplier(private val value: String) : () -> String {
    override fun invoke(): String {
        return value
    }
}
