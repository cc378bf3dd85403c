package threadpool

import app.threadpool.DiscardRejectHandler
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.ThreadPoolManager
import java.util.concurrent.LinkedBlockingQueue

/**
 * The executors that callers name by use (background, serial, I/O, light), all held by
 * [ThreadPoolManager]; [create] makes and registers a pool of its own.
 */
object ThreadPools {
    @JvmField
    val background: LightThreadPoolExecutor<Runnable> = ThreadPoolManager.bgPool2

    @JvmField
    val serialExecutor: LightThreadPoolExecutor<Runnable> = ThreadPoolManager.serialPool

    @JvmField
    val ioExecutor: LightThreadPoolExecutor<Runnable> = ThreadPoolManager.ioPool

    /** Short tasks run on the short I/O pool. */
    @JvmField
    val LIGHT: LightThreadPoolExecutor<Runnable> = ThreadPoolManager.shortIoPool

    /** A pool of its own under name, with a queue of queueSize, registered with the manager. */
    @JvmStatic
    fun create(corePoolSize: Int, maximumPoolSize: Int, keepAliveSeconds: Int, queueSize: Int, name: String): LightThreadPoolExecutor<Runnable> =
        LightThreadPoolExecutor<Runnable>(
            name, corePoolSize, maximumPoolSize, keepAliveSeconds, LinkedBlockingQueue(queueSize),
            ThreadPoolManager.NamedThreadFactory(name, Thread.NORM_PRIORITY), DiscardRejectHandler(name),
        ).also { ThreadPoolManager.register(name, it, true) }
}
