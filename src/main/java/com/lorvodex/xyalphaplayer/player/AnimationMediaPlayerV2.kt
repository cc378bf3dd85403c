/*
 * Plays an animation video through android.media.MediaPlayer and runs the player's control calls
 * on a private HandlerThread. startPlay checks the file, reports the premultiply setting and the
 * video size, then posts resetAsync, which resets the player and calls prepareAsync. The prepared
 * callback sets isPrepared and posts start. Pause, resume, seek, stop and release are posted to
 * the same handler, so they run in the order they were called. init must run before startPlay, and
 * release ends the instance: it quits the thread and drops the handler, so any later post does
 * nothing.
 */
package com.lorvodex.xyalphaplayer.player

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import com.lorvodex.xyalphaplayer.utils.ThreadUtil
import java.io.FileNotFoundException
import logging.Logger as AnimLogger
import android.os.HandlerThread

class AnimationMediaPlayerV2 : AbsAnimationPlayer() {

    private var mHandlerThread = HandlerThread("AnimationMediaPlayerV2")

    /**
     * This must run before mediaHandler is built below. Initializers run in declaration order, and
     * a HandlerThread that was never started has no looper to give the Handler.
     */
    init {
        mHandlerThread.start()
    }


    /**
     * Nullable so releasePlayer can drop it; every caller posts through ?.post, which does nothing
     * once the handler is gone.
     */
    private var mediaHandler: Handler? = Handler(mHandlerThread.looper)

    /**
     * Volatile because the prepared callback sets it, releasePlayer clears it on the handler
     * thread, and resumePlay reads it on the caller's thread.
     */
    @Volatile
    private var isPrepared = false

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Kept so releasePlayer can release the surface together with the player.
     */
    private var videoSurface: Surface? = null

    override fun getPlayerName(): String =
        "mediaPlayer_v2"

    override fun isPlaying(): Boolean =
        mediaPlayer?.isPlaying == true

    override fun getCurrentPosition(): Long =
        mediaPlayer?.currentPosition?.toLong() ?: 0L

    /**
     * The surface reaches the player only if init has already created it; init does not apply a
     * stored surface.
     */
    override fun attachSurface(videoSurface: Surface) {
        this.videoSurface = videoSurface
        mediaPlayer?.setSurface(videoSurface)
    }

    override fun init() {
        mediaPlayer = MediaPlayer()
        Log.d(XYAnimation.TAG, "init AnimationMediaPlayerV2 ")
        mediaPlayer?.setOnErrorListener { player, what, extra -> handleError(player, what, extra) }
        mediaPlayer?.setOnCompletionListener { player -> handleCompletion(player) }
        mediaPlayer?.setOnPreparedListener { player -> handlePrepared(player) }
        mediaPlayer?.setOnInfoListener { player, what, extra -> handlePlayInfo(player, what, extra) }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not also call the
     * completion listener.
     */
    private fun handleError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.i(XYAnimation.TAG, "startPlay -- setOnErrorListener -- $what, $extra")
        onPlayListener?.onError(
            videoPath, ERROR_CODE_PLAY_ERROR,
            IllegalStateException("player onError ! -- what:$what -- extra:$extra")
        )
        return true
    }

    private fun handleCompletion(player: MediaPlayer) {
        Log.i(XYAnimation.TAG, "startPlay -- onCompletion")
        onPlayListener?.onCompletion(videoPath)
    }

    private fun handlePrepared(player: MediaPlayer) {
        onPlayListener?.onStart(videoPath)
        Log.i(XYAnimation.TAG, "startPlay -- onPrepared")
        isPrepared = true
        // Start is posted rather than called directly, so it runs on the handler thread after any
        // tasks already queued there.
        mediaHandler?.post { startPlayer(player) }
    }

    private fun handlePlayInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
        onPlayListener?.onPlayInfoReceive(what, videoPath)
        return false
    }

    override fun release() {
        super.release()
        // Posted, so tasks already queued run first; releasePlayer then removes whatever is still
        // pending.
        mediaHandler?.post { releasePlayer(this) }
    }

    override fun pausePlay() {
        mediaHandler?.post { pauseIfPlaying(this) }
    }

    override fun resumePlay() {
        val player = mediaPlayer
        // Resumes only a prepared player that has moved past 0 ms and has a path set. For example,
        // a player paused at 1200 ms resumes, while one still at 0 is left as it is.
        if (player != null && isPrepared && player.currentPosition != 0 && videoPath.isNotEmpty()) {
            mediaHandler?.post { resumePlayer(player) }
        }
    }

    override fun seek(position: Long) {
        mediaHandler?.post {
            // toInt keeps only the low 32 bits, so positions above Int.MAX_VALUE ms wrap around.
            mediaPlayer?.seekTo(position.toInt())
        }
    }

    override fun stopPlay() {
        mediaHandler?.post { stopAndNotify(this) }
    }

    // Reads the video size and reports it to the listener; false if it can't be read
    private fun getVideoInfo(videoPath: String): Boolean {
        var retriever: MediaMetadataRetriever? = null
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            // When the width key is missing, extractMetadata returns null and parseInt throws
            // NumberFormatException, which returns false; setDataSource rejects a bad path with
            // IllegalArgumentException.
            val imageWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
            val imageHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))

            Log.i(XYAnimation.TAG, "---@ getVideoInfo: $imageWidth -- mImageHeight: $imageHeight")

            // The size is delivered later through ThreadUtil.postOnUI, so true only means the size
            // was read, not that the listener has already run.
            ThreadUtil.postOnUI {
                onPlayListener?.onSizeChanged(imageWidth, imageHeight)
            }
        } catch (e: NumberFormatException) {
            return false
        } catch (e: IllegalArgumentException) {
            return false
        } finally {
            // Runs on every path, including the early returns.
            retriever?.release()
        }

        return true
    }

    override fun startPlay(url: String, loop: Boolean) {
        Log.i(XYAnimation.TAG, "startPlay -- $url -- premultiply: ${videoConfig?.preMultiply ?: 1}")
        // mediaPlayer is null until init runs and again after release.
        if (mediaPlayer == null) {
            onPlayListener?.onError(
                videoPath, ERROR_CODE_PLAYER_ERROR,
                IllegalStateException("player is null !")
            )
            return
        }

        // A blank url, or a path with no file behind it, fails with ERROR_CODE_FILE_NOT_EXIST
        // before videoPath is changed.
        if (TextUtils.isEmpty(url) || !java.io.File(url).exists()) {
            onPlayListener?.onError(
                videoPath, ERROR_CODE_FILE_NOT_EXIST,
                FileNotFoundException("file is not exists !")
            )
            return
        }else {
            videoPath = url
            // preMultiply falls back to 1 when there is no videoConfig.
            onPlayListener?.onConfigChange(videoConfig?.preMultiply ?: 1)
            // With the ANR fix off, metadata is read here on the caller's thread and a failure is
            // reported right away; with the fix on, resetAsync reads it on the handler thread
            // instead.
            if (!XYAnimation.enableFixStartPlayAnr && !getVideoInfo(videoPath)) {
                onPlayListener?.onError(
                    url, ERROR_CODE_VIDEO_INFO_ERROR,
                    null
                )
                return
            }
            asyncReset(url, loop)
        }
    }

    private fun asyncReset(url: String, loop: Boolean) {
        mediaHandler?.post { resetAsync(this, loop, url) }
    }

    /**
     * Each helper here runs as a task posted to mediaHandler and takes the owner explicitly to
     * reach its private state.
     */
    companion object{
        private fun startPlayer(player: MediaPlayer) {
            player.start()
        }

        private fun pauseIfPlaying(owner: AnimationMediaPlayerV2) {
            // Only a playing player is paused; one that is prepared but not started, or already
            // paused, is left untouched.
            if (owner.mediaPlayer != null && owner.mediaPlayer!!.isPlaying) {
                owner.mediaPlayer!!.pause()
            }
        }

        private fun releasePlayer(owner: AnimationMediaPlayerV2) {
            // The player is stopped if it was playing, then always released.
            if (owner.mediaPlayer != null && owner.mediaPlayer!!.isPlaying) {
                owner.mediaPlayer?.stop()
            }
            owner.mediaPlayer?.release()
            owner.videoSurface?.release()
            owner.isPrepared = false
            owner.mediaPlayer = null
            // The listener is read again when each posted callback runs, so a completion from
            // stopAndNotify that has not run yet reaches no one.
            owner.onPlayListener = null
            // Clears tasks that were queued after this one, such as a later seek or start, before
            // the handler is dropped.
            owner.mediaHandler?.removeCallbacksAndMessages(null)
            owner.mediaHandler = null
            owner.mHandlerThread.quitSafely()

        }

        private fun stopAndNotify(owner: AnimationMediaPlayerV2) {
            try {
                if (owner.mediaPlayer != null && owner.mediaPlayer!!.isPlaying) {
                    owner.mediaPlayer?.stop()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } finally {
                // Sent in finally, so the listener hears completion whether or not the player was
                // playing and even if stop threw.
                ThreadUtil.postOnUI {
                    owner.onPlayListener?.onCompletion(owner.videoPath)
                }
            }
        }

        private fun resetAsync(owner: AnimationMediaPlayerV2, loop: Boolean, url: String) {
            try {
                // With the ANR fix enabled, the video info is read here on the handler thread
                if (XYAnimation.enableFixStartPlayAnr && !owner.getVideoInfo(owner.videoPath)) {
                    ThreadUtil.postOnUI {
                        owner.onPlayListener?.onError(
                            url, ERROR_CODE_VIDEO_INFO_ERROR,
                            null
                        )
                    }
                    return
                }
                if (owner.mediaPlayer != null && owner.mediaPlayer!!.isPlaying) {
                    owner.mediaPlayer?.stop()
                }
                // reset returns the player to the idle state, the only state in which
                // setDataSource is accepted, so a second startPlay can reuse the same player.
                owner.mediaPlayer?.reset()
                owner.mediaPlayer?.setDataSource(owner.videoPath)
                owner.mediaPlayer?.isLooping = loop
                // Preparation finishes in handlePrepared, which then posts start.
                owner.mediaPlayer?.prepareAsync()
            } catch (e: Exception) {
                AnimLogger.e(XYAnimation.TAG, "start play error!", e)
                ThreadUtil.postOnUI {
                    owner.onPlayListener?.onError(
                        owner.videoPath, ERROR_CODE_PLAY_ERROR,
                        e
                    )
                }
            }
        }
        private fun resumePlayer(player: MediaPlayer) {
           player.start()
        }

    }
}
