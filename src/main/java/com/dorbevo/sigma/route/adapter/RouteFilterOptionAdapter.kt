/*
 * Renders filter options as a multi-select list whose selection is the set of option codes in
 * selectedLabels. A row whose code is in the set shows the check icon and green text at weight
 * 600. Any other row shows light text at weight 400 with no icon. Tapping a row toggles its code,
 * rebinds only that row and then calls onOptionClick with no arguments, so a listener must read
 * selectedLabels itself to see the change.
 */
package com.dorbevo.sigma.route.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemRouteFilterOptionBinding

import app.jalvenor.JalveNorFilterOption

import me.simple.fwtv.FontWeightTextView

class RouteFilterOptionAdapter(
    val onOptionClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    val options = ArrayList<JalveNorFilterOption>()
    /**
     * The set holds option codes, not display names; LinkedHashSet stores each code once and keeps
     * the order of selection.
     */
    val selectedLabels = LinkedHashSet<String>()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_route_filter_option, parent, false)
        var missingId = R.id.filter_option_check
        val iconImage = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (iconImage != null) {
            missingId = R.id.filter_option_divider
            val indicatorView = ViewBindings.findChildViewById<View>(view, missingId)
            if (indicatorView != null) {
                missingId = R.id.filter_option_label
                val labelText = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
                if (labelText != null) {
                    val binding = ItemRouteFilterOptionBinding(
                        indicatorView,
                        iconImage,
                        view as ConstraintLayout,
                        labelText
                    )
                    return OptionViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val optionHolder = holder as OptionViewHolder
        val option = options[position]
        val isLastItem = position == options.lastIndex
        
        with(optionHolder.binding) {
            labelText.text = option.displayName.orEmpty()
            // A null code becomes "", so all options without a code share one entry in the set.
            val code = option.code.orEmpty()
            val isSelected = selectedLabels.contains(code)
            
            iconImage.isVisible = isSelected
            labelText.apply {
                setTextColor(if (isSelected) ContextCompat.getColor(context, R.color.theme_green) else DEFAULT_TEXT_COLOR)
                fontWeight = if (isSelected) 600 else 400
            }
            indicatorView.isVisible = !isLastItem
            
            // Taps on a row within 200 ms of a handled tap are ignored.
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(rootLayout, 200L) {
                // Toggle the option's selection and refresh its row
                if (!selectedLabels.remove(code)) {
                    selectedLabels.add(code)
                }
                // The position is read when the tap happens, so the row that is redrawn is the one
                // currently showing this holder; other rows with the same code are not redrawn
                // here.
                notifyItemChanged(optionHolder.bindingAdapterPosition)
                onOptionClick()
            }
        }
    }
    
    override fun getItemCount(): Int = options.size
    
    inner class OptionViewHolder(
        val binding: ItemRouteFilterOptionBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout) {
        /** The adapter that created this holder; row clicks update its selection. */
        val adapter: RouteFilterOptionAdapter
            get() = this@RouteFilterOptionAdapter
    }
    
    companion object {
        /**
         * The colour is parsed once, when the companion object is first used.
         */
        val DEFAULT_TEXT_COLOR = Color.parseColor("#F6F6F6")
    }
}
