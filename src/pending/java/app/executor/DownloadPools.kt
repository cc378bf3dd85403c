package app.executor

import app.download2.DownloadDispatcher
import app.threadpool3.JsMessageReceiver
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.ThreadPoolManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The downloader's pools: long IO work of requests without a policy, the urgent and the normal
 * network pools, the pool of excluded businesses, and the one ordered thread for task callbacks.
 */
class DownloadPools {
    @JvmField
    val ioLongPool: LightThreadPoolExecutor<Runnable> = JsMessageReceiver.createDefaultPool("dl_io_long")

    @JvmField
    val netUrgentPool: LightThreadPoolExecutor<Runnable> = JsMessageReceiver.createDefaultPool("dl_net_urgent")

    @JvmField
    val netNormalPool: LightThreadPoolExecutor<Runnable> = JsMessageReceiver.createDefaultPool("dl_net_normal")

    @JvmField
    val commonExecutor: LightThreadPoolExecutor<Runnable> = JsMessageReceiver.createDefaultPool("dl_common")

    /** Runs callbacks one at a time in order; a callback still queued can be withdrawn. */
    @JvmField
    val callbackSeqPool: CancelableExecutor = object : CancelableExecutor {
        private val executor = ThreadPoolExecutor(
            1, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue(),
            ThreadPoolManager.NamedThreadFactory("dl_callback_seq", Thread.NORM_PRIORITY)
        ).apply { allowCoreThreadTimeOut(true) }

        override fun execute(command: Runnable) = executor.execute(command)

        override fun cancel(statusRunnable: DownloadDispatcher.StatusRunnable) {
            executor.queue.remove(statusRunnable)
        }
    }
}
