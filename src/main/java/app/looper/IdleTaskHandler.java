/*
 * Runs the wrapped task once when the message queue goes idle. Returning false then removes the
 * handler from the queue.
 */
package app.looper;

import android.os.MessageQueue;

/**
 * 空闲执行
 */
public final class IdleTaskHandler implements MessageQueue.IdleHandler {

    public final Runnable task;

    public IdleTaskHandler(Runnable task) {
        this.task = task;
    }

    @Override
    public boolean queueIdle() {
        task.run();
        return false;
    }

}
