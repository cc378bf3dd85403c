package app.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Copies a local image into the shared Pictures collection so it shows in the gallery.
 */
object ScreenshotSaver {

    /**
     * [path] is a file:// (or plain) path; [fileName] is the display name without extension, the
     * source file's extension is kept. Returns the new entry's content uri as text, or null when
     * the file is missing or the store refuses the entry.
     */
    fun saveImage(context: Context, path: String, fileName: String): String? {
        val source = File(Uri.parse(path).path ?: path)
        if (!source.isFile) return null
        val extension = source.extension.ifEmpty { "jpg" }.lowercase()
        val mimeType = if (extension == "png") "image/png" else if (extension == "webp") "image/webp" else "image/jpeg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.$extension")
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val written = try {
            resolver.openOutputStream(uri)?.use { out ->
                source.inputStream().use { it.copyTo(out) }
                true
            } ?: false
        } catch (e: Exception) {
            false
        }
        if (!written) {
            // An entry that received no bytes would show as a broken image, so it is removed.
            resolver.delete(uri, null, null)
            return null
        }
        return uri.toString()
    }
}
