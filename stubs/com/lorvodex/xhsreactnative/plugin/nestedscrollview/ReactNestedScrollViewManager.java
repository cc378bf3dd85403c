// Stand-in for the xhsreactnative nested-scroll-view plugin (not served by any registry): React Native's own
// scroll view manager under the name "RNNestedScrollView" (name assumed; the JS side is not in the project).
package com.lorvodex.xhsreactnative.plugin.nestedscrollview;

import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollViewManager;

public class ReactNestedScrollViewManager extends ReactScrollViewManager {
    public ReactNestedScrollViewManager(FpsListener fpsListener) {
        super(fpsListener);
    }

    @Override
    public String getName() {
        return "RNNestedScrollView";
    }
}
