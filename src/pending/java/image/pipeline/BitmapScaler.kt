package image.pipeline

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Fits a decoded bitmap to the size asked for: it is scaled to cover width × height and the
 * overflow is cropped evenly from both sides (centre crop).
 */
object BitmapScaler {

    /**
     * A null bitmap, a non-positive target size or a bitmap already of that size is returned as
     * it is. filter smooths the scaled pixels.
     */
    @JvmStatic
    fun scale(bitmap: Bitmap?, width: Int, height: Int, filter: Boolean): Bitmap? {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap
        if (bitmap.width == width && bitmap.height == height) return bitmap
        val factor = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // The part of the source that covers the target once scaled, centred.
        val srcWidth = minOf(bitmap.width, Math.round(width / factor))
        val srcHeight = minOf(bitmap.height, Math.round(height / factor))
        val matrix = Matrix()
        matrix.setScale(width.toFloat() / srcWidth, height.toFloat() / srcHeight)
        return Bitmap.createBitmap(
            bitmap, (bitmap.width - srcWidth) / 2, (bitmap.height - srcHeight) / 2, srcWidth, srcHeight, matrix, filter
        )
    }
}
