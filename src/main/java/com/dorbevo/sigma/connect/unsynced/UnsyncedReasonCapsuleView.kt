/*
 * Horizontal view that inflates a text and arrow layout into itself and applies its background,
 * 12dp by 8dp padding and an arrow tint in code. Callers set the text with setText and cap its
 * width with post, while isExpanded and selected are flags held here for outside code.
 */
package com.dorbevo.sigma.connect.unsynced

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorbevo.sigma.connect.R

class UnsyncedReasonCapsuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Held for callers; nothing in this class reads or changes it.
     */
    var isExpanded: Boolean = false

    /** Whether the capsule's impression has been reported since it last became visible (task2.ReportTask reads and sets it). */
    @JvmField
    var selected: Boolean = false
    val textView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.bg_unsynced_reason_capsule)
        val horizontalPadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        val verticalPadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        LayoutInflater.from(context).inflate(R.layout.view_unsynced_reason_capsule, this, true)
        // The text view is required; !! fails construction if the layout lacks this id.
        textView = findViewById<TextView>(R.id.tv_unsynced_capsule_text)!!
        // The arrow is optional and is tinted only when the layout contains it.
        findViewById<ImageView>(R.id.iv_unsynced_capsule_arrow)?.imageTintList =
            ColorStateList.valueOf(CAPSULE_TEXT_COLOR)
    }

    /**
     * The inner call resolves to View.post(Runnable) because its argument is a lambda, so the
     * width cap is queued on the UI thread instead of applied at once.
     */
    fun post(maxWidth: Int) {
        post { textView.maxWidth = maxWidth }
    }

    fun setText(text: String) {
        textView.text = text
    }

    companion object {
        private const val CAPSULE_TEXT_COLOR = 0xFFD4D4D4.toInt()
    }
}
