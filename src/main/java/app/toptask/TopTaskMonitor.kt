/*
 * Decides for each thread pool whether top-task info should be reported, and caches each answer by
 * pool name so the configuration is consulted only once per pool. needReport first returns false
 * while the config is the default instance or monitoring is disabled. Otherwise it reads from, or
 * fills, a concurrent cache. The info file path is built lazily on first access.
 */
package app.toptask

import cache.CacheEntry
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.lorvodex.thread_lib.monitor.top_task.TopTaskConfig
import app.threads.ThreadLog
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object TopTaskMonitor {
    private val defaultConfig = TopTaskConfig()
    @JvmField val config = defaultConfig
    val threadPoolCounters =
        ConcurrentHashMap<String, HashMap<String, CacheEntry<Int>>>()
    private val topTaskBlockingQueueCache =
        ConcurrentHashMap<String, HashMap<String, CacheEntry<LongArray?>>>()

    //记录线程池 是否需要上报
    private val needReportCache = ConcurrentHashMap<String, Boolean>()
    /**
     * Resolved on first use, so the application must already be set by then; the non-null
     * assertion throws otherwise.
     */
    private val topTaskInfoFilePath by lazy {
        File(AttributionHelper.application!!.filesDir, "top_task_info.txt")
    }

    // 缓存逻辑 避免多次查询是否需要上报
    fun needReport(threadPoolName: String): Boolean {
        // This is an identity comparison, not equality: any config object other than the default
        // instance passes this check.
        if (config === defaultConfig || !config.enableTopTaskMonitor) {
            return false
        }
        // Two threads asking about an uncached pool at once may both compute and store a value;
        // both write the same false value, so the cache ends up the same either way.
        val needReport = needReportCache[threadPoolName] ?: kotlin.run {
            // 查询结果不参与判断，当前始终记为不上报
            config.targetThreadPoolSet.contains(threadPoolName)
            val needReport = false
            if (AttributionHelper.sdkInitialized) {
                ThreadLog.logDebug(
                    "TopTaskMonitor.needReport, " +
                            "needReport = $needReport, threadPoolName = [$threadPoolName], " +
                            "targetThreadPoolSet.contains($threadPoolName) = ${config.targetThreadPoolSet.contains(threadPoolName)}"
                )
            }
            needReportCache[threadPoolName] = needReport
            needReport
        }
        return needReport
    }
}
