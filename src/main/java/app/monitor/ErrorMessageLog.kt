/*
 * Lazy log text with the throwable's message after an "errorMessage: " prefix.
 */
package app.monitor


class ErrorMessageLog(val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("errorMessage: ")
        return builder.append(cause.message).toString()
    }
}
