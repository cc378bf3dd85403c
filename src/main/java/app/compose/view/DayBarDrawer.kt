/*
 * Draws a day-progress bar on a Compose canvas: a rounded track, a glow clipped to the track and
 * centred on a sliding indicator, evenly spaced tick dots, and a pill-shaped indicator with
 * layered shadows and an image. invoke works out all geometry from the current canvas size on
 * every call. It places the indicator from dayPercentage when that is non-negative and from
 * slideAnimatable otherwise, then paints back to front so later layers cover earlier ones.
 */
package app.compose.view

import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Implements (DrawScope) -> Unit, so an instance can be passed wherever a draw lambda is accepted;
 * Dp values are converted to pixels on each draw.
 */
class DayBarDrawer(val barInsetVertical: Dp,
                   val indicatorWidth: Dp,
                   val slideAnimatable: Animatable<Float, AnimationVector1D>,
                   val tickPoints: Int,
                   val indicatorImage: ImageBitmap,
                   val dayPercentage: MutableFloatState
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope): Unit = with(scope) {
        val barInsetVertical = barInsetVertical.toPx()
        // Example: a 40px canvas with a 4px inset gives a 32px track from y=4 to y=36, with a 16px
        // corner radius, so the ends are fully round.
        val barEffectiveHeight = scope.size.height - barInsetVertical * 2f
        val barBottom = barInsetVertical + barEffectiveHeight
        val barCornerSize = barEffectiveHeight / 2f
        val indicatorWidthPx = indicatorWidth.toPx()
        val barCenterY = scope.size.height / 2f
        // A non-negative dayPercentage is divided by the width and clamped to 0..1 (width 300,
        // value 150 gives 0.5); a negative value hands control to slideAnimatable, whose value is
        // used unclamped.
        val slidePct = if (dayPercentage.floatValue >= 0) {
            (dayPercentage.floatValue / scope.size.width).coerceIn(0f, 1f)
        } else {
            slideAnimatable.value
        }
        // The travel range is the width minus the indicator width, so the indicator stays inside
        // the bar: width 300, indicator 60 and slidePct 0.5 put its left edge at 120 and its
        // centre at 150.
        val barSlideDistance = (scope.size.width - indicatorWidthPx) * slidePct
        val indicatorCenterX = barSlideDistance + (indicatorWidthPx * 0.5f)
        //region primary bar background
        scope.drawRoundRect(
            color = Color(0xFF0E0E11),
            topLeft = Offset(0f, barInsetVertical),
            size = Size(scope.size.width, barEffectiveHeight),
            cornerRadius = CornerRadius(barCornerSize)
        )
        scope.drawRoundRect(
            color = dimmedColor,
            topLeft = Offset(0f, barInsetVertical),
            size = Size(scope.size.width, barEffectiveHeight),
            cornerRadius = CornerRadius(barCornerSize)
        )
        //endregion primary bar background
        //region indicator clip rect path / clip edges gradient
        val edgeGradientColor = Color(0x6A00DF8B)
        val edgeSharpGradientColor = Color(0xFFB7FFB7)
        // Clip shape equal to the track, so the glow and edge lines cannot spill past the rounded
        // ends.
        val barIndicatorRectPath = Path().apply {
            addRoundRect(
                RoundRect(
                    left = 0f,
                    top = barInsetVertical,
                    right = scope.size.width,
                    bottom = barBottom,
                    cornerRadius = CornerRadius(barCornerSize)
                )
            )
        }
        // The glow spans 60dp on each side of the indicator centre and fades out at both ends, so
        // it moves with the indicator.
        val edgeGradientHorizontal = Brush.horizontalGradient(
            colors = listOf(Color.Transparent, edgeGradientColor, edgeGradientColor, Color.Transparent),
            startX = indicatorCenterX - 60.dp.toPx(),
            endX = indicatorCenterX + 60.dp.toPx()
        )
        val edgeSharpGradientHorizontal = Brush.horizontalGradient(
            colors = listOf(Color.Transparent, edgeSharpGradientColor, edgeSharpGradientColor, Color.Transparent),
            startX = indicatorCenterX - (scope.size.width / 2f),
            endX = indicatorCenterX + (scope.size.width / 2f)
        )
        val savedSize = scope.drawContext.size
        val widthByIndicator = scope.size.width
        // The clip is scoped by save/restore; without the restore, the dots, shadows and image
        // below would also be cut to the track.
        scope.drawContext.canvas.save()
        scope.drawContext.transform.clipPath(barIndicatorRectPath, clipOp = ClipOp.Intersect)
        scope.drawRect(edgeGradientHorizontal)
        scope.drawLine(
            brush = edgeSharpGradientHorizontal,
            start = Offset(0f, barInsetVertical),
            end = Offset(widthByIndicator, barInsetVertical),
            strokeWidth = 1.dp.toPx()
        )
        scope.drawLine(
            brush = edgeSharpGradientHorizontal,
            start = Offset(0f, barBottom),
            end = Offset(widthByIndicator, barBottom),
            strokeWidth = 1.dp.toPx()
        )
        scope.drawContext.canvas.restore()
        scope.drawContext.size = savedSize
        //endregion indicator clip rect path / clip edges gradient
        //region weekday dots
        val weekdayDotRadius = 3.dp.toPx()
        val weekdayPaddingHorizontal = 16.dp.toPx()
        val weekdayDotCount = tickPoints
        val dotGrayColor = Color.White.copy(alpha = 0.22f)
        val dotTop = barInsetVertical + barCornerSize
        for (index in 0 until weekdayDotCount) {
            // Ticks are spread between the paddings: 7 ticks, width 332 and padding 16 give a step
            // of 300/6 = 50, so the centres fall at 16, 66 … 316. max(count-1, 1) means a single
            // tick lands at the left padding, and zero or fewer ticks draw nothing.
            val x = (index * (scope.size.width - weekdayPaddingHorizontal * 2f)) / max(weekdayDotCount - 1, 1)
            scope.drawCircle(
                color = dotGrayColor,
                radius = weekdayDotRadius,
                center = Offset(x + weekdayPaddingHorizontal, dotTop)
            )
        }
        //endregion weekday dots
        //region weekday indicator indicator content
        val indicatorRectangular = RectF(barSlideDistance, 0f, barSlideDistance + indicatorWidthPx, barCenterY * 2f)
        // The indicator spans the full canvas height, not just the track. Each entry is (y offset
        // dp, blur dp, ARGB colour), and the entries are painted in list order.
        val indicatorBoxShadows = listOf(
            Triple(33f, 9f, 0x00000000),
            Triple(21f, 8f, 0x03000000),
            Triple(12f, 7f, 0x0D000000),
            Triple(5f, 5f, 0x17000000),
            Triple(1f, 3f, 0x1A000000)
        )
        val indicatorRoundRectCornerSize = barCenterY
        for ((yOffsetDp, blurRadiusDp, rgbaColor) in indicatorBoxShadows) {
            // Each pass fills with a fully transparent paint, so only its shadow layer shows, and
            // stacking the passes builds one composite shadow. setShadowLayer belongs to
            // android.graphics.Paint, which is why the native canvas is used.
            val paint = Paint().apply {
                isAntiAlias = true
                color = 0x00000000
                setShadowLayer(blurRadiusDp.dp.toPx(), 0f, yOffsetDp.dp.toPx(), rgbaColor)
            }
            scope.drawContext.canvas.nativeCanvas.drawRoundRect(
                indicatorRectangular,
                indicatorRoundRectCornerSize,
                indicatorRoundRectCornerSize,
                paint
            )
        }
        // The image is a fixed 48x32dp whatever indicatorWidth is. It is aligned to the
        // indicator's left edge and centred vertically, with pixel values truncated to Int.
        val indicatorImageWidthPx = 48.dp.toPx().toInt()
        val indicatorImageHeightPx = 32.dp.toPx().toInt()
        scope.drawImage(
            image = indicatorImage,
            dstOffset = IntOffset(
                barSlideDistance.toInt(),
                ((scope.size.height - indicatorImageHeightPx) / 2f).toInt()
            ),
            dstSize = IntSize(indicatorImageWidthPx, indicatorImageHeightPx),
        )
        //endregion weekday indicator indicator content
    }
}
