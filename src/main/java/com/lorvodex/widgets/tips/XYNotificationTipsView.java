/*
 * A FrameLayout that watches each touch gesture without consuming it itself. A press stores its
 * screen coordinates in downX and downY. A release or cancel clears the dragging flag and measures
 * the distance from that stored point, and FrameLayout's own handling then decides the result.
 */
package com.lorvodex.widgets.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import android.content.res.Resources;
import android.util.TypedValue;

public class XYNotificationTipsView extends FrameLayout {
    public static  final int INITIAL_VALUE = 0;

    static {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, Resources.getSystem().getDisplayMetrics());
    }

    public XYNotificationTipsView(Context context) {
        this(context, null);
    }

    public XYNotificationTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, and a defStyleAttr of 0 means no theme attribute
     * supplies default styling.
     */
    public XYNotificationTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created but never scheduled; running it would always end in a NullPointerException
        new Runnable() {
            @Override
            public final void run() {
                try {
                    dragging = true;
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Screen-relative point of the most recent ACTION_DOWN, kept unchanged through moves until the
     * next press.
     */
    public float downX, downY;
    public boolean dragging;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.dragging) {
                    try {
                        this.dragging = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Distance from the press point: down at (100, 200) and up at (130, 180) gives dx
                // 30 and dy 20.
                float dx = Math.abs(event.getRawX() - downX);
                float dy = Math.abs(event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_DOWN:
                float rawY = event.getRawY();
                // Raw coordinates are relative to the screen, so they stay comparable even if the
                // view itself shifts during the gesture.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getRawY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
