/*
 * Paints the bar in three layers inside a rounded clip: a translucent track, diagonal stripes, and
 * a gradient fill sized by the clamped progress; canvas state is saved first and restored last.
 */
package app.compose.view

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

internal class TrainingProgressDrawer(
    private val radius: Dp,
    private val progress: Float
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height
        val radiusPx = with(drawScope) { radius.toPx() }
        val stripeSpacing = with(drawScope) { StripeSpacing.toPx() }
        val stripeWidth = with(drawScope) { StripeWidth.toPx() }
        val trackRadius = CornerRadius(radiusPx, radiusPx)
        val trackPath = Path().apply {
            addRoundRect(RoundRect(0f, 0f, w, h, trackRadius))
        }
        val previousSize = drawScope.drawContext.size
        drawScope.drawContext.canvas.save()
        drawScope.drawContext.transform.clipPath(trackPath, ClipOp.Intersect)
        drawScope.drawRect(TrackColor)
        // Each stripe runs from (x,0) to (x+h,h), a 45-degree line; starting at -h lets the first
        // one reach the left edge, and looping to w+h covers the right.
        var x = -h
        // One stripe every width plus gap: 1dp + 6dp = 7dp, which is 14px at density 2.
        val stripeStep = stripeWidth + stripeSpacing
        val stripeSlope = h
        while (x < w + h) {
            drawScope.drawLine(
                color = StripeColor,
                start = Offset(x, 0f),
                end = Offset(x + stripeSlope, h),
                strokeWidth = stripeWidth
            )
            x += stripeStep
        }
        val clampedProgress = progress.coerceIn(0f, 1f)
        // Example: w=300px and progress 0.4 give fillW=120px; the fill is white up to 90px, then
        // blends to FillEndColor over the last 30px. NaN progress passes coerceIn unchanged and
        // fails the fillW check, so nothing is filled.
        val fillW = w * clampedProgress
        if (fillW > 0f) {
            val fillPath = Path().apply {
                addRoundRect(RoundRect(0f, 0f, fillW, h, trackRadius))
            }
            val fillBrush = Brush.horizontalGradient(
                0f to FillStartColor,
                0.75f to FillStartColor,
                1f to FillEndColor,
                startX = 0f,
                endX = fillW
            )
            drawScope.drawPath(fillPath, fillBrush)
        }
        drawScope.drawContext.canvas.restore()
        drawScope.drawContext.size = previousSize
    }
}
