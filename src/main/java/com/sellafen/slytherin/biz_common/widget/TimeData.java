package com.sellafen.slytherin.biz_common.widget;

import java.util.ArrayList;

/**
 * The wheel lists every TimeSelectView shares: they are filled once, by the first view built.
 */
public final class TimeData {
    /** The date wheel's labels, one a day. */
    public static final ArrayList<String> dateLabels = new ArrayList<>();
    /** Each date label's instant, at the same index. */
    public static final ArrayList<Long> dates = new ArrayList<>();
    public static final ArrayList<String> hourLabels = new ArrayList<>();
    public static final ArrayList<String> minuteLabels = new ArrayList<>();
    /** Indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first). */
    public static final String[] weekdayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** Today's index in dateLabels. */
    public static int todayIndex;

    private TimeData() {
    }
}
