/*
 * Holds the state of a scroll gesture (positions, distances, times, velocities and pointer count)
 * and reports it through ScrollListener, which receives the detector itself on update and end. The
 * constructor fixes the slop and uses the app's targetSdkVersion to decide which behaviours are
 * switched on.
 */
package ui.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

// Left: ScrollGestureHandler.DetectorListener and DetectorGestureListener (the GestureDetector listener's body) are held nowhere; nothing uses this detector.
public final class ScrollGestureDetector {
    public final int touchSlop;
    public final ScrollListener listener;
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    public float pendingDistance;
    public long upTime;
    public long downTime;
    public ScrollGestureDetector(Context context, ScrollGestureHandler.DetectorListener listener) {
        this.listener = listener;
        // This is twice the platform's scaled touch slop; for example, a slop of 8 px gives 16.
        int doubleTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        this.touchSlop = doubleTouchSlop;
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Above 18 a GestureDetector is created with its listener bound to this detector, and
        // above 22 flagEnabled is also set. Fields declared below, such as pointerCount, are
        // initialized before this body runs.
        if (targetSdkVersion > 18) {
            this.gestureEnabled = true;
            if (this.gestureDetector == null) {

                DetectorGestureListener gestureListener = new DetectorGestureListener(this);
                this.gestureDetector = new GestureDetector(context, gestureListener, null);
            }
        }
        if (targetSdkVersion > 22) {
            this.flagEnabled = true;
        }
    }
    public int pointerCount = 0;
    public float velocityX;
    public float velocityY;
    public boolean scrolling;
    public boolean fling;
    public GestureDetector gestureDetector;
    public boolean flagEnabled;
    public boolean gestureEnabled;
    public final boolean isTracking() {
        return this.pointerCount != 0;
    }


    public  interface ScrollListener {

        void onScrollStart();

        void onScrollUpdate(ScrollGestureDetector detector);

        void onScrollEnd(ScrollGestureDetector detector);
    }
}
