/*
 * Detects white screens on a hybrid page and reports them. startMonitoring records the page's
 * route data, schedules one or two delayed captures through a CaptureController, and tracks a page
 * view. Results reach detectWhiteScreen (DetectCallback forwards them there), which holds the
 * first result in checkData and reports it through trackWhiteScreen when a second result arrives.
 * A result still held at onPageDestroy is reported there, before the capture thread is stopped and
 * the error log and its registry entries under errorMsgManager.key are cleared. The methods share
 * checkData and the route fields without any locking.
 */
package hybrid.whitescreen

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.annotation.MainThread
import flags.FlagCount
import com.google.gson.JsonObject
import com.lorvodex.android.page.monitor.CaptureController
import com.lorvodex.android.page.monitor.PageMonitorHelper
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.utils.core.ThreadUtils
import com.lorvodex.xhsreactnative.hybrid.monitor.CheckData
import com.lorvodex.xhsreactnative.hybrid.monitor.HybridWhiteScreen
import app.config5.ConfigHolder
import app.error2.ErrorLog
import app.error2.ErrorType
import app.lookup.TaskExecutor
import app.startup.StartupTask
import app.tasks2.TaskRunnable
import app.log.AppLog
import org.json.JSONObject
import app.horizon.host.RnConfigProvider
import app.horizon.host.RnPageStore
import app.screen2.WhiteScreenResult
import app.url.MatchPathUtil

/**
 * pageMonitor may be null; without it, or when the activity lacks the RN interfaces, the bundle
 * version and session id reported in trackWhiteScreen fall back to "".
 */
class WhiteScreenMonitor(var pageMonitor: PageMonitorHelper?, val subType: String?) {
    /**
     * Assigned once in init; onPageDestroy stops its capture thread but keeps the reference.
     */
    var captureController: CaptureController?

    val errorMsgManager = ErrorLog()
    var deeplink: String? = null
    var bundleType: String? = null
    var matchedPath: String? = null
    var customMatchedPath: String? = null
    var isSpa: Int = 0
    /**
     * Holds the first capture result until a second result or onPageDestroy triggers its report;
     * null means nothing is pending.
     */
    var checkData: CheckData? = null

    init {
        // The lazy delegate is read immediately when it is passed to CaptureController, so the
        // node-check config is looked up during construction.
        val nodeCheckConfig by lazy(DefaultNodeCheckConfigProvider)
        this.captureController = CaptureController(
            WhiteScreenMonitorDelegate(this),
            nodeCheckConfig
        )
    }

    @MainThread
    fun startMonitoring(deeplink: String?, matchedPath: String?, bundleType: String?) {
        this.deeplink = deeplink
        this.bundleType = bundleType
        this.matchedPath = MatchPathUtil.toPathPattern(matchedPath)
        val deeplinkKey = deeplink ?: ""
        // A deeplink containing a colon, such as a URL with a scheme, leaves the key unchanged; a
        // null deeplink becomes "" and is converted.
        if (!deeplinkKey.contains(":")) {
            errorMsgManager.key = MatchPathUtil.toPathPattern(deeplinkKey) ?: ""
        }
        scheduleCapture()
        trackPageView()
    }

    @MainThread
    fun onPageDestroy() {
        AppLog.logDebug(TAG, "$deeplink, onPageDestroy")
        // Reports any pending result first, because once checkData is nulled below
        // trackWhiteScreen returns early.
        trackWhiteScreen()
        checkData = null
        pageMonitor = null
        captureController?.let { controller ->
            val captureThread = controller.captureThread
            // Dropping every queued callback first means no scheduled capture runs; quitSafely
            // then ends the thread's loop.
            captureThread.handler?.removeCallbacksAndMessages(null)
            captureThread.quitSafely()
        }
        // Registry entries are removed by key before the local lists are emptied.
        ErrorLog.ErrorRegistry.messageCache.remove(errorMsgManager.key)
        ErrorLog.ErrorRegistry.flagCache.remove(errorMsgManager.key)
        errorMsgManager.messages.clear()
        errorMsgManager.errorTypes.clear()
    }

    @MainThread
    fun reportError(errorMessage: String?, errorType: ErrorType) {
        errorMsgManager.addMessage(errorMessage, errorType)
    }

    /**
     * The errorMsgManager parameter shadows the field; the held CheckData keeps the parameter's
     * log, and that log is the one reported.
     */
    @MainThread
    fun detectWhiteScreen(
        result: WhiteScreenResult,
        extJson: JSONObject,
        imageUrl: String?,
        errorMsgManager: ErrorLog,
        extData: JSONObject?,
        captureBitmap: Bitmap,
        rect: Rect
    ) {
        val checkData = checkData
        if (checkData == null) {
            // Only the first result is stored, and nothing is reported yet. For example, with
            // captures at 5000 and 10000 ms, the 5000 ms result waits here.
            this.checkData = CheckData(
                result, extJson, imageUrl, errorMsgManager, extData, captureBitmap,
                rect
            )
            AppLog.logDebug(TAG, "detectWhiteScreen First, result: $result, deeplink = $deeplink")

            return
        }

        // Result types 1 and 2 are the white-screen results
        if (result.type != 2 && result.type != 1) {
            // Example: a held type 1 with a new type 0 tags the held log with PERFORMANCE_ERROR; a
            // held 1 with a new 2 adds nothing.
            if (checkData.result.type == 2 || checkData.result.type == 1) {
                checkData.monitorErrorMsgManager.addMessage("", ErrorType.PERFORMANCE_ERROR)
                AppLog.logDebug(
                    TAG, "detectWhiteScreen Screen and Ensure is '" + ErrorType.PERFORMANCE_ERROR.name + "' Problem; " +
                            "result: ${checkData.result}, deeplink = $deeplink"
                )
            }
        }

        // The held first result is reported, not the new one; the new result only decides the tag
        // above. Clearing checkData lets a later result start a new pair.
        trackWhiteScreen()
        this.checkData = null
    }

    /**
     * The log reads the route fields at call time, so startMonitoring sets them before calling
     * this.
     */
    fun trackPageView() {
        TaskExecutor.execute(StartupTask(this, 4))
        AppLog.logDebug(
            TAG,
            "trackPV, containerType = $CONTAINER_TYPE, subType = $subType, bundleType = $bundleType, " +
                    "matchedPath = $matchedPath, deeplink = $deeplink, isSpa = $isSpa"
        )
    }

    /**
     * This method does not clear checkData itself; each caller nulls it afterwards so the same
     * result is not sent twice.
     */
    fun trackWhiteScreen() {
        val checkData = this.checkData ?: return

        TaskExecutor.execute(TaskRunnable(26, this, checkData))

        val imageUrl = checkData.imageUrl
        val result = checkData.result
        val errorType = checkData.monitorErrorMsgManager.typesJson()
        val whiteScreen = HybridWhiteScreen(
            CONTAINER_TYPE,
            subType,
            imageUrl,
            result.type,
            result.lastUpdate ?: 0L,
            result.ratio,
            isSpa,
            result.firstSeen ?: 0L,
            result.lastSeen ?: 0L,
            checkData.extJson.toString(),
            errorType,
            checkData.monitorErrorMsgManager.messagesJson(),
            result.sampleCount,
            result.message
        )

        // CONTAINER_TYPE is the constant "rn", so this is true and the RN branches below are
        // taken.
        val isReactNative = CONTAINER_TYPE == "rn"
        val activityRef = pageMonitor?.getPageInfo()?.activityRef
        val configProvider = if (isReactNative) activityRef as? RnConfigProvider else null
        val pageStore = activityRef as? RnPageStore
        // A missing key or a non-String value gives an empty session id.
        val sessionId = (pageStore?.getPageParams()?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String) ?: ""

        val tracker = FeApmTracker(whiteScreen.measurementName)
        val commonFields = tracker.commonFields
        commonFields.contextArtifactName = bundleType ?: ""
        commonFields.contextArtifactVersion = configProvider?.getBundleVersion() ?: ""
        commonFields.contextRoute = deeplink ?: ""
        commonFields.contextMatchedPath = matchedPath ?: ""
        commonFields.contextSdkSessionId = sessionId
        commonFields.contextNameTracker = if (isReactNative) "rnT" else "wapT"
        commonFields.measurementData = whiteScreen
        FeApmTracker.send(tracker)

        val errorTypeStr = checkData.monitorErrorMsgManager.typesJson()
        val content = checkData.monitorErrorMsgManager.messagesJson()
        // Fields are joined with ", " so the debug view can split them into lines. The color
        // prints as hex (for example, 0xFFFFFFFF prints as ffffffff), and imageUrl is omitted when
        // it is null or empty.
        val detail = "containerType = $CONTAINER_TYPE, " +
                "subType = $subType, bundleType = $bundleType, " +
                "matchedPath = $matchedPath, customMatchedPath = $customMatchedPath, " +
                "type = ${result.type}, ratio = ${result.ratio}, isSpa = $isSpa, " +
                "captureDuration = ${result.firstSeen}, parseDuration = ${result.lastSeen}, " +
                "color = ${Integer.toHexString(result.color)}, " +
                "errorType = $errorTypeStr, content = $content, " +
                (if (!checkData.imageUrl.isNullOrEmpty()) "imageUrl = ${checkData.imageUrl}, " else "") +
                "ext = ${checkData.extData}"
        AppLog.logDebug(TAG, "trackWhiteScreen, $detail, deeplink = $deeplink")

        // The overlay shows only when the value is exactly 1; the default 0 and a null result both
        // skip it.
        val whiteScreenDebug = ConfigHolder.instance.getValueByType(
            0,
            "android_hybrid_white_screen_show_debug",
            IntegerConfigType().type
        ) as Int?

        if (whiteScreenDebug == 1) {
            val debugText = detail.replace(", ", "\n")
            val captureBitmap = checkData.captureBitmap
            val rect = checkData.rect
            // The crop is made on the calling thread and only the view is shown on the UI thread;
            // rect must lie inside captureBitmap, or createBitmap throws.
            val bitmap = Bitmap.createBitmap(captureBitmap, rect.left, rect.top, rect.width(), rect.height())
            ThreadUtils.runOnUiThread { WhiteScreenDebugView.show(bitmap, debugText) }
        }
    }

    /**
     * The first capture delay defaults to 5000 ms and the double-check interval defaults to 10 s.
     */
    fun scheduleCapture() {
        val configCenter = ConfigHolder.instance
        val delayTimeMills = (configCenter.getValueNotNullByType(
            5000L,
            "andr_rn_white_detech_time",
            LongConfigType().type
        ) as Number).toLong()
        @Suppress("UNCHECKED_CAST")
        val doubleCheckConfig = configCenter.getValueNotNullByType(
            emptyMap<String, Int>(),
            "all_white_screen_double_check_config",
            IntegerMapConfigType().type
        ) as Map<String, Int?>
        // Example: a missing or null double_check_interval gives 10 * 1000 = 10000 ms, while an
        // interval of 3 gives 3000 ms.
        val doubleCheckDelayTimeMills =
            ((doubleCheckConfig["double_check_interval"] ?: 10) * 1000).toLong()
        startCapture(delayTimeMills)
        // A second capture is scheduled only if it falls later than the first: 10000 > 5000
        // schedules both, while 3000 does not.
        if (doubleCheckDelayTimeMills > delayTimeMills) {
            startCapture(doubleCheckDelayTimeMills)
        }
    }

    /**
     * Any failure, including a config object that lacks uiThread or captureType, is logged and the
     * capture for this delay is skipped.
     */
    fun startCapture(delayTimeMills: Long) {
        try {
            val configCenter = ConfigHolder.instance
            val defaultConfig = JsonObject()
            defaultConfig.addProperty("uiThread", false)
            defaultConfig.addProperty("captureType", 2)
            val whiteScreenConfig = configCenter.getValueNotNullByType(
                defaultConfig, "android_white_screen_config", JsonObjectConfigType().type
            ) as JsonObject

            val uiThread = whiteScreenConfig["uiThread"].asBoolean
            val captureType = whiteScreenConfig["captureType"].asInt
            AppLog.logDebug(TAG, "uiThread = $uiThread, captureType = $captureType")
            val flagCount = FlagCount(uiThread, captureType)
            captureController?.startCapture(delayTimeMills, flagCount)
        } catch (e: Exception) {
            AppLog.logError(TAG, "startCapture", e)
        }
    }

    private companion object {
        private const val TAG = "HybridWhiteScreenMonitor"
        private const val CONTAINER_TYPE = "rn"
    }
}
