/*
 * Holds download executors and hands out a pool for each biz type. The no-argument constructor
 * builds a default download pool and an escape pool; the other constructors store what they are
 * given. getExecutor creates one pool per enabled biz type on first use and caches it in
 * SharedHolder. Otherwise it falls back to SingletonHub's shared executor.
 */
package app.download5

import download.BizType
import app.executor.SharedHolder
import app.executor.SingletonHub
import app.executor.TaskCache
import app.threadpool3.JsMessageReceiver
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.RejectPolicies
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("UNCHECKED_CAST")
class DownloadPool<A, B> {
    @JvmField var downloadExecutor: B?
    @JvmField var escapeExecutor: Any?
    @JvmField val rejectPolicy: A
    @JvmField val cache: Any

    constructor(rejectPolicy: A, downloadExecutor: B, cache: String, escapeExecutor: String) {
        this.rejectPolicy = rejectPolicy
        this.downloadExecutor = downloadExecutor
        this.cache = cache
        this.escapeExecutor = escapeExecutor
    }

    constructor() {
        downloadExecutor = null
        escapeExecutor = null
        // These casts are unchecked, so a mismatched A or B only fails where the field is later
        // used.
        rejectPolicy = RejectPolicies.DEFAULT_POLICY as A
        val executor = JsMessageReceiver.createDefaultPool("down_v2")
        downloadExecutor = executor as B
        // Core threads may also exit when idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true)
        cache = TaskCache()
        val escape = JsMessageReceiver.createDefaultPool("dl2_escape")
        escapeExecutor = escape
        escape.allowCoreThreadTimeOut(true)
    }

    constructor(rejectPolicy: A, downloadExecutor: B) {
        this.rejectPolicy = rejectPolicy
        this.downloadExecutor = downloadExecutor
        // In this form the cache and escape fields hold AtomicBoolean(false).
        cache = AtomicBoolean(false)
        escapeExecutor = AtomicBoolean(false)
    }

    companion object {

        // Returns the biz type's own executor, created once on first use,
        // or the shared one when the biz type has it switched off.
        @JvmStatic
        @JvmName("getExecutor")
        fun getExecutor(bizType: String): LightThreadPoolExecutor<Runnable>? {
            return with(SharedHolder.instance) {
                val type = BizType.Companion.fromBizName(bizType)
                // A missing flag counts as enabled, and only an explicit false uses the shared
                // executor.
                if (flags[type] != false) {
                    // Lock-free fast path; since with is inline, this return exits getExecutor
                    // directly.
                    pendingCallbacks[type]?.let {
                        return it
                    }
                    // Re-checking under a lock on the biz type stops two racing threads from both
                    // creating a pool.
                    synchronized(type) {
                        val ctx = pendingCallbacks[type]
                        if (ctx != null) {
                            return ctx
                        }
                        val config = wrapGifFromJs[type]
                        // A config named VIDEO, for example, gives threads named dl2_video.
                        val threadName = "dl2_${config.name.lowercase()}"
                        val newCtx = JsMessageReceiver.createPool(
                            config.corePoolSize,
                            config.maxPoolSize,
                            config.keepAliveTime,
                            config.queueSize,
                            threadName
                        ).apply { allowCoreThreadTimeOut(true) }
                        // Stored before returning so later calls take the fast path.
                        pendingCallbacks[type] = newCtx
                        newCtx
                    }
                } else {
                    SingletonHub.getInstance().hub.downloadExecutor as LightThreadPoolExecutor<Runnable>?
                }
            }
        }
    }
}
