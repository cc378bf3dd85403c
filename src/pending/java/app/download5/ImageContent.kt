package app.download5

import download.BizType
import app.executor.SharedHolder
import app.executor.SingletonHub
import app.executor.TaskCache
import app.threadpool3.JsMessageReceiver
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.RejectPolicies
import java.util.concurrent.atomic.AtomicBoolean

class ImageContent {
    var downloadExecutor: Comparable<*>?
    var escapeExecutor: Any?
    val rejectPolicy: Any
    val cache: Any

    constructor(rejectPolicy: String, downloadExecutor: String, cache: String, escapeExecutor: String) {
        this.rejectPolicy = rejectPolicy
        this.downloadExecutor = downloadExecutor
        this.cache = cache
        this.escapeExecutor = escapeExecutor
    }

    /**
     * Builds both pools from defaults. Their core threads time out when idle, so unused pools hold
     * no threads.
     */
    constructor() {
        downloadExecutor = null
        escapeExecutor = null
        rejectPolicy = RejectPolicies.DEFAULT_POLICY
        val executor = JsMessageReceiver.createDefaultPool("down_v2")
        downloadExecutor = executor
        executor.allowCoreThreadTimeOut(true)
        cache = TaskCache()
        val escape = JsMessageReceiver.createDefaultPool("dl2_escape")
        escapeExecutor = escape
        escape.allowCoreThreadTimeOut(true)
    }

    /**
     * Stores AtomicBoolean flags in place of a cache and an escape executor.
     */
    constructor(rejectPolicy: String, downloadExecutor: SortKey) {
        this.rejectPolicy = rejectPolicy
        this.downloadExecutor = downloadExecutor
        cache = AtomicBoolean(false)
        escapeExecutor = AtomicBoolean(false)
    }

    companion object {

        // Returns the biz type's own executor, created once on first use,
        // or the shared one when the biz type has it switched off.
        @JvmStatic
        @JvmName("getExecutor")
        fun getExecutor(bizType: String): LightThreadPoolExecutor? {
            return with(SharedHolder.instance) {
                val type = BizType.fromBizName(bizType)
                // Only an explicit false switches to the shared executor. A missing entry counts
                // as enabled.
                if (enableSingleton[type] != false) {
                    parseSrc[type]?.let {
                        return it
                    }
                    // Checks again under a lock on the type, so callers that race past the first
                    // lookup build only one pool per type.
                    synchronized(type) {
                        val ctx = parseSrc[type]
                        if (ctx != null) {
                            return ctx
                        }
                        val config = wrapGifFromJs[type]
                        // A config named "Image" gives the thread name "dl2_image".
                        val threadName = "dl2_${config.name.lowercase()}"
                        val newCtx = JsMessageReceiver.createPool(
                            config.corePoolSize,
                            config.maxPoolSize,
                            config.keepAliveTime,
                            config.queueSize,
                            threadName
                        ).apply { allowCoreThreadTimeOut(true) }
                        parseSrc[type] = newCtx
                        newCtx
                    }
                } else {
                    SingletonHub.getInstance().d1Level.executor as LightThreadPoolExecutor?
                }
            }
        }
    }
}
