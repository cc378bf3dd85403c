package lottie4

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Bitmaps of Lottie image assets: the ones decoded ahead of time, keyed by the asset's file name,
 * and decoding of an asset file on demand.
 */
object BitmapCache {
    @JvmField
    val cache = ConcurrentHashMap<String, Bitmap>()

    /** The bitmap in the file at [path], or null when the file is missing or not an image. */
    @JvmStatic
    fun getBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
