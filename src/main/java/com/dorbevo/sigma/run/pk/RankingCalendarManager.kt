/*
 * Shows a scrolling calendar strip in a ViewPager2, one page per row of up to seven days. A
 * response's day list goes into days, then updateWeeks marks future days, picks a default selected
 * day and slices days into pages. The page that starts two days before the selected day comes
 * first, later pages next and earlier pages last. scrollToSelected refreshes the adapter and jumps
 * to that day's page, while WeekAdapter builds one cell per day from the item flags and from
 * selectedDay and pendingDay. Taps go back to onDayClick, which changes the selection only when
 * selectionEnabled is true and reports it through onDaySelected.
 */
package com.dorbevo.sigma.run.pk

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.school3.SchoolCalendarItem
import app.school3.SchoolCalendarResponse
import com.dorbevo.sigma.run.R
import devicecompat.ViewAnimUtils
import invite.GlobalMatchInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The pager gets this manager's adapter at construction; onDaySelected is called with the tapped
 * item once a tap has changed the selection.
 */
class RankingCalendarManager(
    val pager: ViewPager2,
    val onDaySelected: (SchoolCalendarItem) -> Any?
) {

    private val sdfWeek = SimpleDateFormat("E", Locale.CHINA)
    private val sdfTitle = SimpleDateFormat("M月d", Locale.CHINA)
    private val sdfDay = SimpleDateFormat("d", Locale.CHINA)

    /** 每行显示的周 */
    private var weeks: List<List<SchoolCalendarItem>> = emptyList()
    /** 列表日期 */
    private var days: List<SchoolCalendarItem> = emptyList()
    /** 当前选中的日期 */
    var selectedDay: SchoolCalendarItem? = null

    /** 选中交互按钮
     *   false:[不可选中] - 不能手动切换日期(默认不可选中)
     *   true:[可选中] : 可以手动切换日期
     */
    var selectionEnabled = false

    /** 待确定的日期 */
    var pendingDay: SchoolCalendarItem? = null

    val adapter = WeekAdapter()
    /** 初始加载 **/
    init {
        // The adapter reads weeks on demand, so it reports zero pages until updateWeeks has built
        // them.
        pager.adapter = adapter
    }

    /**
     * 更新周
     **/
    fun updateWeeks() {
        // With no days, weeks, selectedDay and every flag keep their previous values.
        if (days.isEmpty()) return
        /** 今日日期[在列表中的 index]
            i. 如果列表日期中没有返回 「-1」
         */
        val todayIndex = days.indexOfFirst { it.isToday }
        /** 重置选中状态, 并且标记了是否是未来日期 */
        days.forEachIndexed { index, item ->
            item.isSelected = false
            // A day is future only when today is in the list and the day comes after it; with
            // today at index 3, indices 4 and up are future, and with no today item no day is
            // future.
            item.isFuture = !(todayIndex < 0 || index <= todayIndex)
        }
        /** 设置默认选中项 */
        selectedDay = when (todayIndex) {
            -1 -> {
                // Without a today item the third day is the default, or the first when there are
                // only one or two days.
                if (days.size > 2) days[2] else days[0]
            }
            else -> days[todayIndex]
        }
        selectedDay?.isSelected = true

        // 重新构造 weeks 列表
        if (days.size <= 7) {
            // 只有一周，直接展示
            weeks = listOf(days)
        } else {
            // 构造“特殊周”
            val specialWeekStartIndex = (days.indexOf(selectedDay) - 2).coerceAtLeast(0)
            // Pages start two days before the selected day so that it sits third on its page; with
            // 20 days and today at index 10, start is 8, before covers 0..7 and after is chunked
            // into 8..14 and 15..19.
            val before = days.subList(0, specialWeekStartIndex)
            var after = days.subList(specialWeekStartIndex, days.size)
                .chunked(7)
                .toMutableList()
            if (after.last().size < 7) {
                // A short last chunk is replaced by the final seven days so the page stays full;
                // in the example 15..19 becomes 13..19, which overlaps the previous page.
                after[after.lastIndex] = days.takeLast(7)
            }
            // Earlier pages are appended after the later ones, so page 0 is the selected day's
            // page; the example ends as 8..14, 13..19, 0..6, 1..7.
            val beforeWeeks = mutableListOf<List<SchoolCalendarItem>>()
            if (before.isNotEmpty()) {
                var endIdx = before.size
                // Earlier days are cut backwards from the start index, so full pages lie next to
                // the selected one; the example yields 1..7 and then 0..0.
                while (endIdx > 0) {
                    val startIdx = (endIdx - 7).coerceAtLeast(0)
                    beforeWeeks.add(0, before.subList(startIdx, endIdx))
                    endIdx = startIdx
                }
                // A short first chunk is widened to the first seven days, so 0..0 becomes 0..6 and
                // some days appear on two pages.
                if (beforeWeeks[0].size < 7) {
                    beforeWeeks[0] = days.subList(0, 7)
                }
            }
            // 拼接所有周
            weeks = after + beforeWeeks
        }
    }


    /**
     * 设置 day 数据
     */
    fun setDays(mDays: List<SchoolCalendarItem>) {
        // setDays alone does not rebuild pages; updateWeeks must run before the adapter sees the
        // new days.
        this.days = mDays.map { it.copy() }
    }

    /**
     * Takes the response's days and rebuilds the weeks, in the order the calendar collectors use;
     * with [scroll] it then moves to the selected day's week.
     */
    fun setCalendarData(data: SchoolCalendarResponse, scroll: Boolean) {
        // A null calendarList counts as empty, which leaves the pages from earlier data in place
        // because updateWeeks returns early.
        setDays(data.calendarList.orEmpty())
        updateWeeks()
        if (scroll) scrollToSelected()
    }

    /***
     * 滚动到选择对应的日期位置
     */
    fun scrollToSelected() {
        if (weeks.isEmpty()) return
        // The refresh happens before the null check on selectedDay, so new pages are bound even
        // when no day is selected.
        adapter.notifyDataSetChanged()
        val day = selectedDay ?: return

        // 优先选择该日期位于第 3 位的那一周，否则选包含该日期的周
        val selectedWeekIndex = weeks.indexOfFirst { it.indexOf(day) == 2 }.takeIf { it >= 0 }
            ?: run {
                // This is the fallback when no page has the day third, for example one of the
                // first two days. It takes the first page containing the day, unless the day sits
                // at position two or later there, in which case it takes the last containing page.
                val firstIndex = weeks.indexOfFirst { it.contains(day) }
                if (firstIndex >= 0 && weeks[firstIndex].indexOf(day) >= 2) {
                    weeks.indexOfLast { it.contains(day) }
                } else {
                    firstIndex
                }
            }
        // A result of -1 means no page holds the day, and the pager stays where it is; the jump
        // itself is not animated.
        if (selectedWeekIndex >= 0) {
            pager.setCurrentItem(selectedWeekIndex, false)
        }
    }


    /**
     * 单天点击事件
     */
    fun onDayClick(item: SchoolCalendarItem?) {
        // While selection is disabled, taps are ignored entirely, including pendingDay updates.
        if (!selectionEnabled) {
            // 不可选中「PK卡」的状态下，点击任何日期不会触发切换日期
            return
        }
        if (selectedDay == item) return

        // A tap is applied at once only when nothing is pending; the branch runs synchronously and
        // clears pendingDay again before the callback.
        if (pendingDay === null) {
            selectedDay = item?.copy()
            pendingDay = selectedDay
            selectedDay?.isSelected = true
            // updateWeeks rebuilds the pages and resets selectedDay and isSelected around today or
            // the default day, so the following lines reapply the tapped item. The pages stay
            // anchored to that default day, not to the tap.
            updateWeeks()
            // Identity comparison marks only the tapped instance, which matches because cells are
            // bound from the same objects held in days.
            days.forEach { it.isSelected = it === item }
            selectedDay = item
            adapter.notifyDataSetChanged()
            pendingDay = null
            // The callback receives the tapped item, and the pager is not scrolled here.
            onDaySelected(selectedDay!!)
        } else {
            // When a pending day is already set, a tap replaces pendingDay only if isNormal()
            // returns true, and it neither selects the day nor calls back.
            if (item?.isNormal() == true) {
                pendingDay = item
            }
        }
    }

    /**
     * WeekAdapter 负责加载周
     */
    inner class WeekAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /** 周个数 */
        override fun getItemCount(): Int = weeks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_calendar_week_page, parent, false)
            return WeekViewHolder(view)
        }
        /** 单周绑定 **/
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val week = weeks[position]
            val vh = holder as WeekViewHolder
            bindWeekViews(vh.container, week)
        }

        inner class WeekViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val container: LinearLayout = view.findViewById(R.id.ll_week_container)
        }

        private fun bindWeekViews(
            container: LinearLayout,
            week: List<SchoolCalendarItem>
        ) {
            // Cells are rebuilt on every bind, so a recycled page never keeps cells or listeners
            // from another week.
            container.removeAllViews()
            week.forEach { day ->
                val itemView = LayoutInflater.from(container.context)
                    .inflate(R.layout.item_calendar_day, container, false) as LinearLayout
                // Zero width with weight 1 splits the row equally among seven slots, counting the
                // padding views added below.
                itemView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                val weekTv: TextView = itemView.findViewById(R.id.item_calendar_day_week_tv)
                val dateTv: TextView = itemView.findViewById(R.id.item_calendar_day_date_tv)
                val normalFl: FrameLayout = itemView.findViewById(R.id.item_calendar_day_normal_fl)
                val selectFl: FrameLayout = itemView.findViewById(R.id.item_calendar_day_select_fl)
                val normalLuckTv: TextView = itemView.findViewById(R.id.item_calendar_luck_num_normal_tv)
                val selectLuckTv: TextView = itemView.findViewById(R.id.item_calendar_luck_num_select_tv)
                val normalIv: ImageView = itemView.findViewById(R.id.item_calendar_day_normal_iv)
                val selectIv: ImageView = itemView.findViewById(R.id.item_calendar_day_select_iv)
                val selectArrowIv: ImageView = itemView.findViewById(R.id.item_calendar_day_select_arrow_iv)
                // 基础日期相关
                weekTv.text = day.dayOfWeek
                dateTv.text = day.dayOfMonth
                // A lucky number counts only when it is present and zero or above.
                val hasLuckyNum = day.luckyNum != null && day.luckyNum!! > -1
                val isPkDay = day.type == 2
                // Both highlights require selectionEnabled; with it off, a day flagged isSelected
                // still gets the select icon but skips the fade-in below.
                val isSelectedDay = (selectionEnabled && day == selectedDay)
                val isPendingDay = (selectionEnabled && day == pendingDay)
                // 日期颜色
                if (day.isFuture) {
                    dateTv.setTextColor(Color.parseColor("#33FFFFFF"))
                } else {
                    dateTv.setTextColor(Color.parseColor("#D6FFFFFF"))
                }

                // 默认选中状态
                if (day.isSelected) {
                    // Cells flagged isSelected use the select frame; for type 2 days the icon
                    // depends first on the GlobalMatchInfo checks for today, then on the lucky
                    // number.
                    if (isPkDay) {
                        when {
                            day.isToday && GlobalMatchInfo.isThreeActivities() &&
                                GlobalMatchInfo.isInGame() -> {
                                selectIv.setImageResource(R.drawable.icon_pk_without_result_select)
                                ViewAnimUtils.hideView(selectLuckTv, false, 0)
                            }
                            hasLuckyNum -> {
                                selectIv.setImageResource(R.drawable.icon_pk_with_result_select)
                                ViewAnimUtils.showView(selectLuckTv)
                                selectLuckTv.text = day.luckyNum.toString()
                            }
                            else -> {
                                selectIv.setImageResource(R.drawable.icon_pk_future_select)
                                ViewAnimUtils.hideView(selectLuckTv, false, 0)
                            }
                        }
                    } else {
                        selectIv.setImageResource(R.drawable.icon_rest_future_select)
                        ViewAnimUtils.hideView(selectLuckTv, false, 0)
                    }
                    // Only selectedDay fades in; other isSelected cells show the select frame and
                    // arrow immediately.
                    if (isSelectedDay) {//选中效果
                        normalFl.visibility = View.GONE
                        ViewAnimUtils.fadeInView(selectFl, true, 200)
                        ViewAnimUtils.fadeInView(selectArrowIv, true, 200)
                    } else {//默认效果
                        ViewAnimUtils.showView(selectFl)
                        ViewAnimUtils.hideView(normalFl, false, 0)
                        ViewAnimUtils.showView(selectArrowIv)
                    }
                } else {
                    // Unselected cells use the normal frame; with a lucky number the leaf icon
                    // follows isLuckySchool, and non-type-2 days split on isFuture.
                    if (isPkDay) {
                        when {
                            day.isToday && GlobalMatchInfo.isThreeActivities() &&
                                GlobalMatchInfo.isInGame() -> {
                                // PK 状态
                                normalIv.setImageResource(R.drawable.icon_pk_unselect)
                                ViewAnimUtils.hideView(normalLuckTv, false, 0)
                            }
                            hasLuckyNum -> {
                                ViewAnimUtils.showView(normalLuckTv)
                                normalLuckTv.text = "${day.luckyNum}"
                                if (day.isLuckySchool == true) {
                                    normalIv.setImageResource(R.drawable.icon_luck_leaf_win)
                                } else {
                                    normalIv.setImageResource(R.drawable.icon_luck_leaf_lose)
                                }
                            }
                            else -> {
                                ViewAnimUtils.hideView(normalLuckTv, false, 0)
                                normalIv.setImageResource(R.drawable.icon_pk_future_unselect)
                            }
                        }
                    } else {
                        ViewAnimUtils.hideView(normalLuckTv, false, 0)
                        if (day.isFuture) {
                            normalIv.setImageResource(R.drawable.icon_rest_future_unselect)
                        } else {
                            normalIv.setImageResource(R.drawable.icon_rest_unselect)
                        }
                    }
                    /** UI控制 **/
                    if (isPendingDay) {//待选中效果
                        // The pending day fades its normal frame in, and every unselected cell
                        // keeps the arrow invisible.
                        selectFl.visibility = View.GONE
                        selectArrowIv.visibility = View.INVISIBLE
                        ViewAnimUtils.fadeInView(normalFl, true, 200)
                    } else {//默认效果
                        ViewAnimUtils.hideView(selectFl, false, 0)
                        selectArrowIv.visibility = View.INVISIBLE
                        ViewAnimUtils.showView(normalFl)
                    }
                }
                // The listener captures this cell's own day, so a tap reports the exact instance
                // from days.
                itemView.setOnClickListener { onDayClick(day) }
                container.addView(itemView)
            }
            // 不足7天补空
            if (week.size < 7) {
                // Only a list of fewer than seven days gives a short page; empty weighted views
                // keep its cells as wide as on full pages.
                for (j in week.size until 7) {
                    val empty = View(container.context)
                    empty.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    container.addView(empty)
                }
            }
        }
    }
}
