// Stand-in for Alibaba BindingX's pan gesture handler (BindingX is not served): a binding driven by a
// touch drag on the anchor view; expressions see x, y as the drag distance since touch-down.
package com.alibaba.android.bindingx.plugin.weex;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.bindingx.core.ExpressionHandler;
import com.alibaba.android.bindingx.core.PlatformManager;

import java.util.HashMap;
import java.util.Map;

public class BindingXGestureHandler extends ExpressionHandler implements View.OnTouchListener {
    private View anchor;
    private float downX;
    private float downY;

    public BindingXGestureHandler(Context context, PlatformManager platformManager, Object... extensions) {
        super(context, platformManager, extensions);
    }

    private View findAnchor(String instanceId) {
        PlatformManager.IViewFinder finder = mPlatformManager.getViewFinder();
        return finder != null ? finder.findViewBy(instanceId, mInstanceId) : null;
    }

    @Override
    public boolean onCreate(String instanceId, String anchorInstanceId) {
        return findAnchor(instanceId) != null;
    }

    @Override
    public void onStart(String instanceId, String anchorInstanceId) {
        View view = findAnchor(instanceId);
        if (view != null) {
            anchor = view;
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        // In this stub a drag counts from ACTION_DOWN, and x and y are raw screen distances from
        // that point, whereas BindingX's pan handler reports its start only once its gesture
        // detector sees a scroll.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                fireState("start");
                return true;
            case MotionEvent.ACTION_MOVE:
                Map<String, Double> scope = new HashMap<>();
                scope.put("x", (double) (event.getRawX() - downX));
                scope.put("y", (double) (event.getRawY() - downY));
                applyScope(scope);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fireState("end");
                return true;
            default:
                return false;
        }
    }

    private void detach() {
        if (anchor != null) {
            anchor.setOnTouchListener(null);
            anchor = null;
        }
    }

    @Override
    public boolean onDisable(String instanceId, String anchorInstanceId) {
        detach();
        return super.onDisable(instanceId, anchorInstanceId);
    }

    @Override
    public void onDestroy() {
        detach();
        super.onDestroy();
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }
}
