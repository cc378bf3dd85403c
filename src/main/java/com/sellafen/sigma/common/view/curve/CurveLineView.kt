package com.sellafen.sigma.common.view.curve

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.chart.model.ChartPoint

/**
 * One series of the curve chart: its points are mapped into the box spanned by [setRange], each
 * segment coloured by the heart-rate zone its value falls in (else the line colour), and in RANGE
 * mode the segments outside the highlighted x span are dimmed.
 */
class CurveLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class HighlightMode { FULL, RANGE }

    /** Values from [min] to [max] (inclusive) are drawn in [color]. */
    data class ZoneRange(val min: Int, val max: Int, val color: Int)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, Resources.getSystem().displayMetrics)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var lineColor = Color.WHITE
    private var points: List<ChartPoint> = emptyList()
    private var leftPoint = ChartPoint(0f, 0f)
    private var rightPoint = ChartPoint(0f, 0f)
    private var yAxisInverted = false
    private var zoneRanges: List<ZoneRange> = emptyList()
    private var highlightMode = HighlightMode.FULL
    private var highlightFrom: ChartPoint? = null
    private var highlightTo: ChartPoint? = null

    fun setLineColor(color: Int) {
        lineColor = color
        invalidate()
    }

    fun setYAxisInverted(inverted: Boolean) {
        yAxisInverted = inverted
        invalidate()
    }

    fun setPoints(points: List<ChartPoint>) {
        this.points = points
        invalidate()
    }

    fun setRange(leftPoint: ChartPoint, rightPoint: ChartPoint) {
        this.leftPoint = leftPoint
        this.rightPoint = rightPoint
        invalidate()
    }

    fun setZoneRanges(ranges: List<ZoneRange>) {
        zoneRanges = ranges
        invalidate()
    }

    fun setHighlightMode(mode: HighlightMode) {
        highlightMode = mode
        invalidate()
    }

    fun setHighlightRange(from: ChartPoint?, to: ChartPoint?) {
        highlightFrom = from
        highlightTo = to
        invalidate()
    }

    private fun mapX(x: Float): Float {
        val span = rightPoint.x - leftPoint.x
        return if (span > 0f) (x - leftPoint.x) / span * width else 0f
    }

    // Larger values sit higher, unless the axis is inverted (pace: smaller is better and higher).
    private fun mapY(y: Float): Float {
        val span = rightPoint.y - leftPoint.y
        if (span <= 0f) return height / 2f
        val fraction = if (yAxisInverted) (y - leftPoint.y) / span else (rightPoint.y - y) / span
        return fraction * height
    }

    private fun segmentColor(value: Float): Int {
        val zone = zoneRanges.firstOrNull { value >= it.min && value <= it.max }
        return zone?.color ?: lineColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.size < 2 || width == 0 || height == 0) return
        val from = highlightFrom
        val to = highlightTo
        val dimOutside = highlightMode == HighlightMode.RANGE && from != null && to != null
        val startX = if (from != null && to != null) minOf(from.x, to.x) else 0f
        val endX = if (from != null && to != null) maxOf(from.x, to.x) else 0f
        for (i in 1 until points.size) {
            val a = points[i - 1]
            val b = points[i]
            val color = segmentColor((a.y + b.y) / 2f)
            val inside = a.x >= startX && b.x <= endX
            // Outside the highlighted span a segment keeps a fifth of its colour's alpha.
            paint.color = if (dimOutside && !inside) {
                Color.argb(Color.alpha(color) / 5, Color.red(color), Color.green(color), Color.blue(color))
            } else {
                color
            }
            canvas.drawLine(mapX(a.x), mapY(a.y), mapX(b.x), mapY(b.y), paint)
        }
    }
}
