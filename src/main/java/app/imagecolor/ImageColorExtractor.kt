package app.imagecolor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import app.coroutines.CoroutineLauncher
import app.coroutines.MainDispatchers
import app.log.AppLog
import kotlin.math.max

/**
 * Extracts the average color of an image region.
 */
object ImageColorExtractor {

    data class RegionConfig(val startYPercent: Float, val heightPercent: Float)

    /**
     * Calculate the average color value of a specific area in the picture and return it as a formatted string.
     *
     * @param bitmap The decoded Bitmap (recommended to decoded with RGB_565)
     * @param region Detects regional configuration
     *
     * @return The formatted color value
     */
    fun extractAverageColor(
        bitmap: Bitmap,
        region: RegionConfig,
    ): String {
        // Validate the input parameters.
        if (region.startYPercent !in 0f..1f || region.heightPercent !in 0f..1f) {
            AppLog.logError("ImageColorExtractor", "Region must be within [0,1], region=$region, return BLACK")
            return String.format("", 0xFFFFFF and Color.BLACK)
        }

        // Avoid cutting out the region beyond the picture.
        val region2 = run {
            if (region.startYPercent + region.heightPercent > 1f) {
                val v = 1f - region.startYPercent
                val fixedHeight = if (v < 0f) 0f else v
                AppLog.logError(
                    "ImageColorExtractor",
                    "Region end overflow, old_region=$region, fixedHeight=$fixedHeight",
                )
                RegionConfig(region.startYPercent, fixedHeight)
            } else {
                region
            }
        }

        val width = bitmap.width
        val height = bitmap.height

        val startY = (height * region2.startYPercent).toInt().coerceIn(0, height - 1)
        val endY = (height * (region2.startYPercent + region2.heightPercent)).toInt().coerceIn(startY + 1, height)
        val regionHeight = max(1, endY - startY)

        val regionBitmap = Bitmap.createBitmap(bitmap, 0, startY, width, regionHeight)
        return try {
            val avgColor = averageColor(regionBitmap)
            val hexRGB = avgColor and 0xFFFFFF
            val colorStr = String.format("#%06X", hexRGB)
            AppLog.logInfo("ImageColorExtractor", "calculate the average color value：color=$colorStr")
            colorStr
        } finally {
            regionBitmap.recycle()
        }
    }

    /**
     * Get sampling decoding with reduced size and return Bitmap.
     *
     * - If reqSize ≤ 0, the original size is returned.
     * - RGB_565 decoding to reduce memory usage
     */
    fun decodeSampledBitmap(path: String, reqSize: Int): Bitmap {
        val opts = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.RGB_565
        }

        if (reqSize > 0) {
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, opts)

            var inSampleSize = 1
            val width = opts.outWidth
            if (width > reqSize) {
                val halfWidth = width / 2
                while ((halfWidth / inSampleSize) >= reqSize) {
                    inSampleSize *= 2
                }
            }
            opts.inSampleSize = inSampleSize
            opts.inJustDecodeBounds = false
        }

        return BitmapFactory.decodeFile(path, opts)
            ?: throw IllegalArgumentException("无法加载图片: $path")
    }

    /**
     * Calculate the average color of a 64x64 scaled copy of the image, returned as an opaque color.
     */
    fun averageColor(bitmap: Bitmap): Int {
        val scaled = Bitmap.createScaledBitmap(bitmap, 64, 64, true)
        return try {
            val w = scaled.width
            val h = scaled.height
            val pixels = IntArray(w * h)
            scaled.getPixels(pixels, 0, w, 0, 0, w, h)

            var rSum = 0L
            var gSum = 0L
            var bSum = 0L
            pixels.forEach { p ->
                rSum += (p ushr 16 and 0xFF)
                gSum += (p ushr 8 and 0xFF)
                bSum += p and 0xFF
            }

            val total = pixels.size.toLong()
            if (total == 0L) return Color.BLACK
            val r = (rSum / total).toInt()
            val g = (gSum / total).toInt()
            val b = (bSum / total).toInt()
            Color.rgb(r, g, b)
        } finally {
            if (scaled !== bitmap) {
                scaled.recycle()
            }
        }
    }

    suspend fun extractColor(name: String): Pair<String, String> {
        val imageColorCoroutine = ColorExtractCoroutine(
            0.2f,
            0.3f,
            300,
            name,
            null,
        )
        return CoroutineLauncher.runOn(MainDispatchers.background, imageColorCoroutine)
    }
}
