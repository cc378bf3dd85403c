/*
 * Adds a fontWeightValue XML attribute that, when present, is applied through the inherited
 * fontWeight setter.
 */
package me.simple.fwtv

import android.content.Context
import android.util.AttributeSet

/**
 * 在原始的TextView上扩展了fontWeight属性
 */
open class FontWeightValueTextView : FontWeightTextView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(
            attrs, R.styleable.FontWeightValueTextView
        ).run {
            // This runs after the parent constructor has applied any textFontWeight, so
            // fontWeightValue takes precedence when both are set.
            if (hasValue(R.styleable.FontWeightValueTextView_fontWeightValue)) {
                fontWeight =
                    getInt(R.styleable.FontWeightValueTextView_fontWeightValue, 400)
            }
            recycle()
        }
    }

}
