/*
 * Describes how to size one thread pool: cold-start and normal core sizes, maximum pool size,
 * keep-alive, queue capacity, and downgrade values. Fields can be filled from JSON by their
 * serialized names or by the constructors. Each constructor starts from the no-argument defaults
 * and then clamps its inputs. In the constructors, core sizes replace the default only when
 * positive, keep-alive never goes negative, and the queue is at least ten.
 */
package threadpool;

import annotations.RedJsonParsable;

import com.google.gson.annotations.SerializedName;
import com.dorbevo.sigma.run.notification.AttributionHelper;

import app.threads.PoolMonitor;

@RedJsonParsable
public final class SingleThreadPoolConfig {
    @SerializedName("cold_start_core_size")
    private int coldStartCoreSize;
    @SerializedName("thread_downgrade_core_size")
    private int downgradeCoreSize;
    /**
     * Set to 8 by the no-argument constructor and changed only by shortenDowngradeKeepAliveTime,
     * which sets it to 1.
     */
    @SerializedName("thread_downgrade_keep_alive_time")
    private long downgradeKeepAliveTime;
    @SerializedName("thread_downgrade_max_pool_size")
    private int downgradeMaxPoolSize;
    @SerializedName("keep_alive_time")
    private long keepAliveTime;
    @SerializedName("max_pool_size")
    private int maxPoolSize;
    @SerializedName("normal_core_size")
    private int normalCoreSize;
    /**
     * Defaults to 128. The argument constructors raise any value at or below ten to ten.
     */
    @SerializedName("max_queue_size")
    private int queueSize;
    @SerializedName("thread_pool_name")
    private String threadPoolName;

    @Override
    public final String toString() {
        return "SingleThreadPoolConfig(threadPoolName='" + this.threadPoolName + "', coldStartCoreSize=" + this.coldStartCoreSize + ", normalCoreSize=" + this.normalCoreSize + ", maxPoolSize=" + this.maxPoolSize + ", keepAliveTime=" + this.keepAliveTime + ", queueSize=" + this.queueSize;
    }

    public SingleThreadPoolConfig() {
        this.threadPoolName = "default_threadpool_name";
        // Both core sizes are still zero here, so maxPoolSize starts at zero. Only the
        // six-argument constructor raises it.
        this.maxPoolSize = Math.max(this.coldStartCoreSize, this.normalCoreSize);
        this.keepAliveTime = 8L;
        this.queueSize = 128;
        this.downgradeKeepAliveTime = 8L;
        WaterLevel waterLevel = WaterLevel.WATER_LEVEL_UNKNOWN;
    }

    public final int getColdStartCoreSize() {
        return this.coldStartCoreSize;
    }

    public final long getKeepAliveTime() {
        return this.keepAliveTime;
    }

    public final int getMaxPoolSize() {
        return this.maxPoolSize;
    }

    public final int getNormalCoreSize() {
        return this.normalCoreSize;
    }

    public final int getQueueSize() {
        return this.queueSize;
    }

    public final String getThreadPoolName() {
        return this.threadPoolName;
    }

    public final void setDowngradeCoreSize(int size) {
        // Zero and negative sizes are ignored, and the previous downgrade core size is kept.
        if (size <= 0) {
            return;
        }
        this.downgradeCoreSize = size;
    }

    public final void shortenDowngradeKeepAliveTime() {
        this.downgradeKeepAliveTime = 1L;
    }

    public final void setDowngradeMaxPoolSize(int size) {
        this.downgradeMaxPoolSize = size;
    }

    public final void setThreadPoolName(String name) {
        this.threadPoolName = name;
    }

    /**
     * Delegates with a queue of 128 and a keep-alive of 8, so coreSize goes through the
     * processor-based scaling.
     */
    public SingleThreadPoolConfig(String threadPoolName, int coreSize) {
        this(coreSize, 128, threadPoolName, 8L);
    }

    public SingleThreadPoolConfig(int coreSize, int queueSize, String threadPoolName, long keepAliveTime) {
        this();
        this.threadPoolName = threadPoolName;
        // touches the pool monitor so that it is initialised
        PoolMonitor.instance.getClass();
        // A non-positive size throws only in debug mode. Otherwise it becomes zero and both core
        // sizes stay at their zero defaults.
        if (coreSize <= 0) {
            if (AttributionHelper.debugMode) {
                throw new IllegalArgumentException("maxCoreThreadCount must greater than 0");
            }
            coreSize = 0;
        } else {
            // scale the requested core size by the number of processors, but keep at least three quarters of it
            int minCoreSize = (coreSize * 3) / 4;
            int scaledCoreSize = (CoreCount.coreCount * coreSize) / 8;
            // A scaled size above the request is ignored, so scaling can only lower the size, and
            // never below three quarters. Example for coreSize 10: four cores give 5, which is
            // raised to 7. Eight cores give 10. Sixteen give 20, so 10 stays.
            if (scaledCoreSize <= coreSize) {
                if (scaledCoreSize < minCoreSize) {
                    coreSize = minCoreSize;
                } else {
                    coreSize = scaledCoreSize;
                }
            }
        }
        if (coreSize > 0) {
            this.coldStartCoreSize = coreSize;
        }
        // The normal core size copies the cold-start size, so this constructor sets both to one
        // value. maxPoolSize stays zero.
        int coldStartCoreSize = this.coldStartCoreSize;
        if (coldStartCoreSize > 0) {
            this.normalCoreSize = coldStartCoreSize;
        }
        // A negative keep-alive becomes zero.
        this.keepAliveTime = Math.max(keepAliveTime, 0L);
        if (this.keepAliveTime <= 0) {
            this.keepAliveTime = 0L;
        }
        // Integer.MAX_VALUE passes through unchanged, while 5 becomes 10.
        this.queueSize = Math.max(queueSize, 0);
        if (this.queueSize <= 10) {
            this.queueSize = 10;
        }
    }

    /**
     * Unlike the scaling constructor, core sizes are used as given. Non-positive values leave them
     * at zero, and keep-alive is fixed at 8.
     */
    public SingleThreadPoolConfig(int coldStartCoreSize, int normalCoreSize, int queueSize, String threadPoolName) {
        this();
        this.threadPoolName = threadPoolName;
        int coerceAtLeast = Math.max(coldStartCoreSize, 0);
        if (coerceAtLeast > 0) {
            this.coldStartCoreSize = coerceAtLeast;
        }
        int coerceAtLeast2 = Math.max(normalCoreSize, 0);
        if (coerceAtLeast2 > 0) {
            this.normalCoreSize = coerceAtLeast2;
        }
        this.keepAliveTime = Math.max(8L, 0L);
        if (this.keepAliveTime <= 0) {
            this.keepAliveTime = 0L;
        }
        this.queueSize = Math.max(queueSize, 0);
        if (this.queueSize <= 10) {
            this.queueSize = 10;
        }
    }

    /**
     * The only constructor that sets maxPoolSize, and only when the given maximum is positive.
     */
    public SingleThreadPoolConfig(String threadPoolName, long keepAliveTime, int coldStartCoreSize, int normalCoreSize, int maxPoolSize, int queueSize) {
        this();
        this.threadPoolName = threadPoolName;
        int coerceAtLeast = Math.max(coldStartCoreSize, 0);
        if (coerceAtLeast > 0) {
            this.coldStartCoreSize = coerceAtLeast;
        }
        int coerceAtLeast2 = Math.max(normalCoreSize, 0);
        if (coerceAtLeast2 > 0) {
            this.normalCoreSize = coerceAtLeast2;
        }
        if (maxPoolSize > 0) {
            // Uses the raw arguments and takes the largest of the three. Example: cores 10 and 10
            // with a maximum of 11 give 11. A maximum of 5 with cores of 10 gives 10.
            int max = Math.max(Math.max(coldStartCoreSize, normalCoreSize), maxPoolSize);
            if (max > 0) {
                this.maxPoolSize = max;
            }
        }
        this.keepAliveTime = Math.max(keepAliveTime, 0L);
        if (this.keepAliveTime <= 0) {
            this.keepAliveTime = 0L;
        }
        this.queueSize = Math.max(queueSize, 0);
        if (this.queueSize <= 10) {
            this.queueSize = 10;
        }
    }
}
