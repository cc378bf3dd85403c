/*
 * Fills a fixed row of seven day cells from a list by position, with index 0 going to the first
 * cell and so on. Each cell shows a weekday, a date, an optional lucky number and a status icon,
 * and an arrow marks the current PK or rest day. Items past the seventh are ignored, and cells
 * without an item are blanked, so bindWeek can be called again with a new list to refresh in
 * place.
 */
package com.dorbevo.sigma.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorbevo.sigma.databinding.ItemTimeLuckDayBinding
import com.dorbevo.sigma.databinding.ViewTimeLuckWeekBinding
import app.luck.TimeLuckBean
import app.luck.TrainingStatusIcon

/**
 * 7 天日历展示控件。
 *
 * 根据传入的数据依次刷新 item_day_1..item_day_7 七个日期项。
 */
class TimeLuckWeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ViewTimeLuckWeekBinding =
        ViewTimeLuckWeekBinding.inflate(LayoutInflater.from(context), this, true)

    /** 7 条日项快速定位；按 item_day_1..item_day_7 顺序缓存。 */
    private val dayHolders: List<DayHolder> by lazy {
        // Built lazily on the first bindWeek, after binding was inflated in its initializer; the
        // order here decides which list index lands in which cell.
        listOf(
            DayHolder(binding.itemDay1),
            DayHolder(binding.itemDay2),
            DayHolder(binding.itemDay3),
            DayHolder(binding.itemDay4),
            DayHolder(binding.itemDay5),
            DayHolder(binding.itemDay6),
            DayHolder(binding.itemDay7),
        )
    }

    /**
     * 按顺序绑定日项数据；没有对应数据的格子清空文字和图标。
     */
    fun bindWeek(items: List<TimeLuckBean>) {
        dayHolders.forEachIndexed { index, holder ->
            val item = items.getOrNull(index)
            val b = holder.binding
            // For example, a 5-item list blanks cells 6 and 7. Only the lucky number's text is
            // cleared here, and its visibility stays as the last bind left it.
            if (item == null) {
                b.weekdayText.text = ""
                b.dateText.text = ""
                b.luckyNumberText.text = ""
                b.stateBackground.setImageDrawable(null)
                b.calendarArrow.visibility = View.INVISIBLE
                return@forEachIndexed
            }
            b.weekdayText.text = item.weekDay
            b.dateText.apply {
                text = item.dateText
                // Both colors are white; days with isFeature get the lower alpha 0x33 instead of
                // 0xD6.
                setTextColor(Color.parseColor(if (item.isFeature) "#33FFFFFF" else "#D6FFFFFF"))
            }
            b.luckyNumberText.apply {
                val num = item.luckyNumber
                // A negative number hides the view, while zero and above are shown; for example, 0
                // shows "0".
                if (num >= 0) {
                    visibility = VISIBLE
                    text = num.toString()
                } else {
                    visibility = GONE
                }
            }
            val icon = item.status
            // The status value supplies the drawable resource for the cell background.
            b.stateBackground.setImageResource(icon.iconRes)

            // 当前 PK / 休息状态显示指示箭头
            if (icon == TrainingStatusIcon.CURRENT_PK || icon == TrainingStatusIcon.CURRENT_REST) {
                b.calendarArrow.visibility = View.VISIBLE
            } else {
                b.calendarArrow.visibility = View.INVISIBLE
            }
        }
    }

    /** 单条日项的子控件缓存。 */
    class DayHolder(val binding: ItemTimeLuckDayBinding)
}
