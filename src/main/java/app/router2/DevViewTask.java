/*
 * Runnable that calls its Kotlin callback once per run, whatever kind holds. Kinds 2 and 3, and
 * any value outside 0 to 3, first load a static field into a local: HandlerHolder.workerThread,
 * ReactDevView.DEFAULT_FLAG or MainThreadDispatcher.INSTANCE.
 */
package app.router2;

import android.os.HandlerThread;

import app.canvas.support.MainThreadDispatcher;
import app.diag.HandlerHolder;

import com.lorvodex.xhsreactnative.ui.ReactDevView;

public final class DevViewTask implements Runnable {

    /**
     * Kinds 0 and 1 call directly, 2 and 3 read a static first, and every other value takes the
     * default branch.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function0 callback;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                callback.invoke();
                break;
            }
            case 1: {
                callback.invoke();
                break;
            }
            case 2: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                HandlerThread workerThread = HandlerHolder.workerThread;
                callback.invoke();
                break;
            }
            case 3: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                int defaultFlag = ReactDevView.DEFAULT_FLAG;
                callback.invoke();
                break;
            }
            default: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                MainThreadDispatcher dispatcher = MainThreadDispatcher.INSTANCE;
                callback.invoke();
                break;
            }
        } // end of switch
    }

    /**
     * Both fields are final and set only here, so one instance always runs the same branch.
     */
    public DevViewTask(int kind, kotlin.jvm.functions.Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
