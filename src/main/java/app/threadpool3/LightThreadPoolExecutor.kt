package app.threadpool3

import app.cache.LruCache2
import app.task.PriorityTask
import app.threadpool2.ManagedTask
import app.threadpool2.PrioritizedTask
import data.holder.LockedHolder
import java.lang.ref.WeakReference
import java.util.concurrent.locks.Lock
import task4.TaskPriority
import threadpool.SingleThreadPoolConfig
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A thread pool that records, per pool, how long tasks wait in the queue (over 2, 20 and 200 ms
 * counted) and how long they run (over 100 ms slow, under 20 ms fast), and how many were submitted,
 * started, finished and rejected. Tasks go in through [dispatch], which wraps them as PrioritizedTask.
 */
class LightThreadPoolExecutor<T>(
    @JvmField val threadPoolName: String,
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveSeconds: Int,
    queue: BlockingQueue<Runnable>,
    threadFactory: ThreadPoolManager.NamedThreadFactory,
    rejectHandler: RejectedExecutionHandler,
) : ThreadPoolExecutor(
    corePoolSize, maximumPoolSize, keepAliveSeconds.toLong(), TimeUnit.SECONDS, queue, threadFactory,
    RejectedExecutionHandler { r, executor ->
        (executor as LightThreadPoolExecutor<*>).countRejected()
        rejectHandler.rejectedExecution(r, executor)
    }
), PoolStatsSource {

    @JvmField
    val queueCapacity: Int = queue.remainingCapacity()

    @JvmField
    val submittedCount = AtomicInteger(0)

    private val startCount = AtomicInteger(0)

    private val pendingCount = AtomicInteger(0)

    @JvmField
    val runningCount = AtomicInteger(0)

    @JvmField
    val finishedCount = AtomicInteger(0)

    /** The tasks running now by task id, while long-task monitoring is on; guarded by the pool. */
    @JvmField
    val runningTasks = HashMap<Int, Any>()

    @Volatile @JvmField var rejectCount = 0
    @Volatile @JvmField var totalElapsed: Long = 0
    @Volatile @JvmField var maxElapsed = 0
    @Volatile @JvmField var over2Count = 0
    @Volatile @JvmField var over20Count = 0
    @Volatile @JvmField var over200Count = 0
    @Volatile @JvmField var afterExecuteCount = 0
    @Volatile @JvmField var totalTime = 0
    @Volatile @JvmField var maxTime = 0
    @Volatile @JvmField var slowTaskCount = 0
    @Volatile @JvmField var normalTaskCount = 0
    @Volatile @JvmField var fastTaskCount = 0

    /** Whether the pool takes new work; onPause stops starting queued tasks until onResume. */
    @Volatile
    private var paused = false

    private val startTimes = ThreadLocal<Long>()

    /**
     * The pool's worker threads by thread id (weakly held), put under the write lock in
     * beforeExecute, so a dump can find the thread that runs a task and print its stack. No file of
     * the first commit gives this map a size, so it has no cap (Int.MAX_VALUE never evicts).
     */
    @JvmField
    val taskStackMap: LockedHolder? = LockedHolder(Int.MAX_VALUE)

    init {
        allowCoreThreadTimeOut(keepAliveSeconds > 0)
    }

    fun getStartCount(): AtomicInteger = startCount

    fun getPendingCount(): AtomicInteger = pendingCount

    fun getWorkQueue(): BlockingQueue<Runnable> = queue

    fun getQueueSize(): Int = queue.size

    /** Average queue wait of the started tasks, in ms. */
    @get:Synchronized
    val averageTime: Int
        get() = if (startCount.get() == 0) 0 else (totalElapsed / startCount.get()).toInt()

    /** Share of started tasks that waited over 2 ms, in percent to one decimal. */
    val over2Percent: Float get() = percentOf(over2Count)

    val over20Percent: Float get() = percentOf(over20Count)

    val over200Percent: Float get() = percentOf(over200Count)

    private fun percentOf(count: Int): Float {
        val started = startCount.get()
        return if (started == 0) 0f else Math.round(count * 1000f / started) / 10f
    }

    internal fun countRejected() {
        synchronized(this) { rejectCount++ }
        pendingCount.decrementAndGet()
    }

    override fun execute(command: Runnable) {
        submittedCount.incrementAndGet()
        pendingCount.incrementAndGet()
        if (command is ManagedTask<*>) command.markQueued()
        super.execute(command)
    }

    /** Hands r to the pool as it is, without wrapping it. */
    fun executeDirect(r: Runnable) = execute(r)

    override fun beforeExecute(t: Thread?, r: Runnable?) {
        super.beforeExecute(t, r)
        if (paused) {
            synchronized(this) { while (paused) (this as Object).wait() }
        }
        if (t != null && taskStackMap != null) {
            val writeLock = taskStackMap.secondary as Lock
            writeLock.lock()
            try {
                @Suppress("UNCHECKED_CAST")
                (taskStackMap.store as LruCache2<Long, WeakReference<Thread>>)[t.id] = WeakReference(t)
            } finally {
                writeLock.unlock()
            }
        }
        startCount.incrementAndGet()
        pendingCount.decrementAndGet()
        runningCount.incrementAndGet()
        val now = System.currentTimeMillis()
        startTimes.set(now)
        val enqueued = (r as? ManagedTask<*>)?.info?.enqueueTimeInMs ?: -1L
        if (enqueued > 0) {
            val elapsed = (now - enqueued).toInt().coerceAtLeast(0)
            synchronized(this) {
                totalElapsed += elapsed
                if (elapsed > maxElapsed) maxElapsed = elapsed
                if (elapsed > 2) over2Count++
                if (elapsed > 20) over20Count++
                if (elapsed > 200) over200Count++
            }
        }
    }

    override fun afterExecute(r: Runnable?, t: Throwable?) {
        super.afterExecute(r, t)
        runningCount.decrementAndGet()
        finishedCount.incrementAndGet()
        val started = startTimes.get() ?: return
        val time = (System.currentTimeMillis() - started).toInt()
        synchronized(this) {
            afterExecuteCount++
            totalTime += time
            if (time > maxTime) maxTime = time
            when {
                time > SLOW_THRESHOLD -> slowTaskCount++
                time < FAST_THRESHOLD -> fastTaskCount++
                else -> normalTaskCount++
            }
        }
    }

    override fun getPoolName(): String = threadPoolName

    /** Sizes the pool from config: core and maximum threads and the keep-alive in seconds. */
    override fun applyConfig(config: SingleThreadPoolConfig) {
        val max = maxOf(config.maxPoolSize, 1)
        if (max >= corePoolSize) {
            maximumPoolSize = max
            corePoolSize = minOf(config.normalCoreSize, max)
        } else {
            corePoolSize = minOf(config.normalCoreSize, max)
            maximumPoolSize = max
        }
        if (config.keepAliveTime > 0) setKeepAliveTime(config.keepAliveTime, TimeUnit.SECONDS)
    }

    /** Clears the counters. */
    @Synchronized
    override fun onReset() {
        submittedCount.set(0); startCount.set(0); finishedCount.set(0)
        rejectCount = 0; totalElapsed = 0; maxElapsed = 0; over2Count = 0; over20Count = 0; over200Count = 0
        afterExecuteCount = 0; totalTime = 0; maxTime = 0; slowTaskCount = 0; normalTaskCount = 0; fastTaskCount = 0
    }

    @Synchronized
    override fun onPause() {
        paused = true
    }

    @Synchronized
    override fun onResume() {
        paused = false
        (this as Object).notifyAll()
    }

    override fun compareTo(other: Any): Int =
        getPoolName().lowercase(Locale.getDefault()).compareTo((other as PoolStatsSource).getPoolName().lowercase(Locale.getDefault()))

    companion object {
        const val SLOW_THRESHOLD = 100
        const val FAST_THRESHOLD = 20

        /** The pool for work that needs no pool of its own. */
        @JvmStatic
        val shared: LightThreadPoolExecutor<Runnable>
            get() = ThreadPoolManager.bgPool2

        /**
         * Runs task on pool at priority, wrapped as a PrioritizedTask (a task that already is one is
         * used as it is), and gives back the wrapper. consumeThread is taken for the callers' form.
         */
        @JvmStatic
        fun dispatch(pool: LightThreadPoolExecutor<*>, task: Runnable, priority: TaskPriority, consumeThread: Boolean): PrioritizedTask<Any?> {
            @Suppress("UNCHECKED_CAST")
            val wrapped = task as? PrioritizedTask<Any?>
                ?: PrioritizedTask<Any?>(null, task, (task as? PriorityTask)?.name ?: "", pool.threadPoolName)
            wrapped.priority = priority
            wrapped.info.priority = priority
            pool.execute(wrapped)
            return wrapped
        }
    }
}
