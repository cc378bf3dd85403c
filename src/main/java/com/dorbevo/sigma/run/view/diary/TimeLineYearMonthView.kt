/*
 * Shows a year-and-month heading for the diary timeline and controls whether the connecting line
 * above it is drawn. The layout is inflated into this view in init and read through a lazily bound
 * view binding.
 */
package com.dorbevo.sigma.run.view.diary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemTimeLineYearMonthBinding
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

/**
 * 时间线 Item View - 年月标题
 */
class TimeLineYearMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: RecycleItemTimeLineYearMonthBinding by if (isInEditMode) {
        EagerViewBinding<ViewGroup, RecycleItemTimeLineYearMonthBinding>(RecycleItemTimeLineYearMonthBinding.bind(this))
    } else {
        // bind runs on first access, after init has attached the inflated layout to this view.
        LazyViewBinding<ViewGroup, RecycleItemTimeLineYearMonthBinding> { viewGroup: ViewGroup -> RecycleItemTimeLineYearMonthBinding.bind(viewGroup) }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.recycle_item_time_line_year_month, this, true)
    }

    /**
     * 设置年月文本
     */
    fun setYearMonth(yearMonth: CharSequence) {
        binding.yearMonthText.text = yearMonth
    }

    /**
     * 设置顶部时间线可见性
     */
    fun setTopTimeLineVisible(visible: Boolean) {
        // GONE, unlike the INVISIBLE used for the bottom line in TimeLineSelsaRixView, also
        // releases the space the line occupied.
        binding.lineTop.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
