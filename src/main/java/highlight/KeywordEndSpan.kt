package highlight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Marks the last character of a highlighted keyword and leaves a 2dp gap after it, so the
 * highlight does not run into the next character.
 */
class KeywordEndSpan(context: Context) : ReplacementSpan() {

    private val gap = 2f * context.resources.displayMetrics.density

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) paint.getFontMetricsInt(fm)
        return (paint.measureText(text, start, end) + gap).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}
