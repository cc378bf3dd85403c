/*
 * Because onTouch returns true and does nothing else, the view it is set on never runs its own
 * onTouchEvent, so taps and clicks on it have no effect.
 */
package app.reactnative3;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    // Consumes every touch event.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
