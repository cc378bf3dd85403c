/*
 * Wraps a task so that a completion callback runs after it, whether the task returns or throws.
 */
package router.thread;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class CompletionRunnable implements Runnable {
    public final Runnable task;
    public final String name;
    public final Function0<Unit> onFinished;

    public CompletionRunnable(Runnable runnable, String name, Function0<Unit> onFinished) {
        this.task = runnable;
        this.name = name;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        // The finally block invokes onFinished even when the task throws, and the exception still
        // propagates to the caller afterwards.
        try {
            task.run();
        } finally {
            onFinished.invoke();
        }
    }
}
