/*
 * A one-shot layout listener. On the first layout change it unregisters itself, re-posts the
 * first-screen checker at once if the page has not yet rendered, and records a "layout" event on
 * the view.
 */
package app.evvinia.listeners;

import android.view.View;

import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import app.firstscreen.FirstScreenState;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final EvviNiaAbs view;

    public LayoutChangeListener(EvviNiaAbs view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        FirstScreenState firstPageTracker = this.view.viewAppearChecker;
        if (firstPageTracker != null && !firstPageTracker.rendered) {
            // Removing before posting leaves a single pending checker on the handler instead of
            // stacking copies; a delay of 0 still runs it on a later message, not inline.
            firstPageTracker.handler.removeCallbacks(firstPageTracker.checker);
            firstPageTracker.handler.postDelayed(firstPageTracker.checker, 0);
        }
        this.view.trackLayoutEvent("layout");
    }
}
