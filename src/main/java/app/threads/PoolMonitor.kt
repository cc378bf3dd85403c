/*
 * Reads live counters from registered thread pools and turns them into snapshot, detail and APM
 * records. The two collect methods walk ThreadPoolManager's async or sync pool lists and hand each
 * pool to the builder that takes its executor type. getDetailedStats does the same kind of
 * dispatch for one named pool. Builders for LightScheduledThreadPoolExecutor also read per-name
 * counters from PoolMonitorLegacy.queueSizes. Several derived averages are computed while holding
 * the pool's monitor, so the total and the count are read together.
 */
package app.threads

import app.apm.ThreadApmRecord
import app.pool.PendingTasks
import app.poolcounters.PoolMonitorLegacy
import app.queue.ResizableQueue
import app.stats.PoolDetailStats
import app.threadpool3.LightScheduledThreadPoolExecutor
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.PoolStatsSnapshot
import app.threadpool3.PoolStatsSource
import app.threadpool3.ThreadPoolManager
import lang.SynchronizedLazy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object PoolMonitor {
    /** The monitor itself, as Java callers name it. */
    @JvmField
    val instance: PoolMonitor = this

    // --- Static Initializers ---

    private val scheduledExecutorLazy2 = SynchronizedLazy {
        (Executors.newScheduledThreadPool(1) as ScheduledThreadPoolExecutor).apply {
            // With core thread timeout allowed, the lone worker thread exits after 3 idle seconds
            // and is recreated on the next task.
            setKeepAliveTime(3L, TimeUnit.SECONDS)
            allowCoreThreadTimeOut(true)
        }
    }

    private val poolByTagCache = ConcurrentHashMap<Any, Any>()
    private val taskQueue = PendingTasks.queue


    // --- Registry ---

    /**
     * Finds a registered pool by its name in the `ThreadPoolManager`.
     */
    @JvmStatic
    fun findRegisteredPool(name: String): PoolStatsSource? {
        // Returns null when no pool is registered under that exact name.
        return ThreadPoolManager.pools[name]
    }


    // --- Stats Collection and Aggregation ---

    /**
     * Collects statistics from the async pool lists of the `ThreadPoolManager`.
     * Iterates through both `LightThreadPoolExecutor` and `LightScheduledThreadPoolExecutor` instances.
     */
    @JvmStatic
    fun snapshotAllPools(): List<PoolStatsSnapshot> {
        // If a builder throws partway through, the catch logs the error and the pools already
        // added are still returned, so the list can be partial.
        val stats: MutableList<PoolStatsSnapshot> = ArrayList()
        try {
            // First loop: thread pool executors.
            for (pool in ThreadPoolManager.asyncPools) {
                // Async plain pools go to the builder that accepts LightThreadPoolExecutor,
                // whatever its name suggests.
                stats.add(buildScheduledStats(pool, pool.threadPoolName))
            }
            // Second loop: scheduled executors.
            for (pool in ThreadPoolManager.asyncScheduledPools) {
                stats.add(buildExecutorStats(pool, pool.threadPoolName))
            }
        } catch (th: Throwable) {
            // This catches Throwable, so errors as well as exceptions end the walk without
            // propagating.
            ThreadLog.logThrowable(th)
        }
        return stats
    }

    /**
     * Collects statistics from the sync pool lists of the `ThreadPoolManager`.
     * Iterates through both `LightThreadPoolExecutor` and `LightScheduledThreadPoolExecutor` instances.
     */
    @Synchronized
    fun collectAllStats(): List<PoolStatsSnapshot> {
        // The method is @Synchronized on the PoolMonitor object, so concurrent calls run one at a
        // time. Unlike snapshotAllPools, it catches only Exception, so an Error still propagates.
        val stats: MutableList<PoolStatsSnapshot> = ArrayList()
        try {
            // First loop: thread pool executors.
            for (pool in ThreadPoolManager.syncPools) {
                stats.add(buildScheduledStats(pool, pool.threadPoolName))
            }

            // Second loop: scheduled executors.
            for (pool in ThreadPoolManager.syncScheduledPools) {
                stats.add(buildExecutorStats(pool, pool.threadPoolName))
            }
        } catch (e: Exception) {
            ThreadLog.logThrowable(e)
        }
        return stats
    }


    // --- Stats Building ---

    /**
     * Builds a basic `PoolStatsSnapshot` object from a `LightScheduledThreadPoolExecutor`.
     */
    fun buildExecutorStats(pool: LightScheduledThreadPoolExecutor, name: String): PoolStatsSnapshot {
        // A null queue is reported as -1 rather than 0, so a missing queue can be told apart from
        // an empty one.
        val qs = pool.queue?.size ?: -1
        val taskHashCopy = name.substring(0)
        val maxCorePoolSize = pool.corePoolSize
        val corePoolSize = pool.corePoolSize
        val poolSize = pool.poolSize
        val largestPoolSize = pool.largestPoolSize
        val keepAliveTime = pool.getKeepAliveTime(TimeUnit.SECONDS)
        val averageTime = pool.getAverageExecutionTime()
        synchronized(pool) {}
        // The legacy counters are keyed by pool.threadPoolName, not by the name argument. A pool
        // with no counter entry gets 0 here and for sampledCount.
        val maxElapsed = PoolMonitorLegacy.queueSizes[pool.threadPoolName]?.maxElapsed ?: 0
        val failRate = pool.getFailureRate()
        val reRunNum = pool.scheduledCount.get()
        val rejectNum = pool.maxQueueSize
        val sampledCount = PoolMonitorLegacy.queueSizes[pool.threadPoolName]?.sampledCount?.get() ?: 0
        val avg = synchronized(pool) {
            // Integer average over completed tasks, with 0 when none have completed. For example,
            // a total of 500 over 4 completed tasks gives 125. The lock keeps the total and the
            // count consistent with each other.
            if (pool.completedTaskCount == 0) 0 else (pool.totalExecutionTime / pool.completedTaskCount).toInt()
        }
        synchronized(pool) {}
        val max = pool.maxExecutionTime
        val criticalSize = pool.runningCount.get()
        val executedCount = pool.completedTaskCount
        val submittedCount = pool.submittedCount.get()
        val slowCount = pool.slowTaskCount
        val normalCount = pool.normalTaskCount
        val fastCount = pool.fastTaskCount
        // Slow-task share as a percentage, truncated (not rounded) to one decimal by roundToTenth.
        // For example, 1 slow task out of 3 completed gives 33.333, which becomes 33.3.
        val slowPro = if (pool.completedTaskCount == 0) 0.0f else ThreadUtils2.roundToTenth((pool.slowTaskCount.toFloat() * 100.0f) / pool.completedTaskCount.toFloat())

        // The arguments are positional, so their order must match PoolStatsSnapshot's parameter
        // order. The thirteenth slot is always 0 for this pool type.
        val poolStats = PoolStatsSnapshot(
            taskHashCopy,
            maxCorePoolSize,
            corePoolSize,
            poolSize,
            largestPoolSize,
            keepAliveTime,
            averageTime,
            maxElapsed,
            failRate,
            reRunNum,
            rejectNum,
            sampledCount,
            0,
            avg,
            max,
            qs,
            criticalSize,
            executedCount,
            submittedCount,
            slowCount,
            normalCount,
            fastCount,
            slowPro
        )
        return poolStats
    }

    /**
     * Builds a basic `PoolStatsSnapshot` object from a `LightThreadPoolExecutor`.
     */
    fun buildScheduledStats(pool: LightThreadPoolExecutor<*>, name: String): PoolStatsSnapshot {
        // As in the other builder, a null queue yields -1.
        val queueTask = pool.queue?.size ?: -1
        // The core size is capped for display. A core size of 1200 is reported as 999, and the
        // maximum size gets the same cap on the next line.
        val qs = if (pool.corePoolSize > 999) 999 else pool.corePoolSize
        val maxPoolSize = if (pool.maximumPoolSize > 999) 999 else pool.maximumPoolSize
        val poolSize = pool.poolSize
        val largestPoolSize = pool.largestPoolSize
        val keepAliveTime = pool.getKeepAliveTime(TimeUnit.SECONDS)
        val averageTime = pool.averageTime
        synchronized(pool) {}

        // The inline average uses integer division by afterExecuteCount, so totalTime 7 over 2
        // executions gives 3. Zero executions gives 0 instead of dividing.
        val poolStats = PoolStatsSnapshot(
            name,
            qs,
            maxPoolSize,
            poolSize,
            largestPoolSize,
            keepAliveTime,
            averageTime,
            pool.maxElapsed,
            pool.over20Percent,
            pool.submittedCount.get(),
            pool.queueCapacity,
            pool.over20Count,
            pool.rejectCount,
            if (pool.afterExecuteCount == 0) 0 else pool.totalTime / pool.afterExecuteCount,
            pool.maxTime,
            queueTask,
            pool.runningCount.get(),
            pool.afterExecuteCount,
            pool.finishedCount.get(),
            pool.slowTaskCount,
            pool.normalTaskCount,
            pool.fastTaskCount,
            if (pool.afterExecuteCount == 0) 0.0f else ThreadUtils2.roundToTenth((pool.slowTaskCount.toFloat() * 100.0f) / pool.afterExecuteCount.toFloat())
        )
        return poolStats
    }

    // --- Detailed Stats Methods ---

    /**
     * Retrieves detailed pool statistics by pool name.
     */
    fun getDetailedStats(poolName: String): PoolDetailStats? {
        // An unknown name returns null before any type dispatch happens.
        val pool = findRegisteredPool(poolName) ?: return null
        // Dispatch is by runtime type. Any registered pool that is neither executor type yields
        // null.
        return when (pool) {
            is LightThreadPoolExecutor<*> -> buildDetailedScheduledStats(pool)
            is LightScheduledThreadPoolExecutor -> buildDetailedExecutorStats(pool)
            else -> null
        }
    }

    /**
     * Builds a detailed `PoolDetailStats` object from a `LightScheduledThreadPoolExecutor`.
     */
    fun buildDetailedExecutorStats(pool: LightScheduledThreadPoolExecutor): PoolDetailStats {
        val stats = PoolDetailStats()
        stats.poolName = pool.threadPoolName
        stats.corePoolSize = pool.corePoolSize
        stats.poolSize = pool.poolSize
        stats.maxPoolSize = if (pool.maximumPoolSize > 999) 999 else pool.maximumPoolSize
        stats.largestPoolSize = pool.largestPoolSize
        stats.keepAliveTime = pool.getKeepAliveTime(TimeUnit.SECONDS)
        // Capacity comes from the pool's configuration, while the size is read from the live
        // queue.
        stats.queueCapacity = pool.threadPoolConfig.queueSize
        stats.queueSize = pool.queue.size
        stats.avgTime = pool.getAverageExecutionTime()
        val counter = PoolMonitorLegacy.queueSizes[pool.threadPoolName]
        if (counter != null) {
            val calls = counter.calls.get()
            if (calls != 0) {
                counter.totalElapsed / calls
            }
        }
        // Falls back to 0 when no legacy counter exists for this pool name.
        stats.maxElapsed = PoolMonitorLegacy.queueSizes[pool.threadPoolName]?.maxElapsed ?: 0
        synchronized(pool) {
            val current = PoolMonitorLegacy.queueSizes[pool.threadPoolName]
            if (current != null && current.calls.get() != 0) {
                current.pending.get()
                ThreadUtils2.mainHandler
            }
        }
        stats.failRate = pool.getFailureRate()
        // Error rate is errors × 100 / calls, truncated to one decimal place. For example, 3
        // errors in 40 calls gives 7.5. It is 0 when there is no counter or no calls.
        stats.errorRate = synchronized(pool) {
            val current = PoolMonitorLegacy.queueSizes[pool.threadPoolName]
            val totalRunCount = current?.calls?.get() ?: 0
            if (current != null && totalRunCount != 0) {
                ThreadUtils2.roundToTenth((current.errors.get().toFloat() * 100.0f) / totalRunCount.toFloat())
            } else {
                0.0f
            }
        }
        // For this pool type, the submitted count is taken from scheduledCount.
        stats.submittedCount = pool.scheduledCount.get()
        stats.maxQueueSize = pool.maxQueueSize
        PoolMonitorLegacy.queueSizes[pool.threadPoolName]?.pending?.get()
        // over20Count and over200Count are filled from the legacy counter's sampledCount and
        // errors, and each defaults to 0.
        stats.over20Count = PoolMonitorLegacy.queueSizes[pool.threadPoolName]?.sampledCount?.get() ?: 0
        stats.over200Count = PoolMonitorLegacy.queueSizes[pool.threadPoolName]?.errors?.get() ?: 0
        // This pool type never reports rejections; the value is fixed at 0.
        stats.rejectCount = 0
        // The average is computed under the pool lock and guarded against zero completed tasks,
        // then narrowed to Int.
        stats.avgExecutionTime = synchronized(pool) {
            if (pool.completedTaskCount != 0) {
                pool.totalExecutionTime / pool.completedTaskCount
            } else {
                0
            }
        }.toInt()
        stats.maxTime = pool.maxExecutionTime
        stats.slowTaskCount = pool.slowTaskCount
        if (pool.completedTaskCount != 0) {
            ThreadUtils2.roundToTenth((pool.slowTaskCount.toFloat() * 100.0f) / pool.completedTaskCount.toFloat())
        }
        // The queue size is read again at the end, so the returned value is the latest one, not
        // the one read near the start.
        stats.queueSize = pool.queue.size
        return stats
    }

    /**
     * Builds a detailed `PoolDetailStats` object from a `LightThreadPoolExecutor`.
     */
    fun buildDetailedScheduledStats(pool: LightThreadPoolExecutor<*>): PoolDetailStats {
        val stats = PoolDetailStats()
        stats.poolName = pool.threadPoolName
        stats.corePoolSize = if (pool.corePoolSize > 999) 999 else pool.corePoolSize
        val maxPoolSize = if (pool.maximumPoolSize > 999) 999 else pool.maximumPoolSize
        stats.maxPoolSize = maxPoolSize
        stats.largestPoolSize = pool.largestPoolSize
        stats.keepAliveTime = pool.getKeepAliveTime(TimeUnit.SECONDS)
        // Capacity is known only when the queue is a ResizableQueue; any other queue reports 0.
        val rq = pool.queue as? ResizableQueue<*>
        stats.queueCapacity = rq?.capacity ?: 0
        stats.queueSize = pool.getQueueSize()
        stats.poolSize = pool.poolSize
        stats.avgTime = pool.averageTime
        synchronized(pool) {
            val submittedCount = pool.submittedCount.get()
            if (submittedCount != 0) {
                pool.totalElapsed / submittedCount
            }
        }
        stats.maxElapsed = pool.maxElapsed
        pool.over2Percent
        // failRate and errorRate are filled from the pool's over20Percent and over200Percent
        // values.
        stats.failRate = pool.over20Percent
        stats.errorRate = pool.over200Percent
        stats.submittedCount = pool.submittedCount.get()
        stats.maxQueueSize = pool.queueCapacity
        stats.over20Count = pool.over20Count
        stats.over200Count = pool.over200Count
        stats.rejectCount = pool.rejectCount
        // Average per finished execution, with 0 when afterExecuteCount is 0. This value is not
        // computed under the pool lock.
        stats.avgExecutionTime = if (pool.afterExecuteCount != 0) pool.totalTime / pool.afterExecuteCount else 0
        stats.maxTime = pool.maxTime
        stats.slowTaskCount = pool.slowTaskCount
        if (pool.afterExecuteCount != 0) {
            ThreadUtils2.roundToTenth((pool.slowTaskCount.toFloat() * 100.0f) / pool.afterExecuteCount.toFloat())
        }
        // The queue size is re-read last, overwriting the earlier value.
        stats.queueSize = pool.getQueueSize()
        return stats
    }

    /**
     * Builds a `ThreadApmRecord` object from a `LightThreadPoolExecutor`.
     */
    @JvmStatic
    fun buildThreadInfo(pool: LightThreadPoolExecutor<*>): ThreadApmRecord {
        // The APM record's arguments are positional, so their order must match ThreadApmRecord's
        // constructor.
        return ThreadApmRecord(
            pool.threadPoolName,
            pool.submittedCount.get(),
            pool.over2Count,
            pool.over20Count,
            pool.over200Count,
            pool.queueCapacity,
            pool.averageTime,
            synchronized(pool) {
                // Average elapsed time per submitted task, read under the lock. For example, 900
                // over 3 submissions gives 300, and zero submissions gives 0.
                val submittedCount = pool.submittedCount.get()
                if (submittedCount == 0) 0 else (pool.totalElapsed / submittedCount).toInt()
            },
            pool.maxElapsed,
            pool.over2Percent,
            pool.over20Percent,
            pool.over200Percent,
            pool.corePoolSize,
            pool.largestPoolSize
        )
    }

    // --- Utility Methods ---

    /**
     * Network-related thread name keywords.
     */
    val networkThreadNames: Set<String> = setOf(
        "network", "fresco_io", "connection", "skynet"
    )

    private val threadNameKeywords: List<String> = listOf(
        "connection", "skynet", "fresco_io", "newThread", "ip_dial", "socket_conn"
    )

    /**
     * Returns the sum of the current pool sizes of all registered pools.
     */
    @JvmStatic
    fun totalPoolSize(): Int {
        // Sums the live thread counts, not the configured maximums, so an empty registry returns
        // 0. A registered pool that is not a ThreadPoolExecutor would throw ClassCastException out
        // of this method.
        var total = 0
        for (pool in ThreadPoolManager.pools.values) {
            // Every registered pool is a ThreadPoolExecutor (LightThreadPoolExecutor or the scheduled one).
            total += (pool as ThreadPoolExecutor).poolSize
        }
        return total
    }
}
