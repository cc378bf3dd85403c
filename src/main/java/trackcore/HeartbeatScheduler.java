package trackcore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * The tracker's heartbeat timer: one scheduler thread and the one periodic heartbeat task on it
 * (null until scheduled).
 */
public final class HeartbeatScheduler {
    public static ScheduledExecutorService executor;
    public static ScheduledFuture<?> future;

    private HeartbeatScheduler() {
    }

    /** Creates the scheduler thread on first use. */
    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }
}
