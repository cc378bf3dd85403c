package app.looper;

import android.os.MessageQueue;

import androidx.activity.h_2;

/**
 * 空闲执行
 */
public final class IdleTaskHandler implements MessageQueue.IdleHandler {

    public final Runnable task;

    public IdleTaskHandler(h_2 task) {
        this.task = task;
    }

    @Override
    public boolean queueIdle() {
        task.run();
        // Returning false removes the handler after one idle pass, so the task runs once.
        return false;
    }

}
