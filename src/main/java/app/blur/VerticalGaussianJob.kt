/*
 * Convolves an ARGB pixel array along columns with a given kernel, splitting rows into chunks that
 * run concurrently on Dispatchers.Default. Each chunk writes only its own rows of the shared
 * result array. awaitAll waits for every chunk to finish before the array is returned.
 */
package app.blur

import android.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun verticalGaussianJob(
    width: Int,
    height: Int,
    radius: Int,
    kernel: FloatArray,
    source: IntArray
) = coroutineScope {
    val result = IntArray(width * height)
    val cores = Runtime.getRuntime().availableProcessors()
    // With height 10 on 4 cores, chunks are 2 rows, so five jobs start at rows 0, 2, 4, 6 and 8.
    // Clamping to 1 handles heights smaller than the core count.
    val rowsPerChunk = (height / cores).coerceAtLeast(1)

    (0 until height step rowsPerChunk).map { yStart ->
        async(Dispatchers.Default) {
            // This stops the last chunk at height when height is not a multiple of rowsPerChunk.
            val yEnd = (yStart + rowsPerChunk).coerceAtMost(height)
            for (y in yStart until yEnd) {
                for (x in 0 until width) {
                    var a = 0f
                    var r = 0f
                    var g = 0f
                    var b = 0f
                    // kernel must hold 2*radius+1 weights, and k+radius maps offsets
                    // -radius..radius to indices 0..2*radius.
                    for (k in -radius..radius) {
                        // Rows past the top or bottom edge repeat the nearest border row.
                        val sy = (y + k).coerceIn(0, height - 1)
                        val pix = source[sy * width + x]
                        val weight = kernel[k + radius]

                        a += Color.alpha(pix) * weight
                        r += Color.red(pix) * weight
                        g += Color.green(pix) * weight
                        b += Color.blue(pix) * weight
                    }
                    // Channel sums are truncated toward zero, then clamped to 0..255.
                    result[y * width + x] = Color.argb(
                        a.toInt().coerceIn(0, 255),
                        r.toInt().coerceIn(0, 255),
                        g.toInt().coerceIn(0, 255),
                        b.toInt().coerceIn(0, 255)
                    )
                }
            }
        }
    }.awaitAll()
    result
}
