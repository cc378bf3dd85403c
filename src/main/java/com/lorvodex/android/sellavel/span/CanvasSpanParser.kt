/*
 * Turns a list of SpanStyle entries into one SpannableStringBuilder for a TextView. Each visible
 * image, space or text entry appends its own piece of text, and spans are set over exactly that
 * range. A first pass over the text entries finds the largest text size and whether any entry asks
 * for a gravity other than BOTTOM or a vertical offset. In the second pass, that result decides
 * whether every text entry gets a FixedLineHeightSpan, and whether shifted entries are drawn by
 * StyledTextSpan instead of ordinary character spans. All dp values are converted with the system
 * display metrics.
 */
package com.lorvodex.android.sellavel.span

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.widget.TextView


import canvas.style.VerticalPosition

import com.lorvodex.android.sellavel.data.CanvasImageStyle
import com.lorvodex.android.sellavel.data.CanvasSpaceStyle
import com.lorvodex.android.sellavel.data.CanvasTextStyle
import com.lorvodex.android.sellavel.data.SpanStyle
import com.lorvodex.android.sellavel.data.FontFamily
import com.lorvodex.android.sellavel.data.FontStyle

import app.util.math.MathUtils

import image2.NetworkImageSpan

import kotlin.math.max

import render.ColorUtils
import render.TypefaceCache

class CanvasSpanParser {

    /**
     * Numbers the placeholder text of image entries. It keeps counting across calls on the same
     * instance, so the first image of a second call does not get 1 again.
     */
    var imageCounter = 1

    /**
     * 构建带样式的文本
     */
    fun buildStyledText(textView: TextView, spans: List<SpanStyle>?, isNightMode: Boolean): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        // Starts from the TextView's own text size in px, so entries with smaller or missing sizes
        // still use the view's size.
        var maxTextSize = textView.textSize
        var needCustomLineHeight = false

        // 计算最大文本尺寸和是否需要自定义行高
        spans?.filterIsInstance<CanvasTextStyle>()?.forEach { textSpan ->
            maxTextSize = max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSpan.textSize ?: 0f, Resources.getSystem().displayMetrics), maxTextSize)

            // Entries count here whether they are visible or not. A non-null gravity other than
            // BOTTOM, or a non-zero offsetY, switches the whole build to custom line height. A
            // null gravity with zero offset does not.
            if (!needCustomLineHeight &&
                (textSpan.gravity != null && textSpan.gravity != VerticalPosition.BOTTOM ||
                        (textSpan.offsetY ?: 0f) != 0f)
            ) {
                needCustomLineHeight = true
            }
        }

        val defaultLineHeight = textView.lineHeight.toFloat()
        // Adds 2dp to the largest size and never goes below the view's line height. Example at
        // density 3: sizes 14dp and 18dp give 42px and 54px, so 54 + 6 = 60px; a view line height
        // of 50 is raised to 60.
        val effectiveLineHeight = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            Resources.getSystem().displayMetrics
        ) + maxTextSize).coerceAtLeast(defaultLineHeight)

        // 处理span
        var totalLength = 0
        // totalLength tracks the builder's length, so each span covers only the text its own entry
        // appended. Hidden entries append nothing and leave no gap.
        spans?.forEach { span ->
            when (span) {
                is CanvasImageStyle -> {
                    if (span.visibility.isVisible()) {
                        val imageSpan = NetworkImageSpan(textView, span.imageUrl).apply {
                            width = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                span.imageWidth,
                                Resources.getSystem().displayMetrics
                            ).toInt()
                            height = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                span.imageHeight,
                                Resources.getSystem().displayMetrics
                            ).toInt()
                            leadingPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, span.marginLeft.toFloat(), Resources.getSystem().displayMetrics).toInt()
                            trailingPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, span.marginRight.toFloat(), Resources.getSystem().displayMetrics).toInt()
                            alignment = span.align
                        }
                        // The placeholder characters are the range the image span is set over; its
                        // length sets how far totalLength advances.
                        val text = "image_${imageCounter++}"
                        builder.append(text)
                        builder.setSpan(imageSpan, totalLength, totalLength + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        totalLength += text.length
                    }
                }

                is CanvasSpaceStyle -> {
                    // A zero or negative width adds nothing. Otherwise one space is appended, and
                    // SpaceSpan gives it the converted width, truncated to whole px.
                    if (span.visibility.isVisible() && span.width > 0.0f) {
                        val width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            span.width,
                            Resources.getSystem().displayMetrics
                        ).toInt()
                        val spaceSpan = SpaceSpan(width)
                        builder.append(" ")
                        builder.setSpan(spaceSpan, totalLength, totalLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        totalLength += 1
                    }
                }

                is CanvasTextStyle -> {
                    if (span.visibility.isVisible()) {
                        val spanArray = mutableListOf<CharacterStyle>()

                        // Only entries that ask for shifting themselves take the replacement path.
                        // Other text in the same build keeps plain character spans but still gets
                        // the shared line height below.
                        val hasCustomLine = (needCustomLineHeight &&
                                ((span.gravity != null && span.gravity != VerticalPosition.BOTTOM) ||
                                        (span.offsetY ?: 0f) != 0f))

                        if (hasCustomLine) {
                            val offset = span.offsetY ?: 0f
                            // The typeface comes from the cached family first. If there is none,
                            // it is a bold default for BOLD or MEDIUM. A null gravity becomes
                            // BOTTOM, so an entry with only an offset is shifted from the normal
                            // baseline.
                            val fixedLineStyle = StyledTextSpan(
                                textColor = ColorUtils.parseColorOrNull(if (isNightMode && span.foregroundColorDark.isNotEmpty()) span.foregroundColorDark else span.foregroundColor),
                                backgroundColor = ColorUtils.parseColorOrNull(span.backgroundColor),
                                decoration = span.lineStyle,
                                typeface = TypefaceCache.getTypeface(textView.context, span.fontFamily)
                                    ?: getStyleSpan(span.fontWeight ?: span.textStyle)?.let { style ->
                                        Typeface.defaultFromStyle(style)
                                    },
                                textSize = span.textSize,
                                verticalAlign = span.gravity ?: VerticalPosition.BOTTOM,
                                baselineOffset = offset
                            )
                            spanArray.add(fixedLineStyle)
                        } else {
                            // The dark color is used only in night mode and only when it is
                            // non-empty. Otherwise the normal color is used, and an unparsable
                            // value adds no color span.
                            val realForegroundColor =
                                if (isNightMode && span.foregroundColorDark.isNotEmpty())
                                    span.foregroundColorDark
                                else span.foregroundColor

                            ColorUtils.parseColorOrNull(realForegroundColor)?.let { colorInt ->
                                spanArray.add(ForegroundColorSpan(colorInt))
                            }

                            ColorUtils.parseColorOrNull(span.backgroundColor)?.let { colorInt ->
                                spanArray.add(BackgroundColorSpan(colorInt))
                            }

                            val decoration = span.lineStyle
                            // Only the exact strings delete_line and under_line add a decoration;
                            // any other value adds none.
                            if (decoration == "delete_line") {
                                spanArray.add(StrikethroughSpan())
                            }
                            if (decoration == "under_line") {
                                spanArray.add(UnderlineSpan())
                            }

                            // A concrete family takes priority over weight. If the cache returns
                            // no typeface for it, no font span is added at all. A null or AUTO
                            // family falls back to bold for BOLD or MEDIUM, and fontWeight is
                            // checked before textStyle.
                            if (span.fontFamily != null && span.fontFamily != FontFamily.AUTO) {
                                TypefaceCache.getTypeface(textView.context, span.fontFamily)?.let { typeface ->
                                    spanArray.add(CustomTypefaceSpan(typeface))
                                }
                            } else {
                                getStyleSpan(span.fontWeight ?: span.textStyle)?.let { styleInt ->
                                    spanArray.add(StyleSpan(styleInt))
                                }
                            }

                            // Converted and truncated to px. For example, 14dp at density 2.75 is
                            // 38.5, which becomes 38.
                            span.textSize?.let { size ->
                                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, Resources.getSystem().displayMetrics).toInt()
                                spanArray.add(AbsoluteSizeSpan(px))
                            }
                        }

                        // When any entry needed custom line height, every visible text entry gets
                        // the same fixed height, so lines with and without shifted text come out
                        // equally tall.
                        val lineHeightSpan = if (needCustomLineHeight && effectiveLineHeight >= 0f) {
                            FixedLineHeightSpan(effectiveLineHeight)
                        } else null

                        val text = span.content
                        val len = text.length
                        builder.append(text)

                        lineHeightSpan?.let {
                            builder.setSpan(it, totalLength, totalLength + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        spanArray.forEach {
                            builder.setSpan(it, totalLength, totalLength + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        totalLength += len
                    }
                }
            }
        }

        return builder
    }

    /**
     * Only BOLD and MEDIUM map to Typeface.BOLD. Other weights give null, and no style is
     * applied.
     */
    private fun getStyleSpan(fontWeight: FontStyle?): Int? {
        return when (fontWeight) {
            FontStyle.BOLD, FontStyle.MEDIUM -> Typeface.BOLD
            else -> null
        }
    }

    /**
     * Reports a fixed width and draws nothing. It leaves fm untouched, so it does not change the
     * line's height.
     */
    class SpaceSpan(val spaceWidth: Int) : ReplacementSpan() {
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            return spaceWidth
        }

        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            // 不绘制，只占位
        }
    }

    /**
     * Measures and draws its range itself with a paint derived from the incoming one. It applies
     * color, decoration, typeface and size, and shifts the baseline by gravity plus a dp offset.
     */
    class StyledTextSpan(
        val textColor: Int?,
        val backgroundColor: Int?,
        val decoration: String?,
        val typeface: Typeface?,
        val textSize: Float?,
        val verticalAlign: VerticalPosition,
        val baselineOffset: Float
    ) : ReplacementSpan() {

        private fun createTextPaint(paint: Paint): TextPaint {
            // Works on a copy so the shared paint passed in by the layout is not changed for the
            // text that follows.
            val textPaint = TextPaint(paint)
            if (textColor != null) textPaint.color = textColor
            // Replaces all existing flags, keeping only anti-aliasing and the decoration
            when (decoration) {
                "delete_line" -> textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                "under_line" -> textPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG
            }
            typeface?.let { textPaint.typeface = it }
            textSize?.let {
                // The size is in dp and is converted here on each call, not when the span is
                // built.
                textPaint.textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    it,
                    Resources.getSystem().displayMetrics
                )
            }
            return textPaint
        }

        override fun getSize(
            paint: Paint, text: CharSequence, start: Int, end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Uses the same derived paint as draw, so the reserved width matches the drawn text
            // and its background rectangle. fm is left as it is.
            return createTextPaint(paint).measureText(text, start, end).toInt()
        }

        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val textPaint = createTextPaint(paint)
            val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, baselineOffset, Resources.getSystem().displayMetrics)
            // The shift is added to y. BOTTOM keeps the line's own baseline.
            val baseline = when (verticalAlign) {
                VerticalPosition.TOP -> {
                    val fm = textPaint.fontMetricsInt
                    val lineHeight = fm.ascent + fm.leading
                    // Puts the glyph top at the line top. Example: top 0, y 40, ascent -30,
                    // leading 0 gives 0 - 10 = -10, and the glyph top lands at 30 - 30 = 0.
                    top - (y + lineHeight)
                }

                // Balances the gap below the descent against the gap above the ascent. Example:
                // top 0, y 40, bottom 60, ascent -30, descent 8 gives (12 - 10) / 2 = 1, which
                // leaves 11px on each side. Integer division truncates odd differences.
                VerticalPosition.CENTER -> {
                    val fm = textPaint.fontMetricsInt
                    (bottom - (fm.descent + y) - (fm.ascent + y + fm.leading - top)) / 2
                }

                VerticalPosition.BOTTOM -> 0
            }

            val finalBaselineOffset = offset + baseline

            // The background is painted first so the text lands on top of it. It spans the full
            // line from top to bottom, not just the glyphs.
            backgroundColor?.let {
                val bgPaint = Paint().apply { color = it }
                val textWidth = textPaint.measureText(text, start, end).toInt()
                canvas.drawRect(x, top.toFloat(), x + textWidth, bottom.toFloat(), bgPaint)
            }

            canvas.drawText(text, start, end, x, y + finalBaselineOffset, textPaint)
        }
    }

    /**
     * Only ever grows a line to targetHeight. Lines whose font is already taller, or whose metrics
     * have no height, are left as they are.
     */
    class FixedLineHeightSpan(val targetHeight: Float) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence, start: Int, end: Int,
            spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
        ) {
            val originHeight = fm.descent - fm.ascent
            if (originHeight <= 0) return
            val ratio = targetHeight / originHeight
            if (ratio < 1f) return
            // The descent is scaled by the ratio, and the ascent is set targetHeight above it.
            // Example: ascent -30, descent 10, target 50 gives a ratio of 1.25 and a descent of
            // 12.5 before MathUtils rounds it. The line then spans about 50px.
            fm.descent = MathUtils.roundToInt(fm.descent * ratio)
            fm.ascent = (fm.descent - targetHeight).toInt()
        }
    }

    /**
     * Swaps in a given Typeface for both measuring and drawing, instead of looking a family up by
     * name.
     */
    class CustomTypefaceSpan(@JvmField val typeface: Typeface) : TypefaceSpan("") {
        override fun updateDrawState(ds: TextPaint) {
            applyTypeface(ds, typeface)
        }

        override fun updateMeasureState(paint: TextPaint) {
            applyTypeface(paint, typeface)
        }

        companion object {
            @JvmStatic
            fun applyTypeface(paint: Paint, tf: Typeface) {
                val oldStyle = paint.typeface?.style ?: 0
                val newStyle = tf.style
                // Style bits the old typeface had and the new one lacks are imitated. For example,
                // an old BOLD_ITALIC with a new NORMAL turns on fake bold and a -0.25 skew; a new
                // BOLD gives only the skew.
                val fake = oldStyle and newStyle.inv()
                if ((fake and Typeface.BOLD) != 0) paint.isFakeBoldText = true
                if ((fake and Typeface.ITALIC) != 0) paint.textSkewX = -0.25f
                paint.shader
                paint.typeface = tf
            }
        }
    }
}
