/*
 * Draws a dashed rounded-rectangle outline that fills the draw area, as a function over a
 * DrawScope.
 */
package app.drag

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class DashedRoundRectDrawer(
    private val cornerRadius: Dp,
    private val color: Color
) : (DrawScope) -> Unit {

    override fun invoke(p1: DrawScope) {
        with(p1) {
            val strokeWidth = 2.dp.toPx()
            val dashLength = 4.dp.toPx()
            val gapLength = 4.dp.toPx()

            // The stroke is centred on the path, so the rectangle is inset by half the stroke and
            // shrunk by a full stroke to keep the line inside the bounds. At 2px per dp, a
            // 100px-wide area gives a 4px stroke on a rectangle starting at x=2 and 96px wide.
            // Round caps add 1dp to each dash end, so the 4dp dashes and gaps appear as about 6dp
            // and 2dp.
            drawRoundRect(
                color = color,
                topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
                size = Size(size.width - strokeWidth, size.height - strokeWidth),
                cornerRadius = CornerRadius(
                    cornerRadius.toPx(),
                    cornerRadius.toPx()
                ),
                style = Stroke(
                    width = strokeWidth,
                    cap = StrokeCap.Round,
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(dashLength, gapLength),
                        0f
                    )
                )
            )
        }
    }
}
