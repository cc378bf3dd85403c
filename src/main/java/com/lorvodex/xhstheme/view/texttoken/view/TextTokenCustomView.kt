/*
 * Styles a text view from a typography token: an integer key picks an entry of TextStyles.styles,
 * which supplies the typeface, text size and line height. The key comes from the tokenName
 * attribute at inflation or from setTokenName. applyTokenStyle first shifts the key by a stored
 * font-size setting, then sets the typeface and size and builds a FixedLineHeightSpan. The
 * overridden setText wraps every non-empty text in that span, so the line height also holds for
 * text set later. fontWeightIndex must be set before applyTokenStyle runs, since it picks the
 * weight out of the style.
 */
package com.lorvodex.xhstheme.view.texttoken.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.lorvodex.xhstheme.R
import app.constants.BufferConstants
import app.constants.SchemaConstants
import app.typography.DeviceBrand
import app.typography.FixedLineHeightSpan
import app.typography.TextStyleType
import app.typography.TextStyles
import app.typography.TypographyConfig
import app.font.FontLoader
import app.font.NumberFontType

/**
 * class: TextTokenCustomView
 * @param context Context
 * @param attrs AttributeSet?
 * @param defStyleAttr Int
 * @constructor
 */
open class TextTokenCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // 当前字重下标
    private var fontWeightIndex: Int = 5

    // 行高
    private var tokenSpan: FixedLineHeightSpan? = null

    /**
     * Both branches read the same tokenName attribute, but the layout preview only sets the raw
     * size and skips preferences, fonts and the span.
     */
    init {
        if (isInEditMode) {
            // 设置预览值
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TextTokenCustomView,
                defStyleAttr,
                0
            )
            try {
                val key = typedArray.getInt(R.styleable.TextTokenCustomView_tokenName, -1)
                // A missing key gives null here, so the preview keeps the default size instead of
                // failing.
                val style = TextStyles.styles[key]
                if (style != null) {
                    textSize = style.size.toFloat()
                }
            } finally {
                // Recycled in finally so the array is released even if a lookup throws.
                typedArray.recycle()
            }
        } else {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TextTokenCustomView,
                defStyleAttr,
                0
            )

            try {
                val key = typedArray.getInt(R.styleable.TextTokenCustomView_tokenName, -1)
                // Without the attribute the view stays a plain text view with no span, until
                // setTokenName is called.
                if (key != -1) {
                    // 字重校准
                    fontWeightIndex = DeviceBrand.detectBrandIndex()
                    // 应用样式
                    applyTokenStyle(key)
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * 应用样式
     */
    private fun applyTokenStyle(tokenIndex: Int) {
        // The font-size preference is kept in a private preferences file of the application
        // context from TypographyConfig, under a key with the same name as the file.
        val sharedPref = TypographyConfig.application.getSharedPreferences(
            "font_size_setting",
            Context.MODE_PRIVATE
        )
        val defaultValue = -1
        val fontSize = sharedPref.getInt("font_size_setting", defaultValue)

        // Each setting level selects a further block of TextStyles.styles, and each block is as
        // long as TextStyleType; with, say, 10 entries, token 3 maps to 13 at setting 1 and to 23
        // at setting 2, while -1 and any other value keep 3.
        val adjustedTokenIndex = when (fontSize) {
            2 -> tokenIndex + (TextStyleType.values().size * 2)
            1 -> tokenIndex + TextStyleType.values().size
            -1 -> tokenIndex // 默认不作调整
            else -> tokenIndex // 处理未知值的情况，默认不作调整
        }

        // The !! throws NullPointerException if the adjusted key has no entry in the map.
        val style = TextStyles.styles[adjustedTokenIndex]!!

        // 设置字重和字族
        val targetWeight = style.weights[fontWeightIndex]
        // fontWeightIndex picks one weight from the style's list; that weight is used only in the
        // fallback branch below.
        val fontFamilyId = style.family.id

        val baseTypeface = FontLoader.getTypeface(Typeface.NORMAL, context)
        // Number typefaces are used when the built-in font is available or the family id is 1:
        // emphasis 1 maps to medium, 2 to bold and anything else to regular. Family 1 loads the
        // bundled asset files, and other families go through FontLoader.
        val targetTypeface = if (FontLoader.isBuiltInFontAvailable() || fontFamilyId == 1) {
            when (style.emphasis) {
                1 -> {
                    if (fontFamilyId == 1) {
                        Typeface.createFromAsset(context.assets, "fonts/REDNumber-Medium.ttf")
                    } else FontLoader.getNumberTypeface(context, NumberFontType.NUMBER_MEDIUM)
                }

                2 -> {
                    if (fontFamilyId == 1) {
                        Typeface.create(Typeface.createFromAsset(context.assets, "fonts/REDNumber-Medium.ttf"), Typeface.BOLD)
                    } else {
                        FontLoader.getNumberTypeface(context, NumberFontType.NUMBER_BOLD)
                    }
                }

                else -> {
                    if (fontFamilyId == 1) {
                        Typeface.createFromAsset(context.assets, "fonts/REDNumber-Regular.ttf")
                    } else {
                        FontLoader.getNumberTypeface(context, NumberFontType.NUMBER_REGULAR)
                    }
                }
            }
        } else {
            // From API 28 the exact numeric weight is applied. Earlier versions only offer normal
            // and bold, so weights above 500 become bold: 600 is bold, and 500 stays normal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface.create(baseTypeface, targetWeight, false)
            } else {
                if (targetWeight > 500) {
                    Typeface.create(baseTypeface, Typeface.BOLD)
                } else {
                    Typeface.create(baseTypeface, Typeface.NORMAL)
                }
            }
        }
        typeface = targetTypeface

        // 设置字号
        val textSizeValue = style.size.toFloat()

        // Without a stored setting (-1) the size is in sp and follows the system font scale; with
        // a setting it is in dp, so only the chosen block changes the size.
        if (fontSize == -1) {
            setTextSize(textSizeValue)
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeValue)
        }

        // 设置行高
        val lineHeightValue = style.lineHeight
        // The line height uses the same unit rule as the text size so that both scale together;
        // the pixel value comes from the system display metrics and is truncated toward zero.
        val lineHeightPx = if (fontSize == -1) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, lineHeightValue.toFloat(), Resources.getSystem().displayMetrics)
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineHeightValue.toFloat(), Resources.getSystem().displayMetrics)
        }
        // Setting the text again after replacing tokenSpan lets the setText override below wrap
        // the current text in the new span.
        tokenSpan = FixedLineHeightSpan(lineHeightPx.toInt())
        setText(text)
        invalidate()
    }

    /**
     * 自定义高阶字体 token 设置
     * @param fontName 设置的字体名称
     */
    fun setFontToken(fontName: String) {
        val bufferValue = BufferConstants.BUFFER_SIZE
        val schemaValue = SchemaConstants.VERSION
    }

    /**
     * 设置文本样式
     * @param text CharSequence?
     * @param type BufferType
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // The field is still null while the superclass constructor sets the initial text, and null
        // or empty text has nothing to span, so both cases pass through unchanged.
        if (tokenSpan == null || text.isNullOrEmpty()) {
            super.setText(text, type)
        } else {
            val s = SpannableString(text)
            // The span covers the whole string; EXCLUSIVE_EXCLUSIVE means it does not grow over
            // text inserted at either end.
            s.setSpan(tokenSpan, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            super.setText(s, type)
        }
    }

    /**
     * 设置排版字号
     * @param tokenName TextStyleType
     */
    open fun setTokenName(tokenName: TextStyleType) {
        // The enum ordinal is the key into the first, unadjusted block of TextStyles.styles.
        // 字重校准
        fontWeightIndex = DeviceBrand.detectBrandIndex()
        applyTokenStyle(tokenName.ordinal)
    }
}
