// Stands in for the WheelPicker library's time formatter contract (not served).
package com.github.gzuliyujiang.wheelpicker.contract;

/** Turns each wheel's value into the text it shows. */
public interface TimeFormatter {
    String formatHour(int hour);

    String formatMinute(int minute);

    String formatSecond(int second);
}
