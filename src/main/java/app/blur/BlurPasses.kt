/*
 * Three filters over packed ARGB pixel arrays of width*height. Each splits rows into chunks run in
 * parallel on Dispatchers.Default; chunks write disjoint index ranges, so they need no locking.
 * pack clamps channels back to 0..255. The Gaussian filter does the horizontal pass and hands its
 * result to verticalGaussianJob.
 */
package app.blur

import android.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sin

/** Runs [rows] over chunks of rows on the default dispatcher, one chunk per core. */
private suspend fun forRowChunks(height: Int, rows: (Int, Int) -> Unit) = coroutineScope {
    // Example: height 10 on 4 cores gives 2 rows per chunk, so starts 0,2,4,6,8, five chunks;
    // height 0 gives an empty range and nothing runs.
    val cores = Runtime.getRuntime().availableProcessors()
    val rowsPerChunk = (height / cores).coerceAtLeast(1)
    (0 until height step rowsPerChunk).map { yStart ->
        async(Dispatchers.Default) { rows(yStart, (yStart + rowsPerChunk).coerceAtMost(height)) }
    }.awaitAll()
}

/**
 * toInt truncates before clamping, so 254.9 becomes 254 and -3 becomes 0.
 */
private fun pack(a: Float, r: Float, g: Float, b: Float): Int = Color.argb(
    a.toInt().coerceIn(0, 255), r.toInt().coerceIn(0, 255),
    g.toInt().coerceIn(0, 255), b.toInt().coerceIn(0, 255)
)

/**
 * Averages each pixel with the samples along a line through it: [direction] in degrees,
 * [radius] pixels to each side. Samples past the edges reuse the edge pixel.
 */
suspend fun DirectionalMotionBlurParallel(
    direction: Float,
    radius: Float,
    width: Int,
    height: Int,
    source: IntArray,
): IntArray {
    val steps = ceil(radius).toInt()
    // Radius 0 or less returns a copy; radius 2.3 rounds up to 3 steps, 7 samples per pixel.
    if (steps <= 0) return source.copyOf()
    val angle = direction * PI.toFloat() / 180f
    val dx = cos(angle)
    val dy = sin(angle)
    val result = IntArray(width * height)
    forRowChunks(height) { yStart, yEnd ->
        for (y in yStart until yEnd) {
            for (x in 0 until width) {
                var a = 0f; var r = 0f; var g = 0f; var b = 0f
                for (k in -steps..steps) {
                    // Offsets round per step: at 45 degrees step 1 gives dx=dy≈0.71, rounded to
                    // (1,1). Edge clamping repeats border pixels.
                    val sx = (x + (dx * k).roundToInt()).coerceIn(0, width - 1)
                    val sy = (y + (dy * k).roundToInt()).coerceIn(0, height - 1)
                    val pix = source[sy * width + sx]
                    a += Color.alpha(pix); r += Color.red(pix); g += Color.green(pix); b += Color.blue(pix)
                }
                // The divisor is always 2*steps+1, because repeated edge samples were each summed.
                val n = (2 * steps + 1).toFloat()
                result[y * width + x] = pack(a / n, r / n, g / n, b / n)
            }
        }
    }
    return result
}

/**
 * Gaussian blur with sigma [intensity], as a horizontal pass followed by [verticalGaussianJob].
 */
suspend fun SeparableGaussianBlurParallel(
    intensity: Float,
    width: Int,
    height: Int,
    source: IntArray,
): IntArray {
    // The kernel spans three sigma each side: intensity 1 gives radius 3, 7 weights; intensity 0
    // or less copies.
    val radius = ceil(intensity * 3f).toInt()
    if (radius <= 0) return source.copyOf()
    val kernel = FloatArray(2 * radius + 1)
    var sum = 0f
    for (k in -radius..radius) {
        val w = exp(-(k * k) / (2f * intensity * intensity))
        kernel[k + radius] = w
        sum += w
    }
    // Normalizing makes the weights total 1, so brightness is kept and no division follows.
    for (i in kernel.indices) kernel[i] /= sum
    val horizontal = IntArray(width * height)
    forRowChunks(height) { yStart, yEnd ->
        for (y in yStart until yEnd) {
            for (x in 0 until width) {
                var a = 0f; var r = 0f; var g = 0f; var b = 0f
                for (k in -radius..radius) {
                    val pix = source[y * width + (x + k).coerceIn(0, width - 1)]
                    val w = kernel[k + radius]
                    a += Color.alpha(pix) * w; r += Color.red(pix) * w
                    g += Color.green(pix) * w; b += Color.blue(pix) * w
                }
                horizontal[y * width + x] = pack(a, r, g, b)
            }
        }
    }
    // The vertical pass reads the clamped, truncated horizontal pixels with the same radius and
    // kernel.
    return verticalGaussianJob(width, height, radius, kernel, horizontal)
}

/**
 * Rotates each pixel's hue by [colorShift] degrees and blends the result in by [colorIntensity]
 * (0 keeps the pixels, 1 takes the shifted ones).
 */
suspend fun ColorAdjustmentsParallel(
    colorShift: Float,
    colorIntensity: Float,
    width: Int,
    height: Int,
    source: IntArray,
): IntArray {
    val amount = colorIntensity.coerceIn(0f, 1f)
    // Zero intensity or zero shift changes nothing, so the HSV work is skipped.
    if (amount == 0f || colorShift == 0f) return source.copyOf()
    val result = IntArray(width * height)
    forRowChunks(height) { yStart, yEnd ->
        val hsv = FloatArray(3)
        for (i in yStart * width until yEnd * width) {
            val pix = source[i]
            Color.colorToHSV(pix, hsv)
            // The double modulo keeps hue in 0..360: hue 10 with shift -30 gives -20, then 340.
            hsv[0] = ((hsv[0] + colorShift) % 360f + 360f) % 360f
            val shifted = Color.HSVToColor(Color.alpha(pix), hsv)
            val keep = 1f - amount
            // Alpha comes from the source unchanged; amount 0.25 keeps 75% of each color channel.
            result[i] = pack(
                Color.alpha(pix).toFloat(),
                Color.red(pix) * keep + Color.red(shifted) * amount,
                Color.green(pix) * keep + Color.green(shifted) * amount,
                Color.blue(pix) * keep + Color.blue(shifted) * amount,
            )
        }
    }
    return result
}
