/*
 * Uploads a recorded audio file, sends the uploaded file's URL for speech recognition and reports
 * the outcome to the voice input view. invokeSuspend runs AsrUploadTask on the IO dispatcher. The
 * task suspends until the upload callbacks fire, then reads the first response of the recognition
 * flow. It turns every failure into a FinalResult carrying an error text and a successful
 * recognition into a PartialResult carrying the text. Back in the caller's context, success text
 * goes to the view's result listener and failure shows a toast. Both cases send an asr_end
 * tracking event with status 1 or 0.
 */
package com.dorbevo.sigma.chat.view

import android.os.SystemClock
import app.log.AppLog
import app.chat.AsrRequest
import app.chat.AsrResponse
import app.chat.ChatApiHolder
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.flow.firstOrNull
import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.view.VoiceInputView.VoiceResult
import com.lorvodex.uploader.api.BatchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.response.BaseResponse
import app.speech2.AsrInfo
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.state.reducer.ResumeBatchOnFailure
import app.state.reducer.ResumeBatchOnSuccess
import app.state.reducer.UploadHelper

/**
 * 语音识别执行协程
 */
internal class AsrRecognitionCoroutine(
    private val view: VoiceInputView,
    private val filePath: String,
    private val startTime: Long
) {

    suspend fun invokeSuspend() {
        // Upload and recognition run on the IO dispatcher, and the when below runs only after
        // withContext returns, so the listener and toast calls happen in the caller's context.
        val result = withContext(Dispatchers.IO) {
            val task = AsrUploadTask(startTime, filePath)
            task.run()
        }

        when (result) {
            is VoiceResult.PartialResult -> {
                // 成功获取文本
                view.voiceResultListener?.onResult(result.text)

                TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
                    eventId = 86911
                    put("event_name", "asr_end")
                    // The duration starts from the result's timestamp, which the task fills with
                    // the startTime passed to this class, not with the upload start.
                    put("duration", "${SystemClock.elapsedRealtime() - result.timestamp}")
                    putInt(1, "status")
                })
            }

            is VoiceResult.FinalResult -> {
                // 显示错误
                Toaster.showShort(R.string.aiChat_sendNetworkError)

                TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
                    eventId = 86911
                    put("event_name", "asr_end")
                    put("duration", "${SystemClock.elapsedRealtime() - result.timestamp}")
                    putInt(0, "status")
                    // The failure event also carries the error text, for example "upload failed"
                    // or "asr failed: null".
                    put("error_msg", result.text)
                })
            }
        }
    }

    /**
     * ASR 上传和识别任务
     */
    private class AsrUploadTask(
        private val startTime: Long,
        private val filePath: String
    ) {
        suspend fun run(): VoiceResult {
            // This wall-clock mark is used only for the upload cost log line.
            val uploadStartTime = System.currentTimeMillis()

            // 1. 上传录音文件
            val uploadResult = suspendCancellableCoroutine<BatchResult?> { continuation ->
                val onSuccess = ResumeBatchOnSuccess(continuation)
                val onFailure = ResumeBatchOnFailure(continuation)

                // The coroutine stays suspended until one of the two callbacks resumes the
                // continuation, and cancelling the coroutine ends the wait.
                UploadHelper.uploadWithDefaults(
                    filePath,
                    onFailure,
                    onSuccess
                )
            }

            // A null upload result ends the task early, and recognition is never requested.
            if (uploadResult == null) {
                AppLog.logInfo("Sig-View-VoiceInput", "上传失败")
                return VoiceResult.FinalResult(startTime, "upload failed")
            }

            AppLog.logInfo("Sig-View-VoiceInput", "上传cost: ${System.currentTimeMillis() - uploadStartTime}ms path: ${uploadResult.previewUrl}")

            // 2. 调用 ASR 识别
            return try {
                AppLog.logInfo("Sig-View-VoiceInput", "开始请求ASR: ${uploadResult.previewUrl}")
                val asrStartTime = System.currentTimeMillis()

                // The request names the uploaded file's preview URL and declares the format as
                // wav.
                val request = AsrRequest(uploadResult.previewUrl, "wav")
                val flow: Flow<BaseResponse<AsrResponse>> = ChatApiHolder.chatApi().getAsrText(request)
                    .catch { AppLog.logError("Sig-View-VoiceInput","ASR请求异常: ${it.message}") }

                // The catch above only logs and emits nothing, so a failing request leaves the
                // flow empty and firstOrNull returns null. That null goes to the else branch below
                // and produces "asr failed: null".
                val response: BaseResponse<AsrResponse>? = flow.firstOrNull()

                val asrCost = System.currentTimeMillis() - asrStartTime
                AppLog.logInfo("Sig-View-VoiceInput", "ASR耗时 ${asrCost}ms")

                if (response?.success == true) {
                    // The recognition payload is a JSON string parsed into AsrInfo, and a null
                    // text field becomes an empty result string.
                    val asrInfo = GsonUtils.fromJson(response.data?.getAsrInfo(), AsrInfo::class.java)
                    AppLog.logInfo("Sig-View-VoiceInput", "ASR成功: ${response.data}")
                    VoiceResult.PartialResult(startTime, asrInfo.text ?: "")
                } else {
                    AppLog.logError("Sig-View-VoiceInput", "ASR失败: ${response?.msg}")
                    VoiceResult.FinalResult(startTime, "asr failed: ${response?.msg}")
                }
            } catch (e: Exception) {
                // Exceptions that the flow's catch does not absorb, such as a failure while
                // parsing the payload, end up here and become a FinalResult.
                AppLog.logError("Sig-View-VoiceInput", "ASR请求异常: ${e.message}")
                VoiceResult.FinalResult(startTime, "asr exception: ${e.message}")
            }
        }
    }
}
