package util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle

/**
 * Text whose whole length carries one character style (for example a foreground colour span).
 */
class ColoredText(style: CharacterStyle, text: CharSequence) : SpannableString(text) {
    init {
        setSpan(style, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
