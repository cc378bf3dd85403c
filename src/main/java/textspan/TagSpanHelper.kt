package textspan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat

/** Puts small drawable tags before or after a text, with margins and a vertical alignment. */
object TagSpanHelper {
    enum class Position { START, END }

    enum class VerticalAlign { TOP, CENTER, BOTTOM }

    /** The drawable of [resId] sized to [width] x [height]; null when it can't be loaded. */
    @JvmStatic
    fun loadDrawable(context: Context, resId: Int, width: Int, height: Int): Drawable? {
        val drawable = try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Exception) {
            null
        } ?: return null
        drawable.setBounds(0, 0, width, height)
        return drawable
    }

    /** Appends one placeholder character to [builder] that draws [drawable] as a tag. */
    @JvmStatic
    fun appendImageSpan(
        builder: SpannableStringBuilder,
        drawable: Drawable,
        align: VerticalAlign,
        marginStart: Int,
        marginEnd: Int,
        offset: Int,
    ) {
        val start = builder.length
        builder.append("\uFFFC")
        builder.setSpan(TagSpan(drawable, align, marginStart, marginEnd, offset), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private class TagSpan(
        private val drawable: Drawable,
        private val align: VerticalAlign,
        private val marginStart: Int,
        private val marginEnd: Int,
        private val offset: Int,
    ) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            marginStart + drawable.bounds.width() + marginEnd

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val height = drawable.bounds.height()
            val metrics = paint.fontMetricsInt
            // TOP aligns with the text's ascent, BOTTOM with its descent; offset moves the tag down.
            val drawTop = when (align) {
                VerticalAlign.TOP -> y + metrics.ascent
                VerticalAlign.CENTER -> y + (metrics.ascent + metrics.descent - height) / 2
                VerticalAlign.BOTTOM -> y + metrics.descent - height
            } + offset
            canvas.save()
            canvas.translate(x + marginStart, drawTop.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
