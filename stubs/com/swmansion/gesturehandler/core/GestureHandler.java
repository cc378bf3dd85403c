/*
 * Stands in for react-native-gesture-handler's GestureHandler base class (npm only, no Maven artifact), under
 * the short member names the app's handler uses: f the state (0 undetermined, 1 failed, 2 began, 3 cancelled,
 * 4 active, 5 end), y whether the handler cancels when the touch leaves its view; d() begins, a(force)
 * activates, j() ends, l() fails, s(event, sourceEvent) handles a touch, r() is told on a cancel, v() on a
 * reset, x() resets the configuration. With no orchestrator on this host, a handler that reaches failed,
 * cancelled or end is reset to undetermined at once.
 */
package com.swmansion.gesturehandler.core;

import android.view.MotionEvent;

public abstract class GestureHandler<ConcreteGestureHandlerT extends GestureHandler<ConcreteGestureHandlerT>> {
    public int f;
    public boolean y;

    /** Handles one touch event; [sourceEvent] is the event as the view received it. */
    public void s(MotionEvent event, MotionEvent sourceEvent) {
    }

    /** Begin: undetermined to began. */
    public final void d() {
        if (f == 0) {
            moveToState(2);
        }
    }

    /** Activate: undetermined or began to active. */
    public void a(boolean force) {
        if (f == 0 || f == 2) {
            moveToState(4);
        }
    }

    /** End: began or active to end. */
    public final void j() {
        if (f == 2 || f == 4) {
            moveToState(5);
        }
    }

    /** Fail: undetermined, began or active to failed. */
    public final void l() {
        if (f == 0 || f == 2 || f == 4) {
            moveToState(1);
        }
    }

    /** Cancel: began or active to cancelled. */
    public final void cancel() {
        if (f == 2 || f == 4) {
            r();
            moveToState(3);
        }
    }

    public void r() {
    }

    public void v() {
    }

    public void x() {
        y = false;
    }

    private void moveToState(int state) {
        f = state;
        if (state == 1 || state == 3 || state == 5) {
            f = 0;
            v();
        }
    }
}
