package host

import android.graphics.Bitmap

/**
 * The album's shared thumbnail cache, handed from the select and preview screens to their
 * adapters and item views: decoded thumbnails by content uri string. Readers and writers lock
 * on this object.
 */
class AdapterHost {
    val bitmaps: MutableMap<String, Bitmap> = HashMap()

    /** Keeps a decoded thumbnail under its content uri string, locking as the readers do. */
    fun onImageSaved(key: String, bitmap: Bitmap) {
        synchronized(this) { bitmaps[key] = bitmap }
    }
}
