package app.dsl


/**
 * Message for one server template that threw while being queued; the throwable's message follows the prefix.
 */
internal class DslDownloadExceptionLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("DSL Sync 下载模板异常: ")
        return builder.append(e.message).toString()
    }
}
