package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The uploader's three pools, picked by upload priority (IUploader.uploadExecutor): high for
 * videos, normal for images, low for other files. The first commit gives no sizes; these are this
 * project's own (3, 2 and 1 threads), and the threads' priorities follow the pool.
 */
public final class UploadExecutors {
    public static final ExecutorService highExecutor =
            Executors.newFixedThreadPool(3, factory("upload-high", Thread.NORM_PRIORITY + 1));
    public static final ExecutorService normalExecutor =
            Executors.newFixedThreadPool(2, factory("upload-normal", Thread.NORM_PRIORITY));
    public static final ExecutorService lowExecutor =
            Executors.newFixedThreadPool(1, factory("upload-low", Thread.MIN_PRIORITY));

    private UploadExecutors() {
    }

    private static ThreadFactory factory(String name, int priority) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            thread.setPriority(priority);
            return thread;
        };
    }
}
