/*
 * Inflates a share-channel item layout into itself at construction and binds to it, so callers can
 * load an icon, set a name and attach a debounced click.
 */
package com.sellafen.slytherin.share.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.RecycleItemShareChannelBinding

class ShareChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is created on first access, after init has already inflated the layout into this
     * view.
     */
    private val binding by viewBinding {
        RecycleItemShareChannelBinding.bind(it)
    }

    init {
        View.inflate(context, R.layout.recycle_item_share_channel, this)
    }

    fun setIcon(uri: String) {
        Glide.with(context).load(uri).into(binding.icon)
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        // Global debouncing ignores repeated clicks within 500 ms; null clears the listener
        // instead.
        if (listener != null) ClickUtils.applyGlobalDebouncing(binding.root, 500L, listener) else binding.root.setOnClickListener(null)
    }

    fun setName(name: CharSequence) {
        binding.tvName.text = name
    }
}
