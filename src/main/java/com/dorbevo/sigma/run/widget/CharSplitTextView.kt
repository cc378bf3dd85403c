/*
 * Lays out a string as a horizontal row of TextViews, with plain runs in one view each and chosen
 * characters in their own badge-styled views. setSplitText first stores the font, weight and line
 * height in fields, then clears all children. It splits the text at the first '.' so that only the
 * part before the dot is broken up, and adds the rest as one plain view. Which characters become
 * badges depends on the mode: only the last character, every character, or each match of
 * specialChar. Both view builders read the stored fields through applyFontStyle, so those fields
 * must be set before any view is added.
 */
package com.dorbevo.sigma.run.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.dorbevo.sigma.run.R

/**
 * 自定义字符分割显示的文本视图
 * 
 * 功能:
 * - 将文本按字符分割显示
 * - 支持指定字符的特殊样式（颜色和背景）
 * - 特别适用于数字和特殊字符的突出显示
 * - 支持字体、字重和行高自定义
 * 
 */
class CharSplitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    
    // 文本样式相关属性
    private var typeface: Typeface? = null  // 字体
    /**
     * -1 means no weight is applied; any other value is either a Typeface style constant (0-3) or
     * a weight such as 500, and applyFontStyle tells these apart.
     */
    private var textStyle: Int = -1  // 字重
    /**
     * Line height in px, or -1 for none; setSplitText sets it from lineHeightDp before any view is
     * built.
     */
    private var lineHeight: Int = -1  // 行高
    
    init {
        // Children go left to right and are centered vertically, so plain runs and fixed-height
        // badges line up on one axis.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    
    /**
     * 设置分割文本内容
     * 
     * 此方法为核心功能，将文本按字符分割，并根据配置应用不同样式
     * 
     * @param text 要显示的文本
     * @param splitEveryChar 是否将每个字符都作为单独的View
     * @param specialChar 需要特殊显示的字符
     * @param defaultTextSize 默认字体大小（必传参数）
     * @param specialTextColor 特殊字符的文本颜色
     * @param specialBackgroundResId 特殊字符的背景资源ID
     * @param defaultTextColor 非特殊字符的默认文本颜色
     * @param charMargin 字符View之间的外边距 单位dp
     * @param minWidth 特殊字符View的宽度 单位dp
     * @param minHeight 字符View的高度 单位dp
     * @param splitLastChar 是否只将最后一个字符作为单独的View
     * @param boldText 是否使用粗体字体（textStyle为-1时生效）
     * @param customFontResId 自定义字体资源ID，传-1时使用系统默认字体
     * @param textStyle 字重样式，不传或传-1时使用默认样式
     * @param lineHeightDp 行高，单位dp，不传或传-1时使用默认行高
     */
    fun setSplitText(
        text: String,
        splitEveryChar: Boolean = false,
        specialChar: String? = null,
        defaultTextSize: Float,
        specialTextColor: Int = Color.parseColor("#07E882"),
        specialBackgroundResId: Int = R.drawable.num_letter_big_bg,
        defaultTextColor: Int = Color.parseColor("#D6FFFFFF"),
        charMargin: Int = 2,  // 单位dp，转换为px使用
        minWidth: Int = -1,   // 单位dp，转换为px使用
        minHeight: Int = -1,  // 单位dp，转换为px使用
        splitLastChar: Boolean = false,
        boldText: Boolean = false,  // textStyle为-1时生效
        customFontResId: Int = -1,
        textStyle: Int = -1,  // 字重样式，-1表示使用默认
        lineHeightDp: Int = -1  // 行高，单位dp，-1表示使用默认
    ) {
        // 设置自定义字体
        if (customFontResId != -1) {
            // If loading fails, the error is only logged and typeface keeps whatever value an
            // earlier call left in it.
            try {
                typeface = ResourcesCompat.getFont(context, customFontResId)
            } catch (e: Exception) {
                ComparisonHelper.log("CharSplitTextView", "Error loading font resource: ${e.message}")
            }
        } else {
            // Resetting matters because the field outlives the call; otherwise a font from an
            // earlier call would still be applied to the views built now.
            typeface = null
        }
        
        // 设置字重样式
        // 优先使用textStyle参数，未指定时根据boldText决定
        val finalTextStyle = if (textStyle != -1) {
            // An explicit textStyle wins over boldText. For example, textStyle 500 with boldText
            // true gives 500, and textStyle -1 with boldText true gives Typeface.BOLD (1).
            textStyle
        } else if (boldText) {
            Typeface.BOLD
        } else {
            -1  // 使用默认样式
        }
        // Kept in a field rather than passed down, because applyFontStyle reads it for every view
        // created below.
        this.textStyle = finalTextStyle
        
        // 设置行高（DP转px）
        lineHeight = if (lineHeightDp != -1) dpToPx(lineHeightDp) else -1
        
        // The row is rebuilt from scratch on each call, so views from an earlier call never mix
        // with new ones.
        removeAllViews()
        
        // 分离整数部分和小数部分
        val dotIndex = text.indexOf('.')
        // Only the first '.' splits: "12.5.3" gives integerPart "12" and decimalPart ".5.3". With
        // no dot, the whole text is integerPart and decimalPart is empty.
        val integerPart = if (dotIndex >= 0) text.substring(0, dotIndex) else text
        val decimalPart = if (dotIndex >= 0) text.substring(dotIndex) else ""
        
        // 将DP转换为PX
        val minWidthPx = dpToPx(minWidth)
        // dpToPx returns zero and negative input unchanged, so the -1 defaults stay -1 here, and
        // the builders turn any value <= 0 into WRAP_CONTENT.
        val minHeightPx = dpToPx(minHeight)
        // charMargin 0 stays 0 px, which makes addTargetTextView set no margins at all.
        val charMarginPx = dpToPx(charMargin)
        
        // 如果整数部分为空，直接处理小数部分
        if (integerPart.isNotEmpty()) {
            // splitLastChar is checked first, so it overrides splitEveryChar and specialChar when
            // they are also given.
            if (splitLastChar) {
                // 只将最后一个字符作为单独的View
                val lastCharIndex = integerPart.length - 1
                // For "123" a plain view "12" comes first, then a badge for "3". For a single
                // character, lastCharIndex is 0, so only the badge is added. The badge is passed
                // isFirstSpecialChar = false, so it gets a left margin too.
                if (lastCharIndex > 0) {
                    // 添加除最后一个字符外的所有字符
                    addDefaultTextView(integerPart.substring(0, lastCharIndex), defaultTextColor, defaultTextSize, minHeightPx)
                }
                // 添加最后一个字符
                val lastChar = integerPart[lastCharIndex].toString()
                // 特殊处理最后一个字符
                addTargetTextView(
                    lastChar, specialTextColor, specialBackgroundResId, defaultTextSize, 
                    minWidthPx, minHeightPx, charMarginPx, isFirstSpecialChar = false
                )
            } else if (splitEveryChar) {
                // 每个字符都作为单独的View
                for (i in integerPart.indices) {
                    // Every character gets the special background, even when it does not match.
                    // Only the text color differs for matches, and isFirstSpecialChar true gives
                    // each badge a right margin only.
                    val char = integerPart[i].toString()
                    // The comparison is between strings, so a null or multi-character specialChar
                    // never matches a single character.
                    val isSpecialChar = char == specialChar
                    val textColor = if (isSpecialChar) specialTextColor else defaultTextColor
                    
                    // 如果需要为每个字符应用样式，则将每个字符都视为特殊字符
                    addTargetTextView(
                        char, textColor, specialBackgroundResId, defaultTextSize, 
                        minWidthPx, minHeightPx, charMarginPx, isFirstSpecialChar = true
                    )
                }
            } else {
                // 处理指定的特殊字符
                var startIndex = 0
                // startIndex marks the start of the pending plain run. For "1a2" with specialChar
                // "a", this yields a plain "1", a badge "a" and a plain "2". With specialChar
                // null, the whole integerPart becomes one plain view at the last index.
                for (i in integerPart.indices) {
                    val char = integerPart[i].toString()
                    
                    // 检查当前字符是否是特殊字符
                    if (char == specialChar) {
                        // 位于开头或紧跟在特殊字符之后时不加左边距
                        val isFirstChar = i == 0 || integerPart[i-1].toString() == specialChar
                        
                        // 在特殊字符之前添加普通文本
                        if (i > startIndex) {
                            // Flushes the plain characters gathered since the previous badge, or
                            // since the start of the string.
                            addDefaultTextView(integerPart.substring(startIndex, i), defaultTextColor, defaultTextSize, minHeightPx)
                        }
                        
                        // 添加特殊字符
                        addTargetTextView(
                            specialChar ?: "", specialTextColor, specialBackgroundResId, 
                            defaultTextSize, minWidthPx, minHeightPx, charMarginPx, isFirstSpecialChar = isFirstChar
                        )
                        
                        // The next plain run begins after the badge. If the string ends with
                        // specialChar, nothing is left over and no trailing plain view is added.
                        startIndex = i + 1
                    } else if (i == integerPart.length - 1 && startIndex < integerPart.length) {
                        // 添加最后一段普通文本
                        addDefaultTextView(integerPart.substring(startIndex), defaultTextColor, defaultTextSize, minHeightPx)
                    }
                }
            }
        }
        
        // 添加小数部分（如果有）
        if (decimalPart.isNotEmpty()) {
            // Everything from the dot on is one plain view in every mode, so digits after the dot
            // are never turned into badges.
            addDefaultTextView(decimalPart, defaultTextColor, defaultTextSize, minHeightPx)
        }
    }
    
    /**
     * A plain run has no background and no margins, and its width always wraps the text.
     */
    private fun addDefaultTextView(text: String, color: Int, defaultTextSize: Float, minHeightPx: Int) {
        ComparisonHelper.log("------", "addDefaultTextView = $text")
        val textView = TextView(context).apply {
            this.text = text
            this.setTextColor(color)
            this.textSize = defaultTextSize  // 使用传入的默认字体大小
            gravity = Gravity.CENTER
            // Turning off the extra font padding lets the glyphs center tightly inside a fixed
            // height.
            includeFontPadding = false
            
            // 应用字体样式
            applyFontStyle(this)
        }
        
        // 设置高度，如果高度为负值则设为wrap_content
        val height = if (minHeightPx <= 0) LayoutParams.WRAP_CONTENT else minHeightPx
        
        // Height is the given px value, or WRAP_CONTENT when minHeightPx is zero or negative.
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            height
        )
        
        textView.layoutParams = params
        addView(textView)
    }
    
    private fun addTargetTextView(
        text: String, 
        textColor: Int, 
        backgroundResId: Int, 
        defaultTextSize: Float, 
        minWidthPx: Int, 
        minHeightPx: Int, 
        charMarginPx: Int, 
        isFirstSpecialChar: Boolean
    ) {
        ComparisonHelper.log("------", "addTargetTextView = $text")
        val tv = TextView(context).apply {
            this.text = text
            textSize = defaultTextSize  // 使用传入的默认字体大小
            gravity = Gravity.CENTER
            this.setTextColor(textColor)
            // backgroundResId is applied to every badge in all three modes.
            this.setBackgroundResource(backgroundResId)
            includeFontPadding = false
            
            // 应用字体样式
            applyFontStyle(this)
        }
        
        // 设置宽高，如果宽高为负值则设为wrap_content
        val width = if (minWidthPx <= 0) LayoutParams.WRAP_CONTENT else minWidthPx
        val height = if (minHeightPx <= 0) LayoutParams.WRAP_CONTENT else minHeightPx
        
        val params = LayoutParams(width, height)
        
        // 设置边距
        if (charMarginPx > 0) {
            // The left margin is dropped at the start of the row or right after another badge.
            // With charMargin 2dp, two adjacent badges are therefore spaced 2dp apart rather than
            // 4dp.
            params.leftMargin = if (isFirstSpecialChar) 0 else charMarginPx
            params.rightMargin = charMarginPx
        }
        
        tv.layoutParams = params
        addView(tv)
    }
    
    /**
     * 应用字体样式到TextView
     * 支持自定义字体、字重和行高
     */
    private fun applyFontStyle(textView: TextView) {
        // 应用自定义字体
        typeface?.let { font ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+ 可以使用字重
                if (textStyle != -1) {
                    // 使用Typeface.create设置字体和字重
                    // A style constant (0-3, e.g. BOLD from boldText) is a style; 400, 500, 700 are weights.
                    textView.typeface = if (textStyle in Typeface.NORMAL..Typeface.BOLD_ITALIC) Typeface.create(font, textStyle) else Typeface.create(font, textStyle, false)
                } else {
                    // 只设置字体，不设置字重
                    textView.typeface = font
                }
            } else {
                // Android 9.0以下使用传统方式
                textView.typeface = font
            }
        } ?: run {
            // 没有自定义字体，使用系统默认
            if (textStyle != -1) {
                // 只设置字重
                textView.setTypeface(textView.typeface, textStyle)
            }
        }
        
        // 设置行高（Android 9.0+使用lineHeight属性）
        if (lineHeight != -1) {
            // On API 28 and above the text line height is set; on older versions the view's whole
            // height is fixed to the value instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                textView.lineHeight = lineHeight
            } else {
                // Android 9.0以下改为设置高度
                textView.height = lineHeight
            }
        }
    }
    
    /**
     * 将DP值转换为PX
     * @param dp DP值
     * @return PX值
     */
    private fun dpToPx(dp: Int): Int {
        // Zero and negative values pass through unchanged, so the -1 sentinels survive conversion.
        if (dp <= 0) return dp
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 2.75 gives 5.5
        // + 0.5 = 6.0, which is 6 px.
        return (dp * scale + 0.5f).toInt()
    }
}
