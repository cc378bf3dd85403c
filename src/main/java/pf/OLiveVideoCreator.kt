// Stands in for the OPPO olive editor SDK's (com.oplus.gallery.olive_editor, R8-renamed package pf)
// OLive creator. No registry serves that SDK. Like a motion photo, the video is appended to the still
// picture at [path]; the SDK's XMP tagging is not written.
// It implements the waiting OLiveCreator.kt, so it waits beside it: it goes to stubs/pf/ when that comes in.
package pf

import android.content.Context
import com.oplus.gallery.olive_editor.OLiveCreator
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class OLiveVideoCreator(private val context: Context, private val path: String) : OLiveCreator {

    /** Returns 0 when the video was joined to the picture, -1 when the picture can't be written. */
    override fun setVideoData(
        inputStream: InputStream, mimeType: String, size: Long, orientation: String, is4KVdeo: Boolean
    ): Int {
        val file = File(path)
        if (!file.isFile) return -1
        return try {
            FileOutputStream(file, true).use { inputStream.copyTo(it) }
            0
        } catch (e: IOException) {
            -1
        }
    }
}
