// Stand-in for SolarEngine's LimitExecutor (com.reyun.solar.engine.utils.cache, not served): runs the tasks given to it
// one at a time, in order, on a background thread; a(executor, task) is the wrapper that runs one and starts the next.
package com.reyun.solar.engine.utils.cache;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LimitExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Runnable active;

    @Override
    public synchronized void execute(Runnable task) {
        tasks.offer(() -> a(this, task));
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            worker.execute(active);
        }
    }

    /** Runs [task], then the next waiting one. */
    public static void a(LimitExecutor executor, Runnable task) {
        try {
            task.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
