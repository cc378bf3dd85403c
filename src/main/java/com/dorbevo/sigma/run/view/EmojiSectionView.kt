/*
 * Builds a section header by inflating its item layout into itself in init, then lets callers set
 * the section's name through a view binding.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemEmojiSectionBinding

class EmojiSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is created from this view on first use, so it must not be read before init has
     * inflated the layout.
     */
    private val binding: com.dorbevo.sigma.run.databinding.RecycleItemEmojiSectionBinding by viewBinding(RecycleItemEmojiSectionBinding::bind)

    init {
        // Attaching to this FrameLayout puts the layout's children inside it, which is where the
        // binding looks for sectionNameText.
        LayoutInflater.from(getContext()).inflate(R.layout.recycle_item_emoji_section, this, true)
    }

    fun setName(name: CharSequence) {
        binding.sectionNameText.setText(name)
    }

}
