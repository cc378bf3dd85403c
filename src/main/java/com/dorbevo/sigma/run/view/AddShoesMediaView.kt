/*
 * Builds a rounded card for adding running shoes entirely in code. Init first assigns full-width,
 * 217 dp tall layout params with side and top margins. It then sets the RFrameLayout helper's
 * background colors, corner radius, border widths and border colors for the normal, pressed,
 * unable and selected states, and inflates the item layout last. Callers attach a 500 ms debounced
 * click listener to the binding root, or clear it with null. The params are set in init, so a
 * parent that adds the view with its own params replaces them.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemAddNoteMediaBinding
import com.ruffian.library.widget.RFrameLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

//添加跑鞋的view
class AddShoesMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RFrameLayout(context, attrs, defStyleAttr) {
    // 编辑模式下直接绑定当前视图
    private val viewBinding: RecycleItemAddNoteMediaBinding by
        if (isInEditMode) EagerViewBindingProperty<ViewGroup, RecycleItemAddNoteMediaBinding>(RecycleItemAddNoteMediaBinding.bind(this))
        else LazyViewBindingProperty<ViewGroup, RecycleItemAddNoteMediaBinding> { viewGroup: ViewGroup -> RecycleItemAddNoteMediaBinding.bind(viewGroup) }

    /**
     * Every dp value here is converted with the system display metrics; at density 2.0 the 217 dp
     * height becomes 434 px, and toInt drops any fraction.
     */
    init {
        // 设置宽度和高度
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 217f, android.content.res.Resources.getSystem().displayMetrics).toInt()
        )
        // At density 2.625 the 4.75 dp side margin is 12.47 px, truncated to 12; the 12 dp top
        // margin becomes 31.5, truncated to 31.
        params.setMargins(
            android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 4.75f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
            android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
            android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 4.75f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
            0
        ) // 设置左、上、右、下的间距
        layoutParams = params

        // 设置背景色
        helper.apply {
            // ARGB hex: alpha 0x19 is 25 of 255, about 10% opacity over the near-white F5F5F5.
            backgroundColorNormal = Color.parseColor("#19F5F5F5")
            backgroundColorNormalArray = null
            backgroundDrawableNormal = null
            updateBackgroundState(false)
            updateBackgroundColors()
            applyBackground()
        }
        //设置圆角大小
        helper.apply {
            // cornerRadius stays a Float, so nothing is truncated: 16 dp at density 2.625 is 42.0
            // px.
            cornerRadius = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f, android.content.res.Resources.getSystem().displayMetrics)
            updateCornerRadii()
            applyBackground()
        }
        //设置边框宽度
        helper.apply {
            // At density 1.0 the 0.5 dp width is 0.5 px, which toInt truncates to 0, so no border
            // is drawn there.
            borderWidthNormal = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            updateBorder()
        }
        // This block and the two after it repeat the 0.5 value, each with its own flag, and each
        // calls updateBorder() again.
        helper.apply {
            borderWidthPressed = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            hasPressedBorderWidth = true
            updateBorder()
        }
        helper.apply {
            borderWidthUnable = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            hasUnableBorderWidth = true
            updateBorder()
        }
        helper.apply {
            borderWidthSelected = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            hasSelectedBorderWidth = true
            updateBorder()
        }
        //设置边框颜色
        helper.apply {
            // Only the normal border uses border_normal; the three blocks below give pressed,
            // unable and selected the theme_green border.
            borderColorNormal = resources.getColor(R.color.border_normal)
            updateBorder()
        }
        //设置其他状态的边框颜色
        helper.apply {
            borderColorPressed = resources.getColor(R.color.theme_green)
            hasPressedBorderColor = true
            updateBorder()
        }
        helper.apply {
            borderColorUnable = resources.getColor(R.color.theme_green)
            hasUnableBorderColor = true
            updateBorder()
        }
        helper.apply {
            borderColorSelected = resources.getColor(R.color.theme_green)
            hasSelectedBorderColor = true
            updateBorder()
        }
        //设置其他状态的背景色
        helper.apply {
            // Pressed, unable and selected backgrounds all use shoes_bg_selected; each block sets
            // its has-background flag true and its has-drawable flag false, then runs the same
            // three background calls as the normal block.
            backgroundColorPressed = resources.getColor(R.color.shoes_bg_selected)
            backgroundColorPressedArray = null
            backgroundDrawablePressed = null
            hasPressedBackground = true
            hasPressedDrawable = false
            updateBackgroundState(false)
            updateBackgroundColors()
            applyBackground()
        }
        helper.apply {
            backgroundColorUnable = resources.getColor(R.color.shoes_bg_selected)
            backgroundColorUnableArray = null
            backgroundDrawableUnable = null
            hasUnableBackground = true
            hasUnableDrawable = false
            updateBackgroundState(false)
            updateBackgroundColors()
            applyBackground()
        }
        helper.apply {
            backgroundColorSelected = resources.getColor(R.color.shoes_bg_selected)
            backgroundColorSelectedArray = null
            backgroundDrawableSelected = null
            hasSelectedBackground = true
            hasSelectedDrawable = false
            updateBackgroundState(false)
            updateBackgroundColors()
            applyBackground()
        }

        // The item layout is inflated last, into the already styled container.
        inflate(context, com.dorbevo.sigma.run.R.layout.recycle_item_add_shoes_media, this)
    }

    //设置点击事件
    fun setOnItemClickListener(listener: OnClickListener?) {
        // A non-null listener is debounced to one click per 500 ms on the binding root; null
        // clears the root's listener.
        if (listener != null) {
            // 500 毫秒内防重复点击
            ClickUtils.applySingleDebouncing(viewBinding.root, 500L, listener)
        } else {
            //清空点击事件
            viewBinding.root.setOnClickListener(null)


        }

    }
}
