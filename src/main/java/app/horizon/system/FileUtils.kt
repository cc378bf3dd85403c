package app.horizon.system

import android.media.MediaScannerConnection
import com.lorvodex.utils.XYUtilsCenter
import java.io.File

/**
 * File helpers of the download bridges: handing a saved file to the media scanner, and telling
 * an installable package from other downloads.
 */
object FileUtils {

    /** Asks the media scanner to index the file, so galleries and file pickers list it. */
    @JvmStatic
    fun scanFile(file: File) {
        MediaScannerConnection.scanFile(XYUtilsCenter.getApplication(), arrayOf(file.absolutePath), null, null)
    }

    /** True for an Android package, told by its ".apk" extension (any case). */
    @JvmStatic
    fun isApk(file: File): Boolean {
        return file.extension.equals("apk", ignoreCase = true)
    }
}
