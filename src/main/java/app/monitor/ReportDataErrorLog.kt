package app.monitor

import kotlin.jvm.functions.Function0

class ReportDataErrorLog(val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        // Deferred text for a reportData failure, formed only when invoked.
        val builder = StringBuilder("reportData异常：")
        return builder.append(cause.message).toString()
    }
}
