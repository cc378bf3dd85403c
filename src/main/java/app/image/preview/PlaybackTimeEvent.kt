package app.image.preview

import com.dorbevo.sigma.album.preview.view.CapaLocalVideoPlayView

/** Hands the player's stream time (ms) to the preview video view's playback listener, on the UI thread. */
class PlaybackTimeEvent(private val view: CapaLocalVideoPlayView, private val streamTime: Long) : Runnable {
    override fun run() {
        view.playBackListener?.onProgress(streamTime)
    }
}
