/*
 * A horizontal settings row that inflates its title and value views into itself and sets its own
 * padding and minimum height. When inflated from XML, it fills both texts from the
 * SettingEntryItemView attributes. The value view is hidden whenever its text is null or empty,
 * both at inflation and on later setValue calls, while setTitle writes the title as given.
 */
package com.dorbevo.sigma.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SizeUtils
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ViewSettingEntryItemBinding

class SettingEntryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this row as parent attaches the layout's children directly to it, so the init block
     * styles a row whose children are already in place.
     */
    private val binding = ViewSettingEntryItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val horizontalPadding = SizeUtils.dp2px(16f)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        minimumHeight = SizeUtils.dp2px(60f)

        // Attributes are read only for XML inflation; a row built in code keeps the inflated
        // layout's texts until the setters run.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingEntryItemView)
            try {
                // A missing title attribute leaves the layout's title untouched, whereas a missing
                // value goes through setValue and hides the value view.
                typedArray.getString(R.styleable.SettingEntryItemView_settingEntryTitle)?.let {
                    binding.titleText.text = it
                }
                setValue(
                    typedArray.getString(R.styleable.SettingEntryItemView_settingEntryValue)
                )
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                typedArray.recycle()
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        binding.titleText.text = title
    }

    fun setValue(value: CharSequence?) {
        // For example, null or "" hides valueText, while "On" sets the text and shows it again if
        // an earlier call hid it.
        if (value.isNullOrEmpty()) {
            binding.valueText.isGone = true
        } else {
            binding.valueText.text = value
            binding.valueText.isVisible = true
        }
    }
}
