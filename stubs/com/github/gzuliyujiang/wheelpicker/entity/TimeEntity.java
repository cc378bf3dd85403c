// Stands in for the WheelPicker library's time value (not served).
package com.github.gzuliyujiang.wheelpicker.entity;

/** An hour, minute and second shown or bounded by a time wheel. */
public class TimeEntity {
    private final int hour;
    private final int minute;
    private final int second;

    private TimeEntity(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static TimeEntity target(int hour, int minute, int second) {
        return new TimeEntity(hour, minute, second);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /** Total seconds, used to order two times. */
    public long toSeconds() {
        return hour * 3600L + minute * 60L + second;
    }
}
