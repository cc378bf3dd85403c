/*
 * Builds one emoji cell by inflating its item layout into itself, then lets callers set the emoji
 * text, its size and a click handler. Each setter goes through a view binding, which relies on the
 * layout inflated in init.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemEmojiBinding

class EmojiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first access, so every setter must run after init has added the layout's
     * children.
     */
    private val binding: com.dorbevo.sigma.run.databinding.RecycleItemEmojiBinding by viewBinding(RecycleItemEmojiBinding::bind)

    init {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so both the binding and the click handler attach to them.
        LayoutInflater.from(getContext()).inflate(R.layout.recycle_item_emoji, this, true)
    }

    /**
     * Handlers attach to the binding's root, not to this FrameLayout.
     */
    fun setOnItemClickListener(listener: View.OnClickListener?) {
        // A null listener skips the debouncing and clears the handler on the container directly.
        if (listener != null) {
            // 防抖点击，间隔 500ms
            ClickUtils.applySingleDebouncing(binding.root, 500L, listener)
        } else {
            binding.root.setOnClickListener(null)
        }
    }

    /**
     * Replaces any earlier emoji, and the text keeps whatever size was last set.
     */
    fun setEmoji(emoji: CharSequence) {
        binding.emojiText.setText(emoji)
    }

    fun setEmojiSize(size: Float) {
        // The size is in scaled pixels, so 24f gives 24sp, which grows or shrinks with the user's
        // font scale.
        binding.emojiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

}
