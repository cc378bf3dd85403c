package media

import android.media.MediaPlayer

/**
 * The one MediaPlayer that the app's screens share. release() stops and frees it when the screen
 * that used it goes away; the next user gets a fresh player.
 */
class GlobalMediaPlayer private constructor() {
    private var mediaPlayer: MediaPlayer? = null

    @Synchronized
    fun release() {
        val player = mediaPlayer ?: return
        mediaPlayer = null
        // stop() throws in states where the player never started; release() is valid in any state.
        runCatching { player.stop() }
        player.release()
    }

    companion object {
        private val instance = GlobalMediaPlayer()

        @JvmStatic
        fun getInstance(): GlobalMediaPlayer = instance
    }
}
