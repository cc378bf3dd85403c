package highlight

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LineBackgroundSpan
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Draws a marker band under a keyword, line by line, using the text layout it is bound to
 * ([layoutRef]); until a layout is bound it draws nothing.
 */
class KeywordHighlightSpan(private val textView: TextView) : LineBackgroundSpan {

    @JvmField var layoutRef: WeakReference<Layout>? = null

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, lineNumber: Int
    ) {
        val layout = layoutRef?.get() ?: return
        val spanned = text as? Spanned ?: return
        val from = maxOf(spanned.getSpanStart(this), start)
        val to = minOf(spanned.getSpanEnd(this), end)
        if (from >= to) return
        val x1 = layout.getPrimaryHorizontal(from)
        val x2 = if (to >= layout.getLineEnd(lineNumber)) layout.getLineRight(lineNumber) else layout.getPrimaryHorizontal(to)
        val oldColor = paint.color
        // The band covers the lower third of the line in the text colour at 20% alpha.
        paint.color = (textView.currentTextColor and 0x00FFFFFF) or 0x33000000
        canvas.drawRect(left + x1, bottom - (bottom - top) / 3f, left + x2, bottom.toFloat(), paint)
        paint.color = oldColor
    }
}
