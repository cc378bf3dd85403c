/*
 * Recolors its text range by setting the paint color each time the TextView updates the draw
 * state.
 */
package heading

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * TextView span：把一段文字画成给定的颜色（绿色标签的文字色）。
 */
class ColorSpan(val color: Int) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
    }
}
