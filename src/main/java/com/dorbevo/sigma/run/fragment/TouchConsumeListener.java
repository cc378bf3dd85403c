/*
 * Touch listener that reports every event as handled, so the view's own onTouchEvent never
 * receives them.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumeListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
