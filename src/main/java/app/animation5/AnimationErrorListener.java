/*
 * Turns a MediaPlayer error into a code-3 failure on the owning player's callback, putting the
 * native what and extra values into the exception message.
 */
package app.animation5;

import android.media.MediaPlayer;

import app.log.AppLog;

public final class AnimationErrorListener implements MediaPlayer.OnErrorListener {
    public final AnimationMediaPlayer player;

    public AnimationErrorListener(AnimationMediaPlayer animationMediaPlayer) {
        this.player = animationMediaPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        AnimationMediaPlayer animationMediaPlayer = this.player;
        AppLog.logInfo("AnimationMediaPlayer", "startPlay -- setOnErrorListener -- " + i + ", " + i2);
        AnimationPlayerCallback animationPlayerCallback = animationMediaPlayer.listener;
        if (animationPlayerCallback != null) {
            // Code 3 sets player errors apart from the other codes in this package: 1 for no
            // player, 2 for a missing file and 4 for a failed start.
            animationPlayerCallback.onPlayerFailed(3, animationMediaPlayer.dataSource, new IllegalStateException("player onError ! -- what:" + i + " -- extra:" + i2));
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
