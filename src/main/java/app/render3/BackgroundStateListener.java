/*
 * App status listener that stops the owning container's first-screen monitor, with reason
 * onBackground, when the app moves to the background; foreground events do nothing.
 */
package app.render3;

import com.lorvodex.utils.XYUtilsCenter;

import react.firstscreen.ReactFirstScreenMonitor;

public final class BackgroundStateListener implements XYUtilsCenter.AppStatusListener {
    public final EvviNiaNonBlockContainer owner;

    public BackgroundStateListener(EvviNiaNonBlockContainer outerNonBlockContainer) {
        this.owner = outerNonBlockContainer;
    }

    @Override
    public final void onForeground() {
    }

    @Override
    public final void onBackground() {
        // The monitor is read from the owner on each event and skipped when null.
        ReactFirstScreenMonitor innerReactFirstScreenMonitor = this.owner.firstScreenMonitor;
        if (innerReactFirstScreenMonitor != null) {
            innerReactFirstScreenMonitor.stopMonitor("onBackground");
        }
    }
}
