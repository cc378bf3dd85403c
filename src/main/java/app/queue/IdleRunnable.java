package app.queue;

import android.os.MessageQueue;

/**
 * Wraps a task so that it runs the next time the message queue goes idle.
 */
public final class IdleRunnable implements MessageQueue.IdleHandler {
    public final Runnable task;

    public IdleRunnable(Runnable runnable) {
        this.task = runnable;
    }

    // Runs the task once; returning false removes the handler from the queue.
    @Override // android.os.MessageQueue.IdleHandler
    public final boolean queueIdle() {
        this.task.run();
        return false;
    }
}
