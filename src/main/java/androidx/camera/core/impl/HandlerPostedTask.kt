package androidx.camera.core.impl

import android.media.MediaPlayer

/**
 * Runnable posted to a view, handler or activity; [kind] selects what it does to [target]. The
 * app's own lambda group that R8 placed in this package (no CameraX class): only the kinds whose
 * callers show their effect are written.
 */
class HandlerPostedTask(private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            24 -> {
                // AnimationMediaPlayer's player has finished preparing: playback starts on the
                // player's handler thread.
                (target as MediaPlayer).start()
            }
        }
    }
}
