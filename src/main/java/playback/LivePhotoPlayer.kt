package playback

import android.content.Context
import android.view.SurfaceView
import java.io.FileDescriptor

/**
 * Player behind a live photo's video part: fed by path or by a region of an open file, shown on a
 * surface view, reporting through a [VideoPlayerListener].
 */
interface LivePhotoPlayer {
    fun setDataSource(context: Context, filePath: String, useSoftDecoder: Boolean, isHdr: Boolean)

    fun setDataSourceFd(fileDescriptor: FileDescriptor, offset: Long, length: Long)

    fun setDisplay(surfaceView: SurfaceView?)

    fun pause()

    fun prepare()

    fun start()

    fun stop()

    fun reset()

    fun release()

    fun isPlaying(): Boolean

    fun resume()

    fun setPlayerListener(playerListener: VideoPlayerListener?)
}
