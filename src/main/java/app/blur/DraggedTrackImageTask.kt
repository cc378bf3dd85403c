/*
 * Produces a new bitmap by blurring the source's ARGB pixels and blending the result with the
 * untouched pixels. The pixels go through a directional motion blur, then a separable Gaussian
 * blur, then a colour adjustment. Each stage runs in its own coroutineScope and takes the previous
 * stage's array as input.
 */
package app.blur

import android.graphics.Bitmap
import android.graphics.Color
import kotlinx.coroutines.coroutineScope

suspend fun draggedTrackImageTask(
    radius: Float,
    direction: Float,
    motionIntensity: Float,
    gaussIntensity: Float,
    colorIntensity: Float,
    colorShift: Float,
    original: Bitmap,
): Bitmap? {
    // When all three blur amounts are zero or below, no stage runs and a mutable copy of the
    // source is returned, even if colorIntensity is set.
    if (radius <= .0f && gaussIntensity <= .0f && motionIntensity <= .0f) {
        return original.copy(original.config, true)
    }

    val w = original.width
    val h = original.height
    val origPixels = IntArray(w * h)
    original.getPixels(origPixels, 0, w, 0, 0, w, h)

    // The stages replace this array in turn, while origPixels stays unchanged for the final blend.
    var blurredPixels = origPixels.copyOf()

    if (radius > .0f) {
        blurredPixels = coroutineScope {
            DirectionalMotionBlurParallel(
                direction,
                radius,
                w,
                h,
                blurredPixels,
            )
        }
    }
    if (gaussIntensity > .0f) {
        blurredPixels = coroutineScope {
            SeparableGaussianBlurParallel(
                gaussIntensity,
                w,
                h,
                blurredPixels
            )
        }
    }

    // Colour adjustment runs even when neither blur pass ran.
    blurredPixels = coroutineScope {
        ColorAdjustmentsParallel(
            colorShift,
            colorIntensity,
            w,
            h,
            blurredPixels
        )
    }

    // A value of 0 or below keeps the source, 1 or above keeps the processed pixels, and values in
    // between mix each channel linearly. For example, 0.25 mixes red 200 with 40 as 150 + 10 =
    // 160.
    val result = when {
        motionIntensity <= .0f -> origPixels.copyOf()
        motionIntensity >= 1.0f -> blurredPixels.copyOf()
        else -> {
            val out = IntArray(w * h)
            val invIntensity = 1f - motionIntensity

            for (i in origPixels.indices) {
                val orig = origPixels[i]
                val blur = blurredPixels[i]

                val outA = (Color.alpha(orig) * invIntensity + Color.alpha(blur) * motionIntensity).toInt()
                val outR = (Color.red(orig)   * invIntensity + Color.red(blur)   * motionIntensity).toInt()
                val outG = (Color.green(orig) * invIntensity + Color.green(blur) * motionIntensity).toInt()
                val outB = (Color.blue(orig)  * invIntensity + Color.blue(blur)  * motionIntensity).toInt()

                out[i] = Color.argb(
                    outA.coerceIn(0, 255),
                    outR.coerceIn(0, 255),
                    outG.coerceIn(0, 255),
                    outB.coerceIn(0, 255)
                )
            }
            out
        }
    }
    return Bitmap.createBitmap(result, w, h, original.config)
}
