/*
 * Wraps the data-import item layout in a ConstraintLayout so callers can restyle its one title
 * view. The layout is inflated and attached in init, and the binding reaches into it on first use.
 * Each setter then writes straight to that title view, so after construction they can run in any
 * order.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemDataImportBinding
import dimension.dpToPixels
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class DataImportTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: RecycleItemDataImportBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, RecycleItemDataImportBinding>(RecycleItemDataImportBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, RecycleItemDataImportBinding> { viewGroup: ViewGroup -> RecycleItemDataImportBinding.bind(viewGroup) }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.recycle_item_data_import, this, true)
    }

    data class Margins(
        val left: Int = 0,
        val top: Int = 0,
        val right: Int = 0,
        val bottom: Int = 0
    )

    /**
     * 同时设置左右上下外边距
     * @param margins 包含上下左右边距的数据类对象
     */
    fun setMarginsDp(margins: Margins?) {
        /**
         * A null argument leaves the current margins untouched. Each side is converted from dp to
         * pixels through dpToPixels before it is written.
         */
        margins?.let {
            val titleView = binding.title
            // The cast throws if the title's layout params are not margin params. The params are
            // edited in place and then reassigned, which requests a new layout so the margins take
            // effect.
            val params = titleView.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = it.left.dpToPixels(this)
            params.topMargin = it.top.dpToPixels(this)
            params.rightMargin = it.right.dpToPixels(this)
            params.bottomMargin = it.bottom.dpToPixels(this)
            titleView.layoutParams = params
        }
    }

    /**
     * 设置标题文本
     */
    fun setTitle(title: CharSequence) {
        binding.title.text = title
    }

    /**
     * 设置标题文字颜色
     */
    fun setTitleColor(@ColorInt color: Int) {
        binding.title.setTextColor(color)
    }

    /**
     * 设置标题文字大小
     */
    fun setTitleSizeSp(valueSp: Float) {
        // Assigning textSize calls TextView.setTextSize(float), which reads the value as sp; for
        // example, 16f gives 16sp.
        binding.title.textSize = valueSp
    }

}
