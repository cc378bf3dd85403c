/*
 * Runs the cutout request as one suspend sequence, using state held on ShoeCutoutFragment. It
 * uploads the cropped image and submits the returned key. It then stores the record id in
 * pendingRecordId and hands it to polling. Each failing step reports through onRecognitionFailed
 * and returns early, so a later step runs only after the earlier ones succeed.
 */
package com.dorbevo.sigma.run.shoes

import com.dorbevo.sigma.run.R
import app.log.AppLog
import java.util.concurrent.CancellationException

/**
 * 抠图流程协程体：CDN 上传 → 提交抠图 → 开始轮询。
 */
internal class ShoeCutoutFlowContinuation(
    private val fragment: ShoeCutoutFragment,
) {
    suspend fun invokeSuspend() {
        try {
            AppLog.logDebug(
                "ShoeCutoutFragment",
                "Step1 开始 CDN 上传，uri=${fragment.croppedUri}",
            )
            val croppedUri = fragment.croppedUri
            // The safe cast turns any non-String upload result into null, which is then handled
            // like a failed upload.
            val originFileKey = fragment.uploadToCdn(croppedUri) as? String

            // A null key and an empty key both count as failure; this is reported with code 0 and
            // the localized upload-failed text.
            if (originFileKey.isNullOrEmpty()) {
                AppLog.logError("ShoeCutoutFragment", "Step1 CDN 上传失败")
                fragment.onRecognitionFailed(fragment, 0,
                    fragment.getString(R.string.shoe_cutout_upload_failed))
                return
            }

            AppLog.logDebug(
                "ShoeCutoutFragment",
                "Step1 CDN 上传成功，originFileKey=$originFileKey",
            )

            AppLog.logDebug("ShoeCutoutFragment", "Step2 提交抠图")
            // A null recordId in the returned SubmitResult means the submit failed; its errorCode
            // and serverMsg are passed on, with a null message becoming an empty string.
            val submitResult = fragment.requestRecognition(originFileKey)

            val uploadRecordId = submitResult.recordId
            if (uploadRecordId == null) {
                AppLog.logError("ShoeCutoutFragment", "Step2 submit 失败")
                fragment.onRecognitionFailed(fragment, submitResult.errorCode, submitResult.serverMsg.orEmpty())
                return
            }

            // Stored on the fragment before polling begins, so the id is available on the fragment
            // while polling runs.
            fragment.pendingRecordId = uploadRecordId
            AppLog.logDebug(
                "ShoeCutoutFragment",
                "Step2 submit 成功，uploadRecordId=${fragment.pendingRecordId}",
            )

            AppLog.logDebug(
                "ShoeCutoutFragment",
                "Step3 开始轮询，uploadRecordId=${fragment.pendingRecordId}",
            )
            fragment.startPolling(uploadRecordId)

        } catch (e: CancellationException) {
            // This branch sits before the generic Exception handler, so a cancelled flow is only
            // logged and is never shown as a recognition failure; the exception is not rethrown.
            AppLog.logDebug("ShoeCutoutFragment", "抠图流程被取消（Fragment 销毁）")
        } catch (e: Exception) {
            AppLog.logError("ShoeCutoutFragment", "抠图流程异常", e)
            // Any other error is reported with code 0 and an empty message.
            fragment.onRecognitionFailed(fragment, 0, "")
        }
    }
}
