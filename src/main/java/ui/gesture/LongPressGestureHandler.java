/*
 * Gesture handler that tracks a press, optionally over several taps and pointers, and calls l()
 * once the touch strays past its slop limits. For each MotionEvent, s() keeps a running offset
 * from the first touch, starts or restarts a main-thread timeout, and counts taps on each lift.
 * The timeouts, slop limits and required counts are public fields, and x() restores their
 * defaults; v() and r() clear the counters or the pending callbacks.
 */
package ui.gesture;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import app.selection.TaskRunnable;
import app.track.TrackHelper;

import com.swmansion.gesturehandler.core.GestureHandler;

public final class LongPressGestureHandler extends GestureHandler<LongPressGestureHandler> {
    public float originX;
    public float originY;
    public float currentX;
    public float currentY;
    public float accumulatedX;
    public float accumulatedY;
    public final TaskRunnable timeoutTask = new TaskRunnable(this, 12);
    public int tapCount;
    public int maxPointers = 1;

    public Handler handler;
    /**
     * Float.MIN_VALUE means there is no limit on that axis. maxSlopDistance is compared against
     * the squared distance, so it must be given squared.
     */
    public float maxSlopX = Float.MIN_VALUE;
    public float maxSlopY = Float.MIN_VALUE;
    public float maxSlopDistance = Float.MIN_VALUE;
    public long longPressDelay = 500L;
    public long tapTimeout = 200L;
    public int requiredTaps = 1;
    public int requiredPointers = 1;

    public LongPressGestureHandler() {
        this.y = true;
    }

    public final void startLongPressTimer() {

        // There is one Handler per instance, and clearing its queue before posting keeps at most
        // one timeout pending.
        if(this.handler == null)
            this.handler = new Handler(Looper.getMainLooper());
        else
            this.handler.removeCallbacksAndMessages(null);

        this.handler.postDelayed(this.timeoutTask, this.longPressDelay);
    }

    /** The press or the wait for the next tap outlasted its timeout: the gesture fails. */
    public final void onLongPressTimeout() {
        l();
    }

    @Override
    public final void a(final boolean success) {
        super.a(success);
        this.j();
    }

    @Override
    public final void s(MotionEvent event, MotionEvent sourceEvent) {
        int state = this.f;
        int sourceAction = sourceEvent.getActionMasked();
        if (state == 0) {
            accumulatedX = 0.0F;
            accumulatedY = 0.0F;
            originX = TrackHelper.getTouchX(sourceEvent, true);
            originY = TrackHelper.getTouchY(sourceEvent, true);
        }

        // Actions 5 and 6 are ACTION_POINTER_DOWN and ACTION_POINTER_UP. When the pointer set
        // changes, the offset so far is banked and the origin moves to the new position, so the
        // offset does not jump. Example: origin 10 and current 30 bank 20; a new position of 50
        // becomes both origin and current, which gives an offset of 0 + 20 = 20.
        if (sourceAction != 5 && sourceAction != 6) {
            currentX = TrackHelper.getTouchX(sourceEvent, true);
            currentY = TrackHelper.getTouchY(sourceEvent, true);
        } else {
            accumulatedX += currentX - originX;
            accumulatedY += currentY - originY;
            currentX = TrackHelper.getTouchX(sourceEvent, true);
            currentY = TrackHelper.getTouchY(sourceEvent, true);
            originX = currentX;
            originY = currentY;
        }

        if (maxPointers < sourceEvent.getPointerCount())
            maxPointers = sourceEvent.getPointerCount();

        float offsetX = currentX - originX + accumulatedX;
        float offsetY = currentY - originY + accumulatedY;
        // Example: offsets 3 and 4 give 25, so a maxSlopDistance of 16 marks the touch out of
        // bounds.
        float distanceSquared = offsetX * offsetX + offsetY * offsetY;
        boolean outOfBounds = maxSlopX != Float.MIN_VALUE && Math.abs(offsetX) > maxSlopX
                || maxSlopY != Float.MIN_VALUE && Math.abs(offsetY) > maxSlopY
                || maxSlopDistance != Float.MIN_VALUE && distanceSquared > maxSlopDistance;

        if (outOfBounds) {
            l();
        } else if (state == 0) {
            if (sourceAction == 0) d();
            startLongPressTimer();
        } else if (state == 2) {
            if (sourceAction == 0) {
                startLongPressTimer();
            } else if (sourceAction == 1) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
                else handler.removeCallbacksAndMessages(null);

                // Example with requiredTaps 2: the first lift makes tapCount 1 and starts the
                // tapTimeout wait. A second ACTION_DOWN before it expires restarts the long-press
                // timer, and the second lift reaches 2 and calls a(false).
                tapCount++;
                if (tapCount == requiredTaps && maxPointers >= requiredPointers) {
                    a(false);
                } else {
                    handler.postDelayed(timeoutTask, tapTimeout);
                }
            }
        }
    }

    @Override
    public final void v() {
        tapCount = 0;
        maxPointers = 0;
        if (handler != null ) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void x() {
        super.x();
        maxSlopX = Float.MIN_VALUE;
        maxSlopY = Float.MIN_VALUE;
        maxSlopDistance = Float.MIN_VALUE;
        longPressDelay = 500L;
        tapTimeout = 200L;
        requiredTaps = 1;
        requiredPointers = 1;
    }

    @Override
    public final void r() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
        }
    }


}
