/*
 * Draws a small phase icon whose shape is chosen by variant: a circle, a triangle or a diamond. In
 * the rest and missed states it shows a fixed drawable. Otherwise it draws a translucent outline
 * on a Canvas and passes the same path to drawPartialPath, which measures the path and strokes the
 * leading share given by progress. A finished path is stroked in solid green. A partial one goes
 * to drawGradientPath, which cuts it into 64 slices that are white at first and then fade toward
 * green. All sizes scale from the canvas width, so the icon keeps its proportions at any iconSize.
 */
package app.calendar.ui

import android.graphics.PathMeasure
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorbevo.sigma.chat.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

val TRANSLUCENT_WHITE = Color(0x14FFFFFF)  // #FFFFFF, alpha 0x14
/**
 * Colour of a finished outline; drawGradientPath's fade also heads toward this colour's red and
 * blue components.
 */
val LIGHT_GREEN = Color(0xFFC6FFB2)         // #C6FFB2

@Composable
@JvmName("PhaseScoreIcon")
fun PhaseScoreIcon(
    variant: Int,
    progress: Float,
    modifier: Modifier = Modifier,
    iconSize: Dp = 20.dp,
    isMissed: Boolean = false,
    isRest: Boolean = false
) {
    // Rest is checked first, so when both flags are set the rest drawable wins; a variant other
    // than 0, 1 or 2 returns without drawing anything.
    if (isRest) {
        val iconRes = when (variant) {
            0 -> R.drawable.ic_train_rest_circle
            1 -> R.drawable.ic_train_rest_triangle
            2 -> R.drawable.ic_train_rest_diamond
            else -> return
        }
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = modifier.size(iconSize)
        )
        return
    }
    if (isMissed) {
        val iconRes = when (variant) {
            0 -> R.drawable.ic_missed_circle
            1 -> R.drawable.ic_missed_triangle
            2 -> R.drawable.ic_missed_diamond
            else -> return
        }
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = modifier.size(iconSize)
        )
        return
    }
    Canvas(modifier.size(iconSize)) {
        val w = size.width
        val h = size.height
        val cx = w / 2f
        val cy = h / 2f
        // One unit of a 24x24 design grid laid over the canvas width; on a 48 px wide canvas
        // fontUnit is 2 and strokeUnit is 1, giving a ring radius of 3 and a stroke width of 0.65.
        val fontUnit = w / 24f
        val strokeUnit = fontUnit / 2f  // drawing units are half of the 24x24 grid

        when (variant) {
            0 -> { // Circle: translucent ring, progress stroke starting at the top
                val diameter = strokeUnit * 6f

                // Background circle (static)
                drawCircle(
                    color = TRANSLUCENT_WHITE, radius = diameter / 2f, center = Offset(cx, cy),
                    style = Stroke(0.65f * strokeUnit)
                )
                // Progress stroke along the ring, starting at the top
                val arcRadius = diameter / 2f
                // The sweep starts at -90 degrees, the top of the ring, and runs a full turn, so
                // progress fills clockwise from twelve o'clock.
                val circlePath = Path().apply {
                    addArc(Rect(Offset(cx, cy), arcRadius), -90f, 360f)
                }
                drawPartialPath(circlePath, progress, 0.65f * strokeUnit)
            }
            1 -> { // Triangle: translucent outline, progress stroke along the outline
                val triSize = strokeUnit * 7.5f
                // Vertices sit on a circle of radius triSize at 90, 210 and 330 degrees, which
                // puts them at the top, lower left and lower right; sin is subtracted because
                // screen y grows downward.
                val vAngles = floatArrayOf(90f, 210f, 330f)
                val vertices = vAngles.map { angle ->
                    val rad = angle * PI / 180.0
                    Offset((cx + triSize * cos(rad)).toFloat(), (cy - triSize * sin(rad)).toFloat())
                }
                val trianglePath = Path().apply {
                    moveTo(vertices[0].x, vertices[0].y)
                    lineTo(vertices[1].x, vertices[1].y)
                    lineTo(vertices[2].x, vertices[2].y)
                    close()
                }
                // Background stroke (static)
                drawPath(trianglePath, TRANSLUCENT_WHITE, style = Stroke(strokeUnit * 0.65f, cap = StrokeCap.Round, join = StrokeJoin.Round))
                drawPartialPath(trianglePath, progress, strokeUnit * 0.65f)
            }
            2 -> { // Diamond: translucent outline, progress stroke along the outline
                val dSize = strokeUnit * 7.5f
                // Four points at distance dSize from the centre, in the order top, right, bottom,
                // left, so progress starts at the top and runs clockwise.
                val dVertices = listOf(
                    Offset(cx, (cy - dSize).toFloat()),
                    Offset((cx + dSize).toFloat(), cy),
                    Offset(cx, (cy + dSize).toFloat()),
                    Offset((cx - dSize).toFloat(), cy)
                )
                val diamondPath = Path().apply {
                    moveTo(dVertices[0].x, dVertices[0].y)
                    dVertices.drop(1).forEach { lineTo(it.x, it.y) }
                    close()
                }
                // Background stroke (static)
                drawPath(diamondPath, TRANSLUCENT_WHITE, style = Stroke(strokeUnit * 0.65f, cap = StrokeCap.Round, join = StrokeJoin.Round))
                drawPartialPath(diamondPath, progress, strokeUnit * 0.65f)
            }
        }
    }
}

/** Unit vector from [start] to [end] */
fun normalizedDirection(start: Offset, end: Offset): Offset {
    val dx = end.x - start.x
    val dy = end.y - start.y
    val len = sqrt(dy * dy + dx * dx)
    return Offset(dx / len, dy / len)
}

/** Unit vector from [start] to [end] */
fun unitVector(start: Offset, end: Offset): Offset {
    val dx = end.x - start.x
    val dy = end.y - start.y
    val len = sqrt(dy * dy + dx * dx)
    return Offset(dx / len, dy / len)
}

/** Draws the first [fraction] of [path]; a complete path is drawn in solid green. */
fun DrawScope.drawPartialPath(path: Path, fraction: Float, strokeWidth: Float) {
    // Any fraction of 1 or more, such as 100, skips measuring and strokes the whole path in
    // LIGHT_GREEN.
    if (fraction >= 1f) {
        drawPath(path, LIGHT_GREEN, style = roundStroke(strokeWidth))
        return
    }
    val pm = PathMeasure(path.asAndroidPath(), false)
    val totalLen = pm.length
    // For a fraction of 0.25 on a path 40 long, the first 10 units are kept; a fraction of 0 gives
    // an empty segment, which drawGradientPath then skips.
    val trimLen = totalLen * fraction
    val trimmed = android.graphics.Path()
    pm.getSegment(0f, trimLen, trimmed, true)
    val gradientPath = trimmed.asComposePath()
    drawGradientPath(gradientPath, strokeWidth)
}

/** Strokes [path] in 64 segments: white for the first 70%, then fading to green. */
fun DrawScope.drawGradientPath(path: Path, strokeWidth: Float) {
    val pm = PathMeasure(path.asAndroidPath(), false)
    val totalLen = pm.length
    if (totalLen <= 0f) return

    val steps = 64
    val seg = android.graphics.Path()
    for (i in 0 until steps) {
        // t is the midpoint of slice i, so each colour is sampled at the slice centre; slice 44
        // has t about 0.695 and stays white, while slice 45 has t about 0.711 and starts to fade.
        val t = (i + 0.5f) / steps
        seg.reset()
        // Each slice begins with its own moveTo, so the slices are separate strokes whose round
        // caps overlap where they meet.
        pm.getSegment(totalLen * i / steps, totalLen * (i + 1) / steps, seg, true)
        val segPath = seg.asComposePath()
        val color = if (t <= 0.7f) {
            Color.White
        } else {
            // p goes from 0 at t = 0.7 to 1 at t = 1, lowering red and blue toward LIGHT_GREEN's
            // while green stays 1; the last slice has t near 0.992, so the fade ends just short of
            // LIGHT_GREEN.
            val p = (t - 0.7f) / 0.3f
            Color(
                red = 1f - p * (1f - 0xC6 / 255f),
                green = 1f,
                blue = 1f - p * (1f - 0xB2 / 255f),
                alpha = 1f
            )
        }
        drawPath(segPath, color, style = roundStroke(strokeWidth))
    }
}

fun roundStroke(width: Float): Stroke {
    return Stroke(width, cap = StrokeCap.Round, join = StrokeJoin.Round)
}
