/*
 * Draws a horizontally scrollable bar chart with one bar per session, each filled to a fraction.
 * Above the bars it shows a title and an optional headline number, beside them dashed grid lines
 * with right-side labels, and below them date labels or swipe hints. Callers set the public data
 * fields, and each onDraw derives all geometry from them and stores the scroll limit in maxScroll.
 * That limit is shared with the gesture detector, the fling scroller and computeScroll, which all
 * clamp against it, so touch scrolling only works after a draw. Touches go to overlayHelper first
 * and reach the gesture detector only when the content overflows.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import app.plan.GrowthTick
import com.dorbevo.sigma.chat.R
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.max
import kotlin.math.min

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * inflated from XML or built in code.
 */
class PercentageBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Data
    var currentPercent: Float = 0f
    /**
     * NO_DATA hides the headline value; FULL draws every non-missed bar with a point at full
     * height, whatever its point is.
     */
    var progressState: TrainingPlanStatus? = null
    /**
     * Acts as a lower bound on the slot count used for spacing: with 5 points and totalSessions
     * 10, spacing is computed for 10 slots.
     */
    var totalSessions: Int = 0
    /**
     * The headline value is drawn only when this is true and progressState is not NO_DATA.
     */
    var showPercent: Boolean = false
    /**
     * Recomputed by every onDraw as content width minus visible width, never negative; scrolling,
     * flinging and computeScroll clamp scrollX to 0..maxScroll.
     */
    var maxScroll = 0f
    /**
     * Values outside 0..1 are clamped when drawn; a null point draws only the background track.
     */
    var points: List<Float?> = emptyList()   // 0..1 或 null（缺席）
    var labels: List<String?> = emptyList()   // 与点一一对应
    /**
     * "CURRENT" marks the current bar, "MISSED" draws the icon instead of a fill, and trailing
     * "FUTURE" entries are left out of the bars drawn up to today.
     */
    var statuses: List<String?> = emptyList()  // 与点一一对应
    var title: String = ""
    var unit: String = ""
    /**
     * Appended after a space to the headline number; a blank value gives no suffix.
     */
    var label: String = ""
    /**
     * Y-axis ticks: position is measured 0..1 upward from the chart bottom and ticks with a null
     * position are skipped; label widths also widen the right label column.
     */
    var entries: List<GrowthTick> = emptyList()
    val overlayHelper = GrowthCardHelpIcon(this)
    val hintArrow = GrowthScrollHintArrow(context)

    // Layout
    val leftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val barPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val barGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val gradientInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val missedIconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val chartHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val textGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
    val labelOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()

    // Scrolling
    val scroller = OverScroller(context)
    /**
     * Cleared by the first onDraw; setting it true again makes the next draw re-position the
     * scroll.
     */
    var needsInitialScroll = true

    // Paint & assets
    val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = -687865857
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadMediumTypeface()
        textAlign = Paint.Align.LEFT
    }
    val unitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 1560281087
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics).toInt().toFloat()
        textAlign = Paint.Align.RIGHT
    }
    val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = -1
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
        textAlign = Paint.Align.RIGHT
    }
    val prefixPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = -1
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
        textAlign = Paint.Align.RIGHT
    }
    val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 1560281087
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat()
        typeface = TrainingPlanFonts.loadFutura(context)
        textAlign = Paint.Align.LEFT
    }
    val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 654311423
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0.5f,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()
        pathEffect = DashPathEffect(
            floatArrayOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt().toFloat()
            ), 0f
        )
    }
    /**
     * Paints the background track drawn for every slot.
     */
    val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {  color = -14277079
    }


    /**
     * Its shader is replaced for each filled bar and cleared afterwards.
     */
    val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * barRect and barPath are reused for every bar in every frame.
     */
    val barRect = RectF()
    val barPath = Path()
    /**
     * addRoundRect reads x/y radius pairs for the top-left, top-right, bottom-right and
     * bottom-left corners, so only the top corners are rounded.
     */
    val cornerRadii = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt().toFloat().let { radius ->
        floatArrayOf(
            radius, radius, radius, radius,
            0f, 0f, 0f, 0f
        )
    }
    /**
     * When this is null, missed bars show only their track.
     */
    val missedIcon: Drawable? = androidx.appcompat.content.res.AppCompatResources.getDrawable(
        context, R.drawable.ic_growth_bar_missed
    )


    /**
     * Priority order is the first "CURRENT" status, then the first label equal to the marker
     * string, then the last non-null point; returns -1 when all three fail, for example when every
     * point is null.
     */
    fun indexOfCurrent(): Int {
        val t1 = statuses.indexOfFirst { it == "CURRENT" }
        if (t1 >= 0) return t1
        val t2 = labels.indexOfFirst { it == "当前" }
        if (t2 >= 0) return t2
        return points.indexOfLast { it != null }
    }

    /**
     * Advances a running fling, clamps it to 0..maxScroll, and asks for another frame until the
     * scroller finishes.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val x = scroller.currX.coerceIn(0, maxScroll.toInt())
            scrollTo(x, 0)
            postInvalidateOnAnimation()
        }
    }

    /**
     * Closes any tooltip opened by overlayHelper when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        overlayHelper.dismissTooltip()
    }

    override fun onDraw(canvas: Canvas) {
        val viewWidth = width.toFloat()
        if (viewWidth <= 0f) return

        val contentX = leftPadding
        val contentRight = viewWidth - contentX
        // The canvas is already translated by scrollX, so items that stay fixed on screen (title,
        // value, grid, y labels) add scrollX, while bars use content coordinates.
        val scrollX = scrollX.toFloat()
        val titleX = contentX + scrollX

        // 标题
        canvas.drawText(title, titleX, -titlePaint.fontMetrics.top, titlePaint)
        // The help icon sits right after the end of the title text.
        overlayHelper.drawIcon(canvas, titlePaint.measureText(title) + titleX)
        val showValue = showPercent && progressState != TrainingPlanStatus.NO_DATA
        val valueBaseline = -valuePaint.fontMetrics.top
        if (showValue) {
            val valueText = currentPercent.roundToInt().toString()
            val unitText = if (label.isBlank()) "" else " $label"
            // The value is laid out right to left: the suffix is right-aligned at contentRight,
            // the number ends where the suffix starts, and the unit caption ends textGap before
            // the number.
            val unitX = contentRight + scrollX
            canvas.drawText(unitText, unitX, valueBaseline, prefixPaint)
            val valueX = unitX - prefixPaint.measureText(unitText)
            canvas.drawText(valueText, valueX, valueBaseline, valuePaint)
            val captionX = valueX - (valuePaint.measureText(valueText) + textGap)
            canvas.drawText(unit, captionX, valueBaseline, unitPaint)
        }

        // chartTop is 20dp plus topPadding, about 36px at density 1, and the chart extends
        // chartHeight below it.
        val chartTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt() + topPadding
        val chartBottom = chartTop + chartHeight

        // Y 轴标签与网格线（右侧）
        val maxStartLabelWidth = entries.mapNotNull { entry ->
            entry.label?.takeIf { it.isNotBlank() }?.let(labelPaint::measureText)
        }.maxOrNull()
        val rightLabelGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt().toFloat()
        val rightLabelWidth = maxOf(maxStartLabelWidth ?: 0f, labelPaint.measureText("90%"))
        val gridEndX = contentRight - (rightLabelWidth + rightLabelGap)
        // This alignment stays set on the shared paint; the x-axis labels set their own alignment
        // before drawing.
        labelPaint.textAlign = Paint.Align.RIGHT
        for (ytick in entries) {
            val t = ytick.position ?: continue
            // At t = 0.5 with chartTop 36 and chartBottom 93, y = 93 - 57 * 0.5 = 64.5.
            val y = chartBottom - (chartBottom - chartTop) * t.coerceIn(0f, 1f)
            canvas.drawLine(contentX + scrollX, y, gridEndX + scrollX, y, gridPaint)
            // Offsetting by the mean of the font's top and bottom centers the label vertically on
            // its grid line.
            val baseline = y - (labelPaint.fontMetrics.top + labelPaint.fontMetrics.bottom) / 2f
            val startLabel = ytick.label.orEmpty()
            if (!startLabel.isBlank()) {
                canvas.drawText(startLabel, contentRight + scrollX, baseline, labelPaint)
            }
        }

        // 内容起始x、可视宽度
        val startX = contentX + barPadding
        val endXScreen = gridEndX - barPadding
        val visibleW = endXScreen - startX

        // 今天定位与间距
        val curIdx = indexOfCurrent()
        val totalDaysInChart = max(points.size, totalSessions)
        val minSpacingForScroll = barWidth + barGap
        // Bars spread evenly over visibleW but never closer than barGap. With visibleW 200 and
        // barWidth 8, 5 slots give (200-40)/4 = 40, so the spacing is 48. 30 slots give a negative
        // value, so the spacing is 8+10 = 18.
        val barSpacing = if (totalDaysInChart <= 1) minSpacingForScroll else {
            val otherSpacing = (visibleW - totalDaysInChart * barWidth) / (totalDaysInChart - 1)
            barWidth + max(barGap, otherSpacing)
        }
        // Trims trailing entries that are FUTURE, or have no status and a null point; statuses
        // [DONE, CURRENT, FUTURE, FUTURE] give 2.
        var drawnToToday = points.size
        while (drawnToToday > 0) {
            val st = statuses.getOrNull(drawnToToday - 1)
            if (st == "FUTURE" || (st == null && points[drawnToToday - 1] == null)) {
                drawnToToday--
            } else break
        }
        val neededW = if (drawnToToday <= 0) 0f
        else (drawnToToday - 1) * barSpacing + barWidth
        // With visibleW 200 and spacing 18: (200-8)/18 = 10, plus 1 gives 11 bars.
        val maxBarsInScreen = ((visibleW - barWidth) / barSpacing).toInt() + 1
        // If the bars up to today fit, the screen is filled with up to totalDaysInChart slots, so
        // later slots show as bare tracks. Otherwise only the bars up to today are drawn, and
        // scrolling ends at the last of them.
        val n = if (neededW <= visibleW) totalDaysInChart.coerceAtMost(maxBarsInScreen) else drawnToToday
        val contentW = if (n <= 0) 0f else (n - 1) * barSpacing + barWidth
        val distanceToAfter = (contentW - visibleW).let { if (it < 0f) 0f else it }
        maxScroll = distanceToAfter

        // Only on the first draw, scrolls so that the current bar's right edge meets the visible
        // right edge, clamped to the scroll range; with no current index it scrolls to the end.
        // Example: curIdx 20, spacing 18, width 8, visibleW 200 gives 360+8-200 = 168.
        if (needsInitialScroll) {
            needsInitialScroll = false
            var wantInitial = distanceToAfter
            if (curIdx >= 0) {
                val wantCurrent = curIdx * barSpacing + barWidth - visibleW
                wantInitial = wantCurrent.coerceIn(0f, distanceToAfter)
            }
            if (getScrollX().toFloat() != wantInitial) scrollTo(wantInitial.toInt(), 0)
            app.log.AppLog.logDebug(
                "PercentageBarView",
                StringBuilder(
                    "onDraw first: visibleW=$visibleW totalSessions=$totalSessions points=${points.size} totalDays=$totalDaysInChart " +
                            "drawnToToday=$drawnToToday drawnW=$neededW maxBarsInScreen=$maxBarsInScreen n=$n " +
                            "barStride=$barSpacing contentW=$contentW maxScroll=$maxScroll targetScroll=$wantInitial curIdx="
                ).append(curIdx).toString()
            )
        }


        // 列
        if (n > 0) {
            canvas.save()
            // The clip is in screen coordinates, so scrolled bars never spill over the side
            // paddings or the label column.
            canvas.clipRect(startX + scrollX, chartTop, endXScreen + scrollX, chartBottom)
            for (i in 0 until n) {
                val xLeft = startX + i * barSpacing
                // 底轨
                barRect.set(xLeft, chartTop, xLeft + barWidth, chartBottom)
                barPath.reset()
                barPath.addRoundRect(barRect, cornerRadii, Path.Direction.CW)
                canvas.drawPath(barPath, barPaint)

                val pt: Float? = points.getOrNull(i)
                val status = statuses.getOrNull(i)
                // A MISSED status takes precedence over any point value.
                if (status == "MISSED") {
                    val iconW = barWidth
                    val iconH = missedIconSize
                    missedIcon?.let { icon ->
                        icon.setBounds(xLeft.toInt(), (chartBottom - iconH).toInt(), (xLeft + iconW).toInt(), chartBottom.toInt())
                        icon.draw(canvas)
                    }
                } else if (pt != null) {
                    val rawFillTop = chartBottom - (chartBottom - chartTop) *
                        (if (progressState == TrainingPlanStatus.FULL) 1.0f else pt).coerceIn(0f, 1f)
                    // Every fill is at least gradientInset tall, so a point of 0 still shows a
                    // sliver.
                    val fillTop = min(rawFillTop, chartBottom - gradientInset)
                    barRect.set(xLeft, fillTop, xLeft + barWidth, chartBottom)
                    barPath.reset(); barPath.addRoundRect(barRect, cornerRadii, Path.Direction.CW)
                    // The gradient spans only the fill's own height, so every bar shows the full
                    // colour range whatever its height.
                    gradientPaint.shader = LinearGradient(
                        xLeft,
                        fillTop,
                        xLeft,
                        chartBottom,
                        -1572897,
                        -5121629,
                        Shader.TileMode.CLAMP
                    )
                    canvas.drawPath(barPath, gradientPaint)
                    gradientPaint.shader = null
                }

            }
            canvas.restore()
        } else maxScroll = 0f

        // X 轴标签
        val baseY = TrainingPlanFonts.centerTextBaseline(labelPaint, labelOffset + chartBottom)

        val leftTime = labels.firstOrNull().orEmpty()
        val rightTime = if (curIdx >= 0) labels.getOrNull(curIdx).orEmpty() else ""

        val existsRight = curIdx >= 0 && !rightTime.isBlank()
        // A start-date label needs at least two bars drawn up to today.
        val existsLeft = drawnToToday >= 2 && !leftTime.isBlank()
        if (n <= 0 || (!existsRight && !existsLeft)) return
        // When the current bar is the first bar and a start label exists, only the left label is
        // shown, because both would mark the same slot.
        val showRight = existsRight && (!existsLeft || curIdx != 0)
        // todayX is the center of the first bar in content coordinates.
        val todayX = startX + (barWidth / 2f)
        val currentX = if (curIdx >= 0) startX + curIdx * barSpacing + (barWidth / 2f) else 0f
        val referenceTimeX = if (curIdx >= 0) startX + curIdx * barSpacing + (barWidth / 2f) else 0f
        // The visible bar area, converted to content coordinates for the comparisons below.
        val viewportLeft = startX + scrollX
        val viewportRight = endXScreen + scrollX
        val leftInViewport = existsLeft && todayX in viewportLeft..viewportRight
        val currentInViewport = showRight && currentX in viewportLeft..viewportRight
        val currentBeforeViewport = showRight && currentX < viewportLeft
        // True when the first bar is out of view and the current bar lies past the right edge of
        // the viewport.
        val bothOutside = existsLeft && showRight && !leftInViewport && !currentInViewport && !currentBeforeViewport

        // 左侧：参考时间或滑动提示
        val leftText: String? = when {
            currentBeforeViewport -> "滑动看当前"
            existsLeft -> if (leftInViewport) leftTime else if (!bothOutside) "滑动看以往" else null
            else -> null
        }
        val leftIsHint = leftText != null && !leftInViewport
        val leftWidth = if (leftText != null) {
            val textWidth = labelPaint.measureText(leftText)
            if (leftIsHint) hintArrow.widthWithIcon(textWidth) else textWidth
        } else 0f
        val centered = todayX - leftWidth / 2f
        // A start date is centered under the first bar unless that would begin left of titleX;
        // hints are always pinned at titleX.
        val leftStart = if (leftText == null || leftIsHint || centered < titleX) titleX else centered
        val leftEnd = leftWidth + leftStart

        // 右侧：当前时间或滑动提示
        val rightText: String? = when {
            !showRight -> null
            currentInViewport -> rightTime
            !currentBeforeViewport -> "滑动看当前"
            else -> null
        }
        val rightIsHint = rightText != null && !currentInViewport
        val rightWidth = if (rightText != null) {
            val textWidth = labelPaint.measureText(rightText)
            if (rightIsHint) hintArrow.widthWithIcon(textWidth) else textWidth
        } else 0f
        val hintGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt().toFloat()
        // A left hint is dropped when the centered current-date label would come within hintGap of
        // the hint's end.
        val hideLeft = if (leftIsHint && rightText != null && currentInViewport) {
            val rightHalf = rightWidth / 2f
            referenceTimeX.coerceIn(titleX + rightHalf, gridEndX + scrollX - rightHalf) - rightHalf - leftEnd < hintGap
        } else false

        val rightAlign: Paint.Align
        var rightStart: Float
        var rightCenter: Float
        val rightEnd: Float
        if (rightText == null) {
            rightAlign = Paint.Align.CENTER
            rightStart = 0f
            rightCenter = 0f
            rightEnd = 0f
        } else if (!currentInViewport) {
            rightEnd = gridEndX + scrollX
            rightAlign = Paint.Align.RIGHT
            rightStart = rightEnd - rightWidth
            rightCenter = rightEnd - rightWidth / 2f
        } else {
            val rightHalf = rightWidth / 2f
            // The current date is centered under its bar, clamped so the label stays between
            // titleX and the grid end.
            rightCenter = referenceTimeX.coerceIn(titleX + rightHalf, gridEndX + scrollX - rightHalf)
            rightStart = rightCenter - rightHalf
            // If it would crowd the left text, it is moved to start hintGap after leftEnd and
            // drawn left-aligned.
            if (!hideLeft && leftText != null && rightStart - leftEnd < hintGap) {
                rightStart = leftEnd + hintGap
                rightAlign = Paint.Align.LEFT
                rightEnd = rightWidth + rightStart
                rightCenter = rightHalf + rightStart
            } else {
                rightEnd = rightWidth + rightStart
                rightAlign = Paint.Align.CENTER
            }
        }

        if (leftText != null && !hideLeft) {
            if (leftIsHint) hintArrow.drawLeftHint(canvas, leftText, labelPaint, leftStart, baseY)
            else {
                labelPaint.textAlign = Paint.Align.LEFT
                canvas.drawText(leftText, leftStart, baseY, labelPaint)
            }
        }
        if (rightText != null) {
            if (rightIsHint) hintArrow.drawRightHint(canvas, rightText, labelPaint, rightEnd, baseY)
            else {
                labelPaint.textAlign = rightAlign
                canvas.drawText(
                    rightText, when (rightAlign) {
                        Paint.Align.LEFT -> rightStart
                        Paint.Align.CENTER -> rightCenter
                        Paint.Align.RIGHT -> rightEnd
                    }, baseY, labelPaint
                )
            }
        }

    }


    /**
     * Height is 111dp unless the parent's constraint forces another size; width takes the default
     * size from the spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 111f, Resources.getSystem().displayMetrics).toInt()
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = resolveSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Stops any running fling; returning true only when scrollable means gesture tracking
        // continues only then.
        override fun onDown(e: MotionEvent): Boolean {
            if (!scroller.isFinished) scroller.abortAnimation()
            return maxScroll > 0f
        }
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (maxScroll <= 0f) return false
            // Drags that are more vertical than horizontal are declined so a vertically scrolling
            // parent can take them; horizontal drags stop the parent from intercepting.
            if (e1 != null && abs(e2.x - e1.x) < abs(e2.y - e1.y)) return false
            parent?.requestDisallowInterceptTouchEvent(true)
            // dx is positive when the finger moves left, which increases scrollX.
            val nx = (scrollX + dx).coerceIn(0f, maxScroll)
            scrollTo(nx.toInt(), 0); return true
        }
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vX: Float, vY: Float): Boolean {
            if (maxScroll <= 0f) return false
            // The velocity is negated because content scrolls opposite to the finger; the fling
            // range is 0..maxScroll.
            scroller.fling(scrollX, 0, -vX.toInt(), 0, 0, maxScroll.toInt(), 0, 0)
            postInvalidateOnAnimation(); return true
        }
    })
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The overlay gets the first chance to consume each event.
        if (overlayHelper.handleTouch(event)) return true
        if (maxScroll <= 0f) return super.onTouchEvent(event)
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

}
