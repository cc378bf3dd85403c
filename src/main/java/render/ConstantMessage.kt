/*
 * Wraps a fixed string as a message function that returns it unchanged.
 */
package render

class ConstantMessage(private val message: String) : () -> String {
    override fun invoke(): String {
        return message
    }
}
