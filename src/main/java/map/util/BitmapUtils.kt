package map.util

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapUtils {

    /** A new bitmap holding [source] mirrored left to right; [source] itself is left unchanged. */
    fun flipHorizontal(source: Bitmap): Bitmap {
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
}
