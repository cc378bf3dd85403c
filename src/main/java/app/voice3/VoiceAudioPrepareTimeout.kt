/*
 * Waits 5000 ms; unless the player is stopped by then, it reports a timeout through onError and
 * releases the player.
 */
package app.voice3

import app.log.AppLog
import kotlinx.coroutines.delay

private suspend fun awaitPrepareTimeout(player: VoiceAudioPlayer, source: String) {
    delay(5000L)
    if (player.stopped) return

    AppLog.logError("VoiceAudioPlayer", "prepareAsync timeout (5000ms), trigger error: $source")
    player.onError?.invoke(IllegalStateException("prepareAsync timeout after 5000ms: $source"))
    player.release()
}
