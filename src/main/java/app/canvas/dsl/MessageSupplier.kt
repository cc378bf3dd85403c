/*
 * Wraps a fixed string as a zero-argument message supplier for log tasks.
 */
package app.canvas.dsl

class MessageSupplier(private val message: String) : () -> String {
    override fun invoke(): String {
        return message
    }
}
