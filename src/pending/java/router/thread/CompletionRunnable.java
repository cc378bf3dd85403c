package router.thread;

import j80.n;

import app.func.a_2;

public final class CompletionRunnable implements Runnable {
    public final Runnable task;
    public final String name;
    public final a_2<n> onFinished;

    public CompletionRunnable(Runnable runnable, String name, a_2<n> onFinished) {
        this.task = runnable;
        this.name = name;
        this.onFinished = onFinished;
    }

    /**
     * onFinished runs in finally, so it fires even when the task throws, and the exception still
     * propagates.
     */
    @Override
    public void run() {
        try {
            task.run();
        } finally {
            onFinished.invoke();
        }
    }
}
