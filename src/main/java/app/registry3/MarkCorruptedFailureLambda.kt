package app.registry3


/**
 * Failure message supplier; the prefix and the cause's message are joined on invoke.
 */
class MarkCorruptedFailureLambda(private val cause: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("markCorruptedTemplate 失败：")
        return builder.append(cause.message).toString()
    }
}
