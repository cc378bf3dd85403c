package app.dsl


/**
 * Message for a failure that aborts the whole sync; the throwable's message follows the prefix.
 */
internal class DslTemplateSyncFailureLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("DSL Template Sync 失败：")
        return builder.append(e.message).toString()
    }
}
