package app.network4;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 共享ScheduledExecutorService
 */
public final class Scheduler {

    /**
     * One worker thread, so tasks submitted here never run concurrently with each other.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable command) {
        // The returned Future is dropped, so an exception thrown by the command is reported here.
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

}
