/*
 * Runnable that uses its text in a way chosen by kind: kind 0 does nothing, kind 1 passes the text
 * to TheRouter.runTask, and any other kind posts a ConnectTask built from the text to the main
 * thread.
 */
package app.task2;

import app.bridge5.ConnectTask;

import app.canvas.support.MainThreadDispatcher;

import com.reyun.solar.engine.SolarEngineManager;
import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager;

import com.therouter.TheRouter;

public final class StringDispatchTask implements Runnable {
    public final int kind;
    public final String text;

    public StringDispatchTask(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A SolarEngine SDK-internal task (its private lambda, minified m0): the stand-in has no such task, and no caller makes kind 0.
                return;
            case 1:
                TheRouter.runTask(this.text);
                return;
            default:
                String str2 = this.text;
                DslPreviewDebugManager dslPreviewDebugManager = DslPreviewDebugManager.INSTANCE;
                // Posting rather than running it here puts the ConnectTask on the main thread,
                // whatever thread runs this task.
                MainThreadDispatcher.postToMainThread(new ConnectTask(str2, 1));
                return;
        }
    }
}
