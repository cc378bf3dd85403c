package devicecompat

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * Reads one metadata field of a media file (a MediaMetadataRetriever key) as the asked type.
 */
object MediaMetaReader {

    /**
     * The value of [key] for the media at [uri] as [type] (Int, Long, Float, Double or String);
     * null when the file cannot be read, the field is missing or its text does not parse.
     */
    @JvmStatic
    fun <T> read(context: Context, uri: Uri, key: Int, type: Class<T>): T? {
        val retriever = MediaMetadataRetriever()
        val text: String? = try {
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(key)
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                // Release failures leave nothing to clean up here.
            }
        }
        if (text == null) return null
        val value: Any? = when (type) {
            Int::class.java, Int::class.javaObjectType -> text.trim().toIntOrNull()
            Long::class.java, Long::class.javaObjectType -> text.trim().toLongOrNull()
            Float::class.java, Float::class.javaObjectType -> text.trim().toFloatOrNull()
            Double::class.java, Double::class.javaObjectType -> text.trim().toDoubleOrNull()
            String::class.java -> text
            else -> null
        }
        @Suppress("UNCHECKED_CAST")
        return value as T?
    }
}
