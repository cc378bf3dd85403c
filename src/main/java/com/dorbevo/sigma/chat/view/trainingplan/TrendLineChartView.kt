/*
 * Draws a horizontally scrollable trend chart in a view of fixed height. The chart has a title row
 * with up to two time values in minutes and seconds, grid lines taken from axis ticks, an optional
 * average line, a filled polyline of normalized points, tick marks along the bottom, and labels
 * under the start and current points. onDraw rebuilds the whole layout from the public fields on
 * every pass and also sets maxScrollX, which the gesture listener, computeScroll and onTouchEvent
 * read to allow and clamp scrolling. Parts that must stay fixed add scrollX to their x, because
 * the canvas passed to onDraw is shifted by the scroll offset. Touch events go to touchHandler
 * before any scrolling logic runs.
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
import android.graphics.Shader
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import app.plan.GrowthTick
import kotlin.math.abs

class TrendLineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Drawn as the unit text beside the manual value and as the caption at the left end of the
     * average line. Its measured width also sets where grid lines near the average line start.
     */
    var axisLabel = ""
    /**
     * Used only for bottom labels that stand in for an off-screen point. It measures them with
     * widthWithIcon and draws them with drawLeftHint or drawRightHint.
     */
    private val scrollHintArrow = GrowthScrollHintArrow(context)

    private val leftPadding = 16.dp.toFloat()
    private val innerPadding = 8.dp.toFloat()
    private val chartHeight = 57.dp.toFloat()
    private val lineStrokeWidth = 1.5f.dpF
    private val pointRadius = 2.dp.toFloat()
    private val pointStrokeWidth = 1.dp.toFloat()
    /**
     * Equals the outer radius of a point circle with its stroke. The plot clip extends this far
     * above and below the band, so points at fraction 0 or 1 are not cut off.
     */
    private val lineInset = pointRadius + pointStrokeWidth
    /**
     * Lower bound on the horizontal distance between slots. When many slots must fit, spacing
     * stays at this value, the content grows wider than the visible area, and maxScrollX becomes
     * positive.
     */
    private val minPointSpacing = 18.dp.toFloat()
    private val unitSpacing = 4.dp.toFloat()
    private val topInset = 16.dp.toFloat()
    private val labelOffset = 8.dp.toFloat()
    private val scroller = OverScroller(context)
    /**
     * Written only in onDraw. At zero, onDown reports no interest, onScroll and onFling ignore
     * input, and onTouchEvent skips the gesture detector.
     */
    private var maxScrollX = 0f
    /**
     * On the first draw after this is true, the view scrolls so the current point sits at the
     * right edge of the plot. The flag is then cleared, so set it to true again to repeat the
     * initial scroll.
     */
    var needsInitialScroll = true
    /**
     * Gets every touch event first and can consume it. It also draws the icon after the title, and
     * its tooltip is dismissed when the view is detached.
     */
    val touchHandler = GrowthCardHelpIcon(this)

    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xD6FFFFFF.toInt()
        textSize = 14.dp.toFloat()
        typeface = TrainingPlanFonts.loadMediumTypeface()
        textAlign = Paint.Align.LEFT
    }
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x5CFFFFFF
        textSize = 10.dp.toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
    }
    private val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x5CFFFFFF
        textSize = 11.dp.toFloat()
        textAlign = Paint.Align.RIGHT
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 16.dp.toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
        textAlign = Paint.Align.RIGHT
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x26FFFFFF
        style = Paint.Style.STROKE
        strokeWidth = 0.5f.dp.toFloat()
        pathEffect = DashPathEffect(floatArrayOf(3.dp.toFloat(), 3.dp.toFloat()), 0f)
    }
    private val highlightGridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x26FFFFFF
        style = Paint.Style.STROKE
        strokeWidth = 0.5f.dp.toFloat()
    }
    private val scrollbarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x4DFFFFFF
        style = Paint.Style.FILL
    }
    private val tickWidth = 0.5f.dp.toFloat()
    private val scrollbarHeight = 2.dp.toFloat()
    private val averageLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x8FFFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 0.5f.dp.toFloat()
        pathEffect = DashPathEffect(floatArrayOf(3.dp.toFloat(), 3.dp.toFloat()), 0f)
    }
    private val lineStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE7FFDF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = lineStrokeWidth
        strokeCap = Paint.Cap.BUTT
        strokeJoin = Paint.Join.ROUND
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val pointFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE7FFDF.toInt()
        style = Paint.Style.FILL
    }
    private val pointStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF0E0E11.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 1.dp.toFloat()
    }
    private val cursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFE7FFDF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 0.5f.dpF
        pathEffect = DashPathEffect(floatArrayOf(2f.dpF, 2f.dpF), 0f)
    }
    private val labelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x5CFFFFFF
    }

    var title: String = ""
    var valueUnit: String = ""
    var currentValue: Float = 0f
    /**
     * Vertical fraction of the average line, clamped to 0..1. The line is shown only when this is
     * non-null and currentValue is greater than zero.
     */
    var progress: Float? = null
    /**
     * Minimum number of slots to lay out, so that a short series does not stretch across the full
     * width. For example, with 3 points and a value of 7, spacing is availableWidth / 6, not
     * availableWidth / 2.
     */
    var minPointCount: Int = 0
    var entries: List<GrowthTick>? = null
    /**
     * Each y is a fraction measured up from the bottom of the band, and a null y leaves a point
     * unplotted. The status values "CURRENT" and "FUTURE" drive the current index and the drawable
     * range.
     */
    var points: List<GrowthPoint> = emptyList()
    var displayMode: TrainingPlanStatus? = null

    /**
     * Both paths are reused across draws and reset before each rebuild, so drawing does not
     * allocate new paths.
     */
    private val linePath = Path()
    private val fillPath = Path()

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // A new touch stops a fling that is still running. The return value decides whether
            // the detector takes part in the rest of the gesture.
            if (!scroller.isFinished) scroller.abortAnimation()
            return maxScrollX > 0f
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (maxScrollX <= 0f) return false
            // A drag that is more vertical than horizontal is left unconsumed, so an enclosing
            // vertical scroller can handle it.
            if (e1 != null && abs(e2.x - e1.x) < abs(e2.y - e1.y)) return false
            // The parent is told not to intercept only after the drag is confirmed as horizontal.
            parent?.requestDisallowInterceptTouchEvent(true)
            // distanceX is positive when the finger moves left, so scrollX grows and later points
            // come into view. The result is clamped to 0..maxScrollX.
            val newX = (scrollX + distanceX).coerceIn(0f, maxScrollX).toInt()
            scrollTo(newX, 0)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vX: Float, vY: Float): Boolean {
            if (maxScrollX <= 0f) return false
            // The velocity is negated so that a leftward fling, which has a negative vX, increases
            // scrollX. The fling is bounded to 0..maxScrollX.
            scroller.fling(scrollX, 0, -vX.toInt(), 0, 0, maxScrollX.toInt(), 0, 0)
            postInvalidateOnAnimation()
            return true
        }
    })

    override fun computeScroll() {
        // Advances the fling once per frame and keeps posting frames while it runs. The position
        // is clamped because a later draw may have shrunk maxScrollX.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX.coerceIn(0, maxScrollX.toInt()), 0)
            postInvalidateOnAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        touchHandler.dismissTooltip()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        // Before layout the width is zero, and nothing can be placed.
        if (width <= 0f) return

        val left = leftPadding
        val right = width - left
        // Adding sx to an x coordinate cancels the scroll translation of the canvas. Items drawn
        // with it stay fixed, while plot content drawn without it scrolls.
        val sx = scrollX.toFloat()

        // A baseline of minus fontMetrics.top puts the tallest glyphs at the top edge of the view.
        canvas.drawText(title, left + sx, -titlePaint.fontMetrics.top, titlePaint)
        touchHandler.drawIcon(canvas, left + sx + titlePaint.measureText(title))

        // The current index is the first point with status "CURRENT". Without one, it falls back
        // to the last point with a y value, and it is -1 if neither exists.
        val fallbackCurrentIndex = points.indexOfLast { it.y != null }
        val actualCurrentIndex = points.indexOfFirst { it.status == "CURRENT" }
            .takeIf { it >= 0 }
            ?: fallbackCurrentIndex
        val actualCurrentValue = points.getOrNull(actualCurrentIndex)?.value
        val hasActualData = displayMode != TrainingPlanStatus.NO_DATA &&
            actualCurrentIndex >= 0 &&
            actualCurrentValue != null

        // A currentValue of zero or less hides the manual value, the divider bar and the average
        // line.
        val hasManualData = currentValue > 0f
        val textY = -valuePaint.fontMetrics.top
        val displayCurrentValue = actualCurrentValue ?: currentValue
        val valueRight = right + sx
        var cursorValueX = valueRight

        valuePaint.textAlign = Paint.Align.RIGHT
        unitPaint.textAlign = Paint.Align.RIGHT
        // The header is laid out from right to left. Each text is right-aligned at cursorValueX,
        // and the cursor then moves left by the width of the text plus spacing.
        if (hasManualData) {
            val valueText = formatMinutesSeconds(currentValue)
            canvas.drawText(valueText, cursorValueX, textY, valuePaint)
            cursorValueX -= valuePaint.measureText(valueText) + unitSpacing
            canvas.drawText(axisLabel, cursorValueX, textY, unitPaint)
            cursorValueX -= unitPaint.measureText(axisLabel)
        }

        // When both values are shown, a bar 1dp wide and 8dp tall separates them, and the cursor
        // moves left past it by a further 9dp.
        if (hasActualData && hasManualData) {
            val boxWidth = 8.dp.toFloat()
            val boxHeight = 8.dp.toFloat()
            val boxLeft = cursorValueX - boxWidth
            val boxTop = textY - valuePaint.textSize * 0.7f
            canvas.drawRect(
                boxLeft - 1.dp,
                boxTop,
                boxLeft,
                boxTop + boxHeight,
                labelBackgroundPaint
            )
            cursorValueX = boxLeft - (1.dp + boxWidth)
        }

        if (hasActualData) {
            // displayCurrentValue is the value of the current point here, because hasActualData
            // requires that value to be non-null.
            val currentText = formatMinutesSeconds(displayCurrentValue)
            canvas.drawText(currentText, cursorValueX, textY, valuePaint)
            cursorValueX -= valuePaint.measureText(currentText) + unitSpacing
            canvas.drawText(valueUnit, cursorValueX, textY, unitPaint)
        }

        valuePaint.textAlign = Paint.Align.RIGHT
        unitPaint.textAlign = Paint.Align.RIGHT

        // The band runs from top to bottom. Every fraction f maps to y = bottom - (bottom - top) *
        // f, so f = 0 is the bottom edge and f = 1 is the top edge.
        val top = topInset + 20.dp
        val bottom = top + chartHeight
        // Pairs of (vertical fraction, label)
        val horizontalTicks = (entries ?: emptyList())
            .mapNotNull { tick ->
                val yPosition = tick.position ?: return@mapNotNull null
                val label = tick.label?.takeUnless { it.isBlank() }
                    ?: tick.value?.let { formatMinutesSeconds(it.toFloat()) }.orEmpty()
                Pair(yPosition, label)
            }
        val maxTickTextWidth = horizontalTicks
            .maxOfOrNull { axisPaint.measureText(it.second) }
        // The axis column is at least as wide as a zero time value, so it does not shrink when all
        // labels are short. Grid lines end 8dp before that column.
        val referenceAxisWidth = maxOf(
            maxTickTextWidth ?: 0f,
            axisPaint.measureText("0'00''")
        )
        val axisTextRight = right - (referenceAxisWidth + 8.dp)
        val actualLeft = left + innerPadding
        val actualRight = axisTextRight - innerPadding
        val averageFraction = progress
        val showAverage = hasManualData && averageFraction != null
        val avgY = averageFraction
            ?.let { yPercent -> bottom - (bottom - top) * yPercent.coerceIn(0f, 1f) }
            ?: bottom
        // Grid lines within this distance of the average line start after its caption, so the
        // caption does not collide with them.
        val epsilon = 6.dp.toFloat()

        axisPaint.textAlign = Paint.Align.LEFT
        // Sets the left end of the average line and of nearby grid lines: the width of axisLabel
        // plus 4dp, measured from the left padding.
        val tickTextLeft = left + axisPaint.measureText(axisLabel) + 4.dp
        axisPaint.textAlign = Paint.Align.RIGHT

        val minTickValue = horizontalTicks.minOfOrNull { it.first }
        horizontalTicks.forEach { tick ->
            val yPercent = tick.first
            val tickText = tick.second
            val y = bottom - (bottom - top) * yPercent.coerceIn(0f, 1f)
            // Subtracting half of the sum of fontMetrics.top and fontMetrics.bottom centers the
            // text vertically on y.
            val baseline = y - (axisPaint.fontMetrics.top + axisPaint.fontMetrics.bottom) / 2f
            // The tick with the lowest fraction is drawn as a solid line and the rest are dashed.
            // Every tick sharing that minimum fraction is drawn solid.
            val gridPaintToUse = if (yPercent == minTickValue) highlightGridPaint else gridPaint

            // Leave room for the average label when the grid line is close to the average line
            if (showAverage && abs(y - avgY) <= epsilon) {
                canvas.drawLine(tickTextLeft + sx, y, axisTextRight + sx, y, gridPaintToUse)
            } else {
                canvas.drawLine(left + sx, y, axisTextRight + sx, y, gridPaintToUse)
            }

            if (!tickText.isBlank()) {
                // The text is right-aligned at valueRight, so tick texts share the right edge of
                // the header values.
                canvas.drawText(tickText, valueRight, baseline, axisPaint)
            }
        }

        if (showAverage) {
            val avgBaseline = avgY - (axisPaint.fontMetrics.top + axisPaint.fontMetrics.bottom) / 2f
            axisPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(axisLabel, left + sx, avgBaseline, axisPaint)
            canvas.drawLine(tickTextLeft + sx, avgY, axisTextRight + sx, avgY, averageLinePaint)
        }

        val fixedVisibleCount = maxOf(points.size, minPointCount)
        // Counts slots from the first one up to the last point that is not "FUTURE" and has either
        // a status or a y value. The result is 0 if no such point exists. For example, with
        // statuses [PAST, CURRENT, FUTURE] and minPointCount 5, the result is 2.
        val lastDrawableIndex = (fixedVisibleCount downTo 1).firstOrNull { idx ->
            points.getOrNull(idx - 1)?.takeIf {
                it.status != "FUTURE" && (it.status != null || it.y != null)
            } != null
        } ?: 0
        val lineStartOffset = lineInset + 3.dp
        // The usable width excludes the start offset on the left and leaves lineInset plus 6dp
        // free on the right.
        val availableWidth = actualRight - actualLeft - lineStartOffset - (lineInset + 6.dp)
        val spacing = when {
            fixedVisibleCount <= 1 -> minPointSpacing
            else -> maxOf(minPointSpacing, availableWidth / (fixedVisibleCount - 1))
        }
        // The content spans from the first slot to the last drawable one, and any part past the
        // usable width becomes scroll range. For example, 21 drawable slots at a spacing of 18
        // span 360 units, so with an availableWidth of 300, maxScrollX is 60.
        val intrinsicWidth = (lastDrawableIndex - 1).coerceAtLeast(0) * spacing
        maxScrollX = (intrinsicWidth - availableWidth).coerceAtLeast(0f)
        val lineStartX = actualLeft + lineStartOffset

        if (needsInitialScroll) {
            needsInitialScroll = false
            // The offset places the current point availableWidth past the left edge of the
            // scrolled area, clamped to the scroll range. Without a current index, the view
            // scrolls fully to the end.
            val targetScroll = if (actualCurrentIndex >= 0) {
                (actualCurrentIndex * spacing - availableWidth)
                    .coerceIn(0f, maxScrollX)
            } else {
                maxScrollX
            }
            if (scrollX.toFloat() != targetScroll) scrollTo(targetScroll.toInt(), 0)
        }

        val plottedPoints = points.filter { it.y != null }

        if (plottedPoints.isNotEmpty()) {
            canvas.save()
            // Plot content is clipped to the visible horizontal range and to the band, extended
            // vertically by lineInset.
            canvas.clipRect(
                actualLeft + sx,
                top - lineInset,
                actualRight + sx,
                bottom + lineInset
            )

            fillPaint.shader = LinearGradient(
                0f,
                top,
                0f,
                bottom,
                0x33E7FFDF,
                0x00E7FFDF,
                Shader.TileMode.CLAMP
            )

            // Only slots before lastDrawableIndex that have a y value are plotted. Null gaps are
            // skipped, so the line joins the neighbouring points directly.
            val segments: List<Int> = (0 until lastDrawableIndex).filter { points[it].y != null }
            if (segments.size == 1) {
                // a single point draws no line or area
            } else if (segments.size >= 2) {
                linePath.reset()
                fillPath.reset()
                segments.forEachIndexed { drawIndex, idx ->
                    val xPos = lineStartX + idx * spacing
                    val yPos = bottom - (bottom - top) * points[idx].y!!.coerceIn(0f, 1f)
                    if (drawIndex == 0) {
                        linePath.moveTo(xPos, yPos)
                        // The fill starts on the bottom edge below the first point, follows the
                        // line, returns to the bottom below the last point and closes. This
                        // produces the area under the line.
                        fillPath.moveTo(xPos, bottom)
                        fillPath.lineTo(xPos, yPos)
                    } else {
                        linePath.lineTo(xPos, yPos)
                        fillPath.lineTo(xPos, yPos)
                    }
                }
                val lastPlottedIndex = segments.last()
                fillPath.lineTo(lineStartX + lastPlottedIndex * spacing, bottom)
                fillPath.close()
                canvas.drawPath(fillPath, fillPaint)
                canvas.drawPath(linePath, lineStrokePaint)
            }
            // The shader is cleared so fillPaint does not keep a gradient between draws.
            fillPaint.shader = null

            // A dashed cursor runs from the current point down to the bottom edge, but only when
            // that point has a y value.
            points.getOrNull(actualCurrentIndex)?.y?.let { currentPointValue ->
                val currentX = lineStartX + actualCurrentIndex * spacing
                val currentY = bottom - (bottom - top) * currentPointValue.coerceIn(0f, 1f)
                canvas.drawLine(currentX, currentY, currentX, bottom, cursorPaint)
            }

            segments.forEach { idx ->
                val x = lineStartX + idx * spacing
                val y = bottom - (bottom - top) * points[idx].y!!.coerceIn(0f, 1f)
                // The stroke circle covers the ring from pointRadius to lineInset, and the fill
                // drawn on top covers the inside.
                canvas.drawCircle(x, y, pointRadius + pointStrokePaint.strokeWidth / 2f, pointStrokePaint)
                canvas.drawCircle(x, y, pointRadius, pointFillPaint)
            }

            canvas.restore()
        }

        if (minTickValue != null && lastDrawableIndex > 0) {
            // Draws at least one mark per drawable slot, or more if they fit in the visible plot,
            // capped at fixedVisibleCount. For example, with 3 drawable slots, 10 fixed slots and
            // room for 6, 6 marks are drawn.
            val pointCount = maxOf(
                lastDrawableIndex,
                minOf(
                    fixedVisibleCount,
                    ((actualRight - lineStartX - tickWidth / 2f) / spacing).toInt() + 1
                )
            )
            canvas.save()
            canvas.clipRect(
                actualLeft + sx,
                bottom - scrollbarHeight,
                actualRight + sx,
                bottom
            )
            repeat(pointCount) { index ->
                val markerX = lineStartX + index * spacing
                canvas.drawRect(
                    markerX - tickWidth / 2f,
                    bottom - scrollbarHeight,
                    markerX + tickWidth / 2f,
                    bottom,
                    scrollbarPaint
                )
            }
            canvas.restore()
        }

        val bottomBaseline = TrainingPlanFonts.centerTextBaseline(axisPaint, labelOffset + bottom)
        // The start label needs at least two drawable slots, and the current label needs a current
        // index. Both labels also need non-blank text.
        val resolvedStartLabel = points.firstOrNull()?.xLabel ?: ""
        val resolvedCurrentLabel = points.getOrNull(actualCurrentIndex)?.xLabel.orEmpty()
        val currentLabelExists = actualCurrentIndex >= 0 && !resolvedCurrentLabel.isBlank()
        val startLabelExists = lastDrawableIndex >= 2 && !resolvedStartLabel.isBlank()
        if (lastDrawableIndex > 0 && (currentLabelExists || startLabelExists)) {
            // When the current point is slot 0 and a start label exists, only the start label is
            // drawn.
            val showCurrentLabel = currentLabelExists && (!startLabelExists || actualCurrentIndex != 0)
            val startCenterX = lineStartX + 0 * spacing
            val currentCenterX = if (actualCurrentIndex >= 0) lineStartX + actualCurrentIndex * spacing else 0f
            val visibleStart = actualLeft + sx
            val visibleEnd = actualRight + sx
            val startVisible = startLabelExists && startCenterX in visibleStart..visibleEnd
            val currentVisible = showCurrentLabel && currentCenterX in visibleStart..visibleEnd
            // A current point that is scrolled past lies to the left of the visible range.
            // bothHidden therefore means the start point is off to the left and the current point
            // is off to the right.
            val currentScrolledPast = showCurrentLabel && currentCenterX < visibleStart
            val bothHidden = startLabelExists && showCurrentLabel &&
                !startVisible && !currentVisible && !currentScrolledPast

            // If the current point is scrolled past, the start slot shows the same fixed string
            // that the current label uses when its point is hidden. If the start point is visible,
            // the real label is shown. If both points are hidden, the start slot is empty.
            // Otherwise it shows a different fixed string.
            val startTextToDraw: String? = when {
                currentScrolledPast -> "\u6ed1\u52a8\u770b\u5f53\u524d"
                !startLabelExists -> null
                startVisible -> resolvedStartLabel
                bothHidden -> null
                else -> "\u6ed1\u52a8\u770b\u4ee5\u5f80"
            }
            val startHasArrow = startTextToDraw != null && !startVisible
            val startTextWidth = startTextToDraw?.let {
                axisPaint.measureText(it).let { width ->
                    if (startHasArrow) scrollHintArrow.widthWithIcon(width) else width
                }
            } ?: 0f
            // Arrowed text is pinned to the left padding. A real start label is centered under its
            // point but never starts before the left padding.
            val startTextLeft = if (startTextToDraw == null || startHasArrow) {
                left + sx
            } else {
                (startCenterX - startTextWidth / 2f).coerceAtLeast(left + sx)
            }
            val startTextRight = startTextLeft + startTextWidth

            // The current slot shows the real label when its point is visible and nothing when the
            // point is scrolled past. When the point is off to the right, it shows the fixed
            // string with an arrow.
            val currentTextToDraw: String? = when {
                !showCurrentLabel -> null
                currentVisible -> resolvedCurrentLabel
                currentScrolledPast -> null
                else -> "\u6ed1\u52a8\u770b\u5f53\u524d"
            }
            val currentHasArrow = currentTextToDraw != null && !currentVisible
            val currentTextWidth = currentTextToDraw?.let {
                axisPaint.measureText(it).let { width ->
                    if (currentHasArrow) scrollHintArrow.widthWithIcon(width) else width
                }
            } ?: 0f
            val minGap = 4.dp.toFloat()
            // If an arrowed start text would come within 4dp of a visible current label, the start
            // text is skipped so the current label wins.
            val labelsOverlap = startHasArrow &&
                currentTextToDraw != null &&
                currentVisible &&
                currentCenterX.coerceIn(
                    left + sx + currentTextWidth / 2f,
                    axisTextRight + sx - currentTextWidth / 2f
                ) - currentTextWidth / 2f - startTextRight < minGap

            var currentTextLeft = 0f
            var currentTextCenter: Float
            val currentTextRight: Float
            val currentAlign: Paint.Align
            if (currentTextToDraw == null) {
                currentAlign = Paint.Align.CENTER
                currentTextCenter = 0f
                currentTextRight = 0f
            } else if (!currentVisible) {
                currentTextRight = axisTextRight + sx
                currentTextLeft = currentTextRight - currentTextWidth
                currentTextCenter = currentTextRight - currentTextWidth / 2f
                currentAlign = Paint.Align.RIGHT
            } else {
                val currentHalf = currentTextWidth / 2f
                // A visible label is centered under its point but clamped between the left padding
                // and the axis column.
                currentTextCenter = currentCenterX.coerceIn(left + sx + currentHalf, axisTextRight + sx - currentHalf)
                currentTextLeft = currentTextCenter - currentHalf
                // Push the current label right of the start label when they would touch
                if (!labelsOverlap && startTextToDraw != null && currentTextLeft - startTextRight < minGap) {
                    currentTextLeft = startTextRight + minGap
                    currentAlign = Paint.Align.LEFT
                    currentTextRight = currentTextWidth + currentTextLeft
                    currentTextCenter = currentHalf + currentTextLeft
                } else {
                    currentTextRight = currentTextWidth + currentTextLeft
                    currentAlign = Paint.Align.CENTER
                }
            }

            if (startTextToDraw != null && !labelsOverlap) {
                if (startHasArrow) {
                    scrollHintArrow.drawLeftHint(canvas, startTextToDraw, axisPaint, startTextLeft, bottomBaseline)
                } else {
                    axisPaint.textAlign = Paint.Align.LEFT
                    canvas.drawText(startTextToDraw, startTextLeft, bottomBaseline, axisPaint)
                }
            }

            if (currentTextToDraw != null) {
                if (currentHasArrow) {
                    scrollHintArrow.drawRightHint(
                        canvas,
                        currentTextToDraw,
                        axisPaint,
                        currentTextRight,
                        bottomBaseline
                    )
                } else {
                    axisPaint.textAlign = currentAlign
                    // The x coordinate passed to drawText matches currentAlign: the left edge for
                    // LEFT, the center for CENTER and the right edge for RIGHT.
                    val labelX = when (currentAlign) {
                        Paint.Align.LEFT -> currentTextLeft
                        Paint.Align.CENTER -> currentTextCenter
                        Paint.Align.RIGHT -> currentTextRight
                    }
                    canvas.drawText(currentTextToDraw, labelX, bottomBaseline, axisPaint)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width comes from the measure spec, and the height is the desired value resolved
        // against the constraints of the spec.
        val desiredHeight = 111.dp
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchHandler.handleTouch(event)) return true
        // touchHandler is checked first. When there is nothing to scroll, the default View
        // handling runs without the gesture detector.
        if (maxScrollX <= 0f) return super.onTouchEvent(event)
        return if (gestureDetector.onTouchEvent(event)) true else super.onTouchEvent(event)
    }

    private companion object {
        /**
         * Converts dp to pixels with the system display metrics, not the resources of the view.
         */
        private val Float.dpF: Float
            get() = android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                this,
                Resources.getSystem().displayMetrics
            )

        /**
         * toInt truncates toward zero, so fractional pixel values are rounded down.
         */
        private val Float.dp: Int
            get() = this.dpF.toInt()

        private val Int.dp: Int
            get() = this.toFloat().dp

        /**
         * Drops the fractional seconds before splitting the value into minutes and seconds. For
         * example, 125.7 becomes 125, which formats as 2'05''.
         */
        private fun formatMinutesSeconds(value: Float): String {
            val total = value.toInt()
            val minutes = total / 60
            val seconds = total % 60
            return "$minutes'${seconds.toString().padStart(2, '0')}''"
        }
    }
}
