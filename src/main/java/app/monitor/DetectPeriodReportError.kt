/*
 * Lazy log text for a failed period report: a prefix plus the throwable's message.
 */
package app.monitor


class DetectPeriodReportError(val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("invokeJsbDetectPeriodReport failed: ")
        return builder.append(cause.message).toString()
    }
}
