/*
 * Reports a realtime running snapshot, then waits, up to a configured timeout, on a deferred
 * registered with VoiceManager for this reportId. The report's response fields are passed to
 * VoiceManager.onRealtimeResponseReceived. The value awaited from the deferred decides between
 * server audio and fallback audio. Every exit path except a completed await cancels the fallback
 * registration.
 */
package broadcast2

import app.log.AppLog
import app.running.RealtimeRunningRequest
import broadcast.rule.RunningMetrics
import app.voice3.VoiceManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * 上报实时跑步（forcePlay）并等待音频，超时或 clientFallback 时播兜底音频。
 */
suspend fun BroadcastController.ForcePlayReportCoroutine(
    reportId: String,
    config: RunningMetrics,
    sessionId: String,
    triggerPlayedAt: Long,
    reportRequest: RealtimeRunningRequest
): Any {
    // Both registrations precede the report, so the deferred for reportId exists before any
    // response is handed to VoiceManager.
    VoiceManager.registerRealtimeTiming(reportId)
    val fallbackDeferred = VoiceManager.registerForcePlayFallback(reportId)
    // this.config is the controller's config, not the RunningMetrics parameter; a null config or
    // null field gives 5000 ms.
    val timeoutMs = this.config?.broadcastTimeoutMs ?: 5000L
    return try {
        // Report errors are only logged, so a failed report still goes through the timed wait
        // below.
        runCatching {
            AppLog.logInfo("BroadcastController", "[REALTIME_BROADCAST_CHAIN] reportRealtimeRunning: request=$reportRequest")
            realtimeSender?.api?.reportRealtimeRunning(reportRequest)?.data
        }.onSuccess { result ->
            result?.let { resp ->
                VoiceManager.onRealtimeResponseReceived(
                    reportId,
                    resp.audioUrl,
                    resp.priority,
                    resp.noBroadcast,
                    resp.clientFallback,
                    resp.type
                )
            }
        }.onFailure {
            AppLog.logWarn("BroadcastController", "[REALTIME_BROADCAST_CHAIN] awaitForcePlayReport: 上报失败($sessionId): ${it.message}")
        }

        // The timeout bounds only the wait on the deferred, not the report call above.
        val forcePlayResult = withTimeout(timeoutMs) {
            fallbackDeferred.await()
        }
        if (!forcePlayResult.clientFallback) {
            AppLog.logInfo("BroadcastController", "[REALTIME_BROADCAST_CHAIN] awaitForcePlayReport: 收到音频 reportId=$reportId url=${forcePlayResult.audioUrl}")
            playServerAudioOrFallback(forcePlayResult.audioUrl, sessionId, reportId, "awaitForcePlayReport", config, triggerPlayedAt)
        } else {
            AppLog.logInfo("BroadcastController", "[REALTIME_BROADCAST_CHAIN] awaitForcePlayReport: clientFallback=true reportId=$reportId，播兜底音频")
            playFallbackAudio(sessionId, config, triggerPlayedAt, reportId)
        }
        Unit
    } catch (e: TimeoutCancellationException) {
        AppLog.logWarn("BroadcastController", "[REALTIME_BROADCAST_CHAIN] awaitForcePlayReport: 超时(${timeoutMs}ms) reportId=$reportId，播兜底音频")
        VoiceManager.cancelForcePlayFallback(reportId)
        playFallbackAudio(sessionId, config, triggerPlayedAt, reportId)
        Unit
    } catch (e: CancellationException) {
        VoiceManager.cancelForcePlayFallback(reportId)
        // Rethrown so cancellation still reaches the caller after the registration is cleared.
        throw e
    } catch (e: Exception) {
        AppLog.logError("BroadcastController", "[REALTIME_BROADCAST_CHAIN] awaitForcePlayReport: 异常 reportId=$reportId: ${e.message}")
        VoiceManager.cancelForcePlayFallback(reportId)
        // Unlike the other branches, this returns a Result, so the Any return type carries either
        // Unit or Result.
        runCatching { playFallbackAudio(sessionId, config, triggerPlayedAt, reportId) }.fold({Result.success(Unit)},{Result.failure(it)})
    }
}
