/*
 * Gathers React Native first-screen timing for one page into a concurrent map per monitor key and
 * reports it once as an APM tracker event. startMonitor creates the map with its subStageDetails,
 * opts and extraInfo sub-maps, records routeStart, indexes the key by page path and schedules a
 * 20-second timeout; callers then pass the key to the stage, extra, prefetch and error methods.
 * finishMonitor or a non-retry recordError ends the run through reportAndRelease, which snapshots
 * the map, drops the key everywhere and tracks the snapshot on a pool thread. With the remote
 * switch off, nothing is recorded.
 */
package app.firstscreen

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.discover.AppContainer
import app.horizon.host.RnPageStore
import app.log.AppLog
import app.log.LogBusiness
import app.queue.TaskDispatcher
import app.task.LambdaRunnable
import app.threadpool3.LightThreadPoolExecutor
import app.threadpool3.ThreadPoolManager
import app.url.MatchPathUtil
import apm.ApmReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import device.RnCacheConfig
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import config.RemoteConfigStore
import task4.TaskPriority

/**
 * RN 首屏性能监控
 */
@Suppress("UNUSED", "unused", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName")
object RnPagePerfMonitor {
    /**
     * Live data per monitor key; once reportAndRelease removes an entry, every later write for
     * that key is dropped because the lookups return null.
     */
    private val perfDataByKey = ConcurrentHashMap<Long, ConcurrentHashMap<String, Any>>() // 以线程安全的ConcurrentHashMap保证多线程读写
    /**
     * Monitor keys grouped by the page path built in startMonitor, so recordPrefetch can fan one
     * prefetch result out to every open monitor of that page; copy-on-write lists let that loop
     * run while reportAndRelease removes keys.
     */
    private val pageKeysByPath = ConcurrentHashMap<String, CopyOnWriteArrayList<Long>>() // 以线程安全的ConcurrentHashMap保证多线程读写
    /**
     * Pending timeout task per key, kept so cancelTimeout can find and cancel it when the monitor
     * ends or hits a stage error.
     */
    private val timeoutTasks = ConcurrentHashMap<Long, Runnable>()
    /**
     * Container reporter per key; getStageTime reads its three stage times, reportAndRelease
     * copies the first two into subStageDetails and then removes the entry.
     */
    internal val containerInfoByKey = ConcurrentHashMap<Long, ApmReporter>()
    private val timeoutMs = 20_000L
    /**
     * Read once when the object initializes: the remote value, default 0, must be above 0; when it
     * is off, startMonitor and the key lookups return null, so the other calls do nothing.
     */
    internal val enabled: Boolean =
        RemoteConfigStore.instance.getValue(0, "rn_page_perf_monitor", object : TypeToken<Int>() {}.type) > 0
    /**
     * Keys advance in steps of 10 from 1 (1, 11, 21, ...), so a real key is positive, which
     * getMonitorKeyFromBundle relies on when it treats 0 as missing.
     */
    private val nextMonitorKey = AtomicLong(1L)

    private const val TAG = "RNPagePerfMonitor"

    // ===================== 平台事件入口 =====================

    internal fun startMonitor(pageUrl: String?): Long? {
        AppLog.logDebug(
            LogBusiness.RN_LOG,
            "RNStartLink_${TAG}", "pageUrl=$pageUrl abSwitch=$enabled start monitor"
        )
        if (!enabled) {
            return null
        }
        val monitorKey = nextMonitorKey.getAndAdd(10)
        val data = ConcurrentHashMap<String, Any>()
        perfDataByKey[monitorKey] = data
        // 预创建固定子 Map
        data["subStageDetails"] = ConcurrentHashMap<String, Any>()
        data["opts"] = ConcurrentHashMap<String, Any>()
        data["extraInfo"] = ConcurrentHashMap<String, Any>()
        // Stamps routeStart with the current time and sets stage 1; markStageEnd ignores every end
        // event until this value exists.
        markStageStart(monitorKey, "routeStart", null)
        // With no URL the key is still returned and given a timeout, but it is never indexed by
        // path, so recordPrefetch cannot reach it.
        if (!pageUrl.isNullOrEmpty()) {
            var destPagePath = ""
            var bundleType = ""
            var pathFormat = ""
            try {
                val uri = Uri.parse(pageUrl)
                var bundleName = uri.path
                if (bundleName.isNullOrEmpty()) {
                    bundleName = ""
                }
                if (bundleName.startsWith("/")) {
                    bundleName = bundleName.substring(1)
                }
                // Example: for the path "/shop/detail/item" the leading slash is dropped, the
                // first slash is at index 4, the bundle name becomes "shop" and destPagePath
                // "detail/item"; a path with no further slash leaves destPagePath empty.
                val secondSlash = bundleName.indexOf("/")
                if (bundleName.contains("/")) {
                    val bundleSubName = bundleName.substring(secondSlash)
                    bundleName = bundleName.substring(0, secondSlash)
                    destPagePath = bundleSubName.substring(1)
                }
                // 类型转换失败时保留原始 bundle 名
                bundleType = bundleName
                bundleType = RnCacheConfig.interceptRnType(bundleName)
                // destPagePath is rebuilt on the mapped type: for the example and a type T it
                // becomes "T/detail/item", or just "T" with no sub-path; this string is the index
                // key that recordPrefetch must match.
                destPagePath = if (TextUtils.isEmpty(destPagePath)) bundleType else "$bundleType/$destPagePath"

                val pathPattern = MatchPathUtil.toPathPattern(pageUrl)
                pathFormat = pathPattern ?: ""
            } catch (tr: Throwable) {
                AppLog.logError(TAG, "parseBundleInfo fail msg=${tr.message}", tr)
            }
            // These are written even after a parse failure, holding whatever values were reached
            // before the throw, possibly empty strings.
            data["bundleType"] = bundleType
            data["routePath"] = pathFormat
            data["rawUrl"] = pageUrl

            val keys = pageKeysByPath.getOrPut(destPagePath) { CopyOnWriteArrayList() }
            keys.add(monitorKey)
        }
        // The task is registered before it is scheduled so that cancelTimeout can find it by key.
        val timeout = RnPageTimeoutTask(monitorKey)
        timeoutTasks[monitorKey] = timeout
        TaskDispatcher.scheduleCancelable(timeoutMs, timeout, "${TAG}_${monitorKey}_timeout")
        val runEnv = AppContainer.getInstance().hybridHost
        runEnv?.isDebug()
        return monitorKey
    }

    // ===================== 业务事件接口 =====================

    @JvmStatic
    fun markStageStart(monitorKey: Long?, stageName: String, startTime: Long?) {
        // The stage name doubles as the non-empty check of getValidPerfMap; an empty name, an
        // unknown key or a disabled switch ends the call here.
        val perfMap = getValidPerfMap(monitorKey, stageName) ?: return
        val startTimeValue: Long = startTime ?: System.currentTimeMillis()
        // stage holds the latest phase entered and picks the code in recordStageError;
        // coreHttpRequestStart and renderStageStart both set 6 (code 7500), and unlisted names set
        // 0 (code 7000).
        val stage: Int = when (stageName) {
            "routeStart" -> 1
            "coreHttpRequestStart" -> 6
            "containerCreateStart" -> 2
            "engineHitStart" -> 3
            "jsRuntimeStart" -> 4
            "renderStageStart" -> 6
            else -> 0
        }
        // A later call with the same name overwrites the earlier start time.
        perfMap[stageName] = startTimeValue
        perfMap["stage"] = stage
    }

    @JvmStatic
    fun putExtraInfo(monitorKey: Long?, key: String, value: Any) {
        val perfMap = getValidPerfMap(monitorKey, key) ?: return
        val extra =
            perfMap["extraInfo"] as? ConcurrentHashMap<String, Any> ?: return
        extra[key] = value
    }

    internal fun recordLcpError(
        errorCode: Int,
        monitorKey: Long?,
        msg: String
    ) {
        // Errors are kept by code in extraInfo.lcpErrorInfo, created on first use; a repeated code
        // keeps only the latest message, and no page state or error code changes.
        val data = getPerfMap(monitorKey) ?: return
        val extra = data["extraInfo"] as? ConcurrentHashMap<String, Any> ?: return
        @Suppress("UNCHECKED_CAST")
        val lcpErrors = (extra["lcpErrorInfo"] as? ConcurrentHashMap<Any, Any>)
            ?: ConcurrentHashMap<Any, Any>().also { extra["lcpErrorInfo"] = it }
        lcpErrors[errorCode] = msg
    }

    @JvmStatic
    fun markStageEnd(monitorKey: Long?, stageName: String, endTime: Long?) {
        val perfMap = getValidPerfMap(monitorKey, stageName) ?: return
        val endTimeValue: Long = endTime ?: System.currentTimeMillis()
        // Without routeStart no end time or cost is written at all.
        if (perfMap["routeStart"] == null) {
            return
        }
        var startStageKey: String? = null
        var costKey: String? = null
        // Each end name is paired with its start key and cost key; largestContentfulPaint is
        // measured from routeStart, so lcpCost is the time from route start to paint.
        when (stageName) {
            "coreHttpRequestEnd" -> {
                startStageKey = "coreHttpRequestStart"; costKey = "coreHttpRequestCost"
            }

            "renderStageEnd" -> {
                startStageKey = "renderStageStart"; costKey = "renderStageCost"
            }

            "routeEnd" -> {
                startStageKey = "routeStart"; costKey = "routeCost"
            }

            "largestContentfulPaint" -> {
                startStageKey = "routeStart"; costKey = "lcpCost"
            }

            "engineHitEnd" -> {
                startStageKey = "engineHitStart"; costKey = "engineHitCost"
            }

            "jsRuntimeEnd" -> {
                startStageKey = "jsRuntimeStart"; costKey = "jsRuntimeCost"
            }

            "containerCreateEnd" -> {
                startStageKey = "containerCreateStart"; costKey = "containerCreateCost"
            }
        }
        // Names outside the list return here without storing the end time.
        val result = startStageKey ?: return
        val grr = costKey ?: return
        perfMap[stageName] = endTimeValue
        val startVal = perfMap[result]
        // Example: routeStart 1000 and routeEnd 1450 give routeCost 450; if the start stage was
        // never marked, only the end time is stored.
        if (startVal is Long) {
            perfMap[grr] = endTimeValue - startVal
        }
    }

    /**
     * 子阶段数据直接写入预创建的 subStageDetails Map。
     */
    internal fun putSubStageDetail(monitorKey: Long?, subKey: String, value: Any) {
        // An empty subKey or an unknown key writes nothing; a value replaces any earlier one under
        // the same subKey.
        val perfMap = getValidPerfMap(monitorKey, subKey) ?: return
        @Suppress("UNCHECKED_CAST")
        val subDetails = perfMap["subStageDetails"] as? ConcurrentHashMap<String, Any> ?: return
        subDetails[subKey] = value
    }

    /**
     * 按当前所处阶段生成错误码并记录为可重试错误。
     */
    @JvmStatic
    fun recordStageError(monitorKey: Long?, errorMsg: String) {
        val perfMap = getPerfMap(monitorKey) ?: return
        if (monitorKey != null) {
            // Stops the timeout but keeps the monitor open; the run ends later through
            // finishMonitor or a non-retry recordError.
            cancelTimeout(monitorKey)
        }
        // Example: a failure after containerCreateStart (stage 2) gives 7200; a stage of 0 or none
        // gives 7000.
        val errorCode = when (perfMap["stage"]) {
            1 -> 7100
            2 -> 7200
            3 -> 7300
            4 -> 7400
            6 -> 7500
            else -> 7000
        }
        // Passed as retryable, so the page stays open and any earlier error moves into
        // retryErrorInfo.
        recordError(monitorKey, errorCode, errorMsg, true)
    }

    internal fun cancelTimeout(monitorKey: Long) {
        // Removing first means a second call finds nothing and cancels nothing.
        val removed = timeoutTasks.remove(monitorKey)
        if (removed != null) {
            TaskDispatcher.cancelTask(removed)
        }
    }

    internal fun finishMonitor(monitorKey: Long?) {
        val perfMap = getPerfMap(monitorKey) ?: return
        // pageState becomes 1 when any render signal exists, even with an error recorded;
        // otherwise 0 when a stored error code is above 0; otherwise 2 unless a value already
        // stands.
        val errorCode = (perfMap["errorCode"] as? Int) ?: 0
        if (hasRenderedContent(monitorKey)) {
            perfMap["pageState"] = 1
        } else {
            if (errorCode > 0) {
                perfMap["pageState"] = 0
            } else if (perfMap["pageState"] == null) {
                perfMap["pageState"] = 2
            }
        }
        reportAndRelease(monitorKey)
    }

    internal fun recordError(
        monitorKey: Long?,
        errorCode: Int,
        errorMsg: String,
        retry: Boolean
    ) {
        if (monitorKey == null) {
            return
        }
        val data = getPerfMap(monitorKey) ?: return
        val extra = data["extraInfo"] as? ConcurrentHashMap<String, Any> ?: return
        // The previous error is read before being overwritten so that a retry can keep it in
        // retryErrorInfo; errorCode and errorMsg always hold the latest error.
        val prevCode = data["errorCode"]
        val prevMsg = data["errorMsg"]
        data["errorCode"] = errorCode
        data["errorMsg"] = errorMsg
        // The container reporter's extraData, if present, is stored with each error.
        containerInfoByKey[monitorKey]?.let {
            extra["containerErrorInfo"] = it.extraData
        }
        // A non-retry error marks the page failed and reports at once; later calls for this key
        // then find no map.
        if (!retry) {
            data["pageState"] = 0
            reportAndRelease(monitorKey)
        } else {
            @Suppress("UNCHECKED_CAST")
            val retryErrors = (extra["retryErrorInfo"] as? ConcurrentHashMap<Any, Any>)
                ?: ConcurrentHashMap<Any, Any>().also { extra["retryErrorInfo"] = it }
            // Example: retry error 7200 followed by 7500 leaves 7500 as errorCode and files 7200
            // with its message under retryErrorInfo.
            if (prevCode is Int && prevMsg is String) {
                retryErrors[prevCode] = prevMsg
            }
        }
    }

    internal fun recordPrefetch(prefetchData: Any, bundlePath: String?, key: String) {
        // bundlePath must equal a destPagePath built in startMonitor; monitors started without a
        // URL or already reported are not reached.
        if (!enabled || bundlePath.isNullOrEmpty()) {
            return
        }
        val monitorKeys = pageKeysByPath[bundlePath] ?: return
        // The key decides the target: useDataPrefetch goes to the top level, the three timing keys
        // to subStageDetails, and any other key into extraInfo.prefetchInfo, created on first use.
        when (key) {
            "useDataPrefetch" -> {
                for (monitorKey in monitorKeys) {
                    putTopLevelValue(monitorKey, key, prefetchData)
                }
            }
            "dataPrefetchStart", "dataPrefetchEnd", "dataPrefetchStartInner" -> {
                for (monitorKey in monitorKeys) {
                    putSubStageDetail(monitorKey, key, prefetchData)
                }
            }
            else -> {
                for (monitorKey in monitorKeys) {
                    val perfMap = getValidPerfMap(monitorKey, key) ?: continue
                    val extra = perfMap["extraInfo"] as? ConcurrentHashMap<String, Any> ?: continue
                    @Suppress("UNCHECKED_CAST")
                    val prefetchMap = (extra["prefetchInfo"] as? ConcurrentHashMap<String, Any>)
                        ?: ConcurrentHashMap<String, Any>().also { extra["prefetchInfo"] = it }
                    prefetchMap[key] = prefetchData
                }
            }
        }
    }

    // ===================== 外部查询接口 =====================

    internal fun getStageTime(monitorKey: Long?, stage: String): Long? {
        if (monitorKey == null) return null
        // Returns null until container info exists for the key. Unknown stages give 0, and
        // routeEnd gives 0 until it is recorded. The engine's reporter holds the hammer load as
        // its first stage, the bundle load as its second and the container create as its third.
        val container = containerInfoByKey[monitorKey] ?: return null
        val perfMap = getValidPerfMap(monitorKey, stage) ?: return null
        return when (stage) {
            "containerCreateStart" -> container.thirdStageStart
            "bundleLoadStart" -> container.secondStageStart
            "bundleLoadEnd" -> container.secondStageEnd
            "hammerLoadStart" -> container.firstStageStart
            "hammerLoadEnd" -> container.firstStageEnd
            "containerCreateEnd" -> container.thirdStageEnd
            "routeEnd" -> (perfMap["routeEnd"] as? Long) ?: 0L
            else -> 0L

        }

    }

    internal fun getMonitorKeyFromBundle(bundle: Bundle?): Long? {
        if (!enabled) {
            return null
        }
        // Bundle.getLong gives 0 for a missing entry and real keys start at 1, so 0 means absent;
        // a null bundle also gives 0.
        val monitorKey = bundle?.getLong("rn_page_monitor_key") ?: 0L
        if (monitorKey > 0) {
            return monitorKey
        }
        // The stack trace of a new exception is logged to show which caller lacked the key;
        // nothing is thrown.
        AppLog.logDebug(LogBusiness.RN_LOG, TAG,
            "getMonitorKeyFromBundle bundle=$bundle fail stackTrace=${Log.getStackTraceString(
                IllegalArgumentException("bundle not contain monitorKey")
            )}"
        )
        return null
    }

    internal fun getMonitorKeyFromPageProxy(pageProxy: Any?): Long? {
        if (!enabled) {
            return null
        }
        // Only a value stored as Long under rn_page_monitor_key is accepted; any other proxy type
        // or value type gives null.
        val res = (pageProxy as? RnPageStore)
            ?.pageParams?.get("rn_page_monitor_key") as? Long
        if (res == null) {
            AppLog.logDebug(LogBusiness.RN_LOG, TAG,
                "getMonitorKeyFromPageProxy res is null pageProxy=$pageProxy stackTrace=${Log.getStackTraceString(
                    IllegalArgumentException("pageProxy not contain monitorKey")
                )}"
            )
        }
        return res
    }

    // ===================== 内部工具方法 =====================

    internal fun putTopLevelValue(monitorKey: Long?, key: String, value: Any) {
        // Writes straight into the top-level map, so keys such as pageState or
        // firstMeaningfulPaint set here feed finishMonitor and hasRenderedContent.
        val perfMap = getValidPerfMap(monitorKey, key) ?: return
        perfMap[key] = value
    }

    /**
     * Lookup without a name check, used by the error, finish and report paths.
     */
    @JvmStatic
    fun getPerfMap(monitorKey: Long?): ConcurrentHashMap<String, Any>? {
        if (!enabled || monitorKey == null) {
            return null
        }
        return perfDataByKey[monitorKey]
    }

    private fun getValidPerfMap(monitorKey: Long?, data: String): ConcurrentHashMap<String, Any>? {
        // data is only checked for emptiness; it is the name about to be written, so writers
        // reject empty names here.
        if (!enabled || monitorKey == null || data.isEmpty()) {
            return null
        }
        return perfDataByKey[monitorKey]
    }

    @JvmStatic
    fun hasRenderedContent(monitorKey: Long?): Boolean {
        val perfMap = getPerfMap(monitorKey) ?: return false
        // Any one signal counts as rendered: a first meaningful paint, an LCP time, or
        // whitePageType 0 or 1; the comparison uses equality, so whitePageType must be stored as
        // Int to match.
        return perfMap["firstMeaningfulPaint"] != null
                || perfMap["whitePageType"] == 0
                || perfMap["whitePageType"] == 1
                || perfMap["largestContentfulPaint"] != null
    }

    private fun reportAndRelease(monitorKey: Long?) {
        val data = getPerfMap(monitorKey) ?: return
        AppLog.logDebug(LogBusiness.RN_LOG, "RNStartLink_${TAG}", "track trackData before")
        // Stamped before the snapshot so that it is part of the report.
        data["monitorEndTime"] = System.currentTimeMillis()
        // Only the first and second container stages are copied into subStageDetails, before the
        // snapshot is taken.
        val container = containerInfoByKey[monitorKey]
        if (container != null) {
            putSubStageDetail(monitorKey, "hammerLoadStart", container.firstStageStart)
            putSubStageDetail(monitorKey, "hammerLoadEnd", container.firstStageEnd)
            putSubStageDetail(monitorKey, "bundleLoadStart", container.secondStageStart)
            putSubStageDetail(monitorKey, "bundleLoadEnd", container.secondStageEnd)
        }
        // Shallow copy: nested maps such as extraInfo are shared, but once the key is removed
        // below, no method of this object can reach them to write.
        val snapshot = HashMap(data)
        // Releases the key from every index and cancels its timeout, so a second finish or error
        // call returns early and the data is reported only once.
        if (monitorKey != null) {
            val removeKey = monitorKey
            perfDataByKey.remove(removeKey)
            containerInfoByKey.remove(removeKey)
            pageKeysByPath.forEach { entry ->
                entry.value.remove(removeKey)
            }
            cancelTimeout(removeKey)
        }

        // Runs on a pool thread: logs the snapshot as JSON, then turns each entry into a field of
        // the rn_page_perf_monitor event at sample rate 1.0.
        class TrackDataReporter : Function0<Unit> {
            override fun invoke() {
                try {
                    AppLog.logDebug(
                        LogBusiness.RN_LOG,
                        "RNStartLink_${TAG}", "track trackData=" + Gson().toJson(snapshot)
                    )
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                }
                val event = TrackerEventDetail.Builder()
                event.eventName = "rn_page_perf_monitor"

                event.setSampleRate(1.0)
                val dd = event.eventData
                for ((key, value) in snapshot) {
                    // Int, Long and String use typed setters, Float and Double go into eventData
                    // as strings, lists and maps as JSON; values of any other type, such as
                    // Boolean, are left out.
                    when (value) {
                        is Int -> event.putInt(value, key)
                        is Long -> event.putLong(value, key)
                        is String -> event.putString(key, value)
                        is Float -> {
                            Objects.requireNonNull(key, "apm lite key can not be null!!!")
                            dd[key] = value.toString()
                        }
                        is Double -> {
                            Objects.requireNonNull(key, "apm lite key can not be null!!!")
                            dd[key] = value.toString()
                        }
                        is List<*>, is Map<*, *> -> {
                            // A serialization failure drops only that field; the event is still
                            // tracked.
                            try {
                                event.putString(key, Gson().toJson(value))
                            } catch (tr: Throwable) {
                                AppLog.logError(LogBusiness.RN_LOG, TAG, "track serialize fail key=$key", tr)
                            }
                        }
                    }
                }
                TrackerManager.instance.track(event)
            }
        }

        // Sent to the shared light pool at normal priority, so tracking runs off the caller's
        // thread.
        val task = LambdaRunnable(TrackDataReporter(), TAG)
        ThreadPoolManager.execute(LightThreadPoolExecutor.shared, task, TaskPriority.NORMAL, true)
    }
}
