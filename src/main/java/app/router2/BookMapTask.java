/*
 * Runnable that invokes its Kotlin callback once per run. The default branch sits between cases 0
 * and 1, but Java matches case labels first, so kind 1 still takes case 1. Every kind leads to the
 * same single call.
 */
package app.router2;

import com.dorbevo.sigma.route.dialog.LordeVioMapSelectDialogFragment;

public final class BookMapTask implements Runnable {

    public final int kind;
    public final kotlin.jvm.functions.Function0 callback;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                this.callback.invoke();
                break;
            }
            default: {
                kotlin.jvm.functions.Function0 callback = this.callback;
                callback.invoke();
                break;
            }
            case 1: {
                this.callback.invoke();
                break;
            }
        } // end of switch
    }

    public BookMapTask(int kind, kotlin.jvm.functions.Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }
}
