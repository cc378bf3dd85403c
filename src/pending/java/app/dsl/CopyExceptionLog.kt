package app.dsl

import app.download5.DownloadPool

/**
 * Lazy log text; the error's message follows the prefix.
 */
internal class CopyExceptionLog(private val template: DownloadPool<String, String>, private val error: Throwable) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("dsl move:copy异常,")
        append(template.rejectPolicy)
        append('_')
        append(template.downloadExecutor)
        append(", error=")
    }.append(error.message).toString()
}
