/*
 * Shows the year-and-month header of the sync timeline. The constructor inflates its layout into
 * this view, and two setters then toggle the top connector line and set the label text.
 */
package com.dorbevo.sigma.connect.view.diary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.ConnectRecycleItemTimeLineYearMonthBinding

/**
 * 数据同步时间轴-日期
 */
class TimeLineYearMonthView : ConstraintLayout {

    private val binding: ConnectRecycleItemTimeLineYearMonthBinding by viewBinding(ConnectRecycleItemTimeLineYearMonthBinding::bind)


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.connect_recycle_item_time_line_year_month, this, true)
    }

    /**
     * 设置顶部时间线是否可见
     */
    fun setTopTimeLineVisible(visible: Boolean) {
        // INVISIBLE keeps the line's space, so the header layout does not shift when the line is
        // hidden.
        binding.viewLineTop.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 设置年月
     */
    fun setYearMonth(yearMonth: CharSequence?) {
        // A null value clears the label.
        binding.yearMonthText.text = yearMonth
    }
}
