// Stands in for the WheelPicker library's hour/minute/second wheel view (not served):
// three platform NumberPickers kept inside the range the caller sets.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

public class TimeWheelLayout extends LinearLayout {
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker secondWheel;
    private TimeEntity startValue = TimeEntity.target(0, 0, 0);
    private TimeEntity endValue = TimeEntity.target(23, 59, 59);
    private OnTimeSelectedListener onTimeSelectedListener;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourWheel = addWheel(context);
        minuteWheel = addWheel(context);
        secondWheel = addWheel(context);
        // The minute and second wheels keep 0 to 59 at every hour, whereas the library narrows
        // them at the start and end hours; here an out-of-range pick is instead snapped back by
        // show().
        minuteWheel.setMaxValue(59);
        secondWheel.setMaxValue(59);
        setRange(startValue, endValue, startValue);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setTimeFormatter(TimeFormatter formatter) {
        hourWheel.setFormatter(formatter::formatHour);
        minuteWheel.setFormatter(formatter::formatMinute);
        secondWheel.setFormatter(formatter::formatSecond);
    }

    /** Hours run from start to end (never below 0); the shown time is kept between the two. */
    public void setRange(TimeEntity start, TimeEntity end, TimeEntity defaultValue) {
        startValue = start.getHour() < 0 ? TimeEntity.target(0, 0, 0) : start;
        endValue = end.toSeconds() < startValue.toSeconds() ? startValue : end;
        hourWheel.setMinValue(startValue.getHour());
        hourWheel.setMaxValue(Math.max(startValue.getHour(), endValue.getHour()));
        show(defaultValue);
    }

    public final int getSelectedHour() {
        return hourWheel.getValue();
    }

    public final int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    public final int getSelectedSecond() {
        return secondWheel.getValue();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        onTimeSelectedListener = listener;
    }

    private void show(TimeEntity value) {
        TimeEntity shown = value;
        if (value.toSeconds() < startValue.toSeconds()) {
            shown = startValue;
        } else if (value.toSeconds() > endValue.toSeconds()) {
            shown = endValue;
        }
        hourWheel.setValue(shown.getHour());
        minuteWheel.setValue(shown.getMinute());
        secondWheel.setValue(shown.getSecond());
    }

    private void onWheelChanged() {
        TimeEntity picked = TimeEntity.target(hourWheel.getValue(), minuteWheel.getValue(), secondWheel.getValue());
        show(picked);
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(hourWheel.getValue(), minuteWheel.getValue(), secondWheel.getValue());
        }
    }
}
