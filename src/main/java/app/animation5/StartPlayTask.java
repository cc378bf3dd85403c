/*
 * Runs on the player's handler thread and loads a new file into the shared MediaPlayer. It reads
 * the video size first, and if that fails it hands a SwitchedAction to the main thread. Otherwise
 * it stops any current playback, resets the player, sets the source and looping, and starts
 * asynchronous preparation, which finishes in AnimationPreparedListener. Any exception from these
 * steps is reported on the main thread as failure code 4.
 */
package app.animation5;

import android.media.MediaPlayer;

import app.dispatch5.SwitchedAction;
import app.log.AppLog;
import app.utils.MainThread;

public final class StartPlayTask implements Runnable {
    /**
     * Always false, because the only constructor sets it, so a prepared file plays once.
     */
    public final boolean looping;
    public final AnimationMediaPlayer player;
    public final String dataSource;

    public StartPlayTask(AnimationMediaPlayer animationMediaPlayer, String str) {
        this.player = animationMediaPlayer;
        this.looping = false;
        this.dataSource = str;
    }

    @Override
    public final void run() {
        AnimationMediaPlayer animationMediaPlayer = this.player;
        boolean z = this.looping;
        String str = this.dataSource;
        try {
            // Reads the player's dataSource field rather than the path this task was built with;
            // str is used only by the failure action.
            if (!animationMediaPlayer.readVideoDimensions(animationMediaPlayer.dataSource)) {
                MainThread.INSTANCE.runOnMainThread((kotlin.jvm.functions.Function0) new SwitchedAction(11, animationMediaPlayer, str));
                return;
            }
            MediaPlayer mediaPlayer = animationMediaPlayer.mediaPlayer;
            boolean z2 = false;
            // stop is called only while the player is playing, and reset always follows, so
            // setDataSource always starts from the idle state.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                z2 = true;
            }
            if (z2) {
                MediaPlayer mediaPlayer2 = animationMediaPlayer.mediaPlayer;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.stop();
                }
            }
            MediaPlayer mediaPlayer3 = animationMediaPlayer.mediaPlayer;
            if (mediaPlayer3 != null) {
                mediaPlayer3.reset();
            }
            MediaPlayer mediaPlayer4 = animationMediaPlayer.mediaPlayer;
            if (mediaPlayer4 != null) {
                mediaPlayer4.setDataSource(animationMediaPlayer.dataSource);
            }
            MediaPlayer mediaPlayer5 = animationMediaPlayer.mediaPlayer;
            if (mediaPlayer5 != null) {
                mediaPlayer5.setLooping(z);
            }
            MediaPlayer mediaPlayer6 = animationMediaPlayer.mediaPlayer;
            if (mediaPlayer6 != null) {
                mediaPlayer6.prepareAsync();
            }
        } catch (Exception e) {
            // This can catch an IOException from setDataSource or an IllegalStateException from a
            // player in the wrong state.
            AppLog.logError("AnimationMediaPlayer", "start play error!", e);
            MainThread.INSTANCE.runOnMainThread(() -> {
                // Reported to the listener, if one is set, as code 4 with the player's data source.
                AnimationPlayerCallback listener = animationMediaPlayer.listener;
                if (listener != null) {
                    listener.onPlayerFailed(4, animationMediaPlayer.dataSource, e);
                }
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
