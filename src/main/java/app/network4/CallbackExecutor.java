/*
 * Runs submitted callbacks in order on one background thread named longlink_callback, which starts
 * when the class loads; INSTANCE exposes it as an Executor, and each command is wrapped in a
 * TaskRunnable before it is posted.
 */
package app.network4;

import android.os.Handler;
import android.os.HandlerThread;

import app.task2.TaskRunnable;

import java.util.concurrent.Executor;

/**
 * 在longlink_callback线程上执行回调
 */
public final class CallbackExecutor implements Executor  {

    public static final CallbackExecutor INSTANCE = new CallbackExecutor();

    public static final Handler handler;

    static {
        var thread = new HandlerThread("longlink_callback");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public final void execute(Runnable command) {
        handler.post(new TaskRunnable(command, 14));
    }

}
