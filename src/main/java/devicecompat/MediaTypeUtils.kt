package devicecompat

import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * A media file's type from its path, name or MIME type: its lower-case extension, its MIME type
 * (from the extension) and whether it is a video.
 */
object MediaTypeUtils {
    /** Image extensions the album can show. */
    @JvmField
    val supportedImageTypes: Set<String> = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif")

    /** Extensions of still images, which have no duration to show. */
    @JvmField
    val noDurationTypes: Set<String> = supportedImageTypes

    /** The lower-case extension after the last dot of the file name, or null when there is none. */
    @JvmStatic
    fun getExtensionFromPath(path: String?): String? {
        val name = path?.substringAfterLast('/') ?: return null
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1).lowercase(Locale.ROOT)
    }

    @JvmStatic
    fun getFileType(path: String?): String? = getExtensionFromPath(path)

    @JvmStatic
    fun hasFileType(path: String?): Boolean = getExtensionFromPath(path) != null

    @JvmStatic
    fun getMimeTypeFromPath(path: String?): String? =
        getExtensionFromPath(path)?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

    @JvmStatic
    fun getMimeType(path: String?): String? = getMimeTypeFromPath(path)

    /** True for a "video/..." MIME type, or a path or name whose extension is a video's. */
    @JvmStatic
    fun isVideo(pathOrMimeType: String?): Boolean {
        if (pathOrMimeType == null) return false
        if (pathOrMimeType.startsWith("video/", ignoreCase = true)) return true
        return getMimeTypeFromPath(pathOrMimeType)?.startsWith("video/") == true
    }
}
