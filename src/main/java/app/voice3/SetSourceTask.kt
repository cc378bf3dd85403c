package app.voice3

import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Clean-up of VoiceAudioPlayer.setSource: a download that finishes after its wait was given up
 * leaves a file nobody will play, which is deleted here.
 */
object SetSourceTask {
    @JvmStatic
    fun deleteDownloaded(downloaded: AtomicReference<*>) {
        (downloaded.get() as? File)?.delete()
    }
}
