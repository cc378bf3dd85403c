package app.threadpool3

import app.threadpool.DiscardRejectHandler
import app.threadpool2.PrioritizedTask
import task4.TaskPriority
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's thread pools, each registered under its name: cpu (one thread a core), short and long
 * I/O, a serial pool, pools that start a thread at once (immediate, new-thread), a background pool
 * and the scheduled pool. register adds a pool to the registry that the monitors and dynamic config
 * read.
 */
object ThreadPoolManager {
    /** Names threads "<name>-<n>" and gives them the priority it was made with. */
    class NamedThreadFactory(private val name: String, private val threadPriority: Int) : ThreadFactory {
        private val count = AtomicInteger(0)

        override fun newThread(r: Runnable): Thread = Thread(r, "$name-${count.incrementAndGet()}").apply {
            priority = threadPriority.coerceIn(Thread.MIN_PRIORITY, Thread.MAX_PRIORITY)
        }
    }

    @JvmField
    val instance: ThreadPoolManager = this

    @JvmField
    val pools = ConcurrentHashMap<String, PoolStatsSource>()

    @JvmField
    val asyncPools = CopyOnWriteArrayList<LightThreadPoolExecutor<*>>()

    @JvmField
    val asyncScheduledPools = CopyOnWriteArrayList<LightScheduledThreadPoolExecutor>()

    @JvmField
    val syncPools = CopyOnWriteArrayList<LightThreadPoolExecutor<*>>()

    @JvmField
    val syncScheduledPools = CopyOnWriteArrayList<LightScheduledThreadPoolExecutor>()

    private val cores = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)

    private fun newPool(name: String, core: Int, max: Int, queue: BlockingQueue<Runnable>, priority: Int = Thread.NORM_PRIORITY): LightThreadPoolExecutor<Runnable> =
        LightThreadPoolExecutor<Runnable>(name, core, max, 30, queue, NamedThreadFactory(name, priority), DiscardRejectHandler(name))
            .also { register(name, it, true) }

    @JvmField
    val cpu = newPool("cpu", cores, cores, LinkedBlockingQueue())

    @JvmField
    val shortIoPool = newPool("shortIO", cores * 2, cores * 2, LinkedBlockingQueue())

    @JvmField
    val longIoPool = newPool("longIO", 8, 8, LinkedBlockingQueue())

    /** HTTP work runs on the long I/O pool. */
    @JvmField
    val http_pool = longIoPool

    /** Plain I/O work runs on the short I/O pool. */
    @JvmField
    val ioPool = shortIoPool

    @JvmField
    val serialPool = newPool("serial", 1, 1, LinkedBlockingQueue())

    /** Starts every task at once on a thread of its own, reusing idle threads. */
    @JvmField
    val immediatePool = newPool("immediate", 0, Int.MAX_VALUE, SynchronousQueue())

    @JvmField
    val newThreadPool = newPool("newThread", 0, Int.MAX_VALUE, SynchronousQueue())

    @JvmField
    val bgPool2 = newPool("background", 2, 2, LinkedBlockingQueue(), Thread.MIN_PRIORITY)

    @JvmField
    val skynetPool = newPool("skynet", 4, 4, LinkedBlockingQueue())

    @JvmField
    val scheduledPool = LightScheduledThreadPoolExecutor("scheduled", NamedThreadFactory("scheduled", Thread.NORM_PRIORITY))
        .also { register("scheduled", it, true) }

    /** Registers pool under name, in the async or the sync lists by kind. */
    fun register(name: String, pool: PoolStatsSource, isAsync: Boolean) {
        pools[name] = pool
        when (pool) {
            is LightThreadPoolExecutor<*> -> (if (isAsync) asyncPools else syncPools).addIfAbsent(pool)
            is LightScheduledThreadPoolExecutor -> (if (isAsync) asyncScheduledPools else syncScheduledPools).addIfAbsent(pool)
        }
    }

    /** A registered pool with a free thread and nothing queued, or null. */
    @JvmStatic
    fun findIdlePool(): LightThreadPoolExecutor<*>? =
        asyncPools.firstOrNull { it.activeCount < it.maximumPoolSize && it.queue.isEmpty() }

    /** Runs task at priority: IMMEDIATE on the immediate pool, the rest on the short I/O pool. */
    @JvmStatic
    fun execute(task: Runnable, priority: TaskPriority): PrioritizedTask<Any?> =
        LightThreadPoolExecutor.dispatch(if (priority == TaskPriority.IMMEDIATE) immediatePool else shortIoPool, task, priority, true)

    /** Runs task on pool: a light pool takes it at priority, any other executor as it is. */
    @JvmStatic
    fun execute(pool: Executor, task: Runnable, priority: TaskPriority, consumeThread: Boolean) {
        if (pool is LightThreadPoolExecutor<*>) LightThreadPoolExecutor.dispatch(pool, task, priority, consumeThread) else pool.execute(task)
    }

    /** Runs task on the background pool under name. */
    @JvmStatic
    fun postNamed(name: String, task: Runnable): PrioritizedTask<Any?> =
        LightThreadPoolExecutor.dispatch(bgPool2, PrioritizedTask<Any?>(null, task, name, bgPool2.threadPoolName), TaskPriority.NORMAL, true)
}
