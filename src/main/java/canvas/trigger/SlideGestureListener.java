/*
 * Gesture listener that turns a fling on a SlideTrigger's view into a direction code and
 * dispatches that code as the event data. The allowed direction comes from the first action's
 * data. Horizontal movement is tested before vertical, and only the first matching direction is
 * dispatched.
 */
package canvas.trigger;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorvodex.android.sellavel.data.Action;

import java.util.Collection;
import java.util.List;
import java.util.Map;


public final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final List<Action> actions;
    public final SlideTrigger trigger;

    public SlideGestureListener(List<Action> actions, SlideTrigger trigger) {
        this.actions = actions;
        this.trigger = trigger;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float startX = e1 != null ? e1.getX() : 0.0F;
        float endX = e2.getX();
        float startY = e1 != null ? e1.getY() : 0.0F;
        float endY = e2.getY();

        Map data = kotlin.collections.MapsKt.emptyMap();
        List<Action> actionsList = this.actions;
        if (!((Collection) actionsList).isEmpty()) {
            data = actionsList.get(0).getData();
        }

        int slideThreshold = 15;
        int direction = 4;
        trigger.getClass();

        // A numeric "direction" value replaces the default 4, and 16 allows any direction; a
        // missing key, a non-number or an empty action list keeps 4.
        Object dataObj = data.get("direction");
        if (dataObj != null && dataObj instanceof Number) {
            direction = ((Number) dataObj).intValue();
        }
        boolean positiveDirection = direction == 16;
        int moveDirection;
        // Each test needs more than 15 pixels of travel and nonzero velocity on that axis:
        // leftward gives 2, rightward 1, upward 4, downward 8. With direction 16, a fling from
        // (100, 100) to (50, 300) dispatches 2, because the horizontal test comes first.
        if (startX - endX > (float) slideThreshold && Math.abs(velocityX) > 0.0F && (direction == 2 || positiveDirection)) {
            moveDirection = 2;
            trigger.dispatch(moveDirection);
        } else if (endX - startX > (float) slideThreshold && Math.abs(velocityX) > 0.0F && (direction == 1 || positiveDirection)) {
            moveDirection = 1;
            trigger.dispatch(moveDirection);
        } else if (startY - endY > (float) slideThreshold && Math.abs(velocityY) > 0.0F && (direction == 4 || positiveDirection)) {
            moveDirection = 4;
            trigger.dispatch(moveDirection);
        } else if (endY - startY > (float) slideThreshold && Math.abs(velocityY) > 0.0F && (direction == 8 || positiveDirection)) {
            moveDirection = 8;
            trigger.dispatch(moveDirection);
        }

        // The fling is never reported to the GestureDetector as consumed.
        return false;
    }
}
