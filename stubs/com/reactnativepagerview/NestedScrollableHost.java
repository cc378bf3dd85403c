// Stands in for react-native-pager-view's NestedScrollableHost (com.reactnativepagerview; npm only, not served):
// the FrameLayout that wraps the ViewPager2 and remembers whether the initial page index was applied.
package com.reactnativepagerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NestedScrollableHost extends FrameLayout {
    private boolean didSetInitialIndex;

    public NestedScrollableHost(Context context) {
        super(context);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getDidSetInitialIndex() {
        return didSetInitialIndex;
    }

    public void setDidSetInitialIndex(boolean value) {
        didSetInitialIndex = value;
    }
}
