/*
 * Sends the first realtime report for a sport phase and completes reportDeferred with the start
 * audio outcome. For START it may launch a location request in parallel, then waits up to 10 s for
 * the note id. PAUSE only emits the latest metrics while the controller is still paused. Other
 * phases build a request from fallback metrics and snapshotted period stats and post it through
 * the controller's realtime sender. The result then comes from VoiceManager's force-play deferred.
 * A null result means nothing to play; clientFallback=true means play locally.
 */
package broadcast2

import app.config5.ConfigHolder
import app.log.AppLog
import app.voice3.RunSessionInfo
import app.voice3.VoiceManager
import broadcast.rule.BooleanTypeTokenA
import broadcast.rule.RunningMetrics
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

class SendFirstRealtimeReportCoroutine(
    private val phase: SportEventType,
    private val noteIdDeferred: CompletableDeferred<String>?,
    private val reportDeferred: CompletableDeferred<BroadcastController.StartAudioResult?>,
    private val controller: BroadcastController,
) {
    suspend fun invoke(scope: CoroutineScope) {
        val startLocationDeferred = if (phase == SportEventType.START) {
            val enableLocationRequest = ConfigHolder.instance.getValue(
                true,
                "broadcast_start_location_request_enable",
                BooleanTypeTokenA().type,
            )
            if (enableLocationRequest) {
                // Started in the caller's scope before the note-id wait, so the fetch, bounded by
                // its own 3000 ms limit, overlaps that wait.
                scope.async { LocationRequestCoroutine(controller).invoke() }
            } else {
                null
            }
        } else {
            null
        }
        // With no note-id deferred the wait is skipped and the report goes out at once.
        if (noteIdDeferred != null) {
            try {
                // withTimeout throws TimeoutCancellationException, a subclass of
                // CancellationException. That catch must stay first so a timeout still sends the
                // report while a real cancellation aborts.
                val resolvedNoteId = withTimeout(10000L) {
                    AwaitNoteIdCoroutine(noteIdDeferred).invoke()
                }
                AppLog.logInfo(
                    TAG,
                    "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: noteId 已就绪=$resolvedNoteId，开始发送首包上报",
                )
            } catch (timeout: TimeoutCancellationException) {
                AppLog.logWarn(
                    TAG,
                    "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 等待 noteId 超时(10000ms)，仍发送首包上报",
                )
            } catch (cancelled: CancellationException) {
                AppLog.logInfo(TAG, "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 等待 noteId 被取消")
                // The pending location job is cancelled and reportDeferred is completed with null,
                // so whoever awaits it does not hang.
                startLocationDeferred?.cancel()
                complete(null)
                return
            }
        }
        // PAUSE sends no HTTP report. If the controller is no longer paused after the wait,
        // nothing is emitted, and the result is null either way.
        if (phase == SportEventType.PAUSE) {
            if (controller.paused) {
                controller.emitReport(controller.latestMetrics ?: RunningMetrics(), phase.value)
            }
            complete(null)
            return
        }
        // Null here means either no request was started (non-START phase or flag off) or the
        // request failed or timed out. Only the latter aborts, with an empty reportId and a local
        // fallback.
        val firstPacketLocation = startLocationDeferred?.await()
        if (startLocationDeferred != null && firstPacketLocation == null) {
            AppLog.logWarn(
                TAG,
                "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 定位失败或超时，不发送空坐标首包，使用本地兜底",
            )
            complete(BroadcastController.StartAudioResult(audioUrl = null, reportId = "", clientFallback = true))
            return
        }
        // The session counter is incremented atomically, so each report id is built from a fresh
        // number.
        val reportId = controller.buildReportId(RunSessionInfo.counter.incrementAndGet())
        // Only the fallback fix is set; the run figures stay 0 (mask 0x1F).
        val defaultMetrics = RunningMetrics(
            0f, 0L, 0, 0, 0,
            controller.fallbackLatitude,
            controller.fallbackLongitude,
            controller.fallbackAltitude,
            controller.fallbackTime,
            0x1F,
        )
        // Stats are snapshotted before the reset, so the first packet carries what accumulated so
        // far and the next period starts empty.
        val firstPacketPeriodStats = controller.periodStats
        controller.resetPeriodStats()
        var request = controller.buildRequest(
            reportId = reportId,
            forcePlay = true,
            metrics = defaultMetrics,
            triggerType = phase.value,
            lapPace = 0,
            stats = firstPacketPeriodStats,
            plainAudio = false,
        )
        // Only a fetched point replaces the request's location; otherwise the fallback fix in
        // defaultMetrics stands.
        if (firstPacketLocation != null) {
            request = request.copy(locationPoint = firstPacketLocation)
        }
        // Timing and force-play fallback are registered under reportId before the HTTP call, so
        // the response handling below can match them.
        VoiceManager.registerRealtimeTiming(reportId)
        val forcePlayDeferred = VoiceManager.registerForcePlayFallback(reportId)
        AppLog.logInfo(
            TAG,
            "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 首包 HTTP 发送，reportId=$reportId, noteId=${controller.noteId}",
        )
        val response = runCatching {
            AppLog.logInfo(TAG, "[REALTIME_BROADCAST_CHAIN] reportRealtimeRunning: request=$request")
            // A missing sender or api gives null data without an exception, so no response is
            // forwarded and httpFailed stays false.
            val data = controller.realtimeSender?.api?.reportRealtimeRunning(request)?.data
            AppLog.logInfo(TAG, "[REALTIME_BROADCAST_CHAIN] reportRealtimeRunning: response=$data")
            data
        }
        var httpFailed = false
        response.getOrNull()?.let { data ->
            VoiceManager.onRealtimeResponseReceived(
                reportId = reportId,
                audioUrl = data.audioUrl,
                priority = data.priority,
                noBroadcast = data.noBroadcast,
                clientFallback = data.clientFallback,
                scene = data.type,
            )
        }
        response.exceptionOrNull()?.let { error ->
            httpFailed = true
            AppLog.logWarn(
                TAG,
                "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 上报失败: ${error.message}",
            )
            VoiceManager.cancelForcePlayFallback(reportId)
        }
        try {
            // Suspends until VoiceManager completes the force-play deferred for this reportId.
            val forcePlay = forcePlayDeferred.await()
            AppLog.logInfo(
                TAG,
                "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 首包结果已缓存 reportId=$reportId, url=${forcePlay.audioUrl}, clientFallback=${forcePlay.clientFallback}",
            )
            complete(
                BroadcastController.StartAudioResult(
                    audioUrl = forcePlay.audioUrl,
                    reportId = reportId,
                    clientFallback = forcePlay.clientFallback,
                ),
            )
        } catch (cancelled: CancellationException) {
            // An HTTP failure degrades to local fallback under the real reportId. Otherwise the
            // cancellation is read as noBroadcast and the result is null.
            if (httpFailed) {
                AppLog.logError(
                    TAG,
                    "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: HTTP 失败降级本地兜底 reportId=$reportId",
                )
                complete(BroadcastController.StartAudioResult(audioUrl = null, reportId = reportId, clientFallback = true))
            } else {
                AppLog.logError(
                    TAG,
                    "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 首包等待被取消（noBroadcast）reportId=$reportId",
                )
                complete(null)
            }
        } catch (cause: Exception) {
            AppLog.logWarn(
                TAG,
                "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 首包等待异常 reportId=$reportId: ${cause.message}",
            )
            // Any other failure while waiting also falls back to local audio under the same
            // reportId.
            complete(BroadcastController.StartAudioResult(audioUrl = null, reportId = reportId, clientFallback = true))
        }
    }

    private fun complete(result: BroadcastController.StartAudioResult?) {
        // CompletableDeferred.complete has no effect once the deferred is already completed, so
        // only the first result reaches the awaiting side.
        reportDeferred.complete(result)
    }

    companion object {
        private const val TAG = "BroadcastController"
    }
}
