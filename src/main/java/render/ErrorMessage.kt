/*
 * Formats a throwable's message as errMsg=…, and prints "null" when the message is absent.
 */
package render

class ErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        return StringBuilder("errMsg=").append(error.message).toString()
    }
}
