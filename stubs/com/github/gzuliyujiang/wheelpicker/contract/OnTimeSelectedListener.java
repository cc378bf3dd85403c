// Stands in for the WheelPicker library's time selection callback (not served).
package com.github.gzuliyujiang.wheelpicker.contract;

/** Told the picked time each time a wheel settles on a new value. */
public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute, int second);
}
