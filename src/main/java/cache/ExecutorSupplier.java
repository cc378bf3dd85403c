/*
 * Declares one executor per kind of work: I/O, lightweight, background, decode and scheduled
 * tasks.
 */
package cache;

import java.util.concurrent.Executor;

public interface ExecutorSupplier {

    Executor getIoExecutor();

    Executor getLightweightExecutor();

    Executor getBackgroundExecutor();

    Executor getDecodeExecutor();

    Executor getScheduledExecutor();

}
