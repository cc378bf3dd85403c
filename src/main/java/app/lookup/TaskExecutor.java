/*
 * Holds two executors created once at class load. Work is submitted, at once or after a delay,
 * only to executor; ioExecutor is there for other callers.
 */
package app.lookup;

import android.os.Handler;
import android.os.Looper;

import com.lorvodex.utils.core.ExecutorUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor {
    public static final ExecutorService executor;
    public static final ExecutorService ioExecutor;

    static {
        new Random();
        executor = ExecutorUtils.createExecutor(-1, 1);
        ioExecutor = ExecutorUtils.createExecutor(2, 5);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    /** Runs r on the shared executor once delayMillis have passed. */
    public static void executeDelayed(Runnable r, long delayMillis) {
        // The main-thread Handler only times the delay, and r itself runs on executor. A busy main
        // thread can push the submission later than delayMillis.
        new Handler(Looper.getMainLooper()).postDelayed(() -> executor.execute(r), delayMillis);
    }
}
