// Stands in for emoji2-views' EmojiTextView (androidx.emoji2:emoji2-views, not served): a text view
// that passes its text through EmojiCompat once EmojiCompat has loaded, and shows it as given before.
package androidx.emoji2.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji2.text.EmojiCompat

open class EmojiTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(process(text), type)
    }

    private fun process(text: CharSequence?): CharSequence? {
        if (text.isNullOrEmpty() || !EmojiCompat.isConfigured()) return text
        val compat = EmojiCompat.get()
        return if (compat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) compat.process(text) else text
    }
}
