package app.threadpool2

import app.chat.bubble.TaskRunnable
import cache.CacheEntry
import app.queue.TaskDispatcher
import app.task.PriorityTask
import app.stats.PoolMetrics
import app.tasks.CallableTask
import app.threadpool3.LightScheduledThreadPoolExecutor
import app.threadpool3.LightThreadPoolExecutor
import app.threads.PoolMonitor
import app.threads.ThreadUtils2
import app.toptask.TopTaskMonitor
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.dorbevo.sigma.run.notification.AttributionHelper
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import task4.TaskInfo

/**
 * Base wrapper for all executor tasks. Extends
 * [FutureTask] to add thread-pool monitoring metadata,
 * task registry integration, lifecycle callbacks, and execution-time
 * statistics reporting.
 *
 * Subclasses:
 * - [PrioritizedTask] — Runnable/Callable wrapper with priority ordering
 * and slow-execution detection.
 * - [ScheduledManagedTask] — Scheduled-task wrapper with delay support.
 */
open class ManagedTask<V> : FutureTask<V> {

    var trackable: Boolean = false

    /** Weak reference to the thread that executed this task (updated during [run]). */
    @Volatile
    var runnerThread: WeakReference<Thread>? = null

    /** Human-readable task name used for monitoring and profiling. */
    var taskName: String = "NOT_SET"

    /** Task ID taken from the [TaskRegistry] counter. -1 when the owner is a [PoolMetrics]. */
    var taskId: Int = -1

    /** Thread ID that executed this task (set in [run]). -1 if not yet executed. */
    var threadId: Long = -1L

    @Volatile
    var state: TaskState = TaskState.INIT

    @Volatile
    var callback: Runnable = EMPTY_CALLBACK

    var postResult: Boolean = true

    /** Task result, the thrown exception, or [PLACEHOLDER]. */
    var result: Any? = PLACEHOLDER

    /** Owner object the task was submitted with. */
    val owner: Any?

    /** Monitoring info holder for this task. */
    val info: TaskInfo

    /** Thread pool name where this task was originally submitted. */
    val poolName: String

    /** Thread pool name the task is currently tracked under. */
    var currentPoolName: String

    /** Whether this task produces a result (Callable vs Runnable). */
    val hasResult: Boolean

    var error: Throwable? = null

    /**
     * Callable-based constructor. Registers itself as a trackable task if the
     * owner is not a [PoolMetrics] instance.
     */
    constructor(task: Callable<V>, owner: Any?, name: String, threadPoolName: String) : super(task) {
        this.owner = owner
        // Must follow the owner assignment, because assignId reads owner, and precede TaskInfo,
        // which captures taskId. The same order holds in all three constructors.
        assignId()
        val resolvedName = name.ifEmpty { "NOT_SET" }
        this.taskName = resolvedName
        this.info = TaskInfo(resolvedName, this.taskId, threadPoolName)
        this.currentPoolName = threadPoolName
        this.poolName = threadPoolName
        // PoolMetrics-owned tasks are never registered and keep taskId -1, so the later unregister
        // calls receive -1 for them.
        if (owner !is PoolMetrics) {
            TaskRegistry.register(this)
        }
        hasResult = true
    }

    /**
     * Runnable-based constructor. Registers itself as a trackable task if the
     * owner is not a [PoolMetrics] instance.
     */
    constructor(owner: Any?, runnable: Runnable, name: String, threadPoolName: String) : super(runnable, null) {
        this.owner = owner
        assignId()
        val resolvedName = name.ifEmpty { "NOT_SET" }
        this.taskName = resolvedName
        this.info = TaskInfo(resolvedName, this.taskId, threadPoolName)
        this.currentPoolName = threadPoolName
        this.poolName = threadPoolName
        if (owner !is PoolMetrics) {
            TaskRegistry.register(this)
        }
        hasResult = false
    }

    /**
     * [CallableTask]-based constructor.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(task: CallableTask, owner: CallableTask, name: String, threadPoolName: String) : super(task as Callable<V>) {
        this.owner = owner
        assignId()
        val resolvedName = name.ifEmpty { "NOT_SET" }
        this.taskName = resolvedName
        this.info = TaskInfo(resolvedName, this.taskId, threadPoolName)
        this.currentPoolName = threadPoolName
        this.poolName = threadPoolName
        if (owner !is PoolMetrics) {
            TaskRegistry.register(this)
        }
        hasResult = true
        this.error = null
    }

    /**
     * Ids start at the counter's next value, so they are unique across all non-PoolMetrics tasks.
     */
    fun assignId() {
        if (owner is PoolMetrics) return
        taskId = TaskRegistry.idCounter.incrementAndGet()
    }

    fun removeTimeoutCallback() {
        TaskDispatcher.internalHandler.removeCallbacks(callback)
    }

    /**
     * Cancels the task and cleans up monitoring state.
     */
    @Synchronized
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        removeTimeoutCallback()
        runnerThread = null
        val cancelled: Boolean
        // ScheduledManagedTask calls this only after its delegate was cancelled, so the FutureTask
        // cancel is skipped and success is assumed.
        if (this is ScheduledManagedTask<*>) {
            cancelled = true
        } else {
            cancelled = super.cancel(mayInterruptIfRunning)
        }
        // Ordinals follow declaration order, so any state declared after RUNNING returns without
        // touching pool counters, the pool or the registry.
        if (state.ordinal > TaskState.RUNNING.ordinal) {
            return cancelled
        }
        // Only states after INQUEUE and up to RUNNING adjust the counters. A
        // LightThreadPoolExecutor moves one task from pending to started.
        if (state.ordinal > TaskState.INQUEUE.ordinal) {
            val monitorName: String = if (poolName == currentPoolName) poolName else currentPoolName
            val pool = PoolMonitor.findRegisteredPool(monitorName)
            if (pool is LightThreadPoolExecutor<*>) {
                pool.getStartCount().incrementAndGet()
                pool.getPendingCount().decrementAndGet()
            } else if (pool is LightScheduledThreadPoolExecutor) {
                pool.submittedCount.incrementAndGet()
            }
        }
        // All cleanup runs only on a successful cancel: the state becomes CANCELED, the task
        // leaves its current pool, the owner is notified and the registry entry is dropped.
        if (cancelled) {
            updateState(TaskState.CANCELED)
            val pool = PoolMonitor.findRegisteredPool(currentPoolName)
            if (pool != null) {
                pool.remove(this)
            }
            val ownerObj = owner
            if (ownerObj is PriorityTask) {
                ownerObj.onCancel()
            }
            TaskRegistry.unregister(taskId)
        }
        return cancelled
    }

    /**
     * Keeps the task state and the monitoring info state identical.
     */
    @Synchronized
    fun updateState(newState: TaskState) {
        state = newState
        info.taskState = newState
    }

    /**
     * enqueueSize is -1 when the pool is not registered or is neither light executor type.
     */
    fun markQueued() {
        updateState(TaskState.INQUEUE)
        info.enqueueTimeInMs = System.currentTimeMillis()
        val pool = PoolMonitor.findRegisteredPool(info.threadPoolName)
        val queue: Collection<*>? = if (pool != null) {
            when (pool) {
                is LightThreadPoolExecutor<*> -> pool.getWorkQueue()
                is LightScheduledThreadPoolExecutor -> pool.queue
                else -> null
            }
        } else {
            null
        }
        info.enqueueSize = if (queue != null) queue.size else -1
    }

    override fun run() {
        // Holding the same lock as cancel makes the start atomic. A task already RUNNING or later,
        // including CANCELED, never runs a second time.
        synchronized(this) {
            if (state.ordinal >= TaskState.RUNNING.ordinal) {
                removeTimeoutCallback()
                return
            }
            updateState(TaskState.RUNNING)
        }
        val start = System.currentTimeMillis()
        threadId = Thread.currentThread().id
        runnerThread = WeakReference(Thread.currentThread())
        runTask()
        // Wall-clock milliseconds, truncated to Int.
        val cost = (System.currentTimeMillis() - start).toInt()
        val poolName = this.poolName
        val taskName = this.taskName
        // Record the execution time per pool and task name for the top-task statistics.
        synchronized(TopTaskMonitor) {
            if (TopTaskMonitor.config.enableTopTaskMonitor &&
                taskName.isNotEmpty() && taskName != "NOT_SET" && TopTaskMonitor.needReport(poolName)
            ) {
                val costMap = TopTaskMonitor.threadPoolCounters
                var poolCosts = costMap[poolName]
                if (poolCosts == null) {
                    poolCosts = HashMap()
                    val existing = costMap.putIfAbsent(poolName, poolCosts)
                    if (existing != null) {
                        poolCosts = existing
                    }
                }
                var costs = poolCosts[taskName]
                if (costs == null) {
                    costs = CacheEntry(100)
                    poolCosts[taskName] = costs
                }
                costs.add(cost)
            }
        }
        removeTimeoutCallback()
        runnerThread = null
    }

    open fun runTask() {
        super.run()
    }

    /**
     * Final and locked so that the state, the FutureTask result and unregistration change
     * together. result is only overwritten for Callable-based tasks; Runnable tasks keep
     * PLACEHOLDER or the value set by a subclass.
     */
    public final override fun set(v: V) {
        synchronized(this) {
            updateState(TaskState.COMPLETE)
            removeTimeoutCallback()
            runnerThread = null
            super.set(v)
            if (hasResult) {
                result = v
            }
            // The TaskRunnable runs inline on the main thread, otherwise it is posted to the main
            // handler. Nothing is posted while logging is enabled or postResult is false.
            if (!AttributionHelper.loggingEnabled && postResult) {
                val r = TaskRunnable(this, 16)
                if (TaskDispatcher.isMainThread()) {
                    r.run()
                } else {
                    ThreadUtils2.mainHandler.post(r)
                }
            }
            TaskRegistry.unregister(taskId)
        }
    }

    /**
     * Stores the exception and logs error information. When
     * [AttributionHelper.isInitialize] is set, rethrows it wrapped in a RuntimeException.
     */
    public override fun setException(throwable: Throwable) {
        super.setException(throwable)
        removeTimeoutCallback()
        runnerThread = null
        updateState(TaskState.EXCEPTION)
        result = throwable
        TaskRegistry.unregister(taskId)
        val pool = PoolMonitor.findRegisteredPool(poolName)
        if (pool != null) {
            pool.onTaskReleased()
        }
        ComparisonHelper.logError("XhsThread",
            "------------- error ------------->  XYBaseTask.handleExceptionDefault, throwable = " +
                ThreadUtils2.describeException(throwable))
        // When set, the throw happens after state, registry and pool cleanup, and the APM listener
        // below is not reached.
        if (AttributionHelper.isInitialize) {
            throw RuntimeException(
                "线程池任务发生异常, taskName = $taskName, threadPoolName= $poolName",
                throwable
            )
        }
        val apmListener = TaskDispatcher.defaultScheduler
        if (apmListener != null) {
            apmListener.onException()
        }
    }

    companion object {
        /** Sentinel value for [result] when the task is a Runnable (no return value). */
        @JvmField val PLACEHOLDER: Any = Unit

        /**
         * A non-null default lets removeTimeoutCallback run before any real callback is assigned.
         */
        val EMPTY_CALLBACK: Runnable = Runnable {}
    }
}
