/*
 * Sends a request to discard the medal upload tied to the photo preview fragment and logs the
 * outcome. run builds the request from the fragment's sport record id, upload record id and note
 * id, then calls the medal API. Each response goes to a shared collector that logs either success
 * or the server message.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog
import app.request.DiscardMedalRequest
import com.dorbevo.sigma.run.service.MedalApi
import app.response.BaseResponse
import app.school.dto.DiscardMedalDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import java.util.concurrent.CancellationException

/**
 * 删除奖牌协程
 */
class DiscardMedalCoroutine(
    private val fragment: PhotoPreviewFragment
) {
    /**
     * The API is taken from a Lazy held on the fragment's upload lock and cast to MedalApi, so a
     * value of another type fails with a cast error inside the try. A null pendingRequestId is
     * sent through orEmpty.
     */
    suspend fun run() {
        try {
            AppLog.logDebug(TAG,
                "开始删除奖牌，medalUploadRecordId=${fragment.pendingRequestId}, marathonId=${fragment.marathonId}")
            ((fragment.uploadLock.postApi as Lazy<*>).value as MedalApi).discardMedal(
                DiscardMedalRequest(
                    userMarathonSportRecordId = fragment.marathonId,
                    userMarathonMedalUploadRecordId = fragment.pendingRequestId.orEmpty(),
                    noteId = fragment.noteId
                )
            ).catch { e ->
                AppLog.logError(TAG, "删除奖牌失败", e)
            }
             .onCompletion {
                AppLog.logDebug(TAG, "删除奖牌流程完成")
            }
             .collect(DiscardMedalResultCollector)
        } catch (e: Exception) {
            // Errors from the request flow are logged and swallowed by catch. The outer handler
            // covers the rest and separates cancellation, logged at debug level, from real errors.
            if (e !is CancellationException) {
                AppLog.logError(TAG, "删除奖牌异常", e)
            } else {
                AppLog.logDebug(TAG, "删除奖牌任务被取消（Fragment 已销毁）")
            }
        }
    }

    object DiscardMedalResultCollector : FlowCollector<BaseResponse<DiscardMedalDto>> {
        override suspend fun emit(value: BaseResponse<DiscardMedalDto>) {
            // Only the success flag decides the branch. data may be null even on success, in which
            // case the log shows null for the image URL.
            if (value.success) {
                val data = value.data
                AppLog.logInfo(TAG, "删除奖牌成功，previousVersionImgUrl=" + data?.userCustomMedalPreviousVersionImgUrl)
            } else {
                AppLog.logError(TAG, "删除奖牌失败，错误信息: " + value.msg)
            }
        }
    }

    companion object {
        private const val TAG = "PhotoPreviewFragment"
    }
}
