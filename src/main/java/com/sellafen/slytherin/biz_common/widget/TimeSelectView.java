/*
 * Builds a three-wheel picker for day, hour and minute, and keeps the chosen position of each
 * wheel as an index field. The label and timestamp lists live in static TimeData lists that every
 * instance shares. They are filled on first use, and the day lists are rebuilt when the stored
 * today entry is no longer today. getTime turns the three indices back into a Calendar, and
 * setTime does the reverse and moves the wheels to match.
 */
package com.sellafen.slytherin.biz_common.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.databinding.LayoutTimeSelectViewBinding;
import com.sellafen.slytherin.biz_common.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.collections.CollectionsKt;

import logging.Logger;

public final class TimeSelectView extends FrameLayout {
    public LayoutTimeSelectViewBinding binding;
    public int dateIndex = -1;
    public int hourIndex = -1;
    public int minuteIndex = -1;

    public TimeSelectView(Context context) {
        this(context, null);
    }

    public TimeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.layout_time_select_view, this, false);
        addView(root);
        // Each of the three wheels must exist in the inflated layout. A missing one throws before
        // any state is set up, and the message names its resource id.
        LoopView dateView = ViewBindings.findChildViewById(root, R.id.date);
        if (dateView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.date)));
        }
        LoopView hourView = ViewBindings.findChildViewById(root, R.id.hour);
        if (hourView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.hour)));
        }
        LoopView minuteView = ViewBindings.findChildViewById(root, R.id.minute);
        if (minuteView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.minute)));
        }
        binding = new LayoutTimeSelectViewBinding(root, dateView, hourView, minuteView);

        // 日期列表在为空或跨天后重新生成：前后各 20 年
        if (TimeData.dateLabels.isEmpty() || !DateUtils.isToday(TimeData.dates.get(TimeData.todayIndex))) {
            // Both lists are cleared together because they run in parallel: entry i of dateLabels
            // labels timestamp i of dates, and todayIndex points into both.
            TimeData.dateLabels.clear();
            TimeData.dates.clear();
            ArrayList dates = TimeData.dateLabels;
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so the label lookup subtracts 1 and needs
            // seven names that start with Sunday.
            String[] weekdayNames = TimeData.weekdayNames;
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            Logger.log("TimeSelectView", " curYear=" + currentYear);
            // Only the date is reset, so every stored timestamp keeps the clock time at which the
            // list was built. For current year Y the range runs from 1 January of Y-20 to 31
            // December of Y+20, which is 41 full years.
            calendar.set(currentYear - 20, Calendar.JANUARY, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(currentYear + 20, Calendar.DECEMBER, 31);
            calendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1);
            while (calendar.before(endDate) || calendar.equals(endDate)) {
                String time;
                // The entry that falls on today is remembered as todayIndex, and it gets a fixed
                // label instead of the month, day and weekday form.
                if (DateUtils.isToday(calendar.getTimeInMillis())) {
                    TimeData.todayIndex = TimeData.dateLabels.size();
                    time = "今天";
                } else
                    time = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                dates.add(time);
                TimeData.dates.add(calendar.getTimeInMillis());
                // Adding one day of year rolls over month and year ends, so the loop visits every
                // calendar day in the range.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }

        ArrayList hours;
        if (!TimeData.hourLabels.isEmpty())
            hours = TimeData.hourLabels;
        else {
            // Hour labels are zero-padded to two digits, so 7 becomes 07 and the label at index i
            // reads as hour i.
            for (int i = 0; i < 24; i++) {
                String data = String.valueOf(i);
                if (i < 10) {
                    data = "0" + i;
                }
                TimeData.hourLabels.add(data);
            }
            hours = TimeData.hourLabels;
        }
        ArrayList minutes;
        if (!TimeData.minuteLabels.isEmpty())
            minutes = TimeData.minuteLabels;
        else {
            // Minute labels use the same padding from 00 to 59. Both lists are built once and then
            // reused by later instances.
            for (int i = 0; i < 60; i++) {
                String data = String.valueOf(i);
                if (i < 10) {
                    data = "0" + i;
                }
                TimeData.minuteLabels.add(data);
            }
            minutes = TimeData.minuteLabels;
        }
        binding.firstLoopView.setItems(TimeData.dateLabels);
        binding.secondLoopView.setItems(hours);
        binding.thirdLoopView.setItems(minutes);
        // The wheels start on today and the current hour and minute. Because index equals value,
        // 14:05 selects hour index 14 and minute index 5.
        dateIndex = TimeData.todayIndex;
        hourIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minuteIndex = Calendar.getInstance().get(Calendar.MINUTE);
        binding.firstLoopView.setInitPosition(dateIndex);
        binding.secondLoopView.setInitPosition(hourIndex);
        binding.thirdLoopView.setInitPosition(minuteIndex);
        // Listeners are attached only after the initial positions are set.
        binding.secondLoopView.setOnItemScrollListener(new HourScrollListener(TimeSelectView.this));
        binding.thirdLoopView.setOnItemScrollListener(new MinuteScrollListener(TimeSelectView.this));
        binding.firstLoopView.setOnItemScrollListener(new DateScrollListener(TimeSelectView.this));
    }

    public final int getDateIndex() {
        return dateIndex;
    }

    public final int getHourIndex() {
        return hourIndex;
    }

    public final int getMinuteIndex() {
        return minuteIndex;
    }

    /**
     * Looks up the stored timestamp for dateIndex and overwrites only hour and minute, so seconds
     * and milliseconds come from the stored entry. With hourIndex 9 and minuteIndex 5 the result
     * is 09:05 on that day. An index past the end of the list yields null.
     */
    public final Calendar getTime() {
        Logger.log("TimeSelectView", "mDate=" + dateIndex + " mHour=" + hourIndex + "  mMin=" + minuteIndex);
        Long l;
        if (TimeData.dates.size() > this.dateIndex) {
            l = TimeData.dates.get(this.dateIndex);
        } else {
            l = null;
        }
        Calendar calendar = Calendar.getInstance();
        if (l != null) {
            calendar.setTimeInMillis(l);
            calendar.set(Calendar.HOUR_OF_DAY, hourIndex);
            calendar.set(Calendar.MINUTE, minuteIndex);
            return calendar;
        }
        return null;
    }

    /**
     * Scans the day list for the entry with the same year and day of year as time. If nothing
     * matches, the date index falls back to 0, which is the first day in the list.
     */
    public final void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // 找到与 time 同一天的日期下标，找不到时为 0
        int dateIndex = 0;
        int index = 0;
        for (Object obj : TimeData.dates) {
            // Throws if the counter wraps past the int range.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Calendar itemDay = Calendar.getInstance();
            itemDay.setTimeInMillis(((Number) obj).longValue());
            Calendar targetDay = Calendar.getInstance();
            targetDay.setTimeInMillis(time);
            if (itemDay.get(Calendar.YEAR) == targetDay.get(Calendar.YEAR)
                    && itemDay.get(Calendar.DAY_OF_YEAR) == targetDay.get(Calendar.DAY_OF_YEAR)) {
                dateIndex = index;
                break;
            }
            index++;
        }
        this.dateIndex = dateIndex;
        this.hourIndex = calendar.get(Calendar.HOUR_OF_DAY);
        this.minuteIndex = calendar.get(Calendar.MINUTE);
        Logger.log("TimeSelectView", "setTime mDate=" + this.dateIndex + " mHour=" + hourIndex + "  mMin=" + minuteIndex);
        // Pushes the new indices onto the three wheels so the display matches the fields.
        binding.firstLoopView.setInitPosition(this.dateIndex);
        binding.secondLoopView.setInitPosition(this.hourIndex);
        binding.thirdLoopView.setInitPosition(this.minuteIndex);

    }
}
