package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text; the error's message follows the prefix.
 */
internal class MoveExceptionLog(private val template: DownloadPool<String, String>, private val error: Throwable) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("dsl move:移动异常,")
        append(template.rejectPolicy)
        append('_')
        append(template.downloadExecutor)
        append(", error=")
    }.append(error.message).toString()
}
