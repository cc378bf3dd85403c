/*
 * Displays one debug menu row as a FrameLayout that inflates debug_item_switcher as its only child
 * and binds it once in init. Its setters copy DebugItem fields onto the bound views, and setType
 * chooses which of the switch and arrow button are visible.
 */
package com.ixrara.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ixrara.debug.DebugViewModel
import com.ixrara.debug.R
import com.ixrara.debug.databinding.DebugItemSwitcherBinding

class DebugItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = DEFAULT_FLAGS,
) : FrameLayout(context, attrs, def) {

    companion object {

        /**
         * Passed as the default style attribute to FrameLayout; 0 means no default style.
         */
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Public field so Java callers can reach the bound views; assigned once in init.
     */
    @JvmField val binding: DebugItemSwitcherBinding

    init {
        // Inflated without attaching, then added explicitly so the binding wraps exactly this
        // root.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.debug_item_switcher, this, false)
        addView(rootView)
        binding = DebugItemSwitcherBinding.bind(rootView)
    }

    /**
     * Replaces any earlier listener on the switch and forwards only the new checked state,
     * dropping the button argument.
     */
    fun setOnCheckedChangeListener(onCheckedChangeListener: (isChecked: Boolean) -> Unit) {
        binding.switcher.setOnCheckedChangeListener { _, b ->
            onCheckedChangeListener(b)
        }
    }

    fun setSubTitle(subTitle: String) {
        binding.subTitle.text = subTitle
    }

    /**
     * For BUTTON_CENTER neither condition matches, so both the switch and the arrow button become
     * GONE.
     */
    fun setType(debugItemType: DebugViewModel.DebugItem.ItemType) {
        binding.switcher.setVisibility(
            if (debugItemType == DebugViewModel.DebugItem.ItemType.SWITCHER) {
                VISIBLE
            } else {
                GONE
            }
        )
        binding.openBtn.visibility =
            if (debugItemType == DebugViewModel.DebugItem.ItemType.BUTTON_ARROW) {
                VISIBLE
            } else {
                GONE
            }
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
