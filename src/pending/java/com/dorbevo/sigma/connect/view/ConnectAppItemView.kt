package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.ItemConnectAppBinding
import ui.viewbinding.ContentViewFinder

class ConnectAppItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated in init, after this initializer runs, so the binding stays lazy until
     * first access.
     */
    private val bindingDelegate = ContentViewFinder.bindingCallback.let {
        if (isInEditMode) {
            val binding = ItemConnectAppBinding.bind(this)
            EagerViewBinding(binding)
        } else {
            LazyViewBinding { ItemConnectAppBinding.bind(it) }
        }
    }
    private val binding: ItemConnectAppBinding by bindingDelegate

    init {
        LayoutInflater.from(context).inflate(R.layout.item_connect_app, this, true)
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            ClickUtils.applySingleDebouncing(binding.root, 500L, listener)
        } else {
            binding.root.setOnClickListener(null)
        }
    }

    fun setIcon(iconResId: Int) {
        binding.icon.setImageResource(iconResId)
    }

    /**
     * The value goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE, not
     * a boolean.
     */
    fun setLineVisible(isVisible: Int) {
        binding.line.visibility = isVisible
    }

    fun setText(text: CharSequence?) {
        binding.nameText.text = text
    }
}
