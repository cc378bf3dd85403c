/*
 * Reports a template download failure in two places: as an event on the download flow found by the
 * template's URL, and as a tagged render error with code -1003.
 */
package app.canvas.dsl

import app.monitor.DownloadMonitor
import app.monitor.RenderErrorMonitor
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.UnZipException

class DownloadFailureReporter(
    private val template: TemplateEntity,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        DownloadMonitor.FlowRegistry.findFlow(template.url)
            ?.recordEvent(if (error is UnZipException) "zipFailed" else "downloadFailed", error.message ?: "null")
        val name = template.name
        val version = template.version
        val builder = StringBuilder("DSL模版下载失败|")
        builder.append(template.name).append('_')
        // With home, 3 and "timeout" this gives "<prefix>|home_3|timeout"; a null message appends
        // "null".
        val reason = builder.append(template.version).append('|').append(error.message).toString()
        RenderErrorMonitor.reportErrorWithTags(
            name = name,
            version = version,
            code = -1003,
            message = reason,
            exception = error
        )
    }
}
