/*
 * Runs when the MediaPlayer finishes asynchronous preparation. It tells the callback the current
 * path, marks the player prepared and posts a follow-up task for that MediaPlayer on the player
 * thread.
 */
package app.animation5;

import android.media.MediaPlayer;
import android.os.Handler;

import app.log.AppLog;

public final class AnimationPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AnimationMediaPlayer player;

    public AnimationPreparedListener(AnimationMediaPlayer animationMediaPlayer) {
        this.player = animationMediaPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AnimationMediaPlayer animationMediaPlayer = this.player;
        AnimationPlayerCallback animationPlayerCallback = animationMediaPlayer.listener;
        if (animationPlayerCallback != null) {
            animationPlayerCallback.onPlayerPrepared(animationMediaPlayer.dataSource);
        }
        AppLog.logInfo("AnimationMediaPlayer", "startPlay -- onPrepared");
        // This is set after the callback, so a notifyPlaybackProgress call made from inside
        // onPlayerPrepared still sees false and posts nothing.
        animationMediaPlayer.prepared = true;
        Handler handler = animationMediaPlayer.handler;
        if (handler != null) {
            handler.post(new androidx.camera.core.impl.HandlerPostedTask(mediaPlayer, 24));
        }
    }
}
