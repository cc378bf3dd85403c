package typing

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes a highlighted keyword tappable: a tap hands the keyword to [onClick]. The text keeps the
 * look the other keyword spans give it (no link colour, no underline).
 */
class KeywordClickSpan(
    val keyword: String,
    private val onClick: (String) -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick(keyword)
    }

    override fun updateDrawState(ds: TextPaint) {
    }
}
