/*
 * Waits for the first start-audio result, bounded by a timeout, then plays the server audio, plays
 * a local fallback, or stays silent. run does the waiting and catches failures, and handleResult
 * picks what to play once a result arrives. A timeout and any ordinary exception both lead to the
 * START fallback audio. The finally block clears the controller's startResultFlow on every path,
 * including when the coroutine is cancelled.
 */
package broadcast2

import app.log.AppLog
import app.voice3.VoiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * [BroadcastController.onRunStarted] 协程体：等待首包音频后播放，超时或异常时播兜底音频。
 */
internal class OnRunStartedContinuation(
    private val controller: BroadcastController,
    private val deferred: Deferred<BroadcastController.StartAudioResult?>,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // A missing config gives a default of 5000 ms.
            val timeoutMs = controller.config?.broadcastTimeoutMs ?: 5000L
            try {
                val result = withTimeout(timeoutMs) { deferred.await() }
                handleResult(result)
            } catch (_: TimeoutCancellationException) {
                AppLog.logWarn(
                    "BroadcastController",
                    "[REALTIME_BROADCAST_CHAIN] onRunStarted: 等待首包音频超时(${timeoutMs}ms)，播兜底音频"
                )
                // This catch must stay before the generic one, because a timeout is also a
                // CancellationException and would otherwise be rethrown below.
                controller.playFallbackAudio(SportEventType.START.value)
            } catch (e: Exception) {
                // Genuine cancellation of the coroutine is passed on so the scope can stop, and
                // only other failures fall through to the fallback audio.
                if (e is kotlinx.coroutines.CancellationException) throw e
                AppLog.logError(
                    "BroadcastController",
                    "[REALTIME_BROADCAST_CHAIN] onRunStarted: 异常: ${e.message}，播兜底音频"
                )
                controller.playFallbackAudio(SportEventType.START.value)
            }
        } finally {
            controller.startResultFlow = null
        }
    }

    private suspend fun handleResult(result: BroadcastController.StartAudioResult?) {
        // clientFallback wins even when an audioUrl is present, and the fallback is tied to the
        // server's reportId.
        if (result != null && result.clientFallback) {
            AppLog.logInfo(
                "BroadcastController",
                "[REALTIME_BROADCAST_CHAIN] onRunStarted: clientFallback=true，播放本地兜底 reportId=${result.reportId}"
            )
            VoiceManager.refreshTimestamp(result.reportId)
            controller.playFallbackAudio(SportEventType.START.value, reportId = result.reportId)
            return
        }
        val url = result?.audioUrl
        // A null result and an empty URL both end here, with no fallback audio played.
        if (url.isNullOrEmpty()) {
            AppLog.logInfo(
                "BroadcastController",
                "[REALTIME_BROADCAST_CHAIN] onRunStarted: 首包音频为空（noBroadcast），跳过播报"
            )
            return
        }
        // A missing reportId is passed on as an empty string.
        val rid = result?.reportId ?: ""
        AppLog.logInfo(
            "BroadcastController",
            "[REALTIME_BROADCAST_CHAIN] onRunStarted: 播放首包缓存音频 url=$url, reportId=${result?.reportId}"
        )
        VoiceManager.refreshTimestamp(rid)
        controller.playServerAudioOrFallback(
            url, SportEventType.START.value, rid, "onRunStarted"
        )
    }
}
