/*
 * Lazy log text made of a fixed prefix plus the throwable's message, or "null" if the message is
 * absent.
 */
package app.monitor


class CaughtExceptionLog(val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("track caught exception_1: ")
        return builder.append(cause.message).toString()
    }
}
