/*
 * Stand-in for OpenImage's drag-to-close root (io.github.FlyJingFish:OpenImageLib, not served): a FrameLayout whose
 * content follows a vertical drag and, when let go past a quarter of its height, finishes the hosting activity;
 * a shorter drag springs back. setDisEnableTouchClose(true) turns the gesture off.
 */
package com.flyjingfish.openimagelib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TouchCloseLayout extends FrameLayout {
    private boolean touchCloseDisabled;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public TouchCloseLayout(Context context) {
        this(context, null);
    }

    public TouchCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDisEnableTouchClose(boolean disable) {
        touchCloseDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchCloseDisabled || ev.getPointerCount() > 1) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchCloseDisabled || !dragging) {
            return super.onTouchEvent(event);
        }
        float dy = Math.max(0f, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > getHeight() / 4f && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    animate().translationY(0f).start();
                }
                return true;
            default:
                return true;
        }
    }
}
