/*
 * Starts playback once a VoiceAudioPlayer's MediaPlayer finishes preparing, unless the player was
 * stopped or switched to another MediaPlayer in the meantime. On the live path it cancels the
 * pending prepare job, attaches an optional loudness boost to the audio session, applies volume,
 * marks the player ready and starts it with the session callback; otherwise it only logs the
 * request id.
 */
package app.voice3;

import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;

import app.format2.TextUtils2;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VoiceAudioPlayer player;
    public final String requestId;
    public final VoiceAudioPlayer.PlayerSession callback;

    public PreparedListener(VoiceAudioPlayer player, String requestId, VoiceAudioPlayer.PlayerSession callback) {
        this.player = player;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onPrepared(MediaPlayer playerInstance) {
        VoiceAudioPlayer player = this.player;
        String requestId = this.requestId;
        VoiceAudioPlayer.PlayerSession callback = this.callback;
        if (!player.stopped && player.getPlayer() == playerInstance) {
            player.cancelPrepareJob();
            LoudnessEnhancer enhancer;
            // A failure to attach the loudness enhancer does not stop playback: applyVolume then
            // receives a null enhancer.
            try {
                enhancer = new LoudnessEnhancer(playerInstance.getAudioSessionId());
                enhancer.setEnabled(true);
            } catch (Throwable e) {
                TextUtils2.logConcat("LoudnessEnhancer attach failed: ", e.getMessage(), "VoiceAudioPlayer");
                enhancer = null;
            }
            player.loudnessEnhancer = enhancer;
            player.applyVolume(playerInstance, enhancer);
            player.ready = true;
            player.start(callback);
        } else {
            TextUtils2.logConcat("onPrepared: already canceled, skip start: ", requestId, "VoiceAudioPlayer");
        }
    }
}
