/*
 * Pixel-size helpers for images. One splits the screen width into three columns after padding. The
 * other reads an image's dimensions without decoding pixels, first from a file path and, when that
 * yields no size, from a content URI.
 */
package devicecompat

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.log.AppLog
import com.lorvodex.xhstheme.R

object ImageSizeUtil {
    fun getColumnWidth(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        val padding: Int = context.resources.getDimensionPixelSize(R.dimen.xhs_theme_dimension_3)
        // Example: a 1080 px wide screen with 24 px padding gives (1080 - 48) / 3 = 344, and
        // integer division drops any remainder.
        return (displayMetrics.widthPixels - padding * 2) / 3
    }

    fun getImageSize(
        context: Context,
        path: String? = null,
        uri: Uri? = null
    ): IntArray {
        val options = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight but produces no bitmap.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // A width or height of zero or below means the path gave no usable size, so the URI is
        // tried.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            if (uri != null && uri != Uri.EMPTY && uri.toString().isNotEmpty()) {
                try {
                    val inputStream = context.contentResolver.openInputStream(uri)
                    BitmapFactory.decodeStream(inputStream, null, options)
                    inputStream?.close()
                } catch (e: Exception) {
                    // Failures are only logged, and the returned values are whatever the failed
                    // decode left, so values of zero or below mean unknown.
                    AppLog.logDebug(
                        "FileCompat",
                        e.localizedMessage ?: "",
                        e
                    )
                }
            }
        }
        // The result is always width first, then height.
        return intArrayOf(options.outWidth, options.outHeight)
    }
}
