package app.dsl


/**
 * Message for a failed cleanup: a fixed prefix followed by the throwable's message.
 */
internal class CleanUpFailureLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("CleanUp失败：")
        return builder.append(e.message).toString()
    }
}
