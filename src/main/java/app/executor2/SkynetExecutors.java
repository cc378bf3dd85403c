/*
 * Builds two process-wide pools when the class loads. One is a general executor with a maximum
 * size of 8, whose core size depends on a flag. The other is a scheduled pool registered with the
 * thread pool manager and given downgrade limits of one thread. runAndWait hands its tasks to the
 * executor, each wrapped with a latch sized to the task count, and blocks on that latch.
 * executeAsync submits one Kotlin function without waiting.
 */
package app.executor2;

import app.dispatch.ImageSaveTask;
import app.router2.AlbumGuideTask;
import threadpool.ThreadPools;
import app.threadpool3.LightScheduledThreadPoolExecutor;
import app.threadpool3.LightThreadPoolExecutor;
import app.threadpool3.ThreadPoolManager;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import threadpool.SingleThreadPoolConfig;
import threadpool.ThreadPoolConfigs;
import threadpool.WaterLevel;

/**
 * Skynet 模块专用独立线程池
 */
public final class SkynetExecutors {

    static {
        LightThreadPoolExecutor pool;
        WaterLevel waterLevel;

        // The flag is read only here, so changing it after class load does not affect the pool:
        // true gives a core size of 0, false gives 8.
        if (SkynetFlags.enabled.get()) {
            int coreSize = 0;
            pool = ThreadPools.create(coreSize, 8, 1, 512, "Skynet-executors");
        } else {
            int coreSize = 8;
            pool = ThreadPools.create(coreSize, 8, 1, 512, "Skynet-executors");
        }

        waterLevel = WaterLevel.WATER_LEVEL_UNKNOWN;
        // Applied for either core size before the pool is published as executor.
        // pool.updateConfigSize(2): no pool class of the project or its libraries holds this member
        executor = pool;

        LightScheduledThreadPoolExecutor schedulerPool = new LightScheduledThreadPoolExecutor(
                "Skynet-schedules-t",
                new ThreadPoolManager.NamedThreadFactory("Skynet-schedules-t", 5)
        );

        ThreadPoolManager.instance.register("Skynet-schedules-t", schedulerPool, true);
        ConcurrentLinkedQueue<?> pendingQueue = ThreadPoolConfigs.pendingQueue;
        ThreadPoolConfigs.tryApplyDynamicConfig("Skynet-schedules-t");

        SingleThreadPoolConfig threadPoolConfig = schedulerPool.threadPoolConfig;
        if (threadPoolConfig != null) {
            threadPoolConfig.setDowngradeCoreSize(1);
            threadPoolConfig.setDowngradeMaxPoolSize(1);
            threadPoolConfig.shortenDowngradeKeepAliveTime();
        }

        scheduler = schedulerPool;
    }

    public static final LightThreadPoolExecutor executor;
    public static final LightScheduledThreadPoolExecutor scheduler;

    public static void runAndWait(Runnable... rList) {
        try {
            // The tasks are copied first, so the latch count and the submitted tasks come from the
            // same array.
            Runnable[] t = Arrays.copyOf(rList, rList.length);
            CountDownLatch inFlight = new CountDownLatch(t.length);

            for (Runnable item : t) {
                ImageSaveTask wrapper = new ImageSaveTask(15, item, inFlight);
                SkynetExecutors.executor.execute(wrapper);
            }

            // Blocks the calling thread; with no arguments the latch starts at zero and await
            // returns at once.
            inFlight.await();
        } catch (Throwable th) {
            // Any throwable, including InterruptedException from await, reaches the caller
            // unchanged and is not declared.
            throw rethrow(th);
        }
    }

    public static void executeAsync(kotlin.jvm.functions.Function0<?> root) {
        AlbumGuideTask task = new AlbumGuideTask(2, root);
        SkynetExecutors.executor.execute(task);
    }

    // Rethrows the original throwable unwrapped, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
