/*
 * Per-event hook taking a view group and a touch event; ScrollIntentInterceptor implements it to
 * steer parent interception.
 */
package app.canvas.list;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface TouchInterceptor {
    void onInterceptTouchEvent(ViewGroup viewGroup, MotionEvent motionEvent);
}
