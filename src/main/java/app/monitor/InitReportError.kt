package app.monitor


/**
 * Builds the log message lazily for a failed init report; the cause's message follows the
 * prefixed builder.
 */
class InitReportError(private val error: Throwable) : (() -> String) {
    override fun invoke(): String {
        val builder = StringBuilder("dslInitReport异常：")
        return builder.append(error.message).toString()
    }
}
