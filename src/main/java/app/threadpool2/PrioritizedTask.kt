/*
 * Extends ManagedTask with a priority order for queues and watchdogs for tasks that wait or run
 * too long, active when LongTaskMonitor asks for reports on the task's pool or on the task itself.
 * runTask clears any pending wait callback and posts an execution callback on TaskDispatcher's
 * internal handler. Around the real run it records the task in the pool's runningTasks map.
 * Afterwards it removes both again. cancel, setException and release undo the same steps, so
 * callbacks and map entries do not outlive the task. The callbacks hold the task weakly and do
 * nothing once it has been collected.
 */
package app.threadpool2

import app.longtask.monitor.LongTaskMonitor
import app.queue.TaskDispatcher
import app.tasks.CallableTask
import app.threadpool3.LightThreadPoolExecutor
import app.threads.PoolMonitor
import app.threads.ThreadLog
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong
import task4.TaskPriority

/**
 * [ManagedTask] subclass with priority ordering and slow-execution detection.
 * Wraps both Callable and Runnable submissions.
 *
 * In [compareTo], tasks whose [priority] has the higher ordinal sort first;
 * tasks with equal priority are ordered by submission order via [seqNo].
 * Long waits in the queue and long executions are reported through [ThreadLog].
 */
class PrioritizedTask<V> : ManagedTask<V>, Comparable<Any> {

    var priority: TaskPriority = TaskPriority.NORMAL

    /** Posted while the task runs to report an execution that takes too long. */
    val longExecCallback: LongExecCallback by lazy { LongExecCallback(WeakReference<PrioritizedTask<*>>(this)) }

    /** Reports a task that waits too long before it starts. */
    val longWaitCallback: LongWaitCallback by lazy { LongWaitCallback(WeakReference<PrioritizedTask<*>>(this)) }

    /**
     * Set once per constructor from the shared SEQUENCE, so a task created later always gets a
     * larger number; this breaks ties between equal priorities.
     */
    val seqNo: Long

    /**
     * The stack where the task was created, which LongTaskMonitor reports. Captured only when the
     * pool it was submitted to has its long tasks reported; null otherwise.
     */
    val createThrowable: Throwable? =
        if (LongTaskMonitor.needReportForPool(poolName)) Throwable("task created") else null

    /**
     * The callable is passed as both the work and the owner, so the task registers unless the
     * callable is a PoolMetrics.
     */
    constructor(callable: Callable<V>, name: String, threadPoolName: String) :
        super(callable, callable, name, threadPoolName) {
        seqNo = SEQUENCE.incrementAndGet()
    }

    constructor(task: CallableTask, name: String, threadPoolName: String) :
        super(task, task, name, threadPoolName) {
        seqNo = SEQUENCE.incrementAndGet()
    }

    /**
     * A null resultValue becomes Unit. The Runnable super constructor sets hasResult false, so set
     * never overwrites this value, but setException replaces it with the throwable.
     */
    constructor(resultValue: Any?, runnable: Runnable, name: String, threadPoolName: String) :
        super(runnable, runnable, name, threadPoolName) {
        result = resultValue ?: Unit
        seqNo = SEQUENCE.incrementAndGet()
    }

    /**
     * The wait watchdog is only cleared for pool-level reporting, because only that mode arms it
     * for this task.
     */
    override fun runTask() {
        if (LongTaskMonitor.needReportForPool(currentPoolName)) {
            TaskDispatcher.internalHandler.removeCallbacks(longWaitCallback)
        }
        // With a threshold of 5000 ms, longExecCallback fires five seconds after start unless the
        // removal below runs first. A negative threshold leaves the run unwatched.
        if (LongTaskMonitor.needReportForPool(currentPoolName) || LongTaskMonitor.needReport(this)) {
            val timeout = LongTaskMonitor.getThresholdMs(this)
            if (timeout >= 0L) {
                TaskDispatcher.internalHandler.postDelayed(longExecCallback, timeout)
            }
        }
        // The map is locked on the pool so it is never changed while another thread reads it under
        // the same lock.
        val pool = PoolMonitor.findRegisteredPool(currentPoolName)
        val isLightPool = pool is LightThreadPoolExecutor<*>
        if (isLightPool && LongTaskMonitor.needReportForPool(currentPoolName)) {
            synchronized(pool as LightThreadPoolExecutor<*>) {
                pool.runningTasks.put(taskId, this)
            }
        }
        super.runTask()
        if (isLightPool && LongTaskMonitor.needReportForPool(currentPoolName)) {
            synchronized(pool as LightThreadPoolExecutor<*>) {
                pool.runningTasks.remove(taskId)
            }
        }
        if (LongTaskMonitor.needReportForPool(currentPoolName)) {
            TaskDispatcher.internalHandler.removeCallbacks(longExecCallback)
        } else if (LongTaskMonitor.needReport(this)) {
            TaskDispatcher.internalHandler.removeCallbacks(longExecCallback)
        }
        // Called with true after every run, while LongExecCallback reports the same task with
        // false while it is still running.
        LongTaskMonitor.reportLongTask(this, true)
    }

    /**
     * Clears the running entry and watchdogs before ManagedTask.cancel updates counters and state.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        val pool = PoolMonitor.findRegisteredPool(currentPoolName)
        if (pool is LightThreadPoolExecutor<*>) {
            if (LongTaskMonitor.needReportForPool(currentPoolName)) {
                synchronized(pool) {
                    pool.runningTasks.remove(taskId)
                }
            }
        }
        removeLongTaskCallbacks()
        return super.cancel(mayInterruptIfRunning)
    }

    /**
     * Higher priority ordinal sorts first: ordinals 3 (this) and 1 (other) give 1 - 3 = -2. For
     * equal priority, seqNo 5 against 8 gives -3, so the older task runs first. Any other type
     * throws ClassCastException at the cast.
     */
    override fun compareTo(other: Any): Int {
        val task = other as PrioritizedTask<*>
        val diff = task.priority.ordinal - priority.ordinal
        return if (diff == 0) (seqNo - task.seqNo).toInt() else diff
    }

    /**
     * Returns the pool slot and drops the timeout and watchdog callbacks without changing the
     * task's state.
     */
    fun release() {
        removeTimeoutCallback()
        val pool = PoolMonitor.findRegisteredPool(poolName)
        if (pool != null) {
            pool.onTaskReleased()
        }
        removeLongTaskCallbacks()
    }

    /**
     * Mirrors runTask: pool-level reporting may arm both callbacks, and task-level reporting only
     * the execution one.
     */
    fun removeLongTaskCallbacks() {
        if (LongTaskMonitor.needReportForPool(currentPoolName)) {
            val handler = TaskDispatcher.internalHandler
            handler.removeCallbacks(longWaitCallback)
            handler.removeCallbacks(longExecCallback)
        } else if (LongTaskMonitor.needReport(this)) {
            TaskDispatcher.internalHandler.removeCallbacks(longExecCallback)
        }
    }

    override fun setException(throwable: Throwable) {
        super.setException(throwable)
        val pool = PoolMonitor.findRegisteredPool(currentPoolName)
        if (pool is LightThreadPoolExecutor<*>) {
            if (LongTaskMonitor.needReportForPool(currentPoolName)) {
                synchronized(pool) {
                    pool.runningTasks.remove(taskId)
                }
            }
        }
        removeLongTaskCallbacks()
    }

    /**
     * Runs on the internal handler once the threshold has passed. It logs only for pools in
     * targetThreadPoolSet, but reports to LongTaskMonitor in every case.
     */
    class LongExecCallback(val ref: WeakReference<PrioritizedTask<*>>) : Runnable {
        override fun run() {
            val task = ref.get() ?: return
            val apmInfo = PoolMonitor.getDetailedStats(task.currentPoolName)
            val poolName = task.currentPoolName
            if ((poolName.isNotEmpty() && LongTaskMonitor.activeConfig.targetThreadPoolSet.contains(poolName)) &&
                LongTaskMonitor.needReportForPool(task.currentPoolName)
            ) {
                ThreadLog.logInfo(
                    "printLongExeTask, taskName = " + task.taskName + " execute too long, threadPoolName = " +
                        task.currentPoolName + ", threadPoolApmInfo = " + apmInfo
                )
            }
            LongTaskMonitor.reportLongTask(task, false)
        }
    }

    /**
     * Only logs and never reports to LongTaskMonitor, unlike LongExecCallback.
     */
    class LongWaitCallback(val ref: WeakReference<PrioritizedTask<*>>) : Runnable {
        override fun run() {
            val task: ManagedTask<*> = ref.get() ?: return
            val poolName = task.currentPoolName
            if ((poolName.isNotEmpty() && LongTaskMonitor.activeConfig.targetThreadPoolSet.contains(poolName)) &&
                LongTaskMonitor.needReportForPool(task.currentPoolName)
            ) {
                val apmInfo = PoolMonitor.getDetailedStats(task.currentPoolName)
                ThreadLog.logInfo(
                    "printLongWaitTask, taskName = " + task.taskName + " wait too long, threadPoolName = " +
                        task.currentPoolName + ", threadPoolApmInfo = " + apmInfo
                )
            }
        }
    }

    /**
     * One counter is shared by every PrioritizedTask of any type parameter. It starts at zero, so
     * the first seqNo is 1.
     */
    companion object {
        /** Source of submission sequence numbers. */
        val SEQUENCE = AtomicLong()
    }
}
