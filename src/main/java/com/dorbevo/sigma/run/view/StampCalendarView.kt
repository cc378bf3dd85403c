/*
 * Shows a stamp's year, month and mood text using views inflated from item_stamp_parent into this
 * LinearLayout. The setters write through the binding, and setting the year also moves the month
 * text: a null or empty year hides the year view and gives the month a -1dp top margin, otherwise
 * the margin is 2dp.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemStampParentBinding
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class StampCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    // In edit mode the binding is created right away, otherwise it is bound on first access
    private val binding: ItemStampParentBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, ItemStampParentBinding>(ItemStampParentBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, ItemStampParentBinding> { viewGroup: ViewGroup -> ItemStampParentBinding.bind(viewGroup) }
    }

    init {
        // Adds the layout's views as children here, before any setter's first access lets the lazy
        // binding look them up.
        inflate(context, R.layout.item_stamp_parent, this)
    }

    private fun setMonthMargin(top: Int) {
        // The cast requires LinearLayout params on the month view; assigning them back makes it
        // lay out again with the new margin, e.g. 2dp at density 3 is about 6px.
        val layoutParams = binding.tvStampMonth.layoutParams as LayoutParams
        layoutParams.topMargin = SizeUtils.dp2px(top.toFloat())
        binding.tvStampMonth.layoutParams = layoutParams
    }

    fun setStampYear(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            binding.tvStampYear.visibility = View.GONE
            setMonthMargin(-1)
        } else {
            binding.tvStampYear.visibility = View.VISIBLE
            binding.tvStampYear.text = text
            setMonthMargin(2)
        }
    }

    fun setStampMonth(text: CharSequence?) {
        binding.tvStampMonth.text = text
    }

    fun setStampMood(text: CharSequence?) {
        binding.tvStampMood.text = text
    }

}
