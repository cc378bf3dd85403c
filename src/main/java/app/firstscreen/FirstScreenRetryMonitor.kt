/*
 * Measures the largest-contentful-paint (LCP) result of a React Native page and decides whether to
 * report it. The constructor gets an ILCPMonitor from the Fabric or legacy UI manager, either at
 * once or, when no React context exists yet, after registering a ReactContextListener, and
 * publishes it through monitorHolder. stop() acts once per instance. It computes the LCP result on
 * the calling thread and records an error code when the monitor or the LCP entry is missing.
 * Otherwise it passes the result to reportResult on an IO thread, which checks the visible-area
 * proportion against a per-bundle value cached in a JSON file. It then either rejects a sharp drop
 * or updates the cache and records the LCP time.
 */
package app.firstscreen

import com.facebook.react.mEnableEagerFabricModuleLoad
import com.facebook.react.fabric.lcpMonitor
import com.facebook.react.fabric.mountingManager
import com.facebook.react.uimanager.lcpMonitor
import com.facebook.react.uimanager.nativeViewHierarchyManager
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.config5.ConfigHolder
import app.log.AppLog
import app.log.LogBusiness
import app.queue.TaskDispatcher
import io.reactivex.subjects.SingleSubject
import app.selection.TaskRunnable
import app.task.ThreadNamingRunnable
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.JSIModuleType
import com.facebook.react.bridge.ReactContext
import com.facebook.react.fabric.FabricUIManager
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.monitor.ILCPMonitor
import com.facebook.react.uimanager.monitor.ReactLCPResult
import com.google.gson.reflect.TypeToken
import com.lorvodex.utils.XYUtilsCenter
import com.blankj.utilcode.util.FileIOUtils
import com.lorvodex.utils.core.FileUtils
import threading.ThreadUtils
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.utils.core.VersionCodeProvider
import java.io.File
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlin.math.min
import org.json.JSONObject

/**
 * pageId keys every RnPagePerfMonitor call, startTime is subtracted from the LCP finish time in
 * the log, bundleName and bundleVersion key the cached proportions, and fabricEnabled chooses
 * which UI manager supplies the monitor.
 */
class FirstScreenRetryMonitor(
    activity: Activity,
    var pageId: Long?,
    var startTime: Long,
    @JvmField val instanceManagerRef: WeakReference<ReactInstanceManager>,
    val bundleName: String,
    val bundleVersion: String,
    val deeplink: String?,
    val fabricEnabled: Boolean
) {

    /**
     * Held weakly so the monitor does not keep the activity alive; when it has been cleared, debug
     * dialogs are skipped and the app context is used instead.
     */
    val activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * stop() removes any pending post of this runnable from ThreadUtils.handler, including on
     * repeated calls.
     */
    val timeoutTask = TaskRunnable(this, 21)
    /**
     * Stays empty until attachLcpMonitor calls onSuccess; after onError its value also stays null,
     * which stop() reports as error 6001.
     */
    val monitorHolder: SingleSubject<ILCPMonitor> = SingleSubject.create()
    /**
     * Volatile so a stop() on another thread sees the flag and returns without reporting a second
     * time.
     */
    @Volatile
    var finished: Boolean = false
    /**
     * Appended after "-" to the deeplink before hashing, so the same deeplink with different
     * suffixes gets separate cache entries.
     */
    var suffix = ""
    /**
     * Assigned only when no React context existed at construction; reading it in the other case
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eventListener: ReactContextListener

    /**
     * If the instance manager reference is already cleared, nothing is attached or registered and
     * monitorHolder stays empty.
     */
    init {
        val reactContext = instanceManagerRef.get()?.currentReactContext
        if (reactContext != null) {
            attachLcpMonitor(reactContext)
        } else {
            eventListener = ReactContextListener(this)
            instanceManagerRef.get()?.addReactInstanceEventListener(eventListener)
        }
    }

    /**
     * With Fabric the monitor comes from the FabricUIManager's mounting manager; otherwise it
     * comes from the legacy UIManagerModule's native view hierarchy manager. A null at any step of
     * the chain ends in the null branch below.
     */
    fun attachLcpMonitor(reactContext: ReactContext) {
        val lcpMonitor = if (fabricEnabled) {
            reactContext.getJSIModule(JSIModuleType.UIManager)
                ?.let { it as? FabricUIManager }
                ?.mountingManager
                ?.lcpMonitor
        } else {
            reactContext.getNativeModule(UIManagerModule::class.java)
                ?.nativeViewHierarchyManager
                ?.lcpMonitor
        }
        // The error is stored in monitorHolder so that stop() finds no value and records 6001.
        if (lcpMonitor == null) {
            monitorHolder.onError(NullPointerException("getLCPMonitor null"))
            return
        }
        // Optional remote per-widget weight map; when it is absent or of another type, the monitor
        // keeps its own weights.
        @Suppress("UNCHECKED_CAST")
        val map: Map<String, Int>? = ConfigHolder.instance
            .getValueJustOnceByType(
                "all_rn_lcp_widget_weight",
                object : TypeToken<Map<String, Int>>() {}.type,
                null
            ) as? Map<String, Int>
        if (map != null) {
            lcpMonitor.setWeightConfig(map)
        }
        // Only the config value 1 installs the color-reset callback; the default 0 or a non-Int
        // leaves the monitor unchanged.
        val value: Int? = ConfigHolder.instance
            .getValueJustOnceByType("andr_lcp_test_content", object : TypeToken<Int>() {}.type, 0) as? Int
        if (value == 1) {
            lcpMonitor.setOnLCPNodeCallBack(ViewColorResetCallback(this))
        }
        monitorHolder.onSuccess(lcpMonitor)
    }

    /**
     * Cancels the pending timeout first, so even a call after finishing removes it, and then marks
     * the instance finished before any result is computed.
     */
    fun stop(reason: String) {
        ThreadUtils.handler.removeCallbacks(timeoutTask)
        if (finished) {
            return
        }
        finished = true
        RnPagePerfMonitor.putExtraInfo(pageId, "lcpReason", reason)
        if (monitorHolder.value == null) {
            AppLog.logDebug(
                LogBusiness.RN_LOG,
                TAG,
                "deeplink=$deeplink stop errMsg= LCPMonitor is null"
            )
            RnPagePerfMonitor.recordLcpError(6001, pageId, "LCPMonitor is null")
            return
        }
        // The duration of computeLCPResult is only logged and does not affect what is reported.
        val start = System.currentTimeMillis()
        val result = monitorHolder.value?.computeLCPResult()
        AppLog.logDebug(
            LogBusiness.RN_LOG,
            TAG,
            "deeplink=$deeplink computeLcpResult, time = " + (System.currentTimeMillis() - start)
        )
        // The remote flag defaults to 0; only the value 1 turns on the debug dialogs here and in
        // reportResult.
        val showDebug =
            (ConfigHolder.instance.getValueJustOnceNotNullByType(0, "all_rn_lcp_show_debug", object : TypeToken<Int>() {}.type) as Number).toInt() == 1
        // A null result or a null lcpEntry means nothing counted as painted, so error 6002 is
        // recorded and nothing is reported.
        if (result?.lcpEntry == null) {
            val errMsg =
                "deeplink=$deeplink  reason = $reason, lcp entry is null, 未绘制完成，不上报"
            AppLog.logDebug(
                LogBusiness.RN_LOG,
                TAG,
                errMsg
            )
            val activity = activityRef.get()
            // The dialog needs a live activity window, so it is skipped once the activity has been
            // collected or is finishing.
            if (showDebug && activity != null && !activity.isFinishing) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("重试LCP 未绘制完成，不上报")
                builder.setMessage("stop by $reason, lcp entry is null.")
                builder.create().show()
            }
            RnPagePerfMonitor.recordLcpError(6002, pageId, errMsg)
            return
        }
        // File reads and writes in reportResult run off the calling thread, and any exception
        // there is logged instead of propagating.
        TaskDispatcher.postIo(object : ThreadNamingRunnable("rn-lcp") {
            override fun execute() {
                try {
                    reportResult(this@FirstScreenRetryMonitor, reason, result, showDebug)
                } catch (e: Exception) {
                    AppLog.logError(
                        LogBusiness.RN_LOG,
                        TAG,
                        "computeResult",
                        e
                    )
                }
            }
        })

    }

    companion object {
        private const val TAG = "RNStartLink_ReactFirstScreenRetryMonitor"
        /**
         * Cache file kept under cacheDir/hybrid, holding "app_version" plus one object per bundle
         * name with "bundle_version", proportions keyed by hashName and "<hashName>_time"
         * counters.
         */
        private const val file_name = "rn_first_screen_render_rate.json"

        /**
         * Called on the IO thread with a result whose lcpEntry is non-null. The method may return
         * early after recording 6003 without storing the LCP time.
         */
        @JvmStatic
        fun reportResult(
            monitor: FirstScreenRetryMonitor,
            reason: String,
            result: ReactLCPResult,
            showDebug: Boolean
        ) {
            val deeplink = monitor.deeplink
            // Cache key built from "<deeplink>-<suffix>", with a null deeplink becoming empty, and
            // then hashed.
            val hashName = FileUtils.hashName(
                StringBuilder()
                    .apply {
                        append(deeplink.orEmpty())
                        append('-')
                        append(monitor.suffix)
                    }
                    .toString()
            )
            // Only the "onBackground" reason prefers the activity's own context for screen size;
            // every other reason uses the application context.
            val context = if (reason == "onBackground") {
                monitor.activityRef.get() ?: XYUtilsCenter.getAppContext()
            } else {
                XYUtilsCenter.getAppContext()
            }
            val screenHeight = ScreenUtils.getScreenHeight(context)
            val screenArea = (ScreenUtils.getScreenWidth(context) * screenHeight).toDouble()
            // Fraction of the screen covered, capped at 1.0; for example, a visual area of
            // 1,263,600 on a 1080×2340 screen (2,527,200) gives 0.5.
            val visualProportion = min(result.visualArea * 1.0 / screenArea, 1.0)
            AppLog.logDebug(
                LogBusiness.RN_LOG,
                TAG,
                "deeplink=$deeplink  reason = $reason, lcpDuration = ${result.lcpEntry.finishTime - monitor.startTime}, result = $result, visualProportion = $visualProportion"
            )
            val file = File(XYUtilsCenter.getApplication().cacheDir, "hybrid")
            if (!file.exists()) {
                file.mkdirs()
            }
            val file2 = File(file, file_name)
            // A missing file is treated as "{}", and unparsable content falls back to an empty
            // object.
            val content = if (file2.exists()) FileIOUtils.readFile2String(file2) else "{}"
            var jSONObject: JSONObject
            try {
                jSONObject = JSONObject(content)
            } catch (unused: Exception) {
                jSONObject = JSONObject()
            }
            // Carries the previously stored proportion to the debug dialog: NaN when the key is
            // absent, and null when the bundle branch is not taken.
            val objectRef = Ref.ObjectRef<Double>()
            // A missing "app_version" reads as 0, so a new file or an app update discards all
            // cached bundles.
            if (jSONObject.optInt("app_version") != VersionCodeProvider.getVersionCode()) {
                jSONObject = JSONObject()
                jSONObject.put("app_version", VersionCodeProvider.getVersionCode())
            } else if (jSONObject.has(monitor.bundleName)) {
                val jSONObject2 = jSONObject.optJSONObject(monitor.bundleName)
                    ?: JSONObject()
                val optString = jSONObject2.optString("bundle_version")
                objectRef.element = jSONObject2.optDouble(hashName)
                // When no value is stored, the current proportion is used as the default, so the
                // drop check below cannot pass.
                val optDouble = jSONObject2.optDouble(hashName, visualProportion)
                // Allowed percentage drop, default 6.
                val value = (ConfigHolder.instance
                    .getValueJustOnceNotNullByType(6, "android_rn_lcp_rate_diff", object : TypeToken<Int>() {}.type) as Number).toInt()
                val errMsg =
                    "lastVisualProportion = ${jSONObject2.optDouble(hashName)}, visualProportion = $visualProportion, rateDiff = $value"
                AppLog.logDebug(
                    LogBusiness.RN_LOG,
                    TAG,
                    errMsg
                )
                // A different bundle version drops that bundle's whole cache entry, so the new
                // version starts without a baseline.
                if (optString == monitor.bundleVersion) {
                    // The drop is relative to the current value: a stored 0.8 against a current
                    // 0.7 gives 0.1×100/0.7 ≈ 14.3 > 6, so it is rejected, while 0.77 gives about
                    // 3.9 and is accepted. A current value of 0 under any positive stored value
                    // always counts as a drop.
                    if (visualProportion < optDouble && (optDouble - visualProportion) * 100 / visualProportion > value) {
                        val str = hashName + "_time"
                        val optInt = jSONObject2.optInt(str)
                        // The counter goes 0→1→2 on the first two rejected drops; the third
                        // removes the baseline and the counter, so the next result is accepted and
                        // becomes the new baseline.
                        if (optInt >= 2) {
                            jSONObject2.remove(hashName)
                            jSONObject2.remove(str)
                        } else {
                            jSONObject2.put(str, optInt + 1)
                        }
                        jSONObject.put(monitor.bundleName, jSONObject2)
                        FileIOUtils.writeFileFromString(file2, jSONObject.toString(), false)
                        if (showDebug) {
                            ThreadUtils.post(
                                FirstScreenRetryTask(
                                    reason,
                                    visualProportion,
                                    optDouble,
                                    result,
                                    monitor,
                                    context
                                )
                            )
                        }
                        RnPagePerfMonitor.recordLcpError(6003, monitor.pageId, errMsg)
                        return
                    }
                } else {
                    jSONObject.remove(monitor.bundleName)
                }
            }
            // A full-screen result of 1.0 is not written, so any earlier stored value for this key
            // stays as the baseline.
            if (visualProportion != 1.0) {
                val jSONObject3 = jSONObject.optJSONObject(monitor.bundleName)
                    ?: JSONObject()
                jSONObject3.put("bundle_version", monitor.bundleVersion)
                jSONObject3.put(hashName, visualProportion)
                jSONObject.put(monitor.bundleName, jSONObject3)
                FileIOUtils.writeFileFromString(file2, jSONObject.toString(), false)
            }
            RnPagePerfMonitor.putExtraInfo(
                monitor.pageId,
                "retryLCPTime",
                result.lcpEntry.finishTime
            )
            // Reached only for accepted results: records the LCP finish time and sets the page
            // state in RnPagePerfMonitor.
            RnPagePerfMonitor.putTopLevelValue(monitor.pageId, "pageState", 3)
            val lcpEntry = result.lcpEntry
            // Details of the LCP entry, and of the finish entry when present, go into this object,
            // which is written to the debug log.
            val jSONObject4 = JSONObject()
            jSONObject4.put("content_type_lcp", lcpEntry.type)
            jSONObject4.put("message_lcp", lcpEntry.message)
            jSONObject4.put("score", lcpEntry.score)
            jSONObject4.put("visual_area", lcpEntry.visualArea)
            jSONObject4.put("original", lcpEntry.originalArea)
            jSONObject4.put("weight", lcpEntry.weight)
            jSONObject4.put("visual_proportion_total", visualProportion)
            jSONObject4.put(
                "visual_proportion_lcp",
                min(lcpEntry.visualArea * 1.0 / screenArea, 1.0)
            )
            jSONObject4.put("view_create_time", lcpEntry.viewCreateTime)
            jSONObject4.put("view_complete_time", lcpEntry.viewLoadEndTime)
            val fmpEntry = result.finishEntry
            if (fmpEntry != null) {
                jSONObject4.put("content_type_fmp", fmpEntry.type)
                jSONObject4.put("message_fmp", fmpEntry.message)
                jSONObject4.put(
                    "visual_proportion_fmp",
                    min(fmpEntry.visualArea * 1.0 / screenArea, 1.0)
                )
            }
            monitor.instanceManagerRef.get()?.let {
                jSONObject4.put("enable_fabric", it.mEnableEagerFabricModuleLoad)
            }
            AppLog.logDebug(
                LogBusiness.RN_LOG,
                TAG,
                "deeplink=$deeplink lcp success extraInfo=" + jSONObject4
            )
            // LcpRetryDialogTask receives objectRef so the dialog can show the previous stored
            // proportion next to the current one.
            if (showDebug) {
                ThreadUtils.post(LcpRetryDialogTask(reason, result, monitor, visualProportion, objectRef, context))
            }
        }
    }
}
