/*
 * Draws its range of text as a rounded chip inside a TextView. getSize reserves the text width
 * plus padding so the line leaves room for it, and draw paints the background rectangle and then
 * the text, shifted right by the padding. One RectF is reused across draws.
 */
package heading

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * TextView span：把一段文字画成胶囊（chip）：圆角背景，文字左右各留 horizontalPadding，
 * 背景上下各外扩 verticalPadding。文字色每次绘制时从 textColor 读取，所以跟随调用方的当前主题色。
 */
class BackgroundSpan(
    val backgroundColor: Int,
    val verticalPadding: Int,
    val horizontalPadding: Int,
    val cornerRadius: Int,
    val textColor: () -> Int
) : ReplacementSpan() {

    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        // Copying the paint's own font metrics keeps the chip from changing the line height. For
        // example, 40px of text with a horizontal padding of 8 gives a width of 56.
        return (paint.measureText(text, start, end) + horizontalPadding * 2).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The paint is shared with the rest of the line, so its color is saved here and restored
        // at the end.
        val oldColor = paint.color
        val width = paint.measureText(text, start, end) + horizontalPadding * 2
        val metrics = paint.fontMetrics
        // The background covers the text's own ascent to descent, grown by the vertical padding.
        rect.set(x, y + metrics.ascent - verticalPadding, x + width, y + metrics.descent + verticalPadding)
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        paint.color = textColor()
        canvas.drawText(text, start, end, x + horizontalPadding, y.toFloat(), paint)
        paint.color = oldColor
    }
}
