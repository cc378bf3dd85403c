/*
 * Records on the shared RecyclerMeasure whether the finger last moved up, and never consumes
 * touches.
 */
package app.emptystate;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollDirectionListener implements View.OnTouchListener {
    public final RecyclerMeasure state;

    public ScrollDirectionListener(RecyclerMeasure state) {
        this.state = state;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, which resets the reference Y; action 2 is ACTION_MOVE.
        if (action == 0) {
            state.lastY = motionEvent.getY();
        } else if (action == 2) {
            RecyclerMeasure s = state;
            // For example, lastY 300 and a new Y of 280 give -20, so scrolledUp becomes true.
            s.scrolledUp = motionEvent.getY() - s.lastY < 0.0f;
            state.lastY = motionEvent.getY();
        }
        return false;
    }
}
