/*
 * A FrameLayout that inflates a layout holding an XavPlayerView and forwards play, seek, pause and
 * position calls to it. When that view is absent, the calls do nothing and the queries fall back
 * to false or 0. Each attach to a window resets ready and registers a CapaPlaybackListener built
 * from this view, plus an empty preview-detection listener. Losing window focus pauses the player.
 */
package com.dorbevo.sigma.album.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorvodex.library.videoedit.callback.IXavPreviewDetectionListener
import com.dorbevo.sigma.camvault.R
import com.lorvodex.library.videoedit.XavPlayerView
import app.log.AppLog

class CapaLocalVideoPlayView : FrameLayout {

    private var rootLayout: FrameLayout? = null
    var playerView: XavPlayerView? = null
    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit
     * setPlayBackListener function below, which has the same signature.
     */
    @set:JvmName("assignPlayBackListener") var playBackListener: PlayBackListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // inflate with this view as root attaches the layout's children here and returns the root,
        // so rootLayout refers to this same view.
        rootLayout = LayoutInflater.from(context).inflate(
            R.layout.capa_local_video_player, this
        ) as FrameLayout?

        playerView = rootLayout?.findViewById(R.id.video_preview_surfaceview)
    }

    fun playFromPosition(position: Long) {
        AppLog.logDebug(TAG, "playFromPosition called, position is $position")
        playerView?.play(position)
    }

    fun seek(position: Long) {
        AppLog.logDebug(TAG, "seek called, position is $position")
        playerView?.seek(position)
    }

    val isPlaying: Boolean
        get() {
            // Reports false when no player view was found in the inflated layout.
            return playerView?.isPlaying?:false
        }

    val videoDuration: Long
        get() = playerView?.duration ?: 0L

    public override fun onAttachedToWindow() {
        AppLog.logDebug(TAG, "onAttachedToWindow called")
        // Reset on each attach, before the player's listeners are set again, so a re-attached view
        // starts not ready.
        ready = false
        super.onAttachedToWindow()

        playerView?.setListener(CapaPlaybackListener(this))
        playerView?.setPreviewDetectionListener(object : IXavPreviewDetectionListener {})
    }
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLog.logDebug(TAG, "onDetachedFromWindow called")
    }

    // pause playback
    public override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Only a loss of focus acts here. Regaining focus does not resume playback.
        if (!hasWindowFocus) {
            AppLog.logDebug(TAG, "onWindowFocusChanged hasWindowFocus is false")
            AppLog.logDebug(TAG, "onWindowFocusChanged xavPlayer?.pause()")
            playerView?.pause()
        }
    }

    fun setPlayBackListener(listener: PlayBackListener?) {
        AppLog.logDebug(TAG, "setPlayBackListener called")
        playBackListener = listener
    }

    fun setPosition(pos: Int) {
        AppLog.logDebug(TAG, "init set pos $pos")
        // Writes the player's mPosition field directly, without starting playback or seeking.
        playerView?.mPosition = pos
    }

    interface PlayBackListener {
        fun onPrepared()
        fun onPlayStart()
        fun onPlayEnd()
        fun onProgress(position: Long)
    }

    var ready: Boolean = false

    companion object {
        private const val TAG = "CapaLocalVideoPlayView"
    }
}
