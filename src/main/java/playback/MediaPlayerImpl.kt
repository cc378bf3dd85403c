/*
 * Wraps one MediaPlayer for a live photo's video: a caller sets a source by path or file region,
 * sets a display, then prepares and starts it. The init block forwards the player's prepared,
 * completion and error events to whichever listener is set at that moment, so setPlayerListener
 * may swap or clear it at any time.
 */
package playback

import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceView
import java.io.FileDescriptor

/**
 * [LivePhotoPlayer] on the platform's MediaPlayer. Preparing is synchronous, so onPrepared is
 * reported before prepare returns.
 */
class MediaPlayerImpl : LivePhotoPlayer {
    private val mediaPlayer = MediaPlayer()
    private var listener: VideoPlayerListener? = null

    init {
        mediaPlayer.setOnPreparedListener { listener?.onPrepared() }
        mediaPlayer.setOnCompletionListener { listener?.onComplete() }
        // Returning true marks the error as handled, so the player does not go on to call the
        // completion listener as well.
        mediaPlayer.setOnErrorListener { _, _, _ ->
            listener?.onError()
            true
        }
    }

    override fun setDataSource(context: Context, filePath: String, useSoftDecoder: Boolean, isHdr: Boolean) {
        mediaPlayer.setDataSource(filePath)
    }

    override fun setDataSourceFd(fileDescriptor: FileDescriptor, offset: Long, length: Long) {
        // A length of 0 means the source runs to the end of the file.
        if (length > 0) {
            mediaPlayer.setDataSource(fileDescriptor, offset, length)
        } else {
            mediaPlayer.setDataSource(fileDescriptor)
        }
    }

    override fun setDisplay(surfaceView: SurfaceView?) {
        mediaPlayer.setDisplay(surfaceView?.holder)
    }

    override fun pause() {
        mediaPlayer.pause()
    }

    override fun prepare() {
        mediaPlayer.prepare()
    }

    override fun start() {
        mediaPlayer.start()
    }

    override fun stop() {
        mediaPlayer.stop()
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    override fun release() {
        mediaPlayer.release()
    }

    override fun isPlaying(): Boolean = mediaPlayer.isPlaying

    /**
     * Start after pause continues from the paused position, so resume needs nothing more.
     */
    override fun resume() {
        mediaPlayer.start()
    }

    override fun setPlayerListener(playerListener: VideoPlayerListener?) {
        listener = playerListener
    }
}
