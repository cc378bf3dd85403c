package dispatch;

import java.util.concurrent.TimeUnit;

/**
 * Sizes, name and task contexts of the shared scheduler behind the default and blocking
 * dispatchers.
 */
public final class SchedulerConstants {
    public static final String schedulerName = "DefaultDispatcher";

    /** One core worker per processor, and never fewer than two. */
    public static final int corePoolSize = Math.max(2, Runtime.getRuntime().availableProcessors());

    /** The largest pool the scheduler's control state can count: 2^21 - 2 workers. */
    public static final int maxPoolSize = (1 << 21) - 2;

    /** How long an idle worker waits for work before it ends, in nanoseconds. */
    public static final long idleWorkerKeepAlive = TimeUnit.SECONDS.toNanos(60L);

    /** Mode 0: tasks that don't block. */
    public static final TaskContext nonBlockingContext = new TaskModeContext(0);

    /** Mode 1: tasks that may block; WorkQueue keeps them apart. */
    public static final TaskContext blockingContext = new TaskModeContext(1);

    private SchedulerConstants() {
    }
}
