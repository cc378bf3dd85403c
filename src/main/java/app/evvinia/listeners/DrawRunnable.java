/*
 * A Runnable that records a "draw" layout event on the EvviNiaAbs it was built with when it runs.
 * The XhsEvviNia passed in is kept as a plain View field.
 */
package app.evvinia.listeners;

import android.view.View;

import com.lorvodex.xhsreactnative.view.XhsEvviNia;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

public final class DrawRunnable implements Runnable {
    public final View view;
    public final EvviNiaAbs view30;

    public DrawRunnable(XhsEvviNia view, EvviNiaAbs view30) {
        this.view = view;
        this.view30 = view30;
    }

    @Override
    public void run() {
        this.view30.trackLayoutEvent("draw");
    }
}
