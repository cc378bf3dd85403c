/*
 * Draws a horizontally scrollable chart card with five layers: a title with a help icon,
 * right-aligned value texts, dashed grid lines labelled from `points`, an optional dashed line at
 * `currentValue`, and rounded gradient bars from `bars` with hint labels below them. Callers set
 * the public properties and invalidate the view. onDraw reads them, recomputes the whole layout on
 * every frame and stores maxScroll, which the gesture listener, onTouchEvent and computeScroll all
 * use as the scroll bound. Touches go to touchHelper first, then to a GestureDetector that drags
 * or flings through an OverScroller. Content is drawn in scrolled canvas coordinates, so every
 * element meant to stay fixed on screen adds scrollX to its x.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.appcompat.content.res.AppCompatResources
import com.dorbevo.sigma.chat.R
import app.format2.TextUtils2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.plan.GrowthTick

class AbsoluteValueBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var titleText: String = ""
    var unitText: String = ""
    var primaryText: String = ""
    var secondaryText: String = ""
    var suffix: String = ""
    var subLabel: String = ""
    var currentValue: Float = 0f
    /**
     * Bars occupy slots by index from left to right. onDraw reads each bar's status (it compares
     * against "CURRENT", "FUTURE" and "MISSED"), its y as a 0..1 height fraction that is clamped,
     * and its xLabel for the hints.
     */
    var bars: List<GrowthPoint> = emptyList()
    /**
     * A tick is drawn as a grid line and right-column label only when it has both a position and a
     * non-blank label. Ticks that have both a value and a position also set where currentValue
     * lands on the y axis.
     */
    var points: List<GrowthTick> = emptyList()
    /**
     * NO_DATA suppresses the secondary text block. FULL draws every non-missed bar that has a y at
     * full height.
     */
    var valueState: TrainingPlanStatus? = null
    /**
     * A lower bound on the slot count used for spacing. For example, 3 bars with minBarCount 7 are
     * spaced as if there were 7 slots, and the empty slots get only base ticks.
     */
    var minBarCount: Int = 0
    /**
     * Gets first refusal on every touch, draws its icon right after the title, and has its tooltip
     * dismissed on detach.
     */
    val touchHelper = GrowthCardHelpIcon(this)
    private val hintArrow = GrowthScrollHintArrow(context)
    /**
     * Each dp size here is converted with the system display metrics, not the view's context
     * resources, and truncated to whole pixels before it is stored as a Float.
     */
    private val padH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val ptLabelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val barW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val barGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val barRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val barBottomGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val missedIconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
    /**
     * Height of the plot band from yAxisTop to yAxisBottom. A y fraction of 1 reaches the top of
     * the band.
     */
    private val chartH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val textGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val padTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val xLabelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val scroller = OverScroller(context)
    /**
     * Written only by onDraw, so it stays 0 and scrolling stays off until the first frame has been
     * laid out.
     */
    private var maxScroll = 0f
    /**
     * When true, the next onDraw scrolls so the current bar is in view and then clears the flag.
     * Setting it back to true repeats that jump.
     */
    var needsInitialScroll = true

    private val titlePaint = Paint(1).also { it.color = 0xD6FFFFFF.toInt() }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt().toFloat(); typeface = TrainingPlanFonts.loadMediumTypeface(); textAlign = Paint.Align.LEFT
    }
    private val unitPaint = Paint(1).also { it.color = 0x5CFFFFFF }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics).toInt().toFloat(); textAlign = Paint.Align.LEFT
    }
    private val valuePaint = Paint(1).also { it.color = Color.WHITE }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat(); typeface = TrainingPlanFonts.loadFutura(context); textAlign = Paint.Align.LEFT
    }
    private val secondaryValuePaint = Paint(1).also { it.color = Color.WHITE }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat(); typeface = TrainingPlanFonts.loadFutura(context); textAlign = Paint.Align.RIGHT
    }
    /**
     * Shared by tick labels, the subLabel and the hints. onDraw changes its textAlign several
     * times, so each drawing step sets the alignment it needs first.
     */
    private val xLabelPaint = Paint(1).also { it.color = 0x5CFFFFFF }.apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat(); typeface = TrainingPlanFonts.loadFutura(context); textAlign = Paint.Align.LEFT
    }
    private val gridPaint = Paint(1).also { it.color = 0x26FFFFFF }.apply {
        style = Paint.Style.STROKE; strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics).toInt().toFloat(); pathEffect = DashPathEffect(floatArrayOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat()), 0f)
    }
    /**
     * Solid twin of gridPaint, used for the tick with the lowest position so the baseline reads as
     * solid.
     */
    private val gridHighlightPaint = Paint(1).also { it.color = 0x26FFFFFF }.apply {
        style = Paint.Style.STROKE; strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics).toInt().toFloat()
    }

    private val barBgPaint = Paint(1).also { it.color = 0x4DFFFFFF }.apply {
        style = Paint.Style.FILL
    }
    /**
     * Size of the small tick drawn at the base of each slot under the bars.
     */
    private val barFillWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val barFillHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt().toFloat()
    private val currentDashPaint = Paint(1).also { it.color = 0x8FFFFFFF.toInt() }.apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, Resources.getSystem().displayMetrics).toInt().toFloat()
        pathEffect = DashPathEffect(floatArrayOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat()), 0f)
    }
    private val chartPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val chartRect = RectF()
    private val chartPath = Path()
    /**
     * Path.addRoundRect takes x/y radius pairs for the top-left, top-right, bottom-right and
     * bottom-left corners, so only the top corners of a bar are rounded.
     */
    private val radii = floatArrayOf(barRadius, barRadius, barRadius, barRadius, 0f, 0f, 0f, 0f)
    /**
     * Can be null. In that case MISSED slots are left blank.
     */
    private val missedDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_growth_bar_missed)

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Touching the view stops a running fling. The return value tells the detector whether the
        // gesture is of interest, which is true only when there is room to scroll.
        override fun onDown(e: MotionEvent): Boolean {
            if (!scroller.isFinished) scroller.abortAnimation()
            return maxScroll > 0f
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (maxScroll <= 0f) return false
            // The velocity is negated because a rightward swipe has positive velocity but must
            // lower scrollX. The fling range is 0..maxScroll, and postInvalidateOnAnimation starts
            // the computeScroll cycle.
            scroller.fling(scrollX, 0, -velocityX.toInt(), 0, 0, maxScroll.toInt(), 0, 0)
            postInvalidateOnAnimation()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (maxScroll <= 0f) return false
            // A mainly vertical drag is left to the parent. A horizontal one claims the gesture.
            if (e1 != null && abs(e2.x - e1.x) < abs(e2.y - e1.y)) return false
            // From here on, the parent stops stealing this gesture, so a vertical list around the
            // card cannot take over a horizontal drag.
            parent?.requestDisallowInterceptTouchEvent(true)
            // distanceX is the previous x minus the current x, so adding it moves the content with
            // the finger. Clamping keeps scrollX within 0..maxScroll.
            scrollTo((scrollX + distanceX).coerceIn(0f, maxScroll).toInt(), 0)
            return true
        }
    })

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is a fixed 111 dp unless the spec forces another size. Width takes what the spec
        // offers.
        val desiredHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 111f, Resources.getSystem().displayMetrics).toInt()
        setMeasuredDimension(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            View.resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The help icon's hit area wins over scrolling, so a tap on it is consumed before the
        // detector sees it.
        if (touchHelper.handleTouch(event)) {
            return true
        }
        // When nothing can scroll, the detector is bypassed completely.
        if (maxScroll <= 0f) {
            return super.onTouchEvent(event)
        }
        // The parent is told not to intercept once a drag turns out horizontal, so horizontal
        // drags reach the detector.
        val handled = gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
        return handled
    }

    override fun computeScroll() {
        // Runs during draw while a fling is active. The position is clamped again because
        // maxScroll may have shrunk since the fling started, and another frame is posted until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX.coerceIn(0, maxScroll.toInt()), 0)
            postInvalidateOnAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        touchHelper.dismissTooltip()
    }

    override fun onDraw(canvas: Canvas) {
        // A zero width means layout has not happened yet. Nothing is drawn and maxScroll keeps its
        // old value.
        val viewWidth = width.toFloat(); if (viewWidth <= 0f) return
        val leftPadding = padH
        val rightPadding = padH
        val contentRight = viewWidth - rightPadding
        val scrollOffset = scrollX.toFloat()
        // Adding scrollX pins left-anchored text to the same screen spot while the bars underneath
        // scroll.
        val labelStartX = leftPadding + scrollOffset
        // Using -fontMetrics.top as the baseline puts the top of the tallest glyph at y = 0.
        canvas.drawText(titleText, labelStartX, -titlePaint.fontMetrics.top, titlePaint)
        touchHelper.drawIcon(canvas, titlePaint.measureText(titleText) + labelStartX)
        // The current bar is the first one with status CURRENT, else the last one with a
        // y, else -1.
        val currentIndex = bars.indexOfFirst { it.status == "CURRENT" }.takeIf { it >= 0 }
            ?: bars.indexOfLast { it.y != null }
        // True when the state is not NO_DATA and a current bar exists. Despite its name, it only
        // decides whether the secondaryText/unitText block is drawn.
        val defaultScrollX = valueState != TrainingPlanStatus.NO_DATA && currentIndex >= 0
        // Controls both the primary text block and the dashed current-value line in the chart.
        val hasCurrentMetric = currentValue > 0f && !primaryText.isBlank()

        val baselineY = -valuePaint.fontMetrics.top

        // With right alignment, each drawText ends at rightCursor, so the header is built from
        // right to left and the cursor moves left by each measured width.
        valuePaint.textAlign = Paint.Align.RIGHT
        unitPaint.textAlign = Paint.Align.RIGHT
        // Right-to-left order: separator, primaryText, 4 dp, subLabel, then an 8 dp gap,
        // separator, secondaryText, 4 dp, unitText. With suffix "kg" the separator is " kg".
        var rightCursor = contentRight + scrollOffset
        val separator = if (suffix.isBlank()) "" else TextUtils2.concat(" ", suffix)

        if (hasCurrentMetric) {
            canvas.drawText(separator, rightCursor, baselineY, secondaryValuePaint)
            rightCursor -= secondaryValuePaint.measureText(separator)
            canvas.drawText(primaryText, rightCursor, baselineY, valuePaint)
            rightCursor -= valuePaint.measureText(primaryText) + textGap
            canvas.drawText(subLabel, rightCursor, baselineY, unitPaint)
            rightCursor -= unitPaint.measureText(subLabel)
        }

        if (defaultScrollX) {
            if (hasCurrentMetric) {
                rightCursor -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
            }
            canvas.drawText(separator, rightCursor, baselineY, secondaryValuePaint)
            rightCursor -= secondaryValuePaint.measureText(separator)
            canvas.drawText(secondaryText, rightCursor, baselineY, valuePaint)
            rightCursor -= valuePaint.measureText(secondaryText) + textGap
            canvas.drawText(unitText, rightCursor, baselineY, unitPaint)
        }
        // The paints are fields that last across frames, so the left alignment the rest of the
        // method expects is restored here.
        valuePaint.textAlign = Paint.Align.LEFT
        unitPaint.textAlign = Paint.Align.LEFT

        // The chart starts 20 dp plus padTop from the top, below the header row drawn at y = 0.
        val yAxisTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt() + padTop
        val yAxisBottom = yAxisTop + chartH
        // Width reserved for the right-hand tick labels: the widest non-blank label, but at least
        // the width of "00 " plus the suffix, so the plot edge moves little as labels change.
        val labelWidth = points.mapNotNull { it.label?.takeUnless { label -> label.isBlank() } }
            .maxOfOrNull { xLabelPaint.measureText(it) }
            ?.let { max(it, xLabelPaint.measureText("00 $suffix")) }
            ?: xLabelPaint.measureText("00 $suffix")
        // The plot ends 8 dp to the left of the label column.
        val plotRight = contentRight - (labelWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt())
        val plotStart = leftPadding + ptLabelGap
        val plotEnd = plotRight - ptLabelGap
        // Places currentValue linearly between the ticks with the lowest and highest values.
        // Example: lowest value 50 at position 0.2, highest 80 at 0.8, current 65 gives 0.2 + 0.6
        // × (15 / 30) = 0.5. With fewer than two valued ticks, the first tick's position is used,
        // which may be null. Equal extremes give null, and then no line is drawn.
        val normalizedCurrentPosition = if (hasCurrentMetric && points.isNotEmpty()) {
            val valuedPoints = points.filter { it.value != null && it.position != null }
            when {
                valuedPoints.size < 2 -> points.firstOrNull()?.position
                else -> {
                    val minimumPoint = valuedPoints.minByOrNull { it.value!! }!!
                    val maximumPoint = valuedPoints.maxByOrNull { it.value!! }!!
                    val minimumValue = minimumPoint.value!!
                    val maximumValue = maximumPoint.value!!
                    if (maximumValue <= minimumValue) null else {
                        (minimumPoint.position!! + (maximumPoint.position!! - minimumPoint.position!!) * ((currentValue - minimumValue) / (maximumValue - minimumValue)))
                            .coerceIn(0f, 1f)
                    }
                }
            }
        } else null
        // A position of 1 maps to the chart top, 0 to its bottom.
        val currentLineY = normalizedCurrentPosition?.let { yAxisBottom + (yAxisTop - yAxisBottom) * it.coerceIn(0f, 1f) } ?: -1f
        // Grid lines close to the current line start after the subLabel text drawn at its left
        // end, plus 4 dp, so they do not run through it. measureText does not depend on the
        // paint's alignment.
        val currentLineLeft = if (normalizedCurrentPosition != null) {
            xLabelPaint.textAlign = Paint.Align.LEFT
            leftPadding + xLabelPaint.measureText(subLabel) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()
        } else 0f
        val alignLineThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt().toFloat()
        xLabelPaint.textAlign = Paint.Align.RIGHT
        val minimumPosition = points.mapNotNull { it.position }.minOrNull()
        points.forEach { tick ->
            val position = tick.position ?: return@forEach
            val label = tick.label?.takeUnless { it.isBlank() } ?: return@forEach
            val y = yAxisBottom + (yAxisTop - yAxisBottom) * position.coerceIn(0f, 1f)
            val linePaint = if (position == minimumPosition) gridHighlightPaint else gridPaint
            // Within 6 dp of the current line, a grid line is shortened to start where the current
            // line starts, so it does not cross the subLabel.
            if (normalizedCurrentPosition != null && abs(y - currentLineY) <= alignLineThreshold) {
                canvas.drawLine(currentLineLeft + scrollOffset, y, plotRight + scrollOffset, y, linePaint)
            } else {
                canvas.drawLine(labelStartX, y, plotRight + scrollOffset, y, linePaint)
            }
            // Subtracting half of (top + bottom) from the font metrics centres the right-aligned
            // label vertically on its line.
            canvas.drawText(label, contentRight + scrollOffset, y - (xLabelPaint.fontMetrics.top + xLabelPaint.fontMetrics.bottom) / 2f, xLabelPaint)
        }
        if (normalizedCurrentPosition != null) {
            xLabelPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(subLabel, labelStartX, currentLineY - (xLabelPaint.fontMetrics.top + xLabelPaint.fontMetrics.bottom) / 2f, xLabelPaint)
            canvas.drawLine(currentLineLeft + scrollOffset, currentLineY, plotRight + scrollOffset, currentLineY, currentDashPaint)
        }

        // Slots are counted over at least minBarCount, even when there are fewer bars.
        val totalBars = max(bars.size, minBarCount)
        var visibleBarCount = totalBars
        // Trailing missing, future or empty bars are not drawn.
        while (visibleBarCount > 0) {
            val barPoint = bars.getOrNull(visibleBarCount - 1)
            // && binds tighter than ||, so a bar is trimmed only when both its status and
            // y are null.
            if (barPoint == null || barPoint.status == "FUTURE" || barPoint.status == null && barPoint.y == null) {
                visibleBarCount--
            } else {
                break
            }
        }

        val availableWidth = plotEnd - plotStart
        // Slots spread to fill the plot but are never closer than barGap. With availableWidth 300,
        // barW 8 and 7 bars: (300 − 56) / 6 ≈ 40.7, so the slot is ≈ 48.7 and the last bar ends
        // exactly at 300. With 40 bars the spread would be negative, so the slot is 18 and the
        // content scrolls.
        val slotWidth = if (totalBars > 1) barW + max(barGap, (availableWidth - totalBars * barW) / (totalBars - 1)) else barW + barGap
        // The right edge of the last visible bar minus the visible width. In the 40-bar case: 39 ×
        // 18 + 8 − 300 = 410.
        maxScroll = when {
            visibleBarCount <= 0 -> 0f - availableWidth
            else -> (visibleBarCount - 1) * slotWidth + barW - availableWidth
        }.coerceAtLeast(0f)

        // This happens inside onDraw because slotWidth and maxScroll are only known here. This
        // frame still uses the old scrollOffset, and scrollTo invalidates so the next frame shows
        // the new position.
        if (needsInitialScroll) {
            needsInitialScroll = false
            // Aligns the current bar's right edge with the plot end, clamped. With no current bar,
            // the view scrolls fully to the right.
            val targetScroll = if (currentIndex >= 0) {
                (currentIndex * slotWidth + barW - availableWidth).coerceIn(0f, maxScroll)
            } else maxScroll
            if (scrollX.toFloat() != targetScroll) scrollTo(targetScroll.toInt(), 0)
        }

        if (visibleBarCount > 0) {
            canvas.save()
            // Bars and base ticks are clipped to the plot area as it appears on screen. The clip
            // reaches 6 dp above the chart top.
            canvas.clipRect(
                plotStart + scrollOffset,
                yAxisTop - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt(),
                plotEnd + scrollOffset,
                yAxisBottom
            )
            // Base ticks are drawn for at least the visible bars and also for enough empty slots
            // to fill the viewport, up to totalBars. There are none when no tick has a position.
            val renderCount = max(
                visibleBarCount,
                min(totalBars, ((availableWidth - barW) / slotWidth).toInt() + 1)
            ).takeIf { minimumPosition != null } ?: 0
            (0 until renderCount).forEach { index ->
                if (bars.getOrNull(index)?.status == "MISSED") return@forEach
                // Base ticks sit on each slot's centre, and missed slots skip them because the
                // icon takes their place.
                val centerX = plotStart + index * slotWidth + barW / 2f
                canvas.drawRect(
                    centerX - barFillWidth / 2f,
                    yAxisBottom - barFillHeight,
                    centerX + barFillWidth / 2f,
                    yAxisBottom,
                    barBgPaint
                )
            }
            for (index in 0 until visibleBarCount) {
                val point = bars[index]
                val left = plotStart + index * slotWidth
                val position = point.y
                // The missed icon is as wide as a bar and 12 dp tall, resting on the chart bottom.
                if (point.status == "MISSED") {
                    TrainingPlanFonts.mediumTypeface
                    val drawable = missedDrawable
                    val right = left + barW
                    val bottom = yAxisBottom
                    val top = bottom - missedIconSize
                    if (drawable != null) {
                        drawable.setBounds(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
                        drawable.draw(canvas)
                    }
                } else if (position != null) {
                    val value = if (valueState == TrainingPlanStatus.FULL) 1f else position
                    // The top is kept at least barBottomGap above the bottom, so a bar with y of 0
                    // still shows as a 2 dp stub.
                    val top = min(yAxisBottom + (yAxisTop - yAxisBottom) * value.coerceIn(0f, 1f), yAxisBottom - barBottomGap)
                    chartRect.set(left, top, left + barW, yAxisBottom)
                    chartPath.reset()
                    chartPath.addRoundRect(chartRect, radii, Path.Direction.CW)
                    // A new vertical gradient is built per bar so it spans exactly that bar's
                    // height. The shader is cleared afterwards because chartPaint is shared.
                    chartPaint.shader = LinearGradient(left, top, left, yAxisBottom, -1572897, -5121629, Shader.TileMode.CLAMP)
                    canvas.drawPath(chartPath, chartPaint)
                    chartPaint.shader = null
                }
            }
            canvas.restore()
        } else {
            // With no visible bars, scrolling is turned off.
            maxScroll = 0f
        }

        // Hint labels are vertically centred on a line xLabelGap below the chart bottom.
        val baseline = TrainingPlanFonts.centerTextBaseline(xLabelPaint, xLabelGap + yAxisBottom)
        val firstXLabel = bars.firstOrNull()?.xLabel.orEmpty()
        val currentXLabel = (if (currentIndex >= 0) bars[currentIndex].xLabel else null).orEmpty()
        val hasCurrentLabel = currentIndex >= 0 && !currentXLabel.isBlank()
        val hasFirstLabel = visibleBarCount >= 2 && !firstXLabel.isBlank()
        // Up to two hints are placed: a left one tied to the first bar and a right one tied to the
        // current bar. Each shows the bar's own label when that bar is in view, and fixed scroll
        // text with an arrow otherwise.
        if (visibleBarCount > 0 && (hasCurrentLabel || hasFirstLabel)) {
            // The current bar gets its own hint unless it is bar 0 and the first-bar label already
            // covers it.
            val secondBarHint = hasCurrentLabel && (!hasFirstLabel || currentIndex != 0)
            val firstBarAnchor = plotStart + 0 * slotWidth + barW / 2f
            val currentAnchor = if (currentIndex >= 0) plotStart + currentIndex * slotWidth + barW / 2f else 0f
            val viewportStart = plotStart + scrollOffset
            val viewportEnd = plotEnd + scrollOffset
            // Visibility is tested against the plot range as it appears on screen, in scrolled
            // coordinates.
            val firstHintVisible = hasFirstLabel && firstBarAnchor in viewportStart..viewportEnd
            val currentHintVisible = secondBarHint && currentAnchor in viewportStart..viewportEnd
            val currentHintOnLeft = secondBarHint && currentAnchor < viewportStart
            // True when neither anchor is on screen and the current bar lies to the right. The
            // left hint is then dropped and only the right arrow hint remains.
            val simultaneousLabels = hasFirstLabel && secondBarHint && !firstHintVisible && !currentHintVisible && !currentHintOnLeft
            // When the current bar has scrolled off to the left, the left slot shows the fixed
            // current-bar hint and the right slot shows nothing.
            val firstHintText = when {
                currentHintOnLeft -> "滑动看当前"
                hasFirstLabel -> if (firstHintVisible) firstXLabel else if (simultaneousLabels) null else "滑动看以往"
                else -> null
            }
            val drawLeftArrow = firstHintText != null && !firstHintVisible
            val firstHintWidth = firstHintText?.let {
                val width = xLabelPaint.measureText(it)
                if (drawLeftArrow) hintArrow.widthWithIcon(width) else width
            } ?: 0f
            // Centred under the first bar, but pinned to labelStartX when an arrow is drawn or
            // when centring would push it past the left edge.
            val firstHintLeft = (firstBarAnchor - firstHintWidth / 2f).let {
                if (firstHintText == null || drawLeftArrow || it < labelStartX) labelStartX else it
            }
            val firstHintRight = firstHintLeft + firstHintWidth
            val secondHintText = if (secondBarHint) {
                if (currentHintVisible) currentXLabel else if (currentHintOnLeft) null else "滑动看当前"
            } else null
            val drawRightArrow = secondHintText != null && !currentHintVisible
            val secondHintWidth = secondHintText?.let {
                val width = xLabelPaint.measureText(it)
                if (drawRightArrow) hintArrow.widthWithIcon(width) else width
            } ?: 0f
            val hintGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt().toFloat()
            // True when the left arrow hint and the centred current label, both clamped to the
            // plot, would come within hintGap of each other. In that case the left hint is not
            // drawn.
            val collapseHintOverlap = drawLeftArrow && secondHintText != null && currentHintVisible &&
                (currentAnchor.coerceIn(labelStartX + secondHintWidth / 2f, plotRight + scrollOffset - secondHintWidth / 2f) - secondHintWidth / 2f - firstHintRight) < hintGap
            var secondHintX: Float
            var secondHintCenter: Float
            val secondHintRight: Float
            val secondHintAlign: Paint.Align
            when {
                secondHintText == null -> {
                    secondHintX = 0f
                    secondHintCenter = 0f
                    secondHintRight = 0f
                    secondHintAlign = Paint.Align.CENTER
                }
                !currentHintVisible -> {
                    // If the current bar is off to the right, its arrow hint is pinned to the
                    // right end of the plot.
                    secondHintRight = plotRight + scrollOffset
                    secondHintAlign = Paint.Align.RIGHT
                    secondHintCenter = secondHintRight - secondHintWidth / 2f
                    secondHintX = secondHintRight - secondHintWidth
                }
                else -> {
                    val halfWidth = secondHintWidth / 2f
                    // Centred under the current bar and clamped to stay between labelStartX and
                    // plotRight. If it comes too close to the left hint, it is pushed hintGap past
                    // that hint and drawn left-aligned.
                    secondHintCenter = currentAnchor.coerceIn(labelStartX + halfWidth, plotRight + scrollOffset - halfWidth)
                    secondHintX = secondHintCenter - halfWidth
                    if (!collapseHintOverlap && firstHintText != null && secondHintX - firstHintRight < hintGap) {
                        secondHintX = hintGap + firstHintRight
                        secondHintCenter = halfWidth + secondHintX
                        secondHintAlign = Paint.Align.LEFT
                        secondHintRight = secondHintWidth + secondHintX
                    } else {
                        secondHintRight = secondHintWidth + secondHintX
                        secondHintAlign = Paint.Align.CENTER
                    }
                }
            }
            if (firstHintText != null && !collapseHintOverlap) {
                if (drawLeftArrow) hintArrow.drawLeftHint(canvas, firstHintText, xLabelPaint, firstHintLeft, baseline)
                else {
                    xLabelPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(firstHintText, firstHintLeft, baseline, xLabelPaint)
                }
            }
            if (secondHintText != null) {
                // The right arrow hint is positioned by its right edge.
                if (drawRightArrow) hintArrow.drawRightHint(canvas, secondHintText, xLabelPaint, secondHintRight, baseline)
                else {
                    xLabelPaint.textAlign = secondHintAlign
                    // The x passed to drawText must match the alignment chosen above: the left
                    // edge, the centre or the right edge.
                    val drawX = when (secondHintAlign) {
                        Paint.Align.LEFT -> secondHintX
                        Paint.Align.CENTER -> secondHintCenter
                        Paint.Align.RIGHT -> secondHintRight
                    }
                    canvas.drawText(secondHintText, drawX, baseline, xLabelPaint)
                }
            }
        }
    }
}
