/*
 * Runnable that calls its Kotlin callback once per run. Kinds 0 and 1 call it directly. Any other
 * kind first fetches the main handler from MainThread.INSTANCE but still runs the callback on
 * whatever thread runs it.
 */
package app.router2;

import android.os.Handler;

import app.utils.MainThread;

public final class HandlerTask implements Runnable {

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
            default: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                Handler mainHandler = MainThread.INSTANCE.getMAIN_HANDLER();
                callback.invoke();
                break;
            }
        } // end of switch
    }

    public HandlerTask(int kind, kotlin.jvm.functions.Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
