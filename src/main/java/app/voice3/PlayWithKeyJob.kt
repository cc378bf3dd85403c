/*
 * Requests TTS audio for a key and plays it with an estimated duration, skipping a null or empty
 * result.
 */
package app.voice3

import app.voice3.VoiceManager.requestTtsWithTimeout
import app.voice3.VoiceManager.playTtsWithEstimate
import app.voice3.VoiceManager.estimateDurationMs
suspend fun playWithKey(key: String) {
    val audioUrl = requestTtsWithTimeout(key)
    if (!audioUrl.isNullOrEmpty()) {
        playTtsWithEstimate(
            audioUrl = audioUrl,
            durationMs = estimateDurationMs(key)
        )
    }
}
