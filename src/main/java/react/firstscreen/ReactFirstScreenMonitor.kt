/*
 * Measures the largest contentful paint of one React Native page and reports first-screen timing.
 * When it is built, it resolves an ILCPMonitor into monitorSubject through LcpMonitorProvider,
 * either right away or after registering a ReactContextListener. startLcpMonitor and route "open"
 * events enable the monitor and arm a delayed timeoutTask. Route "beforeChange" and "close" events
 * call stopMonitor, which computes the result once per cycle, swaps in fresh recorder data and
 * hands the old data to reportFirstScreen on an IO task. reportFirstScreen compares screen
 * coverage with a per-route baseline kept in a cache file, and either withholds the report or
 * sends track, APM and page-perf records.
 */
package react.firstscreen

import com.facebook.react.mEnableEagerFabricModuleLoad
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.chat.bubble.TaskRunnable
import com.facebook.react.ReactInstanceManager
import com.facebook.react.uimanager.monitor.ILCPMonitor
import com.facebook.react.uimanager.monitor.LCPPerformanceEntry
import com.facebook.react.uimanager.monitor.ReactLCPResult
import com.google.gson.reflect.TypeToken
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.rn.tracker.model.LCPApmModel
import com.lorvodex.utils.XYUtilsCenter
import com.blankj.utilcode.util.FileIOUtils
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.utils.core.ScreenUtils
import threading.ThreadUtils
import com.lorvodex.utils.core.VersionCodeProvider
import app.config5.ConfigHolder
import app.firstscreen.RnPagePerfMonitor
import app.horizon.host.TaskCallback
import kotlin.jvm.internal.Ref
import app.log.AppLog
import app.lookup.TaskExecutor
import callbacks.ConsumerBridge
import org.json.JSONException
import org.json.JSONObject
import app.queue.TaskDispatcher
import io.reactivex.subjects.SingleSubject
import app.task.ThreadNamingRunnable
import java.io.File
import java.lang.ref.WeakReference

private const val TAG = "ReactFirstScreenMonitor"

/**
 * RN 首屏 LCP 监控器。
 *
 * 该类负责在不同阶段（开始/停止/路由变化）驱动 LCP 监控器，并在停止后上报首屏各阶段性能数据。
 *
 * @param activity 当前页面的 Activity
 * @param recorder 首屏数据记录
 * @param openTime 页面打开时间
 * @param routeKey 本地覆盖率记录中当前页面的 key
 * @param bundleVersion bundle 版本（用于比对本地覆盖率记录）
 * @param bundleId 与页面路径一起生成覆盖率记录的 key
 * @param fabricEnabled 是否从 Fabric 获取 LCP 监控器
 */
class ReactFirstScreenMonitor(
    activity: Activity,
    val recorder: LcpFailReporter,
    @JvmField var openTime: Long,
    @JvmField val instanceManagerRef: WeakReference<ReactInstanceManager>,
    val routeKey: String,
    val bundleVersion: String,
    val bundleId: String?,
    val fabricEnabled: Boolean
) {

    /**
     * Held weakly so the monitor does not keep the Activity alive; reportFirstScreen reads it only
     * for onBackground stops.
     */
    @JvmField
    val activityRef = WeakReference<Activity>(activity)

    /**
     * Set on the first stopMonitor of a cycle and cleared only by startLcpMonitor and the route
     * "open" event, so repeated stops in between do nothing.
     */
    @Volatile
    var reported = false

    /**
     * Posted with an 8 second delay on each start or open, and removed at the top of every
     * stopMonitor call.
     */
    val timeoutTask = TaskRunnable(this, 15)

    /**
     * Holds the one resolved monitor; getValue returns null until LcpMonitorProvider succeeds it,
     * and stays null if it failed.
     */
    val monitorSubject: SingleSubject<ILCPMonitor> = SingleSubject.create()

    /**
     * Set on route open and hashed together with bundleId into the per-path coverage key.
     */
    var currentPath = ""
    /**
     * Replaces navStartTime when the recorded value is exactly 0; set by beforeChange and open.
     */
    var startTime: Long = 0

    @JvmField
    var reactListener: ReactContextListener? = null
    /**
     * Receives onComplete when a report is withheld because coverage dropped too far.
     */
    var listener: TaskCallback? = null

    init {
        val currentContext = instanceManagerRef.get()?.currentReactContext
        if (currentContext != null) {
            // 情况1：ReactContext 已存在，直接执行初始化
            TaskDispatcher.runOnImmediatePool("initLCPMonitor", LcpMonitorProvider(this, currentContext))
        } else {
            // 情况2：ReactContext 未创建，注册事件并延迟初始化
            reactListener = ReactContextListener(this)
            // If the weak reference is already cleared, no listener is registered and nothing in
            // this class resolves the monitor.
            instanceManagerRef.get()?.addReactInstanceEventListener(reactListener)
        }
    }

    companion object {

        /**
         * 静态方法，将首屏渲染数据上传到 APM（后台执行）。
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun reportFirstScreen(
            monitor: ReactFirstScreenMonitor,
            stopType: String,
            result: ReactLCPResult,
            isDebug: Boolean,
            firstScreenData: FirstScreenData
        ) {
            // 本地覆盖率记录中当前页面路径的 key
            val proportionKey = FileUtils.hash("${monitor.bundleId ?: ""}-${monitor.currentPath}")
            // Only a background stop measures the screen through the Activity; other stop types,
            // or a collected Activity, use the application context.
            val contextInfo = if ("onBackground" == stopType) {
                monitor.activityRef.get()
            } else {
                null
            }
            val context: Context = contextInfo ?: XYUtilsCenter.getAppContext()

            val screenWidth = ScreenUtils.getScreenWidth(context)
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val screenArea = screenHeight * screenWidth
            val viewArea = result.visualArea * 1.0

            // Example: a 1080x2400 screen gives 2,592,000 px, and a visual area of 1,296,000 gives
            // 0.5; a reported area larger than the screen is capped at 1.0.
            val visualProportion = kotlin.math.min(viewArea / screenArea, 1.0)

            AppLog.logDebug(TAG, "reason = $stopType, lcpDuration = ${result.lcpEntry.finishTime - monitor.openTime}, result = $result, visualProportion = $visualProportion")


            val cacheDir = File(XYUtilsCenter.getApplication().cacheDir, "hybrid")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            // The file holds app_version at the top and one object per routeKey with
            // bundle_version, a proportion per hashed path key, and a "<key>_time" anomaly
            // counter.
            val profileFile = File(cacheDir, "rn_first_screen_render_rate.json")
            val localVisualProportion = if (profileFile.exists()) {
                FileIOUtils.readFile2String(profileFile)
            } else {
                "{}"
            }

            // An unreadable or corrupt file is treated as empty instead of failing the report.
            var visualProportionJson = try {
                JSONObject(localVisualProportion)
            } catch (e: Exception) {
                JSONObject()
            }
            // Assigned only when a same-version entry exists for routeKey; the debug report task
            // receives it either way.
            val lastVisualProportion = Ref.ObjectRef<Double>()
            // A baseline from another app version code is discarded whole and replaced by an
            // object carrying only the current version.
            if (visualProportionJson.optInt("app_version") == VersionCodeProvider.getVersionCode()) {
                if (visualProportionJson.has(monitor.routeKey)) {
                    // 是同一版本，
                    // 1. 取当前页面记录的值
                    val lastVisualProportionJson = visualProportionJson.optJSONObject(monitor.routeKey) ?: JSONObject()

                    val lastBundleVersion = lastVisualProportionJson.optString("bundle_version")
                    lastVisualProportion.element = lastVisualProportionJson.optDouble(proportionKey)
                    // Falls back to the current proportion when this path has no baseline, which
                    // makes the drop check below false.
                    val localVisualProportionValue = lastVisualProportionJson.optDouble(proportionKey, visualProportion)

                    // Threshold for the relative drop, compared as a percentage of the current
                    // proportion.
                    val rateDiff = ConfigHolder.instance.getValueJustOnceNotNullByType(
                        6,
                        "android_rn_lcp_rate_diff",
                        RateDiffTypeToken().type
                    ) as Int

                    val logMsg =
                        "lastVisualProportion = ${lastVisualProportionJson.optDouble(proportionKey)}, " +
                                "visualProportion = $visualProportion, rateDiff = $rateDiff"

                    AppLog.logDebug(TAG, logMsg)

                    // 2. 判断本地文件的 bundleVersion 是否和当前一致
                    if (lastBundleVersion != monitor.bundleVersion) {
                        // 不一致，清除掉之前记录的信息
                        visualProportionJson.remove(monitor.routeKey)
                    } else {
                        // 一致，检查覆盖率下降是否超过阈值
                        if (visualProportion < localVisualProportionValue && ((localVisualProportionValue - visualProportion) * 100 / visualProportion) > rateDiff) {
                            // 出现异常阈值
                            val visualProportionTimeKey = proportionKey + "_time"
                            // Example: a baseline of 0.8 and a current value of 0.5 give
                            // 0.3*100/0.5 = 60, which exceeds a threshold of 20. The counter goes
                            // 0→1→2 over two withheld reports. On the third, the baseline and
                            // counter are deleted, so the next report stores a new baseline.
                            val visualProportionTime = lastVisualProportionJson.optInt(visualProportionTimeKey)
                            if (visualProportionTime >= 2) {
                                lastVisualProportionJson.remove(proportionKey)
                                lastVisualProportionJson.remove(visualProportionTimeKey)
                            } else {
                                lastVisualProportionJson.put(visualProportionTimeKey, visualProportionTime + 1)
                            }
                            // The route entry is saved with only the counter change; the current
                            // proportion is not stored as a baseline here.
                            visualProportionJson.put(monitor.routeKey, lastVisualProportionJson)
                            FileIOUtils.writeFileFromString(profileFile, visualProportionJson.toString(), false)
                            // 不上报，通知监听方
                            monitor.listener?.onComplete()
                            // In debug mode an alert task is posted that carries both proportions.
                            if (isDebug) {
                                val task = FirstScreenAlertTask(
                                    firstScreenData,
                                    monitor,
                                    stopType,
                                    visualProportion,
                                    localVisualProportionValue,
                                    result,
                                    context
                                )
                                ThreadUtils.post(task)
                            }
                            // The withheld report is logged as an LCP failure with the comparison
                            // message, and the method returns before any tracking.
                            LcpFailReporter.reportLcpFailure(monitor.recorder, firstScreenData, stopType, logMsg)
                            return
                        }
                    }
                }
            } else {
                visualProportionJson = JSONObject()
                visualProportionJson.put("app_version", VersionCodeProvider.getVersionCode())
            }

            // 覆盖率为 100% 的情况不记录
            if (visualProportion != 1.0) {
                // Overwrites this path's baseline and stamps the current bundle version. This also
                // rebuilds a route entry that was removed above on a bundle change.
                val newVisualProportionJson = visualProportionJson.optJSONObject(monitor.routeKey) ?: JSONObject()
                newVisualProportionJson.put("bundle_version", monitor.bundleVersion)
                newVisualProportionJson.put(proportionKey, visualProportion)

                visualProportionJson.put(monitor.routeKey, newVisualProportionJson)
                val visualProportionJsonStr = visualProportionJson.toString()
                FileIOUtils.writeFileFromString(profileFile, visualProportionJsonStr, false)
            }

            // 填充数据
            val finishEntry = result.finishEntry
            // drawTime is the finish entry's end time, or 0 without one; cacheTime is the LCP end
            // time, later used as the LCP duration from navStartTime.
            firstScreenData.drawTime = finishEntry?.finishTime ?: 0L
            firstScreenData.cacheTime = result.lcpEntry.finishTime

            // 1. 从 result 中提取 LCP 数据
            val lcpEntry = result.lcpEntry

            val extraJson = JSONObject().apply {
                put("content_type_lcp", lcpEntry.type)
                put("message_lcp", lcpEntry.message)
                put("score", lcpEntry.score)
                put("visual_area", lcpEntry.visualArea)
                put("original", lcpEntry.originalArea)
                put("weight", lcpEntry.weight)
                put("visual_proportion_total", visualProportion) // 整体覆盖率
                // Element coverage uses the same rule as the total: area over screen area, capped
                // at 1.0.
                put("visual_proportion_lcp", kotlin.math.min(lcpEntry.visualArea * 1.0 / screenArea, 1.0)) // LCP 元素覆盖率
                put("view_create_time", lcpEntry.viewCreateTime)
                put("view_complete_time", lcpEntry.viewLoadEndTime)

                val fmpEntry = result.finishEntry
                if (fmpEntry != null) {
                    put("content_type_fmp", fmpEntry.type)
                    put("message_fmp", fmpEntry.message)
                    put("visual_proportion_fmp", kotlin.math.min(fmpEntry.visualArea * 1.0 / screenArea, 1.0)) // FMP 元素覆盖率
                }

                val instanceManager = monitor.instanceManagerRef.get()
                instanceManager?.let {
                    // Added only while the instance manager is still reachable.
                    put("enable_fabric", it.mEnableEagerFabricModuleLoad)
                }
            }

            // These keys are filled from FirstScreenData fields; the whole object is then
            // serialized into bundleName, which carries it to the track task and the APM model.
            extraJson.apply {
                put("downgradeReason", firstScreenData.sourceName)
                put("instacne_type", firstScreenData.bundleVersion)
                put("app_start_time", firstScreenData.startTime)
                put("cold_start_mode", firstScreenData.rnType)
                put("cache_size", firstScreenData.dataVersion)
                put("instance_iscreating", firstScreenData.hasError)
                put("preload_instance_start_time", firstScreenData.errorTime)
                put("preload_instance_end_time", firstScreenData.updateTime)
                put("latest_trimmemory_time", firstScreenData.prefetchTime)
                put("latest_clear_all_cache_time", firstScreenData.reuseTime)
                put("get_cache_time", firstScreenData.recycleTime)
                put("container_recreate", firstScreenData.recreateCount)
            }

            firstScreenData.bundleName = extraJson.toString()

            // Only an explicit 0 is replaced by the route start time; a null navStartTime stays
            // null.
            if (firstScreenData.navStartTime != null && firstScreenData.navStartTime == 0L) {
                firstScreenData.navStartTime = monitor.startTime
            }

            val recorder = monitor.recorder

            // The track record is built from the recorder's identity fields and the now-filled
            // FirstScreenData, and sent through TaskExecutor.
            TaskExecutor.execute(
                FirstScreenTrackTask(
                    recorder.rnName, recorder.rnVersion,
                    firstScreenData.pageUrl, firstScreenData.routeName, firstScreenData.pageType,
                    firstScreenData.cacheType, firstScreenData.loadType, firstScreenData.defaultValue, firstScreenData.navStartTime, firstScreenData.navEndTime,
                    firstScreenData.loadStartTime, firstScreenData.loadEndTime, firstScreenData.viewCreateTime, firstScreenData.lcpStartTime, firstScreenData.lcpEndTime,
                    firstScreenData.fcpTime, firstScreenData.firstScreenTime, firstScreenData.visibleTime, firstScreenData.interactiveTime, recorder.accessType,
                    firstScreenData.fmp, firstScreenData.drawTime, firstScreenData.cacheTime, firstScreenData.retryCount, firstScreenData.startupTime,
                    firstScreenData.lastTimestamp, firstScreenData.isBackground, firstScreenData.bundleName
                )
            )
            val loadType = firstScreenData.loadType ?: 0

            val cacheType = firstScreenData.cacheType ?: 0

            var lcpElement = ""
            var lcpUrl = ""
            var lcpResourceRt = 0L
            var lcpRenderDelay = 0L
            // The extras are parsed back from bundleName; a missing key or parse error resets
            // element, URL and render delay.
            try {
                val extraJson = JSONObject(firstScreenData.bundleName ?: "")
                val contentType = extraJson.getInt("content_type_lcp")
                // Any content type other than these five maps to "others".
                lcpElement = when (contentType) {
                    LCPPerformanceEntry.TYPE_IMAGE -> "image"
                    LCPPerformanceEntry.TYPE_VIDEO -> "video"
                    LCPPerformanceEntry.TYPE_TEXT -> "text"
                    LCPPerformanceEntry.TYPE_MAP_POI -> "map_poi"
                    LCPPerformanceEntry.TYPE_MAP_LOGISTICS -> "map_logistics"
                    else -> "others"
                }

                lcpUrl = extraJson.getString("message_lcp")
                // Example: view created at 1200 with visibleTime 1000 gives a delay of 200;
                // completed at 1500 gives a resource time of 300.
                lcpRenderDelay = extraJson.getLong("view_create_time") - (firstScreenData.visibleTime ?: 0L)
                lcpResourceRt = extraJson.getLong("view_complete_time") - extraJson.getLong("view_create_time")
            } catch (e: Exception) {
                lcpRenderDelay = 0L
                lcpElement = ""
                lcpUrl = ""
            }

            // Example: cacheTime 2300 and navStartTime 1000 give a 1300 ms LCP; the cache type is
            // sent as 0 whenever loadType is 1.
            val apmModel = LCPApmModel(
                (firstScreenData.cacheTime ?: 0L) - (firstScreenData.navStartTime ?: 0L),
                (firstScreenData.pageLoadTime ?: 0L) - (firstScreenData.navStartTime ?: 0L),
                if (loadType == 1) 0 else cacheType,
                loadType,
                firstScreenData.navStartTime ?: 0L,
                firstScreenData.navEndTime ?: 0L,
                firstScreenData.loadEndTime ?: 0L,
                firstScreenData.viewCreateTime ?: 0L,
                firstScreenData.lcpStartTime ?: 0L,
                firstScreenData.lcpEndTime ?: 0L,
                firstScreenData.fcpTime ?: 0L,
                firstScreenData.firstScreenTime ?: 0L,
                firstScreenData.visibleTime ?: 0L,
                firstScreenData.interactiveTime ?: 0L,
                firstScreenData.cacheTime ?: 0L,
                firstScreenData.pageLoadTime ?: 0L,
                recorder.accessType ?: 0,
                firstScreenData.bundleName ?: "",
                firstScreenData.startupTime ?: 0L,
                firstScreenData.lastTimestamp ?: 0L,
                firstScreenData.retryCount ?: 0,
                firstScreenData.isBackground ?: false,
                firstScreenData.isCached ?: false,
                lcpElement = lcpElement,
                lcpUrl = lcpUrl,
                lcpRenderDelay = lcpRenderDelay,
                lcpResourceRT = lcpResourceRt,
                unExpiredFeJs = 0L
            )

            // The tracker is named after the model's measurement name, and its common fields
            // identify the bundle, route and sessions.
            val name = apmModel.getMeasurementName()
            val apmTracker = FeApmTracker(name)
            val commonFields = apmTracker.commonFields
            commonFields.contextArtifactName = recorder.rnName ?: "" // artifactName
            commonFields.contextArtifactVersion = recorder.rnVersion ?: "" // artifactVersion
            commonFields.contextRoute = firstScreenData.pageUrl ?: "" // route
            commonFields.contextMatchedPath = firstScreenData.routeName ?: "" // matched_path
            commonFields.contextSdkSessionId = firstScreenData.traceId ?: ""
            commonFields.contextNameTracker = "rnT"
            commonFields.contextSdkSessionId = recorder.sdkSessionId ?: ""
            commonFields.contextPageSessionId = recorder.pageSessionId ?: ""
            commonFields.measurementData = apmModel

            FeApmTracker.track(apmTracker)

            // The render stage and LCP both end at cacheTime in the page perf record, keyed by the
            // recorder's perfKey.
            RnPagePerfMonitor.markStageEnd(recorder.perfKey, "renderStageEnd", firstScreenData.cacheTime ?: 0L)
            RnPagePerfMonitor.markStageEnd(recorder.perfKey, "largestContentfulPaint", firstScreenData.cacheTime ?: 0L)
            RnPagePerfMonitor.putExtraInfo(recorder.perfKey, "lcpElement", lcpElement)
            RnPagePerfMonitor.putExtraInfo(recorder.perfKey, "lcpUrl", lcpUrl)
            RnPagePerfMonitor.putExtraInfo(recorder.perfKey, "lcpResourceRT", lcpResourceRt)
            RnPagePerfMonitor.putExtraInfo(recorder.perfKey, "lcpResourceLoadDelay", lcpRenderDelay)
            RnPagePerfMonitor.putExtraInfo(recorder.perfKey, "lcpRenderDelay", 0L)

            AppLog.logDebug(TAG, "extraInfo = ${firstScreenData.bundleName}")

            // In debug mode the finished report is also shown through a task posted with the
            // baseline holder.
            if (isDebug) {
                ThreadUtils.post(
                    FirstScreenReportTask(
                        firstScreenData.fmp,
                        monitor,
                        stopType,
                        result,
                        visualProportion,
                        lastVisualProportion,
                        context
                    )
                )
            }
        }
    }

    /**
     * 路由变化回调。
     *
     * 根据 routeAction 值分别处理 beforeChange / open / close 等事件以控制监控生命周期。
     */
    fun onRouteEvent(params: Map<String, Any?>) {
        val routeAction = params["routeAction"]
        // Ends the current cycle through stopMonitor, then starts fresh data; reported stays true,
        // so stops before the next open are ignored.
        if (routeAction == "beforeChange") {
            // 路由切换之前
            stopMonitor("beforeChange")
            recorder.lcpData = FirstScreenData()
            AppLog.logDebug("ReactFirstScreenTrack", "reset data")
            startTime = System.currentTimeMillis()
        } else if (routeAction == "open") {
            val matchedPath = params["matchedPath"] as? String
            val path = params["path"] as? String
            currentPath = path ?: ""
            openTime = System.currentTimeMillis()
            startTime = openTime
            recorder.lcpData.routeName = matchedPath
            recorder.accessType = 1

            // Does nothing if the monitor has not been resolved yet.
            monitorSubject.getValue()?.setEnabled(true, DebugConfig.isDebugEnabled())
            reported = false
            ThreadUtils.handler.postDelayed(timeoutTask, 8_000L)
        } else if (routeAction == "close") {
            stopMonitor("close")
        }
    }

    fun startLcpMonitor() {
        // MonitorDebugSetter and StartErrorLogger are the success and error handlers, so the
        // monitor is enabled whenever it is published, or immediately if it already was.
        monitorSubject.subscribe(ConsumerBridge(12, MonitorDebugSetter), ConsumerBridge(12, StartErrorLogger))
        reported = false
        ThreadUtils.handler.postDelayed(timeoutTask, 8_000L)
    }

    /**
     * 停止监控并在必要时上报首屏数据。
     *
     * 通过 reported 标记避免重复上报，上报数据在后台线程处理。
     */
    fun stopMonitor(stopType: String) {
        // The pending timeout is cancelled even on a repeated call.
        ThreadUtils.handler.removeCallbacks(timeoutTask)

        // Only the first stop after a start or open goes past this point.
        if (reported) return
        reported = true

        val firstScreenData = recorder.lcpData
        // A monitor that is still pending or failed ends the cycle as a failure, and the
        // recorder's data is left as it is.
        if (monitorSubject.getValue() == null) {
            LcpFailReporter.reportLcpFailure(recorder, firstScreenData, stopType, "LCPMonitor is null")
            return
        }

        // Data is swapped before computing, so the captured firstScreenData belongs to this cycle
        // and later events write to a new object.
        recorder.lcpData = FirstScreenData()
        AppLog.logDebug("ReactFirstScreenTrack", "reset data")

        val computeStartTime = System.currentTimeMillis()
        // Computed on the calling thread; the elapsed time is logged.
        val result: ReactLCPResult? = monitorSubject.getValue()?.computeLCPResult()
        AppLog.logDebug(
            TAG,
            "computeLcpResult, time = ${System.currentTimeMillis() - computeStartTime}"
        )

        val isDebug = DebugConfig.isDebugEnabled()

        // With no result or no LCP entry, nothing counts as painted. In debug mode an alert is
        // shown on a living Activity before the failure report.
        if (result == null || result.lcpEntry == null) {
            val msg = "reason = $stopType, lcp entry is null, 未绘制完成，不上报"
            AppLog.logDebug(TAG, msg)
            val activity = activityRef.get()
            if (isDebug && activity != null && !activity.isFinishing) {
                AlertDialog.Builder(activity)
                    .setTitle("LCP 未绘制完成，不上报")
                    .setMessage("stop by $stopType, lcp entry is null.")
                    .create()
                    .show()
            }
            LcpFailReporter.reportLcpFailure(recorder, firstScreenData, stopType, msg)
            return
        }

        val info = result
        // 在后台线程处理并上报结果
        TaskDispatcher.postIo(object : ThreadNamingRunnable("rn-lcp") {
            override fun execute() {
                try {
                    reportFirstScreen(this@ReactFirstScreenMonitor, stopType, info, isDebug, firstScreenData)
                } catch (e: Exception) {
                    AppLog.logError(TAG, "computeResult", e)
                }
            }
        })

    }

    /**
     * Reads the all_rn_lcp_show_debug config as an Int; only 1 turns on debug alerts and debug
     * report tasks.
     */
    object DebugConfig {
        @JvmStatic
        fun isDebugEnabled(): Boolean {
            return ConfigHolder.instance.getValueJustOnceNotNullByType(
                0,
                "all_rn_lcp_show_debug",
                DebugFlagTypeToken().type
            ) as Int == 1
        }

        class DebugFlagTypeToken : TypeToken<Int>()
    }

    /**
     * Success handler for monitorSubject: it always enables the monitor, with debug on only when
     * all_rn_lcp_show_debug equals 1.
     */
    object MonitorDebugSetter : (ILCPMonitor) -> Unit {
        override fun invoke(monitor: ILCPMonitor) {
            val isDebug = ConfigHolder.instance.getValueJustOnceNotNullByType(
                0, "all_rn_lcp_show_debug", DebugConfig.DebugFlagTypeToken().type
            ) == 1
            monitor.setEnabled(true, isDebug)
        }
    }

    /**
     * Error handler for monitorSubject that logs the failure message, such as "getLCPMonitor
     * null".
     */
    object StartErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            AppLog.logDebug(TAG, "start error: ${throwable.message}")
        }
    }
}
