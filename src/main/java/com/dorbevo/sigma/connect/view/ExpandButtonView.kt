/*
 * Builds a full-width button around an inflated text view. Init sets the container's own layout
 * params, inflates the layout into it and pads the inner text. Click listeners are routed to that
 * text view rather than to the container.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.ViewExpandButtonBinding
import util.DisplayUtils
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

/**
 * 展开按钮
 */
class ExpandButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: ViewExpandButtonBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, ViewExpandButtonBinding>(ViewExpandButtonBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, ViewExpandButtonBinding> { viewGroup: ViewGroup -> ViewExpandButtonBinding.bind(viewGroup) }
    }

    init {
        // 初始化布局参数
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_expand_button, this, true)

        // 设置默认高度
        layoutParams.let { params ->
            params.height = LayoutParams.WRAP_CONTENT
            layoutParams = params
        }

        // 控制内间距
        val desiredSidePaddingPx = DisplayUtils.dpToPx(context, 10f)       // 左右内间距 10dp
        // Both paddings are converted from dp to pixels by DisplayUtils.dpToPx and applied to the
        // inner text, so the clickable text area grows with them.
        val desiredTopBottomPaddingPx = DisplayUtils.dpToPx(context, 12f)  // 上下内间距 12dp
        binding.expandButtonText.setPadding(desiredSidePaddingPx, desiredTopBottomPaddingPx, desiredSidePaddingPx, desiredTopBottomPaddingPx)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // A non-null listener is wrapped by ClickUtils so that repeat taps within 500 ms are
        // dropped; null clears the text's listener. Taps on the container outside the text view
        // reach no listener.
        if (listener != null) com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.expandButtonText, 500L, listener)
        else binding.expandButtonText.setOnClickListener(null)
    }

    fun setButtonText(text: CharSequence) {
        binding.expandButtonText.text = text
    }
}
