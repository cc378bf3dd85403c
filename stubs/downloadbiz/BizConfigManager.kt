// Stands in for the download library's business-config manager (not served): the one manager, the
// per-business store it fills (enabled flags, configs, excluded names) and the executor downloads run on.
package downloadbiz

import bizconfig.BizConfig
import download.BizType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BizConfigManager private constructor() {
    /** The executor the library dispatches resumed and new downloads on. */
    val dispatcher: ExecutorService by lazy { Executors.newFixedThreadPool(4) }

    companion object {
        private val instance = BizConfigManager()

        @JvmStatic
        fun get(): BizConfigManager = instance
    }
}

object BizConfigHolder {
    @JvmField
    val store = Store()

    class Store {
        val enabledMap: MutableMap<BizType, Boolean> = ConcurrentHashMap()
        val configMap: MutableMap<BizType, BizConfig> = ConcurrentHashMap()
        val excludedBizNames: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }
}

object DownloadExecutors {
    /** A single background thread for the library's own bookkeeping. */
    @JvmField
    val io: Executor = Executors.newSingleThreadExecutor()
}
