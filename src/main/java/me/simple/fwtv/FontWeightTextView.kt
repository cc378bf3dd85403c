/*
 * A text view that applies a numeric font weight by rebuilding its typeface with TypefaceCompat,
 * keeping the current typeface and its italic flag. The constructor reads the weight from XML and
 * sends it through the fontWeight setter, the same path code uses at runtime.
 */
package me.simple.fwtv

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.TypefaceCompat

open class FontWeightTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        var weight = -1
        context.obtainStyledAttributes(attrs, R.styleable.FontWeightTextView).run {
            // android:textFontWeight wins over the app-namespace textFontWeight when both are set;
            // -1 marks that neither was found.
            if (hasValue(R.styleable.FontWeightTextView_android_textFontWeight)) {
                weight = getInt(R.styleable.FontWeightTextView_android_textFontWeight, -1)
            } else if (hasValue(R.styleable.FontWeightTextView_textFontWeight)) {
                weight = getInt(R.styleable.FontWeightTextView_textFontWeight, -1)
            }
            recycle()
        }
        // 仅在读到有效值时应用字重
        if (weight != -1) {
            fontWeight = weight
        }
    }

    var fontWeight: Int = -1
        set(value) {
            field = value
            // Every assignment rebuilds the typeface from the current one, so repeated weight
            // changes keep whatever italic style is already applied.
            typeface = TypefaceCompat.create(
                context,
                typeface,
                value,
                typeface.isItalic
            )
        }
}
