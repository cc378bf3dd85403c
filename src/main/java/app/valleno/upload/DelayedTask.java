/*
 * Pairs a key and an action with a main-looper Handler and a prebuilt runnable. The onTimeout
 * callback and the cancelled and running flags are mutable state held alongside them.
 */
package app.valleno.upload;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedTask {
    public final Function0<Unit> action;
    public boolean isCancelled;
    public boolean isRunning;
    public final String key;
    public Function0<Unit> onTimeout;
    /**
     * Because the Handler is bound to the main looper, anything posted through it runs on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final androidx.appcompat.widget.ViewPostedTask runnable = new androidx.appcompat.widget.ViewPostedTask(this, 17);

    public DelayedTask(String str, Function0<Unit> function0) {
        this.key = str;
        this.action = function0;
    }
}
