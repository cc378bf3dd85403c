/*
 * Handles the end of playback for one request of a VoiceAudioPlayer. If the finished MediaPlayer
 * is still the player's current one, it clears the ready flag, logs the request id, deletes the
 * cached audio file and then runs the optional onEnded callback.
 */
package app.voice3;

import android.media.MediaPlayer;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final VoiceAudioPlayer player;
    public final String requestId;

    public CompletionListener(VoiceAudioPlayer player, String requestId) {
        this.player = player;
        this.requestId = requestId;
    }

    @Override
    public final void onCompletion(MediaPlayer playerInstance) {
        VoiceAudioPlayer player = this.player;
        String requestId = this.requestId;
        // The identity check drops completions from a MediaPlayer that the owner has already
        // replaced.
        if (playerInstance == player.getPlayer()) {
            player.ready = false;
            AppLog.logInfo("VoiceAudioPlayer", "playback completed: " + requestId);
            player.deleteCacheFile();
            Function0<Unit> function0 = player.onEnded;
            if (function0 != null) {
                function0.invoke();
            }
        }
    }
}
