/*
 * Holds every value that ReactPagePresenter.onEvviNiaReady needs, so the call can be queued as a
 * Runnable and made later on whatever runs it.
 */
package app.reactnative3;

import android.app.Activity;

import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

/**
 * Defers onEvviNiaReady until the task runs, passing along exactly the arguments captured at
 * construction.
 */
public final class DelayedRenderTask implements Runnable {
    public final ReactPagePresenter renderer;
    public final String bundleName;
    public final EvviNiaAbs evviNia;
    public final String source;
    public final String scene;
    public final boolean resetFlag;
    public final boolean debugFlag;
    /**
     * A strong reference, so the activity stays reachable for as long as this task is.
     */
    public final Activity activity;
    public final long startTime;

    /**
     * Values are stored without checks; run dereferences renderer, so it must be non-null by then
     * or a NullPointerException is thrown.
     */
    public DelayedRenderTask(long startTime, Activity activity, ReactPagePresenter renderer, EvviNiaAbs evviNia, String bundleName, String source, String scene, boolean resetFlag, boolean debugFlag) {
        this.renderer = renderer;
        this.bundleName = bundleName;
        this.evviNia = evviNia;
        this.source = source;
        this.scene = scene;
        this.resetFlag = resetFlag;
        this.debugFlag = debugFlag;
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        // Everything except the renderer is passed through unchanged; the renderer is the call's
        // target.
        this.renderer.onEvviNiaReady(this.startTime, this.activity, this.evviNia, this.bundleName, this.source, this.scene, this.resetFlag, this.debugFlag);
    }
}
