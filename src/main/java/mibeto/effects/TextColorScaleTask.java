/*
 * Applies a Number to a view according to mode: 0 sets the text color and any other mode sets the
 * X scale; TextColorTask posts mode 0 and TextScaleTask posts mode 1.
 */
package mibeto.effects;

import android.view.View;
import android.widget.TextView;

public final class TextColorScaleTask implements Runnable {

    public final View view;
    public final Object value;

    public final int mode;

    public TextColorScaleTask(View view, int mode, Object value) {
        this.mode = mode;
        this.view = view;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            View v = view;
            Object color = value;
            // Views that are not TextViews are left untouched in color mode.
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(((Number) color).intValue());
            }
            break;
        }
        default: {
            int scaleCode = TextScaleTask.DEFAULT_CODE;
            view.setScaleX((float) ((Number) value).doubleValue());
            break;
        }
        }
    }
}
