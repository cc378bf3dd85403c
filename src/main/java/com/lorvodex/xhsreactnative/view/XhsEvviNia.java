package com.lorvodex.xhsreactnative.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The React root view an EvviNiaAbs hosts. mytag holds the bundle type; the appear callback runs
 * when the application's first view is added. A non-blocking view lets a touch that lands on none
 * of its children pass to the views below.
 */
public class XhsEvviNia extends ReactRootView {
    public String mytag;
    public Function0<Unit> appearCallback;
    private boolean isSSRRender;
    private boolean nonBlockTouchEvent;
    private ReactContext ssrContext;

    public XhsEvviNia(Context context) {
        super(context);
    }

    public XhsEvviNia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getMytag() {
        return mytag;
    }

    public void setViewAppearCallback(Function0<Unit> callback) {
        this.appearCallback = callback;
    }

    public boolean isSSRRender() {
        return isSSRRender;
    }

    public void setIsSSRRender(boolean ssrRender) {
        this.isSSRRender = ssrRender;
    }

    /** Binds the view to the context its server-rendered tree is added to. */
    public void initSSREnvironment(ReactContext context, Boolean ssrRender) {
        this.ssrContext = context;
        this.isSSRRender = Boolean.TRUE.equals(ssrRender);
    }

    public void setNonBlockTouchEvent(boolean nonBlockTouchEvent) {
        this.nonBlockTouchEvent = nonBlockTouchEvent;
    }

    @Override
    public ReactContext getCurrentReactContext() {
        ReactContext context = super.getCurrentReactContext();
        return context != null ? context : ssrContext;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first child is the application's content: the view has appeared.
        if (getChildCount() == 1 && appearCallback != null) {
            appearCallback.invoke();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nonBlockTouchEvent && ev.getActionMasked() == MotionEvent.ACTION_DOWN && !hitsChild(this, ev.getX(), ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean hitsChild(android.view.ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            float cx = x + group.getScrollX() - child.getLeft();
            float cy = y + group.getScrollY() - child.getTop();
            if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                if (!(child instanceof android.view.ViewGroup)
                        || child.getBackground() != null
                        || hitsChild((android.view.ViewGroup) child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
