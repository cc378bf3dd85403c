/*
 * Turns a thrown upload exception into one emitted Error result. A fixed fallback text is used
 * when the exception has no message, so the collector receives a result instead of the exception.
 */
package duplicate

import app.log.AppLog
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "DuplicateDataHelper"

internal class UploadErrorHandler(private val helper: DuplicateDataRepository) : suspend (FlowCollector<SelectedDataUploadResult>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SelectedDataUploadResult>, throwable: Throwable) {
        AppLog.logError(TAG, "uploadSelectedSelsaRix failed: ${throwable.message}")
        // 上传失败
        collector.emit(SelectedDataUploadResult.Error(throwable.message ?: "上传失败"))
    }
}
