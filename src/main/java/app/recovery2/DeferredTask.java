/*
 * Wraps a zero-argument function as a Runnable so an executor can run it; RunTimerScheduler
 * submits it with kind 0.
 */
package app.recovery2;

import kotlin.jvm.functions.Function0;

public final class DeferredTask implements Runnable {

    public final int kind;

    public final Function0 task;

    public DeferredTask(int kind, Function0 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        // Every branch, default included, invokes the task the same way and drops its return
        // value, so kind does not change behaviour.
        switch (kind) {
            case 0: {
                task.invoke();
                return;
            }
            case 1: {
                task.invoke();
                return;
            }
            case 2: {
                task.invoke();
                return;
            }
            default: {
                task.invoke();
                return;
            }
        }
    }
}
