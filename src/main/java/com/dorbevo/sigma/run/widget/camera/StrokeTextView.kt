/*
 * A TextView that paints its text twice at the same spot: first with a 4 px black stroke, then
 * with a green fill on top, giving outlined text. onDraw replaces TextView's own drawing and never
 * calls super. As a result, it draws one unwrapped line starting at paddingLeft on the first
 * baseline, ignoring gravity and the text color. Both paints pick up the view's textSize in onDraw
 * and in setTextSize.
 */
package com.dorbevo.sigma.run.widget.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * The stroke straddles each glyph edge, so about 2 px shows outside the letters after the fill
     * covers the inner half.
     */
    private val strokePaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 4f // 描边宽度
        isAntiAlias = true
    }

    private val fillPaint = Paint().apply {
        color = Color.parseColor("#00FF88") // 中心绿色
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /**
     * Order matters: drawing the fill second covers the inner half of the stroke, leaving only the
     * outline.
     */
    override fun onDraw(canvas: Canvas) {
        // Re-synced on every draw, so size changes made through other setters still reach both
        // paints.
        strokePaint.textSize = textSize
        fillPaint.textSize = textSize
        val textContent = text.toString()
        // 绘制描边（黑色）
        canvas.drawText(
            textContent,
            paddingLeft.toFloat(),
            baseline.toFloat(),
            strokePaint
        )
        // 绘制填充（绿色）
        canvas.drawText(
            textContent,
            paddingLeft.toFloat(),
            baseline.toFloat(),
            fillPaint
        )
    }

    /**
     * textSize is already in pixels after super converts the unit, so the paints get pixel sizes.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        strokePaint.textSize = textSize
        fillPaint.textSize = textSize
    }
}
