/*
 * Wraps an IMediaPlayer taken from XYAnimation.ijkFactoryInterface and forwards its prepared,
 * completion, error, size-change and info callbacks to the listener inherited from
 * AbsAnimationPlayer. Each startPlay(path) throws away the current player, builds a new one
 * through init, attaches the stored surface and prepares asynchronously. Playback begins inside
 * the prepared callback. startPlay does nothing unless init has created a player and a surface is
 * attached, and players that are replaced or released are freed on a worker thread.
 */
package com.lorvodex.xyalphaplayer.player

import android.util.Log
import android.view.Surface
import com.lorvodex.media.player.IMediaPlayer
import com.lorvodex.xyalphaplayer.utils.ThreadUtils
import logging.Logger as AnimLogger

class AnimationIjkPlayer : AbsAnimationPlayer() {

    private var mediaPlayer: IMediaPlayer? = null
    private var videoSurface: Surface? = null

    /**
     * The surface is kept so that every new player made by startPlay can be attached to it again.
     */
    override fun attachSurface(surface: Surface) {
        videoSurface = surface
        mediaPlayer?.setSurface(videoSurface)
    }

    override fun init() {
        // If the factory is absent or returns null, mediaPlayer stays null and the later calls
        // here do nothing.
        mediaPlayer = XYAnimation.ijkFactoryInterface?.getIjkMediaPlayer()
        configPlayer()
        mediaPlayer?.setOnPreparedListener { mp, _ ->
            Log.i("XYAnimation", "mp.start()")
            try {
                // The listener is told before start() runs, so onStart is sent even when start
                // throws and the exception is only logged.
                onPlayListener?.onStart(videoPath)
                mp?.start()
            } catch (e: IllegalStateException) {
                AnimLogger.e("XYAnimation", "mp?.start()", e)
            }
        }
        mediaPlayer?.setOnCompletionListener {
            onPlayListener?.onCompletion(videoPath)
        }
        mediaPlayer?.setOnErrorListener { _, what, extra ->
            onPlayListener?.onError(
                videoPath,
                3,
                IllegalStateException("player onError ! -- what:$what -- extra:$extra")
            )
            false
        }
        mediaPlayer?.setOnVideoSizeChangedListener { _, width, height, _, _ ->
            onPlayListener?.onSizeChanged(width, height)
            Log.d("XYAnimation", "onSizeChanged")
        }
        mediaPlayer?.let { setOnInfoListener(it) }
    }

    override fun getPlayerName(): String {
        return "ijkPlayer"
    }

    override fun startPlay(path: String, loop: Boolean) {
        if (videoSurface != null && mediaPlayer != null) {
            // This is sent before the new player is built, and 1 is used when no config has been
            // resolved.
            onPlayListener?.onConfigChange(videoConfig?.preMultiply ?: 1)

            videoPath = path
            try {
                // asyncRelease sets mediaPlayer to null, so init then builds a fresh player with
                // all its listeners. Reversing the order would release the new player instead.
                asyncRelease()
                init()
                // init has already run configPlayer once, so this applies the factory settings and
                // full volume a second time.
                configPlayer()
                mediaPlayer?.setSurface(videoSurface)
                mediaPlayer?.dataSource = path
                mediaPlayer?.isLooping = loop
                mediaPlayer?.prepareAsync()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun stopPlay() {
        mediaPlayer?.stop()
        // Completion is reported here directly, so the listener gets onCompletion for a manual
        // stop as well as for a natural end.
        onPlayListener?.onCompletion(videoPath)
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer?.currentPosition ?: 0L
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    override fun pausePlay() {
        mediaPlayer?.pause()
    }

    override fun resumePlay() {
        mediaPlayer?.start()
    }

    override fun seek(position: Long) {
        mediaPlayer?.seekTo(position)
    }

    override fun setVolume(left: Float, right: Float) {
        mediaPlayer?.setVolume(left, right)
    }

    override fun release() {
        super.release()
        // The surface is released here, so attachSurface needs a new surface before playing again.
        videoSurface?.release()
        asyncRelease()
    }

    // Releases the current player on a worker thread
    private fun asyncRelease() {
        mediaPlayer?.also { player ->
            ThreadUtils.postOnWork {
                val time = System.currentTimeMillis()
                player.release()
                Log.i("XYAnimation", "asyncRelease -- cost -- ${System.currentTimeMillis() - time}")
            }
        }
        mediaPlayer = null
    }

    private fun configPlayer() {
        mediaPlayer?.apply {
            XYAnimation.ijkFactoryInterface?.configIjkMediaPlayer(this)
            // This runs on every startPlay, so any volume set earlier through setVolume goes back
            // to 1f, 1f.
            setVolume(1f, 1f)
        }
    }

    private fun setOnInfoListener(player: IMediaPlayer) {
        // Every info event is forwarded together with the videoPath current at the time it
        // arrives.
        player.setOnInfoListener { _, what, _, _ ->
            onPlayListener?.onPlayInfoReceive(what, videoPath)
            true
        }
    }

}
