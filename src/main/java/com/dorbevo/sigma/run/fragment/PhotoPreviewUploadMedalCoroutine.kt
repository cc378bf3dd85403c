/*
 * Uploads a medal image in two stages. The file goes to the CDN first to get a file key, and that
 * key is then sent with marathonId and noteId as an UploadMedalRequest through MedalApi. A
 * successful response carrying a record id starts polling in a separate job on mainScope. The
 * error branches set isMedalUploadFailed and report a message through onMedalUploadFailed.
 * Cancellation is rethrown rather than reported.
 */
package com.dorbevo.sigma.run.fragment

import app.log.AppLog
import app.request.UploadMedalRequest
import app.resources.LanguageManager
import com.dorbevo.sigma.run.service.MedalApi
import com.dorbevo.sigma.run.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

/** 上传奖牌并轮询结果 */
suspend fun PhotoPreviewFragment.uploadMedalAndPoll(imagePath: String) {
    try {
        AppLog.logDebug("PhotoPreviewFragment", "开始上传奖牌，imagePath=$imagePath, marathonId=$marathonId, noteId=$noteId")

        // A null or empty key ends the upload before any request is made to MedalApi.
        val fileKey = uploadToCdn(imagePath)
        if (fileKey.isNullOrEmpty()) {
            AppLog.logError("PhotoPreviewFragment", "上传到CDN失败，无法获取fileKey")
            isMedalUploadFailed = true
            onMedalUploadFailed(LanguageManager.getLocalizedString(R.string.common_uploadFailed))
            return
        }

        AppLog.logDebug("PhotoPreviewFragment", "上传到CDN成功，fileKey=$fileKey")

        val uploadRequest = UploadMedalRequest(
            userMarathonSportRecordId = marathonId,
            userCustomMedal = fileKey,
            noteId = noteId
        )

        // postApi is held as an untyped Lazy, and reading value creates or returns the instance.
        // If it is not a MedalApi, the cast throws and the outer catch reports a generic failure.
        val flow = ((uploadLock.postApi as Lazy<*>).value as MedalApi).uploadMedal(uploadRequest)
            .catch { e ->
                AppLog.logError("PhotoPreviewFragment", "上传奖牌异常捕获 - 异常类型: ${e::class.java.simpleName}")
                AppLog.logError("PhotoPreviewFragment", "上传奖牌异常捕获 - 异常消息: ${e.message}")
                AppLog.logError("PhotoPreviewFragment", "上传奖牌异常捕获 - 完整堆栈: ", e)
                // Errors handled by this operator end the flow without emitting, so collect
                // returns normally and the outer catch never sees them. Cancellation is not
                // handled here.
                isMedalUploadFailed = true
                onMedalUploadFailed(LanguageManager.getLocalizedString(R.string.common_networkErrorRetry))
            }
            .onCompletion { cause ->
                if (cause != null) {
                    // catch sits upstream of this operator, so a non-null cause here comes from
                    // cancellation or from an exception thrown inside the collect block.
                    AppLog.logError("PhotoPreviewFragment", "上传流程完成异常 - 异常类型: ${cause::class.java.simpleName}")
                    AppLog.logWarn("PhotoPreviewFragment", "上传流程完成异常 - 异常消息: " + cause.message)
                }
            }

        flow.collect { response ->
            AppLog.logDebug("PhotoPreviewFragment", "收到上传响应 - success: ${response.success}")
            AppLog.logDebug("PhotoPreviewFragment", "收到上传响应 - msg: ${response.msg}")
            AppLog.logDebug("PhotoPreviewFragment", "收到上传响应 - code: ${response.code}")
            AppLog.logDebug("PhotoPreviewFragment", "收到上传响应 - data: ${response.data}")

            val data = response.data

            when {
                response.success && data != null -> {
                    pendingRequestId = data.userMarathonMedalUploadRecordId
                    AppLog.logInfo("PhotoPreviewFragment", "奖牌上传成功，recordId=" + pendingRequestId)

                    val recordId = pendingRequestId
                    // An empty record id on a successful response is only logged: no failure flag
                    // is set, no callback runs and no polling starts.
                    if (recordId.isNullOrEmpty()) {
                        AppLog.logError("PhotoPreviewFragment", "上传记录ID为空，无法轮询")
                    } else {
                        // Cancelling the previous scanJob first means a repeat upload does not
                        // leave an older poll running.
                        scanJob?.cancel()
                        // The poll runs in mainScope rather than in this coroutine, so it outlives
                        // this function's return and stops when scanJob or the scope is cancelled.
                        scanJob = mainScope.launch { pollMedalResult(this@uploadMedalAndPoll, recordId) }
                    }
                }
                response.success && data == null -> {
                    AppLog.logError("PhotoPreviewFragment", "上传响应数据为空 - success=true但data=null")
                    isMedalUploadFailed = true
                    onMedalUploadFailed(LanguageManager.getLocalizedString(R.string.common_uploadFailed))
                }
                else -> {
                    // A failed response may still carry a record id. Both branches below report
                    // response.msg and differ only in what they log; a null msg becomes the text
                    // "null" through toString.
                    val recordId = data?.userMarathonMedalUploadRecordId
                    isMedalUploadFailed = true

                    if (recordId.isNullOrEmpty()) {
                        AppLog.logError("PhotoPreviewFragment", "上传奖牌失败 - 业务逻辑失败（可能超过每日限额）")
                        AppLog.logError("PhotoPreviewFragment", "  - success=false, msg=${response.msg}, code=${response.code}")
                        AppLog.logError("PhotoPreviewFragment", "  - recordId=null，无法进行后续轮询")
                        onMedalUploadFailed(response.msg.toString())
                    } else {
                        AppLog.logError("PhotoPreviewFragment", "上传奖牌失败 - 业务错误")
                        AppLog.logError("PhotoPreviewFragment", "  - success=false, msg=${response.msg}, code=${response.code}")
                        AppLog.logError("PhotoPreviewFragment", "  - recordId=$recordId")
                        onMedalUploadFailed(response.msg.toString())
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        // Rethrowing keeps a cancelled caller from being reported as an upload failure.
        throw e
    } catch (e: Exception) {
        AppLog.logError("PhotoPreviewFragment", "上传奖牌异常: " + e.message, e)
        isMedalUploadFailed = true
        onMedalUploadFailed("上传异常")
    }
}
