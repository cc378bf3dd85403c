package app.executor

import app.threadpool3.JsMessageReceiver
import app.threadpool3.LightThreadPoolExecutor

/**
 * The downloader's pools: long IO work of requests without a policy, the urgent and the normal
 * network pools.
 */
class DownloadPools {
    @JvmField
    val ioLongPool: LightThreadPoolExecutor<Runnable> = JsMessageReceiver.createDefaultPool("dl_io_long")

    @JvmField
    val netUrgentPool: LightThreadPoolExecutor<Runnable> = JsMessageReceiver.createDefaultPool("dl_net_urgent")

    @JvmField
    val netNormalPool: LightThreadPoolExecutor<Runnable> = JsMessageReceiver.createDefaultPool("dl_net_normal")
}
