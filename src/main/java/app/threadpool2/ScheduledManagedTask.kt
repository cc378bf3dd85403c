package app.threadpool2

import java.util.concurrent.Delayed
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Delegate-based [ManagedTask] wrapping a [RunnableScheduledFuture].
 *
 * Delegates ordering, delay, result retrieval, state queries and [runTask]
 * to the wrapped future while keeping the monitoring from [ManagedTask]:
 * - [run] skips cancelled tasks and marks periodic ones as [TaskState.PERIOD_RUNNING].
 * - [compareTo] uses the delegate when both tasks are [ScheduledManagedTask]s, else the delays.
 * - [cancel] cancels the delegate and, if that succeeds, calls [ManagedTask.cancel] to clean up.
 */
class ScheduledManagedTask<V> : ManagedTask<V>, RunnableScheduledFuture<V> {
    private val delegate: RunnableScheduledFuture<V>

    constructor(
        owner: Any?,
        delegate: RunnableScheduledFuture<V>,
        name: String,
        threadPoolName: String
    ) : super(owner, delegate, name, threadPoolName) {
        this.delegate = delegate
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        val cancelled = delegate.cancel(mayInterruptIfRunning)
        if (cancelled) {
            super.cancel(mayInterruptIfRunning)
        }
        return cancelled
    }

    override fun compareTo(other: Delayed?): Int {
        if (other == null || this === other) return 0
        if (other is ScheduledManagedTask<*>) {
            return delegate.compareTo(other.delegate)
        }
        // Only the sign is returned, so large nanosecond gaps never overflow an Int.
        val diff = getDelay(TimeUnit.NANOSECONDS) - other.getDelay(TimeUnit.NANOSECONDS)
        return when {
            diff < 0 -> -1
            diff > 0 -> 1
            else -> 0
        }
    }

    /**
     * runTask runs the delegate directly, never the wrapping FutureTask, so results and states
     * come from the delegate.
     */
    override fun get(): V = delegate.get()

    override fun get(timeout: Long, unit: TimeUnit): V = delegate.get(timeout, unit)

    override fun run() {
        if (state == TaskState.CANCELED) return
        super.run()
        if (isPeriodic()) {
            updateState(TaskState.PERIOD_RUNNING)
        }
    }

    override fun runTask() {
        delegate.run()
    }

    override fun getDelay(unit: TimeUnit): Long = delegate.getDelay(unit)

    override fun isCancelled(): Boolean = delegate.isCancelled()

    override fun isDone(): Boolean = delegate.isDone()

    override fun isPeriodic(): Boolean = delegate.isPeriodic()

    /**
     * Runs the delegate through FutureTask without this class's state checks or monitoring.
     */
    public override fun runAndReset(): Boolean = super.runAndReset()
}
