/*
 * A FrameLayout that offers every touch event to a GestureDetector driven by TouchGestureListener,
 * both while intercepting and while handling it. When the detector does not report the event as
 * handled, it falls back to normal FrameLayout handling. The auto-scroll controller is kept in a
 * public field.
 */
package com.dorbevo.sigma.run.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class BubbleRowsContainer extends FrameLayout {
    public final GestureDetector gestureDetector;
    public BubbleRowsContainer.AutoScrollController autoScrollController;

    public BubbleRowsContainer(Context context) {
        // Delegates to the two-argument constructor, so every instance gets its gesture detector.
        this(context, (AttributeSet)null);
    }

    public final void setAutoScrollController(BubbleRowsContainer.AutoScrollController controller) {
        this.autoScrollController = controller;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return this.gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public BubbleRowsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new TouchGestureListener());
    }

    public interface AutoScrollController {

    }
}
