package com.sellafen.slytherin.biz_common.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText

/**
 * A multi-line input that keeps its text within maxCount characters and reports each change,
 * the new length and any cut-off to its OnInputListener.
 */
class MultiLineEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnInputListener {
        fun onLengthChanged(currentLength: Int)

        fun onTextChanged(content: String)

        fun onOverLimit(max: Int)
    }

    val editText: EditText = AppCompatEditText(context).apply {
        gravity = Gravity.TOP or Gravity.START
        isSingleLine = false
    }

    var maxCount: Int = Int.MAX_VALUE

    var onInputListener: OnInputListener? = null

    /** The text last handed to the listener. */
    var lastText: String = ""
        private set

    var contentText: String?
        get() = editText.text?.toString()
        set(value) {
            editText.setText(value)
        }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (s.length > maxCount) {
                    // Cutting the text fires this watcher again with the kept part.
                    s.delete(maxCount, s.length)
                    onInputListener?.onOverLimit(maxCount)
                    return
                }
                lastText = s.toString()
                onInputListener?.onLengthChanged(s.length)
                onInputListener?.onTextChanged(lastText)
            }
        })
    }
}
