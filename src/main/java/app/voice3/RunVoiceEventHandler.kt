/*
 * Requests TTS audio for a run voice event and plays it with an estimated duration, unless the key
 * is already in deferredReportIds. A null result is logged and skipped.
 */
package app.voice3

import app.voice3.VoiceManager.requestTtsWithTimeout
import app.voice3.VoiceManager.deferredReportIds
import app.voice3.VoiceManager.playTtsWithEstimate
import app.voice3.VoiceManager.estimateDurationMs
import app.voice3.VoiceManager.log
import app.voice3.VoiceManager.pendingReportIds
import app.voice.VoiceEvents

internal suspend fun handleRunVoiceEvent(voiceEvent: VoiceEvents.VoiceEvent) {
    val eventKey = voiceEvent.eventKey
    val audioUrl = requestTtsWithTimeout(eventKey)
    if (audioUrl != null) {
        if (deferredReportIds.contains(eventKey)) {
            // 延迟队列已包含，此处不播放
        } else {
            playTtsWithEstimate(
                audioUrl = audioUrl,
                durationMs = estimateDurationMs(eventKey)
            )
        }
    } else {
        log("subscribeRunVoiceEvent: TTS 合成超时或失败，跳过播报: ${eventKey.take(20)}")
    }
    // Both sets drop the key on every path, whether the audio was played, deferred or failed.
    pendingReportIds.remove(eventKey)
    deferredReportIds.remove(eventKey)
}
