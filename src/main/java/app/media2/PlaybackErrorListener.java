/*
 * Error hook shared by two players; kind picks the behaviour, with 0 treating target as an
 * AudioPlayer and any other value as a VoiceAudioPlayer. Both branches log the error, stop the
 * player and return true, so MediaPlayer counts the error as handled. The voice branch also wraps
 * the error in an IllegalStateException and passes it to the player's onError callback when one is
 * set.
 */
package app.media2;

import android.media.MediaPlayer;

import app.log.AppLog;
import app.voice3.VoiceAudioPlayer;

import kotlin.jvm.functions.Function1;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    /**
     * Set by the constructor's second argument; AudioPlayer passes 0.
     */
    public final int kind;
    public final Object target;

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.kind) {
            case 0: {
                AudioPlayer audioPlayer = (AudioPlayer) this.target;
                AppLog.logError("AudioPlayer",
                        "\u97f3\u9891\u64ad\u653e\u9519\u8bef: what=" + what + ", extra=" + extra);
                // Unlike the voice branch, this makes no current-player check, so it stops
                // whatever player the AudioPlayer holds at that moment.
                audioPlayer.stop();
                return true;
            }
            default: {
                VoiceAudioPlayer voicePlayer = (VoiceAudioPlayer) this.target;
                // Errors from a player that is no longer current are ignored.
                if (mediaPlayer == voicePlayer.getPlayer()) {
                    // The player is stopped and released before onError runs, so onError sees a
                    // player that is no longer playing.
                    voicePlayer.stop();
                    Throwable error = new IllegalStateException(
                            "MediaPlayer error, what=" + what + ", extra=" + extra);
                    AppLog.logError("VoiceAudioPlayer", "playback error: " + error.getMessage());
                    Function1 onError = voicePlayer.getOnError();
                    if (onError != null) {
                        onError.invoke(error);
                    }
                }
                return true;
            }
        }
    }

    public PlaybackErrorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
