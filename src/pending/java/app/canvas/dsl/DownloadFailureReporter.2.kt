package app.canvas.dsl

import app.monitor.DownloadMonitor
import app.monitor.RenderErrorMonitor
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.UnZipException

/**
 * Records the failure on the matching download flow if one exists, then reports error code -1003
 * in every case.
 */
class DownloadFailureReporter(val templateInfo: TemplateEntity) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // 详细错误日志
        val flow = DownloadMonitor.findFlow(templateInfo.url)
        if (flow != null) {
            // Unzip failures are kept apart from all other errors as zipFailed.
            val finishStatus = when (throwable) {
                is UnZipException -> "zipFailed"
                else -> "downloadFailed"
            }
            // A null message is recorded as the literal "null".
            flow.record(finishStatus, throwable.message ?: "null")
        }

        // 错误日志上报
        val builder = StringBuilder("DSL模版下载失败|")
        builder.append(templateInfo.name).append('_')
        RenderErrorMonitor.reportErrorMessage(
            templateName = templateInfo.name,
            templateVersion = templateInfo.version,
            errorCode = -1003,
            message = builder.append(templateInfo.version).append('|').append(throwable.message)
                .toString(),
            throwable = throwable
        )
    }
}
