/*
 * Does one of two jobs, chosen by constructor argument order: (view, value) gives mode 0, which
 * recolors the background, and (value, view) gives mode 1, which scales the view uniformly.
 */
package mibeto.effects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewStyleTask implements Runnable {

    public final View view;
    public final Object value;

    public final int mode;

    public ViewStyleTask(View view, Object value) {
        this.mode = 0;
        this.view = view;
        this.value = value;
    }

    public ViewStyleTask(Object value, View view) {
        this.mode = 1;
        this.value = value;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            View v = view;
            Object color = value;
            Drawable bg = v.getBackground();
            // With no background, a color background is set; an existing ColorDrawable is
            // recolored in place; a background of any other type is left unchanged.
            if (bg == null) {
                v.setBackgroundColor(((Number) color).intValue());
            } else if (bg instanceof ColorDrawable) {
                ((ColorDrawable) bg).setColor(((Number) color).intValue());
            }
            break;
        }
        default: {
            // For example, 1.5 sets both scaleX and scaleY to 1.5f.
            double s = ((Number) value).doubleValue();
            int styleCode = StyleTask.DEFAULT_CODE;
            float f = (float) s;
            view.setScaleX(f);
            view.setScaleY(f);
            break;
        }
        }
    }
}
