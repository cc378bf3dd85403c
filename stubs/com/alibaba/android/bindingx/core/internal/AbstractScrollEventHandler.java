// Stand-in for Alibaba BindingX's AbstractScrollEventHandler (BindingX is not served): a binding driven
// by scroll offsets; subclasses attach to the scrolling view and report offsets to handleScrollEvent.
package com.alibaba.android.bindingx.core.internal;

import android.content.Context;

import com.alibaba.android.bindingx.core.ExpressionHandler;
import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScrollEventHandler extends ExpressionHandler {

    protected AbstractScrollEventHandler(Context context, PlatformManager platformManager, Object... extensions) {
        super(context, platformManager, extensions);
    }

    /**
     * x, y: content offset; dx, dy: change since the last event; tdx, tdy: change since the
     * scroll direction last turned. All in pixels; expressions see them in web units.
     */
    protected void handleScrollEvent(int x, int y, int dx, int dy, int tdx, int tdy) {
        Map<String, Double> scope = new HashMap<>();
        scope.put("x", (double) x);
        scope.put("y", (double) y);
        scope.put("dx", (double) dx);
        scope.put("dy", (double) dy);
        scope.put("tdx", (double) tdx);
        scope.put("tdy", (double) tdy);
        applyScope(scope);
    }
}
