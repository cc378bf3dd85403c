/*
 * Converts the server's reply to an upload of the chosen top note into a SelectedDataUploadResult.
 * UserSelectionHandler uses that result to call either onSuccess or onError. The class only wraps
 * the upstream flow, so collecting it is what drives the upload.
 */
package duplicate

import app.data.dto.UpdateSelsaRixDto
import app.log.AppLog
import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "DuplicateDataHelper"

/**
 * Maps each upload response to exactly one SelectedDataUploadResult. Exceptions from upstream pass through
 * uncaught.
 */
internal class UploadDataFlow(
    private val upstream: Flow<BaseResponse<UpdateSelsaRixDto>>,
    val helper: DuplicateDataRepository
) : Flow<SelectedDataUploadResult> {
    override suspend fun collect(collector: FlowCollector<SelectedDataUploadResult>) {
        upstream.collect(UploadResultCollector(collector, helper))
    }

    private class UploadResultCollector(
        private val collector: FlowCollector<SelectedDataUploadResult>,
        private val helper: DuplicateDataRepository
    ) : FlowCollector<BaseResponse<UpdateSelsaRixDto>> {
        override suspend fun emit(value: BaseResponse<UpdateSelsaRixDto>) {
            val result = if (value.success) {
                // A successful response may still carry null data. Both ids are then passed on as
                // null rather than turned into an Error.
                val topNoteId = value.data?.topNoteId
                val otherNotesId = value.data?.otherNotesId
                AppLog.logInfo(
                    TAG,
                    "uploadSelectedSelsaRix success: " +
                            "topNoteId = $topNoteId, otherNotesId = {${otherNotesId?.joinToString(",")}}"
                )
                SelectedDataUploadResult.Success(topNoteId, otherNotesId)
            } else {
                // A failed response is logged at info level, while a thrown exception handled by
                // UploadErrorHandler is logged at error level.
                AppLog.logInfo(TAG, "uploadSelectedSelsaRix failed: ${value.msg}")
                SelectedDataUploadResult.Error(value.msg)
            }
            collector.emit(result)
        }
    }
}
