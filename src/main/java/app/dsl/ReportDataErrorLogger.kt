package app.dsl


/**
 * Message for a failed reportData call: a fixed prefix followed by the throwable's message.
 */
internal class ReportDataErrorLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("reportData异常：")
        return builder.append(e.message).toString()
    }
}
