// Stands in for RWidgetHelper's RLinearLayout (com.github.RuffianZhong:RWidgetHelper, not served):
// a LinearLayout used as a container (also as a bottom sheet) that the app's layouts, bindings and views use.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RLinearLayout extends LinearLayout {
    public RLinearLayout(Context context) {
        super(context);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
