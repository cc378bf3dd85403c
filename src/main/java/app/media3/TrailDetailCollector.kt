/*
 * Handles each trail detail response for one note id, carrying the publish inputs from
 * loadTrailDetail. A successful response with data is cached and, if shouldPublish is set,
 * published with the stored scope and media. A success without data, or a failed response, is only
 * logged.
 */
package app.media3

import com.dorbevo.sigma.album.api.data.Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.response.BaseResponse
import app.emoji.TrailDetailResponse

class TrailDetailCollector(
    val noteId: String,
    val scope: CoroutineScope,
    val shouldPublish: Boolean,
    val imagePaths: List<Item>?,
    val timestamp: Long?,
    val title: String?,
    val content: String?
) : FlowCollector<BaseResponse<TrailDetailResponse>> {
    override suspend fun emit(value: BaseResponse<TrailDetailResponse>) {
        val response = value
        if (response.success) {
            AppLog.logDebug(
                "RunningNotePublishManager",
                "Trail detail request successful for noteId: $noteId"
            )
            // The cache is updated even when shouldPublish is false, so a later return from media
            // selection can publish from it without another request.
            response.data?.let { detail ->
                // 保存路径详情数据
                RunningNotePublishManager.currentTrailDetail = detail
                
                if(shouldPublish) {
                    RunningNotePublishManager.publishTrailDetailSuccess(scope, detail, imagePaths, timestamp, title, content)
                }
            } ?: run {
                AppLog.logWarn(
                    "RunningNotePublishManager",
                    "Trail detail data is null for noteId: $noteId"
                )
                RunningNotePublishManager.logTrailDetailFailure("Data is null", noteId)
            }
        } else {
            AppLog.logError(
                "RunningNotePublishManager",
                "Trail detail request failed for noteId: $noteId, code: ${response.code}, message: ${response.msg}"
            )
            // The failure log gets the response message, whereas a success with null data gets the
            // fixed text "Data is null".
            RunningNotePublishManager.logTrailDetailFailure(response.msg, noteId)
        }
    }
}
