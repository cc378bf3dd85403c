/*
 * Implements Scheduler on the Android main thread. Actions are posted to a main-looper Handler,
 * and time comes from SystemClock.uptimeMillis. An identity map ties each action to one Runnable,
 * so cancel can find that Runnable and remove it.
 */
package app.run3;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.IdentityHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainHandlerScheduler implements Scheduler {
    public final IdentityHashMap<Function0<Unit>, Runnable> callbacks;
    public final Handler handler;

    public MainHandlerScheduler() {
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        this.callbacks = new IdentityHashMap<>();
    }

    @Override // app.run3.Scheduler
    public void postDelayed(long delayMillis, Function0<Unit> action) {
        Map<Function0<Unit>, Runnable> callbacks = this.callbacks;
        // Keys are compared by identity, so posting the same function object again reuses its
        // Runnable, while a distinct lambda gets its own.
        Runnable runnable = callbacks.get(action);
        if (runnable == null) {
            // One Runnable per action, so that cancel() can remove it again
            runnable = () -> action.invoke();
            callbacks.put(action, runnable);
        }
        this.handler.postDelayed(runnable, delayMillis);
    }

    @Override // app.run3.Scheduler
    public long now() {
        return SystemClock.uptimeMillis();
    }

    @Override // app.run3.Scheduler
    public void cancel(Function0<Unit> token) {
        // Removing the Runnable from the handler drops every pending post of that action;
        // cancelling an action that was never posted does nothing.
        Runnable remove = this.callbacks.remove(token);
        if (remove != null) {
            this.handler.removeCallbacks(remove);
        }
    }
}
