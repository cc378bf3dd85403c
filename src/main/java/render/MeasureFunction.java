/*
 * Yoga measure callback that sizes the Android view stored in a node's data. It divides Yoga's
 * width and height limits by scale, turns them into View.MeasureSpecs, measures the view, and
 * returns the measured size multiplied back by scale. Nodes with no view, or whose view is itself
 * a YogaLayout, report a size of zero.
 */
package render;

import android.view.View;

import com.lorvodex.yoga.android.YogaLayout;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public final class MeasureFunction implements YogaMeasureFunction {
    public final int scale;

    public MeasureFunction(int scale) {
        this.scale = scale;
    }

    @Override
    public final long measure(YogaNode yogaNode, float v, YogaMeasureMode measureMode, float v1, YogaMeasureMode measureMode1) {
        View view = (View) yogaNode.getData();
        if (view == null || view instanceof YogaLayout) {
            return YogaMeasureOutput.make(0, 0);
        } else {
            // The limit is cast to int before integer division: with scale 2 and a width of 301.7,
            // this gives 301 / 2 = 150. AT_MOST and EXACTLY map directly, and any other mode
            // becomes UNSPECIFIED. A scale of zero throws ArithmeticException.
            int specWidth = View.MeasureSpec.makeMeasureSpec((int) v / scale,
                    measureMode == YogaMeasureMode.AT_MOST ? View.MeasureSpec.AT_MOST
                            : measureMode == YogaMeasureMode.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            int specHeight = View.MeasureSpec.makeMeasureSpec((int) v1 / scale,
                    measureMode1 == YogaMeasureMode.AT_MOST ? View.MeasureSpec.AT_MOST
                            : measureMode1 == YogaMeasureMode.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            view.measure(specWidth, specHeight);
            // With scale 2, a measured 150 is reported as 300, so a limit of 301 comes back one
            // unit short.
            return YogaMeasureOutput.make(view.getMeasuredWidth() * scale, view.getMeasuredHeight() * scale);
        }
    }
}
