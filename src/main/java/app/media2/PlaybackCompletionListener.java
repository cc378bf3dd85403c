/*
 * Completion hook for AudioPlayer that logs the finished resource id and calls stop, which
 * releases the player and clears its field.
 */
package app.media2;

import android.media.MediaPlayer;

import app.log.AppLog;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int resId;
    public final AudioPlayer player;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AppLog.logDebug("AudioPlayer", "\u97f3\u9891\u64ad\u653e\u5b8c\u6210: " + resId);
        // Without this the finished player would stay held until the next play call stops it.
        player.stop();
    }

    public PlaybackCompletionListener(int resId, AudioPlayer player) {
        this.resId = resId;
        this.player = player;
    }
}
