/*
 * Exposes native operations to React Native scripts as two tables of lambdas keyed by name. The
 * asynchronous table answers through a ResultListener2, and the synchronous one returns a
 * NativeResult at once. Most handlers read the shared reactContext: either its catalyst instance's
 * NamedContent caller context, a "|"-separated string whose first segment names the bundle, or its
 * current activity. Image saving chains into a permission request whose grant and deny actions are
 * separate classes. SPA route events fan out to the activity's LCP, retry, white-screen and frame
 * monitors in a fixed order.
 */
package app.ui.share

import com.facebook.react.bridge.setImageCallerContext
import com.facebook.react.bridge.imageCallerContext
import android.Manifest
import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import app.config5.ConfigHolder
import app.discover.AppContainer
import app.firstscreen.FlagTypeToken
import app.firstscreen.ReactApmTrack
import app.firstscreen.RnPagePerfMonitor
import app.firstscreen.RnSession
import app.horizon.host.RnConfigProvider
import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.log.LogBusiness
import app.permission.PermissionHelper
import app.react.ReactInstanceUtil
import app.reactnative3.FrameMonitorConfig
import app.render3.EvviNiaNonBlockContainer
import app.url.MatchPathUtil
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.extraInfo
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ThreadUtils
import com.lorvodex.utils.core.LogUtils
import com.lorvodex.xhsreactnative.R
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import device.NamedContent
import web.fetch.FetchRequest
import shareimage.ShareImageRequest
import java.lang.ref.WeakReference

class HorizonBridgeModule : BridgeBase() {

    /**
     * Every handler reads this field. While it is null, updateBundle and saveImage answer failure
     * -1, shareRoutePath fails once a path is given, and syncSpaRoute does nothing.
     */
    var reactContext: ReactContext? = null


    /**
     * Entries answer through the listener instead of a return value. This lets updateBundle hand
     * it to the download invoker and saveImage hand it to the permission actions.
     */
    override fun getAsyncHandlers(): Map<String, (HashMap<String, Any>, ResultListener2) -> Unit> {
        return mapOf(
            "updateBundle" to { args: HashMap<String, Any>, callback: ResultListener2 ->
                val redirect = args["redirect"] as String?
                val message = args["message"] as String?
                val reload = args["reload"] as Boolean? ?: true
                // A missing reload flag defaults to true. Without an active catalyst instance
                // there is no caller context to name the bundle, so the call fails with -1.
                if (reactContext?.hasActiveCatalystInstance() == true) {
                    val boundInfo = reactContext?.catalystInstance?.imageCallerContext as? NamedContent
                    if (boundInfo != null) {
                        // Splitting on the literal "|" always yields at least one element, so
                        // index 0 exists even without a separator: "feed|v2|/home" gives bizName
                        // "feed", and "feed" alone also gives "feed".
                        val boundInfoArr = boundInfo.content.split("|")
                        val bizName = boundInfoArr[0]

                        // The current activity is held only weakly. The callback, message,
                        // redirect and reload flag all go to ActivityUiInvoker, which receives the
                        // download outcome, so this lambda returns without answering.
                        ReactBundleManager.downloadBundle(
                            bizName,
                            function2 = ActivityUiInvoker(WeakReference(reactContext?.currentActivity), message, bizName, redirect, callback, reload)
                        )
                    } else {
                        // A caller context that is not a NamedContent cannot name a bundle.
                        callback.onResult(NativeResult.failure(-1, null))
                    }
                } else {
                    callback.onResult(NativeResult.failure(-1, null))
                }
            },
            "saveImage" to { args: HashMap<String, Any>, callback: ResultListener2 ->
                val activity = reactContext?.currentActivity
                // The activity is needed both as the permission host and as the lifetime scope of
                // the later save.
                if (activity == null) {
                    callback.onResult(NativeResult.failure(-1, null))
                } else {
                    Log.d("aaa", "saveImage args : $args")
                    // url, type and base64string are packed into a FetchRequest. A missing type
                    // becomes an empty string, while a missing url or base64string stays null.
                    val url = args["url"] as String?
                    val type = args["type"] as String? ?: ""
                    val base64string = args["base64string"] as String?
                    val rnShareImageData = FetchRequest(url, type, base64string)

                    // Only the data of the ShareImageRequest is kept. Null data answers -1 without
                    // asking for any permission.
                    val image = ShareImageRequest(rnShareImageData, "").data
                    // On grant, SaveImageWithPermission performs the save; on refusal,
                    // PermissionDeniedAction answers -2 or -3.
                    if (image != null) {
                        // 请求保存相册权限
                        PermissionHelper.requestPermissions(
                            activity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            SaveImageWithPermission(activity, image, callback),
                            PermissionDeniedAction(activity, callback)
                        )
                    } else {
                        callback.onResult(NativeResult.failure(-1, null))
                    }
                }
            }
        )
    }

    /**
     * These handlers run synchronously and their NativeResult goes straight back to the bridge.
     */
    override fun getHandlers(): Map<String, (HashMap<String, Any>) -> NativeResult> {
        return mapOf(
            "shareRoutePath" to { args: HashMap<String, Any> ->
                val routeMatchedPath = args["routeMatchedPath"] as String?
                if (routeMatchedPath == null || routeMatchedPath.isEmpty()) {
                    // An absent or empty routeMatchedPath is rejected before any state changes.
                    NativeResult.failure(-1, "routeMatchedPath为必填字段")
                } else {
                    // This global is set before the caller context is checked, so it changes even
                    // when the call then fails for lack of a NamedContent.
                    ReactInstanceUtil.bundleType = routeMatchedPath

                    val boundInfo = reactContext?.catalystInstance?.imageCallerContext as? NamedContent
                    var newContent = ""
                    if (boundInfo != null) {
                        val boundInfoArr = boundInfo.content.split("|")
                        // Only the first two segments are kept, and the route replaces anything
                        // after them: "feed|v2|/old" with routeMatchedPath "/new" becomes
                        // "feed|v2|/new".
                        if (boundInfoArr.size >= 2) {
                            val first = boundInfoArr[0]
                            val second = boundInfoArr[1]
                            newContent = "$first|$second|$routeMatchedPath"

                            val instance = reactContext?.catalystInstance
                            // The caller context is replaced with a new NamedContent tagged "RN"
                            // rather than modified in place.
                            if (instance != null) {
                                // The multi-bundle sample is recorded only when the context is
                                // actually rewritten.
                                // multi-bundle A/B sample: AppContainer has no abTestManager host (no file holds one), so nothing is recorded
                                instance.setImageCallerContext(NamedContent("RN", newContent))
                            }
                        }
                        // With fewer than two segments nothing is rewritten and the result is
                        // success with an empty string. That empty payload is the only sign of
                        // this case.
                        NativeResult.success(newContent)
                    } else {
                        // Once a path was given, a missing NamedContent is the only failure.
                        NativeResult.failure(-1, "")
                    }
                }
            },
            "sendPerformanceData" to { args: HashMap<String, Any> ->
                val performanceName = args["performanceName"] as? String ?: ""
                // Bridge numbers are read as Double; a missing or differently typed value falls
                // back to 0.0, or to an empty string for the text fields.
                val timestamp = args["timestamp"] as? Double ?: 0.0
                val routeMatchedPath = args["routeMatchedPath"] as? String ?: ""
                // Fractions are truncated toward zero, so 2.7 becomes 2.
                val accessType = (args["accessType"] as? Double ?: 0.0).toInt()
                val contextRoute = args["contextRoute"] as? String

                LogUtils.d("aaa", "performanceName: $performanceName; accessType: $accessType; contextRoute:$contextRoute; routeMatchedPath:$routeMatchedPath; timestamp:$timestamp")
                // Without a React context the application context is used. Tracking below happens
                // only when the chosen context is an Activity.
                val context = (reactContext?.currentActivity ?: XYUtilsCenter.getAppContext())
                LogUtils.d("aaa", "context = $context")
                if (context is Activity) {
                    // The timestamp is truncated the same way, so 1712345.9 becomes 1712345.
                    val start = timestamp.toLong()
                    val tracker = if (context is XhsReactActivity) context.getChainTracker() else null
                    val extraInfo = reactContext?.catalystInstance?.extraInfo
                    // When the catalyst instance carries extraInfo, only its "rnTracker" entry is
                    // used. The activity's chain tracker is then skipped even if that entry is
                    // missing or is not a ReactApmTrack.
                    if (extraInfo != null) {
                        val bundleTracker = extraInfo["rnTracker"]
                        if (bundleTracker is ReactApmTrack) {
                            bundleTracker.trackStage(
                                start,
                                performanceName,
                                accessType,
                                routeMatchedPath,
                                contextRoute
                            )
                        }
                    } else {
                        // The chain tracker exists only for an XhsReactActivity; other activities
                        // record nothing here.
                        tracker?.trackStage(
                            start,
                            performanceName,
                            accessType,
                            routeMatchedPath,
                            contextRoute
                        )
                    }
                }
                // Always success, whether or not a stage was recorded.
                NativeResult.success(null)
            },
            "setFrameRateOption" to { args: HashMap<String, Any> ->
                val eventContext = reactContext?.currentActivity ?: XYUtilsCenter.getAppContext()
                if (eventContext != null) {
                    val routeMatchedPath = args["routeMatchedPath"] as? String

                    // The path is stored as bundleVersion only on a context that implements
                    // RnConfigProvider; a missing value becomes an empty string.
                    if (eventContext is RnConfigProvider) {
                        eventContext.bundleVersion = routeMatchedPath ?: ""
                    }
                }
                NativeResult.success(null)
            },
            "syncSpaRoute" to { args: HashMap<String, Any> ->
                val activity = reactContext?.currentActivity
                // Only the presence of the key matters, not its value. Such events go to the
                // non-block container found under the activity's content view, and none of the
                // monitor handling below runs.
                if (args.containsKey("fromNonBlockContainer")) {
                    val viewContainer =
                        activity?.window?.decorView?.rootView?.findViewById<FrameLayout>(android.R.id.content)
                    val evviNiaNonBlockContainer =
                        viewContainer?.findViewById<EvviNiaNonBlockContainer?>(R.id.react_non_block_view_container)
                    // The arguments are copied into a new HashMap<String, Any?> before being
                    // handed over.
                    evviNiaNonBlockContainer?.handleRouteEvent(HashMap<String, Any?>(args))
                } else if (activity is XhsReactActivity) {
                    // Each open or close gives the hybrid context a freshly generated
                    // pageSessionId. Without a hybrid context, no id is generated.
                    if (args["routeAction"] == "open" || args["routeAction"] == "close") {
                        val extraContextCreator = activity.getHybridContext()
                        if (extraContextCreator != null) {
                            val nextId = RnSession.IdGenerator.generateId()
                            extraContextCreator.pageSessionId = nextId
                        }
                    }

                    activity.lcpMonitor?.onRouteEvent(args)
                    // The retry monitor is handled before the activity-level block at the end.
                    // That block copies pageId into perfMonitorKey, so the copy sees the pageId
                    // set here for the new route.
                    activity.retryMonitor?.let { firstScreenRetryMonitor ->
                        when (args["routeAction"]) {
                            "beforeChange" -> {
                                // beforeChange stops the monitor and finishes the perf record of
                                // the page being left.
                                firstScreenRetryMonitor.stop("beforeChange")
                                RnPagePerfMonitor.finishMonitor(firstScreenRetryMonitor.pageId)
                            }

                            "open" -> {
                                val matchedPath = args["matchedPath"] as? String
                                val deeplink = args["deepLink"] as? String
                                val path = args["path"] as? String

                                // The monitor is reset for the new route: suffix from path (empty
                                // if absent), a fresh start time, and finished cleared.
                                firstScreenRetryMonitor.suffix = path ?: ""
                                firstScreenRetryMonitor.startTime = System.currentTimeMillis()
                                // Monitoring is enabled. The second argument is true only when
                                // config "all_rn_lcp_show_debug" reads as 1, with 0 passed as the
                                // default.
                                firstScreenRetryMonitor.monitorHolder.value
                                    ?.setEnabled(
                                        true,
                                        (ConfigHolder.instance.getValue(
                                            0,
                                            "all_rn_lcp_show_debug",
                                            FlagTypeToken().type
                                        ) as Number).toInt() == 1
                                    )
                                firstScreenRetryMonitor.finished = false

                                // timeoutTask is posted on ThreadUtils.handler to run 8000 ms
                                // after the open.
                                ThreadUtils.handler
                                    .postDelayed(
                                        firstScreenRetryMonitor.timeoutTask,
                                        8000L
                                    )

                                // the key is only kept when a perf map exists for it
                                val perfMonitorKey = RnPagePerfMonitor.startMonitor(deeplink)
                                // pageId becomes the startMonitor key only when getPerfMap finds a
                                // map for it, seeded with the fixed values below. Otherwise pageId
                                // is null, and the later putTopLevelValue and stage calls receive
                                // that null.
                                firstScreenRetryMonitor.pageId =
                                    RnPagePerfMonitor.getPerfMap(perfMonitorKey)?.let { perfMap ->
                                        perfMap.put("accessType", 1)
                                        perfMap.put("rnInitState", 2)
                                        perfMap.put("isBaseHitCache", 1)
                                        perfMap.put("isBizHitCache", 1)
                                        perfMap.put("bundleUpdateState", 0)
                                        perfMap.put("containerCreateCost", 0)
                                        perfMap.put("engineHitCost", 0)
                                        perfMonitorKey
                                    }

                                AppLog.logDebug(
                                    LogBusiness.RN_LOG,
                                    "RNStartLink_ReactFirstScreenRetryMonitor",
                                    "onSpaRouteAction open deeplink=$deeplink matchedPath=$matchedPath perfMonitorKey=${firstScreenRetryMonitor.pageId}"
                                )
                                //页面打开添加版本信息相关埋点
                                RnPagePerfMonitor.putTopLevelValue(
                                    firstScreenRetryMonitor.pageId,
                                    "bundleVersion",
                                    firstScreenRetryMonitor.bundleVersion ?: ""
                                )
                                // routeEnd is closed and renderStageStart opened on the same
                                // pageId.
                                RnPagePerfMonitor.markStageEnd(
                                    firstScreenRetryMonitor.pageId,
                                    "routeEnd",
                                    null
                                )
                                RnPagePerfMonitor.markStageStart(
                                    firstScreenRetryMonitor.pageId,
                                    "renderStageStart",
                                    null
                                )
                            }

                            "close" -> {
                                // close only stops the monitor; unlike beforeChange, it does not
                                // call finishMonitor.
                                firstScreenRetryMonitor.stop("close")
                            }
                        }
                    }
                    // Both branches remove pending capture messages and reset the node check, so
                    // no capture scheduled for the previous page runs after the route changes.
                    activity.whiteScreenMonitor?.apply {
                        when (args["routeAction"]) {
                            "beforeChange", "close" -> {
                                // beforeChange and close report the current page and clear
                                // checkData before that cleanup.
                                trackWhiteScreen()
                                checkData = null
                                captureController?.let { controller ->
                                    controller.captureThread.handler?.removeCallbacksAndMessages(null)
                                    controller.captureThread.handler?.nodeCheckStatus?.reset()
                                }
                            }

                            "open" -> {
                                captureController?.let { controller ->
                                    controller.captureThread.handler?.removeCallbacksAndMessages(null)
                                    controller.captureThread.handler?.nodeCheckStatus?.reset()
                                }
                                // On open, the new page's state is set before scheduleCapture and
                                // trackPageView run: the matched path converted to a pattern, the
                                // deeplink, and isSpa set to 1.
                                matchedPath = MatchPathUtil.toPathPattern(args["matchedPath"] as? String)
                                deeplink = args["deepLink"] as? String
                                isSpa = 1
                                scheduleCapture()
                                trackPageView()
                            }
                        }
                    }

                    // Activity-level state is reset last, after the monitors above have set their
                    // keys.
                    when (args["routeAction"]) {
                        "open" -> {
                            activity.whiteCheckPending = false
                            activity.reservedState = null
                            activity.lcpMonitor?.apply {
                                // If both monitors exist, the retry monitor's pageId assigned next
                                // overwrites this LCP perfKey.
                                activity.perfMonitorKey = activity.getPageMonitor().perfKey
                            }

                            activity.retryMonitor?.apply {
                                activity.perfMonitorKey = pageId
                            }

                            val presenter = activity.presenter
                            val matchedPath = args["matchedPath"] as? String
                            val deepLink = args["deepLink"] as? String
                            // The frame monitor switches from the "firstScreen" scene to
                            // "routeFirstScreen" and holds the activity weakly; close stops only
                            // the route scene.
                            FrameMonitorConfig.stopMonitor(null, "firstScreen", true)
                            FrameMonitorConfig.startMonitor(null, "routeFirstScreen", WeakReference(activity))
                        }

                        "close" -> {
                            val presenter = activity.presenter
                            val matchedPath = args["matchedPath"] as? String
                            val deepLink = args["deepLink"] as? String
                            FrameMonitorConfig.stopMonitor(null, "routeFirstScreen", true)
                        }
                    }
                }
                // Always success, including when the activity is not an XhsReactActivity and
                // nothing was handled.
                NativeResult.success(null)
            }
        )
    }

    /**
     * Only the context reference is dropped; handlers called afterwards take their null-context
     * paths.
     */
    override fun onDestroy() {
        reactContext = null
    }
}
