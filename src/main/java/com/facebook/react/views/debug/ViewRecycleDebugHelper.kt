/*
 * Paints a recycled-view marker over a view: a solid fill of the given color across the view's
 * bounds, with a bold white "R" centered on top. It draws only while DEBUG_RECYCLED_VIEWS is true,
 * so with the flag off the call returns before any Paint is allocated.
 */
package com.facebook.react.views.debug

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View

object ViewRecycleDebugHelper {
    var DEBUG_RECYCLED_VIEWS = false

    @JvmStatic
    fun drawRecycleDebugOverlayInDebug(canvas: Canvas, view: View, color: Int) {
        if (!DEBUG_RECYCLED_VIEWS)
            return
        val w = view.width
        val h = view.height
        val density = view.resources.displayMetrics.density
        // 背景填充
        val bgPaint = Paint().apply {
            this.color = color
            style = Paint.Style.FILL
        }
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), bgPaint)
        // 文字 "R" 白色
        val textPaint = Paint().apply {
            this.color = Color.WHITE
            // The size is 30 density-independent units, e.g. 90 px at density 3.
            textSize = 30 * density
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
        val text = "R"
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, 1, bounds)
        val x = w / 2f
        // drawText places text by its baseline, so adding half the glyph height to the vertical
        // center puts the letter roughly in the middle.
        val y = h / 2f + bounds.height() / 2f
        canvas.drawText(text, x, y, textPaint)
    }
}
