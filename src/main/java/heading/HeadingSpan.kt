/*
 * Styles heading text in a TextView span. A level from 1 to 6 selects a font size, bold typeface
 * and target line height. Size, typeface and white color are applied to the paint for both
 * measuring and drawing. In chooseHeight, each line's font metrics grow to the target height, and
 * bottomPadding is added below lines whose range contains a newline.
 */
package heading

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan

/**
 * TextView span：控制行高、字号、样式，并给段落首尾加 padding
 */
class HeadingSpan(
    headingLevel: Int,
    val bottomPadding: Int) : MetricAffectingSpan(), LineHeightSpan {

    data class HeadingConfig(
        val fontSizeSp: Int,
        val typeface: Typeface,
        val lineHeight: Int
    )

    companion object {

        val headingConfigs = mapOf(
            1 to HeadingConfig(20, Typeface.DEFAULT_BOLD, dpToPx(36f).toInt()),
            2 to HeadingConfig(18, Typeface.DEFAULT_BOLD, dpToPx(28f).toInt()),
            3 to HeadingConfig(16, Typeface.DEFAULT_BOLD, dpToPx(24f).toInt()),
            4 to HeadingConfig(14, Typeface.DEFAULT_BOLD, dpToPx(22f).toInt()),
            5 to HeadingConfig(12, Typeface.DEFAULT_BOLD, dpToPx(20f).toInt()),
            6 to HeadingConfig(12, Typeface.DEFAULT_BOLD, dpToPx(20f).toInt())
        )

        // dp 转 px（unit 1 = dip）
        private fun dpToPx(dp: Float): Float = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp, android.content.res.Resources.getSystem().displayMetrics)
    }

    /**
     * Any level outside 1–6, such as 0 or 7, gets this fallback, which equals level 2.
     */
    val config = headingConfigs[headingLevel] ?: HeadingConfig(18, Typeface.DEFAULT_BOLD, dpToPx(28f).toInt())
    val textColor = 0xFFFFFFFF.toInt()

    fun applyHeadingStyle(paint: TextPaint) {
        // Multiplies the sp number by the system screen density: level 1 at density 3.0 gives 60px
        // text.
        paint.textSize = config.fontSizeSp * Resources.getSystem().displayMetrics.density
        paint.typeface = config.typeface
        paint.color = textColor
    }
    /**
     * 0 dp converts to 0 px, so the shift applied to top and ascent below leaves them unchanged.
     */
    val topOffset = dpToPx(0f).toInt()

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanStartV: Int,
        v: Int,
        fm: Paint.FontMetricsInt?
    ) {
        if (fm != null) {
            val targetHeight = config.lineHeight
            // With a target of 84px and metrics spanning 60px, diff is 24: top moves up 12 and
            // ascent up 6, while descent moves down 6 and bottom down 12. An odd diff of 25 splits
            // into 12 above and 13 below.
            val diff = targetHeight - (fm.bottom - fm.top)
            if (diff > 0) {
                val extraPerSide = diff / 2
                val remainder = diff - extraPerSide
                // top 多分一半
                fm.top -= extraPerSide
                fm.ascent -= extraPerSide / 2
                // bottom 多分一半
                fm.descent += remainder / 2
                fm.bottom += remainder
            }

            // 上移 top padding
            fm.top -= topOffset
            fm.ascent -= topOffset

            // 按段落中的 '\n' 判断是否加 bottom padding
            if (text != null && text.subSequence(start, end).contains('\n')) {
                fm.descent += bottomPadding
                fm.bottom += bottomPadding
            }
        }
    }


    /**
     * Drawing and measuring share one style, so measured widths match the drawn glyphs.
     */
    override fun updateDrawState(ds: TextPaint) {
        applyHeadingStyle(ds)
    }

    override fun updateMeasureState(tp: TextPaint) {
        applyHeadingStyle(tp)
    }
}
