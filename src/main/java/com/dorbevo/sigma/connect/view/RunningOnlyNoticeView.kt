/*
 * Shows a one-line notice with a close icon. The init block inflates the layout into this view,
 * and the lazy binding is first read by the two setters, after inflation. When a close listener is
 * given, the icon gets a larger touch area and a 500 ms debounce; passing null removes the
 * listener.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemRunningOnlyNoticeBinding
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

class RunningOnlyNoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Binds right away in the layout editor, lazily at runtime
    private val binding: RecycleItemRunningOnlyNoticeBinding by if (isInEditMode) {
        EagerViewBinding<ViewGroup, RecycleItemRunningOnlyNoticeBinding>(RecycleItemRunningOnlyNoticeBinding.bind(this))
    } else {
        LazyViewBinding<ViewGroup, RecycleItemRunningOnlyNoticeBinding> { viewGroup: ViewGroup -> RecycleItemRunningOnlyNoticeBinding.bind(viewGroup) }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.recycle_item_running_only_notice, this, true)
    }
    fun setCloseClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            // 12dp is converted to pixels with the system display metrics and truncated by toInt,
            // for example 36 px at density 3.0. The same value is used on all four sides.
            val expand = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            com.blankj.utilcode.util.ClickUtils.expandClickArea(binding.closeIcon, expand, expand, expand, expand)
            // Debounced, so repeated taps within 500 ms fire the listener only once.
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.closeIcon, 500L, listener)
        } else {
            // Only the click listener is cleared; any touch area enlarged by an earlier call stays
            // as it is.
            binding.closeIcon.setOnClickListener(null)
        }
    }

    fun setNoticeText(text: CharSequence) {
        binding.noticeText.text = text
    }
}
