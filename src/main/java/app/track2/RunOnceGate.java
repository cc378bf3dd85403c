/*
 * Double-checked locking runs the action once; done is set only after the action succeeds, so a
 * throwing action is retried on a later call.
 */
package app.track2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 保证动作只执行一次.
 */
public final class RunOnceGate {
    public volatile boolean done;

    public final void runOnce(Function0<Unit> action) {
        if (done) return;
        synchronized (this) {
            if (done) return;
            action.invoke();
            done = true;
        }
    }
}
