package app.threadpool3

import android.content.Context
import app.threadpool.DiscardRejectHandler
import com.lorvodex.utils.XYUtilsCenter
import java.util.concurrent.LinkedBlockingQueue

/**
 * Makes named, registered LightThreadPoolExecutors of a given size, and keeps the push tokens each
 * push vendor last reported (in the app's preferences).
 */
class JsMessageReceiver {
    companion object {
        private const val TOKEN_PREFS = "push_tokens"

        /** A pool of corePoolSize..maxPoolSize threads, idle ones kept keepAliveSeconds, queueing up to queueSize tasks. */
        @JvmStatic
        fun createPool(corePoolSize: Int, maxPoolSize: Int, keepAliveSeconds: Int, queueSize: Int, name: String): LightThreadPoolExecutor<Runnable> =
            LightThreadPoolExecutor<Runnable>(
                name, corePoolSize, maxOf(corePoolSize, maxPoolSize), keepAliveSeconds, LinkedBlockingQueue(maxOf(queueSize, 1)),
                ThreadPoolManager.NamedThreadFactory(name, Thread.NORM_PRIORITY), DiscardRejectHandler(name)
            ).also { ThreadPoolManager.register(name, it, true) }

        @JvmStatic
        fun createThreadPool(corePoolSize: Int, maxPoolSize: Int, keepAliveSeconds: Int, queueSize: Int, name: String): LightThreadPoolExecutor<Runnable> =
            createPool(corePoolSize, maxPoolSize, keepAliveSeconds, queueSize, name)

        /** A pool of four threads queueing up to 128 tasks. */
        @JvmStatic
        fun createDefaultPool(name: String): LightThreadPoolExecutor<Runnable> = createPool(4, 4, 30, 128, name)

        private fun tokens() = XYUtilsCenter.getApplication().getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE)

        /** The push token stored for the vendor type, "" when none. */
        @JvmStatic
        fun getStored(type: String): String = tokens().getString(type, "") ?: ""

        @JvmStatic
        fun putStored(type: String, token: String?) {
            tokens().edit().putString(type, token).apply()
        }

        @JvmStatic
        fun getStoredToken(type: String): String = getStored(type)

        @JvmStatic
        fun saveToken(type: String, token: String?) = putStored(type, token)
    }
}
