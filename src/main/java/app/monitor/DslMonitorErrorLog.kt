/*
 * Lazy log text: "errorMessage: " followed by the throwable's message.
 */
package app.monitor


class DslMonitorErrorLog(val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("errorMessage: ")
        return builder.append(cause.message).toString()
    }
}
