/*
 * Wraps one Android MediaPlayer that plays animation videos onto a Surface, with the slow work
 * done on its own HandlerThread. Callers call initPlayer to build the MediaPlayer and register its
 * error, completion and prepared listeners, attach a surface, and then call startPlay. startPlay
 * checks the path on the caller's thread and posts a StartPlayTask, which reads the video size,
 * resets the player and prepares it asynchronously. AnimationPreparedListener then sets prepared
 * and posts the next step. Results go out through the AnimationPlayerCallback in listener, and
 * dataSource is shared by every listener and task.
 */
package app.animation5;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import app.log.AppLog;
import app.tasks3.UnregisterTask;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class AnimationMediaPlayer {
    /**
     * Optional; each report is skipped while this is null.
     */
    public AnimationPlayerCallback listener;
    public MediaPlayer mediaPlayer;
    /**
     * Set to true only by AnimationPreparedListener, and volatile so that notifyPlaybackProgress
     * sees the write from another thread.
     */
    public volatile boolean prepared;
    public Surface surface;

    /**
     * The last path accepted by startPlay; it is empty until then, and notifyPlaybackProgress
     * posts nothing while it is empty.
     */
    public String dataSource = "";

    public final HandlerThread handlerThread;

    public Handler handler;

    public AnimationMediaPlayer() {
        handlerThread = new HandlerThread("AnimationMediaPlayer", 10);
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that was never started.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Stores the surface and, if the player already exists, hands it over at once; with no player,
     * only the field is set.
     */
    public final void attachSurface(Surface surface) {
        this.surface = surface;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Reports width and height through onVideoSizeChanged and returns true, for example 1080 and
     * 1920 from the metadata. Missing or non-numeric values throw NumberFormatException (parseInt
     * of null does too), and a rejected path throws IllegalArgumentException; both return false
     * without a callback. Any other throwable propagates, and the retriever is released on every
     * path.
     */
    public final boolean readVideoDimensions(String str) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(str);
            int parseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int parseInt2 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            AppLog.logInfo("AnimationMediaPlayer", "---@ getVideoInfo: " + parseInt + " -- mImageHeight: " + parseInt2);
            AnimationPlayerCallback animationPlayerCallback = this.listener;
            if (animationPlayerCallback != null) {
                animationPlayerCallback.onVideoSizeChanged(parseInt, parseInt2);
            }
        } catch (NumberFormatException unused) {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            return false;
        } catch (IllegalArgumentException unused2) {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            return false;
        } catch (Throwable th) {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
            throw th;
        }
        mediaMetadataRetriever.release();
        return true;
    }

    public final void initPlayer() {
        this.mediaPlayer = new MediaPlayer();
        AppLog.logDebug("AnimationMediaPlayer", "init AnimationMediaPlayer ");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(new AnimationErrorListener(this));
            mediaPlayer.setOnCompletionListener(new AnimationCompletionListener(this));
            mediaPlayer.setOnPreparedListener(new AnimationPreparedListener(this));
        }
    }

    public final void notifyPlaybackProgress() {
        MediaPlayer mediaPlayer;
        // The field is copied into a local, so the posted task gets the same instance that passed
        // these checks.
        if (this.mediaPlayer == null || !this.prepared || (mediaPlayer = this.mediaPlayer) == null || mediaPlayer.getCurrentPosition() == 0) {
            return;
        }
        if (this.dataSource.length() > 0) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(new UnregisterTask(mediaPlayer, 14));
            }
        }
    }

    /**
     * Validates on the caller's thread. Code 1 means no player. Code 2 means the path is empty or
     * fails the file-exists check. Failures report the previous dataSource, because the new path is
     * stored only when accepted.
     */
    public final void startPlay(String str) {
        AppLog.logInfo("AnimationMediaPlayer", "startPlay -- ".concat(str));
        if (this.mediaPlayer == null) {
            AnimationPlayerCallback animationPlayerCallback = this.listener;
            if (animationPlayerCallback != null) {
                animationPlayerCallback.onPlayerFailed(1, this.dataSource, new IllegalStateException("player is null !"));
                return;
            }
            return;
        }
        boolean z = false;
        if (!TextUtils.isEmpty(str)) {
            // The file must exist at call time; a file removed before StartPlayTask runs surfaces
            // later as code 4 or as the dimension-failure action.
            if (str != null && new File(str).exists()) {
                z = true;
            }
            if (z) {
                // StartPlayTask loads whatever this field holds when it runs, so a second accepted
                // call before then changes the file that both queued tasks load.
                this.dataSource = str;
                Handler handler = this.handler;
                if (handler != null) {
                    handler.post(new StartPlayTask(this, str));
                    return;
                }
                return;
            }
        }
        AnimationPlayerCallback animationPlayerCallback2 = this.listener;
        if (animationPlayerCallback2 != null) {
            animationPlayerCallback2.onPlayerFailed(2, this.dataSource, new FileNotFoundException("file is not exists !"));
        }
    }

    /**
     * The task joins the handler queue after any StartPlayTask already posted, so it runs after a
     * pending start.
     */
    public final void release() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new androidx.activity.ObjectActionTask(this, 17));
        }
    }

    /**
     * Queued on the same thread as the other player work, so it keeps the order of earlier posts.
     */
    public final void pause() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new androidx.camera.core.PostedSingleTask(this, 24));
        }
    }
}
