package render;

import android.view.View;

import com.lorvodex.yoga.android.YogaLayout;

import app.training.AppUtils;

public final class MeasureFunction implements g60.g {
    public final int scale;

    public MeasureFunction(int scale) {
        this.scale = scale;
    }

    @Override
    public final long a(com.lorvodex.yoga.a_2 yogaNode, float v, g60.h_2 measureMode, float v1, g60.h_2 measureMode1) {
        View view = (View) yogaNode.h();
        // Missing views and YogaLayout containers report a size of 0 by 0.
        if (view == null || view instanceof YogaLayout) {
            return AppUtils.packFloatPair(0, 0);
        } else {
            // Yoga sizes are divided by scale, and the measured size is multiplied back. The int
            // cast happens before the division, so with scale 2, 301 gives 150. Any mode other
            // than AT_MOST or EXACTLY becomes UNSPECIFIED.
            int specWidth = View.MeasureSpec.makeMeasureSpec((int) v / scale,
                    measureMode == g60.h_2.AT_MOST ? View.MeasureSpec.AT_MOST
                            : measureMode == g60.h_2.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            int specHeight = View.MeasureSpec.makeMeasureSpec((int) v1 / scale,
                    measureMode1 == g60.h_2.AT_MOST ? View.MeasureSpec.AT_MOST
                            : measureMode1 == g60.h_2.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            view.measure(specWidth, specHeight);
            return AppUtils.packFloatPair(view.getMeasuredWidth() * scale, view.getMeasuredHeight() * scale);
        }
    }
}
