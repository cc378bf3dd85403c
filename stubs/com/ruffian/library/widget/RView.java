// Stands in for RWidgetHelper's RView (com.github.RuffianZhong:RWidgetHelper, not served):
// a plain View (dots, dividers, radio marks) that the app's layouts, bindings and views use.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RView extends View {
    public RView(Context context) {
        super(context);
    }

    public RView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
