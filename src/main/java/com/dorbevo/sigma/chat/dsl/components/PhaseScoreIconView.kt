/*
 * Draws a small progress icon whose outline is a ring (shape 0), a rounded triangle (shape 1) or
 * an equal-sided slanted parallelogram (shape 2). onDraw fits a centred square into the view and
 * strokes the whole outline in a faint track colour. It then traces the fraction score/100 along
 * that outline, solid in the completed colour when full, otherwise shaded by drawGradientPath. One
 * Paint, PathMeasure and Path are shared by every step, so each draw first resets the stroke width
 * and colour through setStrokeStyle.
 */
package com.dorbevo.sigma.chat.dsl.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.view.View
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

class PhaseScoreIconView(context: Context) : View(context) {
    /**
     * shape selects the outline in onDraw, and values other than 0, 1 and 2 draw nothing. score is
     * a percentage that is clamped to 0..100 at draw time.
     */
    var shape = 0
    var score = 0f
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * These are scratch objects reused on every draw. drawPartialPath extracts its segment before
     * drawGradientPath rebinds pathMeasure to that segment, and path is reset for each of the 64
     * gradient pieces.
     */
    val pathMeasure = PathMeasure()
    val path = Path()

    init {
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A 40x30 view gives size 30. Shape 2 shrinks this to 27, and the translate below then
        // centres it at offset (6.5, 1.5).
        var size = min(width, height).toFloat()
        if (shape == 2) size *= 0.9f
        if (size <= 0f) return

        val layerCheckPoint = canvas.save()
        canvas.translate((width - size) / 2, (height - size) / 2)

        val score = (score / 100).coerceIn(0f, 1f)

        when (shape) {
            0 -> {
                val strokeWidth = size * 0.22f
                // The inset of 0.7 stroke widths is larger than half the stroke, so the ring stays
                // inside the square. For size 16: stroke 3.52, inset 2.46, half stroke 1.76.
                val inset = strokeWidth * 0.7f
                val rect = RectF(inset, inset, size - inset, size - inset)
                setStrokeStyle(strokeWidth, 0x14FFFFFF)
                canvas.drawArc(
                    rect,
                    -90f,
                    -360f,
                    false,
                    paint
                )
                when {
                    score <= 0f -> {}
                    score >= 1f -> {
                        paint.color = 0xFFC6FFB2.toInt()
                        canvas.drawArc(
                            rect,
                            -90f,
                            -360f,
                            false,
                            paint
                        )
                    }
                    else -> {
                        val arcPath = Path()
                        // forceMoveTo starts a fresh contour at 12 o'clock, and the negative sweep
                        // runs counter-clockwise like the track. A score of 0.25 sweeps -90
                        // degrees and ends at 9 o'clock.
                        arcPath.arcTo(
                            rect,
                            -90f,
                            -360f * score,
                            true
                        )
                        drawGradientPath(canvas, arcPath, strokeWidth)
                    }
                }
            }

            1 -> {
                val strokeWidth = size * 0.22f
                val radius = strokeWidth * 0.3f
                val triangle = buildRoundedTrianglePath(size, radius, null)
                setStrokeStyle(strokeWidth, 0x14FFFFFF)
                canvas.drawPath(
                    triangle,
                    paint
                )
                when {
                    score <= 0f -> {}
                    score >= 1f -> {
                        paint.color = 0xFFC6FFB2.toInt()
                        canvas.drawPath(
                            triangle,
                            paint
                        )
                    }
                    else -> {
                        // This variant starts strokeWidth/2 down the left edge and ends at the
                        // sharp apex, so traced progress begins just below the top.
                        val outerPath = buildRoundedTrianglePath(
                            size,
                            radius,
                            strokeWidth / 2f
                        )
                        drawPartialPath(
                            canvas,
                            outerPath,
                            score,
                            strokeWidth
                        )
                    }
                }
            }

            2 -> {
                val strokeWidth = size * 0.22f
                val radius = strokeWidth * 0.3f
                // The horizontal offset penetration and the height peakExtent give each slanted
                // edge the length slantedSide, which equals the top and bottom edges, so all four
                // sides match. For size 20: side 17.36, penetration 4.34, slanted side 13.02,
                // peakExtent about 12.28, topY about 3.86.
                val side = size - 2 * radius
                val penetration = side * 0.25f
                val slantedSide = side - penetration
                val peakExtent = sqrt((slantedSide * slantedSide - penetration * penetration).toDouble()).toFloat()
                val topY = (size - peakExtent) / 2f
                val leftX = radius
                val rightX = radius + side
                val midY = topY + peakExtent
                // Slanted parallelogram, starting at the middle of its top edge
                val starPath = Path().apply {
                    // Beginning at the middle of the top edge and heading left makes partial
                    // progress run counter-clockwise from the top, like the ring.
                    moveTo(size / 2f, topY)
                    lineTo(leftX + penetration, topY)
                    lineTo(leftX, midY)
                    lineTo(rightX - penetration, midY)
                    lineTo(rightX, topY)
                    close()
                }
                setStrokeStyle(strokeWidth, 0x14FFFFFF)
                canvas.drawPath(
                    starPath,
                    paint
                )
                // There is no separate full-score branch here, because drawPartialPath draws the
                // solid completed outline itself once score reaches 1.
                if (score > 0f) {
                    drawPartialPath(
                        canvas,
                        starPath,
                        score,
                        strokeWidth
                    )
                }
            }
        }
        canvas.restoreToCount(layerCheckPoint)
    }

    fun setStrokeStyle(strokeWidth: Float, color: Int) {
        paint.strokeWidth = strokeWidth
        paint.color = color
    }

    /**
     * Only the first contour is measured, and for a closed path its length includes the closing
     * segment. A length of 50 at score 0.42 yields the first 21 units, which are then shaded.
     */
    fun drawPartialPath(canvas: Canvas, source: Path, score: Float, strokeWidth: Float) {
        if (score >= 1f) {
            setStrokeStyle(strokeWidth, 0xFFC6FFB2.toInt())
            canvas.drawPath(source, paint)
            return
        }

        pathMeasure.setPath(source, false)
        val partialPath = Path()
        val length = pathMeasure.length
        pathMeasure.getSegment(
            0f,
            length * score,
            partialPath,
            true
        )
        drawGradientPath(canvas, partialPath, strokeWidth)
    }

    /**
     * Shading is spread over the given path only, so the fade always sits at the leading end of
     * whatever is drawn.
     */
    fun drawGradientPath(canvas: Canvas, source: Path, strokeWidth: Float) {
        pathMeasure.setPath(source, false)
        val length = pathMeasure.length
        if (length <= 0f) return
        setStrokeStyle(strokeWidth, Color.WHITE)
        // Drawn in 64 segments; the last 30% fades from white towards the completed colour
        repeat(64) { index ->
            val start = length * index / 64
            val end = length * (index + 1) / 64
            path.reset()
            pathMeasure.getSegment(
                start,
                end,
                path,
                true
            )
            // position is the segment's midpoint as a fraction. Index 57 gives 0.898, blend 0.661
            // and colour (217, 255, 204). Blend 1 would give (198, 255, 178), the solid completed
            // colour, but the last segment stops at blend 0.974.
            val position = (index + 0.5f) / 64
            paint.color = if (position > 0.7f) {
                val blend = ((position - 0.7f) / 0.3f).coerceIn(0f, 1f)
                Color.rgb((255f - 57f * blend).roundToInt(), 255, (255f - blend * 77f).roundToInt())
            } else {
                Color.WHITE
            }
            canvas.drawPath(
                path,
                paint
            )
        }
    }

    companion object {
        // With insetOverride the path starts that far down the left edge and ends in a sharp top corner
        fun buildRoundedTrianglePath(
            size: Float,
            radius: Float,
            insetOverride: Float?
        ): Path {
            // Builds an equilateral triangle of side size - 2*radius, centred vertically. Each
            // corner is cut bodyRadius (15% of side) along both edges and rounded. For size 16 and
            // radius 1.056: side 13.89, height 12.03, apex y 1.99, cut 2.08.
            val side = size - 2 * radius
            val triangleHeight = side * sqrt(3.0).toFloat() / 2f
            val centerY = (size - triangleHeight) / 2f
            val bodyRadius = side * 0.15f
            val centerX = size / 2f
            val bottomY = centerY + triangleHeight
            val rightX = size - radius
            val leftX = radius

            // Unit vector from (px, py) towards (tx, ty)
            fun getVector(px: Float, py: Float, tx: Float, ty: Float): Pair<Float, Float> {
                val dx = tx - px
                val dy = ty - py
                val len = sqrt(dx * dx + dy * dy)
                return dx / len to dy / len
            }

            // Top -> bottom-left
            val (v1Dx, v1Dy) = getVector(
                centerX,
                centerY,
                leftX,
                bottomY
            )
            // Bottom-left -> bottom-right
            val (v2Dx, v2Dy) = getVector(
                leftX,
                bottomY,
                rightX,
                bottomY
            )
            // Bottom-right -> top
            val (v3Dx, v3Dy) = getVector(
                rightX,
                bottomY,
                centerX,
                centerY
            )


            return Path().apply {
                val r = insetOverride ?: bodyRadius

                // Start at rounded Top point
                moveTo(centerX + v1Dx * r, centerY + v1Dy * r)

                // Left edge to rounded bottom-left corner
                lineTo(leftX - v1Dx * bodyRadius, bottomY - v1Dy * bodyRadius)
                // The corner itself is the control point, so the curve stays tangent to both edges
                // it joins.
                quadTo(leftX, bottomY, leftX + v2Dx * bodyRadius, bottomY + v2Dy * bodyRadius)

                // Bottom edge to rounded bottom-right corner
                lineTo(rightX - v2Dx * bodyRadius, bottomY - v2Dy * bodyRadius)
                quadTo(rightX, bottomY, rightX + v3Dx * bodyRadius, bottomY + v3Dy * bodyRadius)

                // Right edge back to Top
                if (insetOverride == null) {
                    lineTo(centerX - v3Dx * bodyRadius, centerY - v3Dy * bodyRadius)
                    quadTo(
                        centerX,
                        centerY,
                        centerX + v1Dx * bodyRadius,
                        centerY + v1Dy * bodyRadius
                    )
                } else {
                    // The path ends at the sharp apex, and close then runs straight back down the
                    // left edge to the start point.
                    lineTo(centerX, centerY)
                }

                close()
            }
        }
    }
}
