package app.horizon.system

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.InputStream

/**
 * Copies a downloaded file into the shared media collections so it shows in the gallery.
 */
object AlbumSaver {

    /** The shared folder for a mime type: videos in Movies, images in Pictures, the rest in Download. */
    fun resolveAlbumPath(mimeType: String): String = when {
        mimeType.startsWith("video") -> Environment.DIRECTORY_MOVIES
        mimeType.startsWith("image") -> Environment.DIRECTORY_PICTURES
        else -> Environment.DIRECTORY_DOWNLOADS
    }

    /**
     * Writes [input] as [displayName] into the collection that fits [mimeType], under [relativePath]
     * (API 29 on). Returns the new entry, or null without a context, when the store refuses it or when
     * nothing is written.
     */
    fun saveToAlbum(input: InputStream, context: Context?, displayName: String, mimeType: String, relativePath: String): Uri? {
        val collection = when {
            mimeType.startsWith("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            mimeType.startsWith("image") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            if (mimeType.isNotEmpty()) put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        }
        val resolver = context?.contentResolver ?: return null
        val uri = resolver.insert(collection, values) ?: return null
        val written = resolver.openOutputStream(uri)?.use { out ->
            input.copyTo(out)
            true
        } ?: false
        if (!written) {
            // An entry that received no bytes would show as a broken file, so it is removed.
            resolver.delete(uri, null, null)
            return null
        }
        return uri
    }
}
