/*
 * Lets a nested scrolling container keep touch gestures only along the axes it handles. On touch
 * down it asks its parent not to intercept. On the first move past the touch slop it locks the
 * gesture to horizontal or vertical. If that axis is not allowed, it hands interception back to
 * the parent. The down coordinates and lockedAxis hold per-gesture state between events.
 */
package app.canvas.list;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ScrollIntentInterceptor implements TouchInterceptor {
    /**
     * Bit mask of the lockedAxis codes: 1 allows horizontal, 2 vertical, 3 both.
     */
    public final int allowedAxes;

    public int touchSlop;

    public float downX;
    public float downY;
    // 0 = not decided yet, 1 = horizontal, 2 = vertical
    public int lockedAxis;

    public ScrollIntentInterceptor(int i) {
        this.allowedAxes = i;
        // -1 marks the slop as unread; reading it needs a Context, so it is loaded on the first
        // event.
        this.touchSlop = -1;
    }

    @Override
    public final void onInterceptTouchEvent(ViewGroup viewGroup, MotionEvent motionEvent) {
        ViewParent parent = viewGroup.getParent();
        if (parent == null) return;

        if (this.touchSlop == -1) {
            this.touchSlop = ViewConfiguration.get(viewGroup.getContext()).getScaledTouchSlop();
        }

        int actionMasked = motionEvent.getActionMasked();
        // Masked actions: 0 is down, 1 up, 3 cancel and 2 move. Down resets the lock so each
        // gesture decides its axis afresh.
        if (actionMasked == 0) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.lockedAxis = 0;
            // The gesture is claimed at once so the parent cannot take it before the direction is
            // known.
            parent.requestDisallowInterceptTouchEvent(true);
        } else if (actionMasked == 1 || actionMasked == 3) {
            parent.requestDisallowInterceptTouchEvent(false);
        } else if (actionMasked == 2) {
            if (this.lockedAxis == 0) {
                float abs = Math.abs(this.downX - motionEvent.getX());
                float abs2 = Math.abs(this.downY - motionEvent.getY());
                int axis;
                // Example with slop 8: dx 12 and dy 5 lock horizontal (1). dx 3 and dy 4 stay
                // undecided and are checked again on the next move. Equal distances past the slop
                // lock vertical.
                if (abs < this.touchSlop && abs2 < this.touchSlop) {
                    axis = 0;
                } else axis = abs > abs2 ? 1 : 2;

                this.lockedAxis = axis;
            }
            int locked = this.lockedAxis;
            // Example: allowedAxes 2 and locked 1 give 1 & 2 = 0, so the parent may take a
            // horizontal swipe. Once locked, the axis is not re-evaluated until the next down.
            if (locked != 0 && (locked & this.allowedAxes) == 0) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }
}
