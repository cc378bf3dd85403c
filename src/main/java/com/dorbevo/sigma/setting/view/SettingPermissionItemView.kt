/*
 * A horizontal settings row that shows a permission with a title, a description and a state,
 * taller and vertically padded compared with SettingEntryItemView. When inflated from XML, it
 * copies the SettingPermissionItemView attributes into its views: the title into titleView, the
 * description into titleText, and the state into valueView through setState. Later callers can
 * change only the state; an empty or null state hides valueView.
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
import com.dorbevo.sigma.account.databinding.ViewSettingPermissionItemBinding

class SettingPermissionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this row as parent attaches the layout's children directly to it before init applies
     * orientation, padding and height.
     */
    private val binding = ViewSettingPermissionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val horizontalPadding = SizeUtils.dp2px(16f)
        val verticalPadding = SizeUtils.dp2px(14f)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // The 70dp minimum is a floor; taller content still grows the row beyond it.
        minimumHeight = SizeUtils.dp2px(70f)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingPermissionItemView)
            try {
                // The title attribute goes to titleView and the description attribute goes to
                // titleText; each is written only when present, so an absent one keeps the
                // layout's text.
                typedArray.getString(R.styleable.SettingPermissionItemView_settingPermissionTitle)?.let {
                    binding.titleView.text = it
                }
                typedArray.getString(R.styleable.SettingPermissionItemView_settingPermissionDesc)?.let {
                    binding.titleText.text = it
                }
                setState(
                    typedArray.getString(R.styleable.SettingPermissionItemView_settingPermissionState)
                )
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                typedArray.recycle()
            }
        }
    }

    fun setState(state: CharSequence?) {
        // For example, null or "" hides valueView, while "Allowed" sets the text and makes it
        // visible again.
        if (state.isNullOrEmpty()) {
            binding.valueView.isGone = true
        } else {
            binding.valueView.text = state
            binding.valueView.isVisible = true
        }
    }
}
