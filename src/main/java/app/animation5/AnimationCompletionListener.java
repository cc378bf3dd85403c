/*
 * Passes the end of playback from the Android MediaPlayer to the owning AnimationMediaPlayer's
 * callback, along with the path that player last accepted.
 */
package app.animation5;

import android.media.MediaPlayer;

import app.log.AppLog;

public final class AnimationCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AnimationMediaPlayer player;

    public AnimationCompletionListener(AnimationMediaPlayer animationMediaPlayer) {
        this.player = animationMediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AnimationMediaPlayer animationMediaPlayer = this.player;
        AppLog.logInfo("AnimationMediaPlayer", "startPlay -- onCompletion");
        AnimationPlayerCallback animationPlayerCallback = animationMediaPlayer.listener;
        if (animationPlayerCallback != null) {
            // dataSource is read at completion time, so it holds the most recent path accepted by
            // startPlay, which may be newer than the file that just finished.
            animationPlayerCallback.onPlayerCompleted(animationMediaPlayer.dataSource);
        }
    }
}
