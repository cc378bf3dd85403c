/*
 * Adapts a PendingTask to a Callable so that TaskQueue can run its work inside
 * Single.fromCallable.
 */
package app.dsl.callbacks;

import kotlin.Unit;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final class TaskCallable implements Callable {
    public final PendingTask task;

    public TaskCallable(PendingTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        Function0<Unit> onSuccess = this.task.onSuccess.get();
        Unit result;
        if (onSuccess != null) {
            onSuccess.invoke();
            result = Unit.INSTANCE;
        } else {
            // If the work callback was collected, null is returned; RxJava 2's fromCallable turns
            // that into a NullPointerException, so ErrorObserver handles it.
            result = null;
        }
        return result;
    }
}
