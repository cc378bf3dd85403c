/*
 * Lazy log text: the reportData failure prefix plus the throwable's message.
 */
package app.monitor


class ReportDataExceptionLog(val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("reportData异常：")
        return builder.append(cause.message).toString()
    }
}
