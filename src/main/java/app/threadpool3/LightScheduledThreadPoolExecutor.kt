/*
 * A scheduled thread pool that wraps each submitted task in a ScheduledManagedTask so it can time
 * the task and keep per-pool counters. Every schedule call first queues a PoolMetrics task
 * straight to the base class, and decorateTask leaves that task unwrapped. beforeExecute and
 * afterExecute record start time, duration and running count for wrapped tasks only. Each live
 * periodic task queues another metrics task after every run. The overridden size setters act only
 * while configApplying is true, and shutdown and termination calls are ignored.
 */
package app.threadpool3

import app.stats.PoolMetrics
import app.task.PriorityTask
import threadpool.SingleThreadPoolConfig
import app.threadpool2.ScheduledManagedTask
import app.threads.ThreadLog
import app.threads.ThreadUtils2
import com.dorbevo.sigma.run.notification.AttributionHelper
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class LightScheduledThreadPoolExecutor : ScheduledThreadPoolExecutor, PoolStatsSource {

    @JvmField
    val monitorEnabled = true

    @JvmField
    val threadPoolName: String

    @JvmField
    var threadPoolConfig: SingleThreadPoolConfig

    /**
     * Sum of measured durations in milliseconds. This field and the counters below are written
     * inside synchronized(this), and are volatile for readers outside the lock.
     */
    @Volatile
    @JvmField
    var totalExecutionTime: Long = 0

    @Volatile
    @JvmField
    var maxExecutionTime: Int = 0

    @Volatile
    @JvmField
    var slowTaskCount: Int = 0

    @Volatile
    @JvmField
    var normalTaskCount: Int = 0

    @Volatile
    @JvmField
    var fastTaskCount: Int = 0

    @Volatile
    @JvmField
    var completedTaskCount: Int = 0

    /**
     * Largest queue length seen by submitMonitorTask, measured right after it queues its own
     * metrics task.
     */
    @Volatile
    @JvmField
    var maxQueueSize: Int = 0

    /**
     * Gate for setCorePoolSize and setMaximumPoolSize. It starts true, so sizes can be set until
     * the first applyConfig finishes and turns it off.
     */
    @Volatile
    @JvmField
    var configApplying: Boolean = true

    /**
     * Counts calls to submitMonitorTask, including the calls made after periodic runs, not
     * distinct tasks.
     */
    @Volatile
    @JvmField
    var scheduledCount = AtomicInteger(0)

    /**
     * Incremented in beforeExecute and decremented in afterExecute, for wrapped tasks only.
     */
    @Volatile
    @JvmField
    var runningCount = AtomicInteger(0)


    @Volatile
    @JvmField
    var submittedCount = AtomicInteger(0)

    /**
     * AbortPolicy means tasks the base class rejects throw RejectedExecutionException.
     */
    constructor(
        poolName: String,
        poolThreadFactory: ThreadPoolManager.NamedThreadFactory,
    ) : super(5, poolThreadFactory, ThreadPoolExecutor.AbortPolicy()) {
        threadPoolName = poolName
        threadPoolConfig =
            SingleThreadPoolConfig(poolName, 10L, 5, 5, 5, Integer.MAX_VALUE)
        // Keep-alive must be set before allowCoreThreadTimeOut, because the override enables core
        // timeout only when keep-alive is at least one second.
        applyConfigInternal(threadPoolConfig)
        allowCoreThreadTimeOut(true)
    }

    constructor(
        singleThreadPoolConfig: SingleThreadPoolConfig,
        poolThreadFactory: ThreadPoolManager.NamedThreadFactory,
    ) : super(singleThreadPoolConfig.getColdStartCoreSize(), poolThreadFactory) {
        // Every pool built by this constructor has the same name, so their PoolMetrics.statsMap
        // lookups use one key.
        threadPoolName = "scheduled"
        threadPoolConfig = singleThreadPoolConfig
        applyConfigInternal(singleThreadPoolConfig)
        allowCoreThreadTimeOut(true)
    }

    /**
     * The flag is raised before corePoolSize is assigned, because that assignment goes through
     * setCorePoolSize, which ignores calls while the flag is false. Afterwards the flag stays
     * false, so later outside size changes are dropped until the next applyConfig.
     */
    override fun applyConfig(config: SingleThreadPoolConfig) {
        configApplying = true
        this.corePoolSize = config.getNormalCoreSize()
        applyConfigInternal(config)
        configApplying = false
    }

    fun applyConfigInternal(config: SingleThreadPoolConfig) {
        if (AttributionHelper.debugMode) {
            ThreadLog.logDebug("applyThreadPoolConfigInternal(), singleThreadPoolConfig = $config")
        }
        threadPoolConfig = config
        // A keep-alive of zero or less leaves the current value unchanged. A positive value is
        // clamped by setKeepAliveTime.
        val keepAliveTime = config.getKeepAliveTime()
        if (keepAliveTime > 0) {
            setKeepAliveTime(keepAliveTime, TimeUnit.SECONDS)
        }
    }

    override fun onReset() {}

    override fun onPause() {}

    override fun onResume() {}

    /**
     * The base class passes the decorated future here, so only tasks wrapped by decorateTask are
     * measured, and PoolMetrics tasks are skipped.
     */
    override fun afterExecute(r: Runnable, t: Throwable?) {
        if (!monitorEnabled) {
            return
        }
        if (r is ScheduledManagedTask<*>) {
            synchronized(this) {
                completedTaskCount++
                val taskInfo = r.info
                // The duration is computed only when beforeExecute recorded a start. Otherwise the
                // stored finishTimeInMs is used as it is.
                if (taskInfo.startTimeInMs != -1L) {
                    taskInfo.endTimeInMs = System.currentTimeMillis()
                    taskInfo.finishTimeInMs = taskInfo.endTimeInMs - taskInfo.startTimeInMs
                }
                val executionTime = taskInfo.finishTimeInMs.toInt()
                // Durations above 100 ms are slow, below 20 ms are fast, and 20 to 100 inclusive
                // are normal. For example, 150 ms is slow, 20 ms is normal and 19 ms is fast.
                if (executionTime > SLOW_THRESHOLD) {
                    slowTaskCount++
                } else if (executionTime < FAST_THRESHOLD) {
                    fastTaskCount++
                } else {
                    normalTaskCount++
                }
                totalExecutionTime += executionTime.toLong()
                if (executionTime > maxExecutionTime) {
                    maxExecutionTime = executionTime
                }
                runningCount.decrementAndGet()
            }
        }
        if (r is ScheduledManagedTask<*>) {
            // One-shot and cancelled tasks stop here. A live periodic task queues a new metrics
            // task after each run.
            if (!r.isPeriodic() || r.isCancelled()) {
                return
            }
            submitMonitorTask()
        }
    }

    /**
     * The argument is ignored: core timeout is switched on only when keep-alive is at least one
     * second, and it is never switched off here.
     */
    override fun allowCoreThreadTimeOut(value: Boolean) {
        if (getKeepAliveTime(TimeUnit.SECONDS) <= 0) {
            return
        }
        super.allowCoreThreadTimeOut(true)
    }

    @Synchronized
    fun getAverageExecutionTime(): Int {
        // Uses integer division, so a total of 250 ms over 4 runs gives 62. A missing entry or a
        // zero count gives 0.
        val stats = PoolMetrics.statsMap[threadPoolName]
        var averageTime = 0
        if (stats != null) {
            val executionCount = stats.executionCount.get()
            if (executionCount != 0) {
                averageTime = (stats.totalTime / executionCount).toInt()
            }
        }
        return averageTime
    }

    /**
     * Lifecycle calls do nothing: the pool always reports that it is neither shut down nor
     * terminated, and awaitTermination returns false at once.
     */
    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        return false
    }

    override fun beforeExecute(t: Thread?, r: Runnable?) {
        if (!monitorEnabled) {
            return
        }
        // The start is recorded under the same lock that afterExecute holds when it reads it.
        if (r is ScheduledManagedTask<*>) {
            synchronized(this) {
                r.info.recordStart()
            }
            runningCount.incrementAndGet()
        }
    }


    @Synchronized
    fun getFailureRate(): Float {
        val stats = PoolMetrics.statsMap[threadPoolName]
        var failureRate = 0f
        if (stats != null) {
            val totalCount = stats.totalCount.get()
            if (totalCount != 0) {
                // Percentage of failed runs: for example, 1 failure in 3 gives 33.33 before
                // ThreadUtils2.roundToTenth. No entry or a zero total gives 0.
                failureRate = ThreadUtils2.roundToTenth(stats.failureCount.get() * 100f / totalCount)
            }
        }
        return failureRate
    }

    override fun getLargestPoolSize(): Int {
        return super.getLargestPoolSize()
    }

    override fun getPoolName(): String {
        return threadPoolName
    }

    override fun isShutdown(): Boolean {
        return false
    }

    override fun isTerminated(): Boolean {
        return false
    }

    override fun isTerminating(): Boolean {
        return false
    }

    override fun prestartAllCoreThreads(): Int {
        return 0
    }

    override fun shutdown() {}

    override fun shutdownNow(): List<Runnable> {
        return ArrayList()
    }

    /**
     * Orders pools by name, ignoring case under the default locale. other must be a
     * PoolStatsSource, or the cast throws ClassCastException.
     */
    override fun compareTo(other: Any): Int {
        val poolName = (other as PoolStatsSource).getPoolName()
        return getPoolName().lowercase(Locale.getDefault())
            .compareTo(poolName.lowercase(Locale.getDefault()))
    }

    /**
     * The wrapper takes its name from a PriorityTask and is otherwise unnamed. It is marked queued
     * before the base class enqueues it.
     */
    override fun <V> decorateTask(
        callable: Callable<V>,
        task: RunnableScheduledFuture<V>,
    ): RunnableScheduledFuture<V> {
        val scheduledManagedTask = ScheduledManagedTask<V>(
            callable,
            task,
            if (callable is PriorityTask) callable.name else "",
            threadPoolName
        )
        scheduledManagedTask.markQueued()
        return scheduledManagedTask as RunnableScheduledFuture<V>
    }

    /**
     * The cast relies on decorateTask having wrapped the command.
     */
    override fun schedule(command: Runnable?, delay: Long, unit: TimeUnit?): ScheduledManagedTask<Unit> {
        submitMonitorTask()
        return super.schedule(command, delay, unit) as ScheduledManagedTask<Unit>
    }

    override fun <V : Any?> decorateTask(
        runnable: Runnable,
        task: RunnableScheduledFuture<V>,
    ): RunnableScheduledFuture<V> {

        // Monitor tasks are run undecorated so they are not counted themselves
        if (runnable is PoolMetrics) {
            return task
        }

        val scheduledManagedTask: ScheduledManagedTask<V> =
            ScheduledManagedTask(
                runnable,
                task,
                if (runnable is PriorityTask) runnable.name else "",
                threadPoolName
            )
        scheduledManagedTask.markQueued()
        return scheduledManagedTask
    }

    override fun <V : Any?> schedule(
        callable: Callable<V?>,
        delay: Long,
        unit: TimeUnit?,
    ): ScheduledFuture<V?> {
        submitMonitorTask()
        return super.schedule(callable, delay, unit) as ScheduledManagedTask<V?>
    }

    /**
     * Only the first submission queues a metrics task here. Later periods get theirs from
     * afterExecute.
     */
    override fun scheduleAtFixedRate(
        command: Runnable?,
        initialDelay: Long,
        period: Long,
        unit: TimeUnit?,
    ): ScheduledManagedTask<Unit> {
        submitMonitorTask()
        if (AttributionHelper.debugMode) {
            ThreadLog.logDebug("LightScheduledThreadPoolExecutor.scheduleAtFixedRate, initialDelay = [$initialDelay], period = [$period], unit = [$unit]")
        }
        return super.scheduleAtFixedRate(command, initialDelay, period, unit) as ScheduledManagedTask<Unit>
    }

    override fun scheduleWithFixedDelay(
        command: Runnable?,
        initialDelay: Long,
        delay: Long,
        unit: TimeUnit?,
    ): ScheduledManagedTask<Unit> {
        submitMonitorTask()
        if (AttributionHelper.debugMode) {
            ThreadLog.logDebug("LightScheduledThreadPoolExecutor.scheduleWithFixedDelay, initialDelay = [$initialDelay], delay = [$delay], unit = [$unit]")
        }
        return super.scheduleWithFixedDelay(command, initialDelay, delay, unit) as ScheduledManagedTask<Unit>
    }

    /**
     * Calling super.schedule keeps the metrics task from re-entering this class's schedule
     * overrides, and decorateTask returns it unwrapped. The queue size read next includes that
     * metrics task.
     */
    fun submitMonitorTask() {
        super.schedule(PoolMetrics(threadPoolName), 0L, TimeUnit.MILLISECONDS)
        val queue = getQueue()
        if (queue != null) {
            val queueSize = queue.size
            synchronized(this) {
                if (queueSize > maxQueueSize) {
                    maxQueueSize = queueSize
                }
            }
        }
        scheduledCount.incrementAndGet()
    }

    /**
     * Negative sizes and calls made outside applyConfig are dropped. Exceptions from the base
     * class are logged instead of thrown.
     */
    override fun setCorePoolSize(corePoolSize: Int) {
        if (!configApplying || corePoolSize < 0) {
            return
        }
        try {
            super.setCorePoolSize(corePoolSize)
        } catch (th: Exception) {
            ThreadLog.logThrowable(th)
        }
    }

    /**
     * For example, 10 s becomes 6 s, and 500 ms converts to 0 s and is raised to 1 s.
     */
    override fun setKeepAliveTime(time: Long, unit: TimeUnit) {
        // Keep-alive is clamped to between 1 and 6 seconds
        val max = Math.min(6L, Math.max(1L, TimeUnit.SECONDS.convert(time, unit)))
        if (max > 0) {
            super.setKeepAliveTime(max, TimeUnit.SECONDS)
        }
    }

    /**
     * The size changes only during applyConfig, for a positive value that differs from the current
     * one, and never goes below corePoolSize: with a core size of 5, a request of 3 sets 5.
     */
    override fun setMaximumPoolSize(maximumPoolSize: Int) {
        val currentMaximumPoolSize = getMaximumPoolSize()
        if (configApplying && maximumPoolSize > 0 && currentMaximumPoolSize != maximumPoolSize) {
            try {
                super.setMaximumPoolSize(Math.max(maximumPoolSize, this.corePoolSize))
            } catch (th: Exception) {
                ThreadLog.logThrowable(th)
            }
        }
    }

    override fun toString(): String {
        return "LightScheduledThreadPoolExecutor{" +
                "threadPoolName = " + threadPoolName +
                '}'
    }

    companion object {
        private const val SLOW_THRESHOLD = 100
        private const val FAST_THRESHOLD = 20
    }
}
