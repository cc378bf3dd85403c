/*
 * Exposes native capabilities to React Native JavaScript as a bridge module. Each bridge method
 * takes the argument map sent from JS and answers through its ResultListener2, with either a
 * NativeResult success or a failure whose code is -1. The lifecycle wiring runs in a set order:
 * initialize adds a host lifecycle listener; its onHostResume registers a JSON callback and two
 * local broadcast receivers the first time; onHostDestroy unregisters them;
 * onCatalystInstanceDestroy removes the listener. The receivers and the callback reach the React
 * context only through the weak mContextReference, and they emit device events only while a
 * catalyst instance is active. getPreResponse works on shared mutable bundle state (queryMap,
 * mRawUrl, mBundlePath, mBundleType), which getBundleInfo fills and the pre-request and tracking
 * helpers read.
 */
package com.lorvodex.rn.bridge.react

import com.facebook.react.bridge.imageCallerContext
import com.facebook.react.bridge.extraInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import apm.HybridPrefetchRecord
import app.config.TrackerConfig
import bridgeapi.ReactBridgeApi
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.bridge10.BridgeUtils
import app.bridge10.CacheCleanupTask
import app.bridge10.ObjectMapTypeToken
import app.bridge10.ViewInfoBlock
import bundle.ReactBundleHost
import ux.DataPrefetchResult
import ux.ReplacedUrlInfo
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.UIManagerModule
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.android.xhscomm.router.Routers
import com.lorvodex.rn.bridge.ReactJSBridgeModule
import com.lorvodex.skynet.gson.GsonHelper
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import com.blankj.utilcode.util.EncodeUtils
import app.diagnostics.BridgeEventType
import app.diagnostics.DataFreeEventListener
import app.diagnostics.DeviceInfoHelper
import app.discover.AppContainer
import app.discover.BuildType
import app.discover.DiscoverSchemeHelper
import app.discover.HybridHost
import app.queue.TaskDispatcher
import app.core.CoreHolder
import app.firstscreen.ReactModuleTrack
import app.firstscreen.RnPagePerfMonitor
import app.horizon.system.FontCache
import rnevent.HybridHostHolder
import app.bridge.util.JsonCallbackRegistry
import app.bridge.util.JsonConverter
import app.log.AppLog
import app.log.LogBusiness as LogCategory
import observer.BaseObserver
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import org.json.JSONObject
import app.horizon.host.RnPageStore
import app.prerequest.PreRequestManager
import app.prerequest.ReactPreRequestProvider
import io.reactivex.Observable
import web.fetch.ClientRequest
import retrofit2.Response
import device.NamedContent
import device.RnCacheConfig
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import app.storage.KeyValueStore
import toast.ToastUtils
import app.queue.EventQueue
import app.tracking.ubt.TrackEnvironment
import app.tracking.ubt.EventType
import app.tracking.ubt.PendingEvent
import app.tracking.ubt.SerializeType
import app.tracking.ubt.UbtTracker
import app.tracking.ubt.TrackEvent2
import app.tracking.ubt.TrackType
import app.tracking.ubt.TrackerBuilder
import app.tracking.ubt.TrackerState
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

/**
 * JS sees this module under the name returned by getName. It is registered as an
 * ActivityEventListener in initialize, but both activity callbacks are empty, so only the
 * lifecycle listener and the bridge methods do any work.
 */
@SuppressLint("CodeCommentClass", "CodeCommentMethod")
class XhsOldRnV2BridgeProxy(private var xhsReactContext: ReactApplicationContext) :
        ReactJSBridgeModule(xhsReactContext), ActivityEventListener, ReactBridgeApi {

    companion object {
        /**
         * Used only as the log tag of the face recognition receiver; the JS module name comes from
         * getName instead.
         */
        private const val TAG = "ReactJSBridgeModule"
    }

    /**
     * Subscribed again on every host resume. On host destroy its context is cleared and it is
     * removed by identity from each CoreHolder subscriber list.
     */
    private val dataFreeEventListener: DataFreeEventListener = DataFreeEventListener()
    /**
     * Written only by the lifecycle listener and read by isModuleVisible. It starts false, so the
     * module reports itself invisible until the first onHostResume.
     */
    private var isVisible: Boolean = false
    /**
     * Weak so that the receivers and callbacks, which can outlive this module, do not keep the
     * React context alive. Every reader returns early when the reference has been cleared.
     */
    var mContextReference: WeakReference<ReactApplicationContext>

    /**
     * Non-null only between a host resume and the next host destroy. The null check in
     * onHostResume keeps repeated resumes from adding this proxy's callback to the shared registry
     * more than once.
     */
    private var nativeToReactReceiver: JsonCallbackRegistry.JsonCallback? = null
    /**
     * Registered with LocalBroadcastManager on the first resume and unregistered and nulled on
     * destroy. Being null means not registered.
     */
    private var darkModelBroadcastReceiver: BroadcastReceiver? = null
    /**
     * Same lifecycle as the dark mode receiver, but registered for the face recognition action.
     */
    private var faceRecognitionBroadcastReceiver: BroadcastReceiver? = null
    /**
     * Tracks visibility and owns registration and teardown of the listeners and receivers. It only
     * runs once initialize has added it to the React context.
     */
    private val xhsReactJsLifecycleEventListener: LifecycleEventListener =
            object : LifecycleEventListener {
                override fun onHostPause() {
                    isVisible = false
                }

                override fun onHostResume() {
                    isVisible = true
                    // Runs on every resume. The three registrations below are guarded by null
                    // checks, so they happen only once per resume-destroy cycle.
                    dataFreeEventListener.subscribe(reactContext)
                    if (nativeToReactReceiver == null) {
                        nativeToReactReceiver = NativeToReactListener(this@XhsOldRnV2BridgeProxy)
                        nativeToReactReceiver?.let {
                            JsonCallbackRegistry.listeners.add(it)
                        }
                    }
                    if (darkModelBroadcastReceiver == null) {
                        darkModelBroadcastReceiver = DarkModeReceiver(this@XhsOldRnV2BridgeProxy)
                        darkModelBroadcastReceiver?.also {
                            // This action must stay the same as the one DarkModeReceiver compares
                            // in onReceive, or theme changes are dropped.
                            val intentFilter = IntentFilter("com.lorvodex.xhs.BROADCAST_ACTION_CHANGE_THEME")
                            LocalBroadcastManager.getInstance(reactContext)
                                    .registerReceiver(it, intentFilter)
                        }
                    }
                    if (faceRecognitionBroadcastReceiver == null) {
                        faceRecognitionBroadcastReceiver = FaceRecognitionReceiver(this@XhsOldRnV2BridgeProxy)
                        faceRecognitionBroadcastReceiver?.also {
                            // This action must stay the same as the one FaceRecognitionReceiver
                            // compares in onReceive.
                            val intentFilter = IntentFilter("face_recognition_broadcast")
                            LocalBroadcastManager.getInstance(reactContext)
                                    .registerReceiver(it, intentFilter)
                        }
                    }
                }

                override fun onHostDestroy() {
                    // The listener's context is dropped before it is taken out of the subscriber
                    // lists below.
                    dataFreeEventListener.reactContext = null
                    // Remove the data free listener from every event it is subscribed to
                    val eventTransfer = CoreHolder.getInstance()
                    // Holds the CoreHolder monitor while the subscriber map is walked, so code
                    // that synchronizes on the same instance cannot change the lists
                    // mid-iteration.
                    synchronized(eventTransfer) {
                        for ((eventName, listeners) in eventTransfer.store.subscribers) {
                            for (listener in listeners) {
                                if (dataFreeEventListener === listener) {
                                    // The break right after the removal stops iterating a list
                                    // that was just changed. Only the first identical entry in
                                    // each event's list is removed, and the outer loop then moves
                                    // on to the next event.
                                    listeners.remove(listener)
                                    AppLog.logDebug(
                                            "EventTransfer", "EventTransfer-->unsubscribeEventLocked, event.eventName = $eventName listener = $listener"
                                    )
                                    break
                                }
                            }
                        }
                    }
                    // Removing the callback and nulling it together lets the next onHostResume
                    // register a fresh one.
                    nativeToReactReceiver?.also { JsonCallbackRegistry.listeners.remove(it) }
                    nativeToReactReceiver = null
                    // Each receiver is unregistered from the same LocalBroadcastManager it was
                    // registered with, then nulled so a later resume registers it again.
                    darkModelBroadcastReceiver?.also {
                        LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(it)
                    }
                    darkModelBroadcastReceiver = null
                    faceRecognitionBroadcastReceiver?.also {
                        LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(it)
                    }
                    faceRecognitionBroadcastReceiver = null
                    // Cache cleanup is posted to the main thread only after all listeners are
                    // detached.
                    TaskDispatcher.postToMain(CacheCleanupTask())
                }
            }

    init {
        // Only this weak reference is handed to the receivers and callbacks. The constructor
        // property itself is used directly by the bridge methods.
        mContextReference = WeakReference(xhsReactContext)
    }

    /**
     * Reads the "value" string of the JsonObject it is given and reports it as a success. The
     * value must be a JsonObject that has a "value" entry.
     */
    class CheckAppPermissionCallback(val callback: ResultListener2) : (Any?) -> Unit {
        override fun invoke(value: Any?) {
            val jsonObject = value as JsonObject
            val type = jsonObject.get("value").asString
            callback.onResult(
                    NativeResult.Factory.success(
                            type
                    )
            )
        }
    }

    /**
     * Turns one HTTP response into a result. For a successful status, the body is parsed as a JSON
     * object and returned as {result: 0, response}. Otherwise the response message is shown as a
     * toast and {result: -1, status} is returned. For example, a 404 gives {result: -1, status:
     * 404}. Both cases reach JS as a NativeResult success; only onError reports a failure.
     */
    class HttpCallObserver(val callback: ResultListener2) : BaseObserver<Response<ResponseBody>>() {
        override fun onNext(t: Response<ResponseBody>) {
            val hashMap = HashMap<String, Any>()
            if (t.isSuccessful) {
                val response = JsonConverter.toWritableMap(
                        JSONObject((t.body() as ResponseBody).string())
                )
                hashMap["result"] = 0
                hashMap["response"] = response
            } else {
                hashMap["result"] = -1
                hashMap["status"] = t.code()
                ToastUtils.showText(t.message())
            }
            callback.onResult(NativeResult.Factory.success(hashMap))
        }

        override fun onError(e: Throwable) {
            callback.onResult(NativeResult.Factory.failure(-1, "request failed"))
        }

        override fun onComplete() {}
    }

    /**
     * An empty base64 string means the snapshot failed, and takeSnapshot relies on this to report
     * a missing activity or UI manager. The exception argument is not read.
     */
    class SnapshotCallback(val callback: ResultListener2) : (String, Exception?) -> Unit {
        override fun invoke(base64String: String, exception: Exception?) {
            if (base64String.isEmpty()) {
                callback.onResult(NativeResult.Factory.failure(-1, "takeSnapshot fail"))
            } else {
                val data = hashMapOf("base64String" to base64String)
                callback.onResult(NativeResult.Factory.success(data))
            }
        }
    }

    /**
     * Holds the listener through a SoftReference. If the reference has been cleared before the
     * network type arrives, no result is delivered.
     */
    class WeakStringCallback(val reference: SoftReference<ResultListener2>) : (String?) -> Unit {
        override fun invoke(value: String?) {
            reference.get()?.onResult(NativeResult.Factory.success(value))
        }
    }

    /**
     * The mapping step of checkNetwork. checkNetwork subscribes on the io scheduler, so this runs
     * there.
     */
    object NetworkTypeFunction : (Context) -> String? {
        override fun invoke(context: Context): String? = netinfo.NetworkUtils.getNetworkType(context)
    }

    /**
     * Reports a "check network failed" failure through the soft reference. Like the success path,
     * it does nothing once the reference is cleared.
     */
    class NetworkErrorCallback(val reference: SoftReference<ResultListener2>) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            reference.get()?.also { listener ->
                val result = NativeResult.Factory.failure(-1, "check network failed")
                listener.onResult(result)
            }
        }
    }

    /**
     * Maps the boolean from FontCache to a result: true gives a success with null data, false
     * gives a failure.
     */
    class FontLoadCallback(val callback: ResultListener2) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (success) {
                callback.onResult(NativeResult.Factory.success(null))
            } else {
                val result = NativeResult.Factory.failure(-1, "loadFontFromFile failed")
                callback.onResult(result)
            }
        }
    }

    /**
     * Forwards JSON objects from the shared callback registry to JS as BROADCAST_REACT_NATIVE
     * device events. It returns silently when the context has been collected, when no catalyst
     * instance is active, or when the conversion to a WritableNativeMap throws.
     */
    class NativeToReactListener(val proxy: XhsOldRnV2BridgeProxy) : JsonCallbackRegistry.JsonCallback {
        override fun handle(json: JsonObject) {
            val reactContext = proxy.mContextReference.get() ?: return
            val eventName = BridgeEventType.BROADCAST_REACT_NATIVE.type
            // Turns the Gson JsonObject back into text so that org.json can parse it into the
            // JSONObject that JsonConverter expects.
            val params = JSONObject(json.toString())
            if (reactContext.hasActiveCatalystInstance().not()) {
                return
            }
            val writableNativeMap: WritableNativeMap = try {
                JsonConverter.toWritableMap(params)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, writableNativeMap)
        }
    }

    /**
     * On a theme-change broadcast, reads the stored theme type and emits it to JS as the
     * THEME_CHANGE event, but only while the catalyst instance is active.
     */
    class DarkModeReceiver(val proxy: XhsOldRnV2BridgeProxy) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            if (intent.action == "com.lorvodex.xhs.BROADCAST_ACTION_CHANGE_THEME") {
                val context = proxy.mContextReference.get() ?: return
                val event = BridgeEventType.THEME_CHANGE.type
                // When no theme type has been stored, JS receives the string "default".
                val themeTye = KeyValueStore.getDefault().getString("xhs_theme_type", "default")
                if (context.hasActiveCatalystInstance()) {
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            .emit(event, themeTye)
                }
            }
        }
    }

    /**
     * Forwards a face recognition result to JS. The intent extra is expected to hold a JSON object
     * string. If the extra is missing, the fallback text is not a JSON object, so JSONObject
     * throws, the map stays null and nothing is emitted; the result is only logged.
     */
    class FaceRecognitionReceiver(val proxy: XhsOldRnV2BridgeProxy) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            var result = intent.getStringExtra("face_recognition_result")
            if (result == null) {
                result = "receiver face result error"
            }
            // The fallback above is assigned before the action check, so it applies only to
            // intents carrying this action.
            if (intent.action == "face_recognition_broadcast") {
                val context = proxy.mContextReference.get() ?: return
                val event = BridgeEventType.BROADCAST_FACE_RECONGNITION_RESULT.type
                if (context.hasActiveCatalystInstance()) {
                    val writableNativeMap: WritableNativeMap? = try {
                        val params = JSONObject(result)
                        JsonConverter.toWritableMap(params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (writableNativeMap != null) {
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                .emit(event, writableNativeMap)
                    }
                }
                // Logged whenever the action matches and the weak context is still alive, even if
                // the catalyst instance is inactive or the JSON could not be parsed.
                AppLog.logDebug(
                        LogCategory.RN_LOG,
                        TAG,
                        "face recognition broadcast $result"
                )
            }
        }
    }

    /**
     * Query parameters of the page URL, filled by getBundleInfo and passed to the pre-request.
     * Entries are only added or overwritten, so keys from an earlier URL stay until the same key
     * appears again.
     */
    private val queryMap: HashMap<String, String> = HashMap<String, String>()
    /**
     * The page URL with the "<scheme>://rn/" prefix removed, set by getBundleInfo.
     */
    private var mRawUrl: String? = null
    /**
     * Bundle name, plus any sub-path after a slash, derived from the URL path by getBundleInfo.
     */
    private var mBundlePath: String? = null
    /**
     * Cached by getBundleType after the first non-null read. getReplacedUrlCacheInfo passes the
     * raw field, so it is null until getBundleType has run once.
     */
    private var mBundleType: String? = null

    /**
     * Copies the SDK session id and the page session id from the current activity's page params
     * into the prefetch record. If the activity is not an RnPageStore, or a value is missing or is
     * not a String, an empty string is stored instead.
     */
    private fun addPageSessionIdToDataPrefetch(record: HybridPrefetchRecord) {
        val currentActivity = (mContextReference.get() as? ReactContext)?.currentActivity
        val pageStore = currentActivity as? RnPageStore
        val sdkSessionId: Any? = pageStore?.pageParams?.get("KEY_CONTAINER_INFO_SESSION_ID")
        val sessionId = sdkSessionId as? String ?: ""
        val pageSessionId: Any? = pageStore?.pageParams?.get("KEY_CONTAINER_INFO_PAGE_SESSION_ID")
        val pageSessionIdValue = pageSessionId as? String ?: ""
        record.sdkSessionId = sessionId
        record.pageSessionId = pageSessionIdValue
    }

    /**
     * Fills queryMap, mBundlePath and mRawUrl from the page URL. The URL is taken from the
     * "key_raw_url" intent extra, or, if that is empty, from the catalyst instance's extraInfo
     * "url". It does nothing when the app context is not an Activity, and then the fields keep
     * their values from earlier calls.
     */
    private fun getBundleInfo(context: ReactApplicationContext) {
        val appContext = XYUtilsCenter.getAppContext()
        if (appContext !is Activity) {
            return
        }
        // mRawUrl
        val activity: Activity = appContext
        val rawURl = activity.intent?.extras?.getString("key_raw_url") ?: ""
        var uri = Uri.parse(rawURl)
        // Uri.parse("") gives a URI whose string form is empty, so a missing extra falls through
        // to the catalyst extras.
        if (uri.toString() == "") {
            val extrasMap = context.catalystInstance.extraInfo
            if (extrasMap != null) {
                val urlParam = extrasMap["url"] as? String
                if (!urlParam.isNullOrEmpty()) {
                    uri = Uri.parse(urlParam)
                }
            }
        }
        for (key in uri.queryParameterNames) {
            queryMap[key] = uri.getQueryParameter(key)
        }
        // mBundle
        var bundle = uri.path ?: ""
        // Example: path "/home/detail/" becomes "home/detail/" here. Because it ends with a slash,
        // it is split at the first slash into "home" and "detail/".
        if (bundle.indexOf("/") == 0) {
            bundle = bundle.substring(1)
        }
        // Reset so that a path without a trailing slash never keeps a sub-path from an earlier
        // URL.
        mBundlePath = null
        if (bundle.endsWith("/")) {
            val index = bundle.indexOf("/")
            val name1 = bundle.substring(0, index)
            val name2 = bundle.substring(index + 1)
            bundle = name1
            mBundlePath = name2
        }
        // After the interception, "home" plus sub-path "detail/" gives mBundlePath "<intercepted
        // home>/detail/". A path such as "home/" leaves an empty sub-path, so mBundlePath is just
        // the intercepted bundle name.
        bundle = RnCacheConfig.interceptRnType(bundle)
        mBundlePath =
                if (!TextUtils.isEmpty(mBundlePath)) "$bundle/$mBundlePath" else bundle
        // mRawUrl
        mRawUrl = uri.toString().replace(DiscoverSchemeHelper.getScheme() + "://rn/", "")
    }

    /**
     * Takes the text before the first "|" of the catalyst instance's image caller context when
     * that is a NamedContent. For example, "a|b" gives "a", and text without "|" is used whole. A
     * null result is not cached, so it is tried again while the instance is inactive.
     */
    private fun getBundleType(): String? {
        if (mBundleType == null) {
            if (reactContext.hasActiveCatalystInstance()) {
                val catalystInstance = reactContext.catalystInstance
                val imageCallerContext: Any? = catalystInstance?.imageCallerContext
                if (imageCallerContext != null && imageCallerContext is NamedContent) {
                    mBundleType = (imageCallerContext.content.split("|")[0])
                }
            }
        }
        return mBundleType
    }

    /**
     * Refreshes the bundle fields and starts the pre-request with them and a new ReplacedUrlInfo.
     * getPreResponse then checks errorMessage and matchRule on the returned object.
     * afterReplaceQuery is preset to the bundle path.
     */
    private fun getReplacedUrlCacheInfo(): ReplacedUrlInfo {
        getBundleInfo(this.xhsReactContext)
        val cacheInfo = ReplacedUrlInfo()
        cacheInfo.afterReplaceQuery = mBundlePath
        ReactPreRequestProvider.startPreRequest(
                mBundlePath,
                mRawUrl,
                mBundleType,
                null,
                queryMap,
                cacheInfo,
                false,
                0
        )
        return cacheInfo
    }

    /**
     * Used by every failure branch of getPreResponse. It first answers JS with a "NOT_SEND"
     * failure, then sends bridge and pre-request tracking, which carry the cache info's error code
     * and the arguments serialized to JSON.
     */
    private fun trackPreResponseFail(
        cacheInfo: ReplacedUrlInfo,
        arg: HashMap<String, Any>,
        callback: ResultListener2
    ) {
        callback.onResult(
                NativeResult.Factory.failure(
                        -1,
                        "NOT_SEND"
                )
        )
        val startPageType: String? = getBundleType()
        // Double-checked creation of the shared Gson instance, so that concurrent callers create
        // it only once before the non-null assertion below.
        if (GsonHelper.gson == null) {
            synchronized(GsonHelper::class.java) {
                if (GsonHelper.gson == null) {
                    GsonHelper.gson = GsonHelper.createGson()
                }
            }
        }
        ReactModuleTrack.trackBridge(
                "getPreResponse",
                startPageType,
                false,
                args = GsonHelper.gson!!.toJson(arg),
                errMsg = cacheInfo.errorMessage,
                errType = NativeResult.Factory.errorMessage(-1)
        )
        ReactModuleTrack.trackPrerequest(
                getBundleType(),
                false,
                cacheInfo.errorMessage,
                cacheInfo.beforeReplaceQuery,
                cacheInfo.afterReplaceQuery,
                cacheInfo.matchRule
        )
    }

    /**
     * Requires a non-empty "data" string and a current activity. The "data" value is not read
     * beyond this check. The answer is {hasPermission}, taken from NotificationManagerCompat for
     * that activity.
     */
    override fun areNotificationsEnabled(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val currentActivity = xhsReactContext.currentActivity
            val data = arg["data"] as? String
            if (data.isNullOrEmpty() || currentActivity == null) {
                callback.onResult(
                        NativeResult.Factory.failure(
                                -1,
                                "activity or data is null"
                        )
                )
                return
            }
            val enabled = NotificationManagerCompat.from(currentActivity).areNotificationsEnabled()
            val data2 = HashMap<String, Any>()
            data2["hasPermission"] = enabled
            callback.onResult(NativeResult.Factory.success(data2))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Serializes the arguments with Gson and reads "data" as a JSON object. If "data" is missing
     * or is not an object, an exception is thrown and JS gets a failure; otherwise the host
     * broadcast is triggered and JS gets a success.
     */
    override fun broadcastNative(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val s = GsonHelper.createGson().toJson(arg)
            val data = JsonParser().parse(s).asJsonObject["data"].asJsonObject
            if (data != null) {
                HybridHostHolder.host?.broadcast()
            }
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Passes the "type" string to BridgeUtils with the current activity. The result comes back
     * through CheckAppPermissionCallback. Without an activity, JS gets a failure.
     */
    override fun checkAppPermission(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val currentActivity = xhsReactContext.currentActivity
            if (currentActivity != null) {
                val permissionType = arg["type"] as? String
                BridgeUtils.checkPermissionCallback(
                        currentActivity,
                        permissionType,
                        CheckAppPermissionCallback(callback)
                )
            } else {
                callback.onResult(
                        NativeResult.Factory.failure(
                                -1,
                                "exception happened"
                        )
                )
            }
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    override fun checkNetwork(arg: HashMap<String, Any>, callback: ResultListener2) {
        // Without a current activity, this reports a failure and returns.
        val activity = xhsReactContext.currentActivity ?: run {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "activity is null"
                    )
            )
            return
        }
        try {
            // The SoftReference lets the pending subscription hold the listener weakly. If it is
            // cleared, neither the success nor the error callback reports anything.
            val reference = SoftReference<ResultListener2>(callback)
            // The network type is computed on the io scheduler and delivered on the main thread.
            // The UNBOUND scope means the subscription is never disposed by lifecycle.
            Observable.just(activity.applicationContext)
                    .map(NetworkTypeFunction)
                    .subscribeOn(TaskDispatcher.ioScheduler())
                    .observeOn(MainThreadSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe(WeakStringCallback(reference), NetworkErrorCallback(reference), {})
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Success is sent before the current activity is finished. Without an activity, the method
     * still returns after having reported success.
     */
    override fun closeEvviNia(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            callback.onResult(NativeResult.Factory.success(null))
            (xhsReactContext.currentActivity ?: return).finish()
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Reports success whether or not there is a current activity.
     */
    override fun confirmAntiSpam(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val currentActivity = xhsReactContext.currentActivity
            if (currentActivity != null) {
                HybridHostHolder.host
            }
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Reports success unless an exception is thrown.
     */
    override fun didRefreshedStore(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            HybridHostHolder.host
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * An event is enqueued only when "base64String" is a String, keyed by the session id of a
     * fresh TrackerState. Success is reported either way.
     */
    override fun emitApmTrack(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val argument = arg["base64String"] as? String
            argument?.let {
                val rnTrackerState = TrackerState()
                EncodeUtils.base64Decode(argument)
                rnTrackerState.builder.clone()
                EventQueue.enqueue(
                        PendingEvent(
                                rnTrackerState.sessionId,
                                SerializeType.BYTES_HYBRID
                        )
                )
                TrackerConfig.getInstance()
            }
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Decodes "base64String" (an empty string when it is missing) into the payload of a
     * HYBRID_TRACK event for the PROD environment with page name "rn". The event is prepared and
     * appended to EventQueue.pending.
     */
    override fun emitTrack(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val argument = arg["base64String"] as? String ?: ""
            val rnTrackerState = TrackerBuilder()
            rnTrackerState.eventType = EventType.EVENT_TYPE_HYBRID
            val data = EncodeUtils.base64Decode(argument)
            rnTrackerState.data = data
            rnTrackerState.pageName = "rn"
            val event = TrackEvent2(
                    rnTrackerState.eventBuilder,
                    rnTrackerState.source,
                    rnTrackerState.eventType,
                    TrackType.HYBRID_TRACK,
                    TrackEnvironment.PROD,
                    "rn",
                    data
            )
            UbtTracker.UbtEventHelper.prepareEvent(event)
            EventQueue.pending.add(event)
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Answers with an empty string when no hybrid host is set.
     */
    override fun getApiHost(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val data = HybridHostHolder.host?.apiHost() ?: ""
            callback.onResult(NativeResult.Factory.success(data))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Reports the screen brightness between 0 and 1. A window value of -1 means no override, so
     * the system setting (0 to 255) is scaled instead; for example, a system value of 128 gives
     * about 0.502. Tracking runs after the answer is sent.
     */
    override fun getBrightness(arg: HashMap<String, Any>, callback: ResultListener2) {
        val activity = xhsReactContext.currentActivity
        if (activity == null) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "activity is null"
                    )
            )
            return
        }
        val lp = activity.window.attributes
        val brightness = lp.screenBrightness
        val value = if (brightness == -1f) {
            Settings.System.getInt(
                    activity.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS
            ) / 255f
        } else {
            brightness
        }

        callback.onResult(NativeResult.Factory.success(value))

        ReactModuleTrack.trackBridge(
                "getBrightness",
                bundleType = getBundleType(),
                true
        )
    }

    /**
     * Answers with the crash file path map from the HybridHost service. A missing service or an
     * empty map produces a "map is null" failure.
     */
    override fun getCrashFilePath(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val filePath = ServiceLoader.with(HybridHost::class.java).service?.getCrashFilePath()
                    ?: emptyMap<String, String>()
            if (!filePath.isNullOrEmpty()) {
                callback.onResult(NativeResult.Factory.success(filePath))
            } else {
                callback.onResult(
                        NativeResult.Factory.failure(
                                -1,
                                "map is null"
                        )
                )
            }
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    override fun getIMSign(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val data = arg["data"] as? HashMap<*, *> ?: hashMapOf<String, Any>()
            val signResult = HybridHostHolder.host?.let { "" } ?: ""
            if (signResult.isNotEmpty()) {
                callback.onResult(NativeResult.Factory.success(signResult))
            } else {
                callback.onResult(
                        NativeResult.Factory.failure(
                                -1,
                                "signResult is null"
                        )
                )
            }
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Answers JS with a cached pre-request response for arg.request.url. The failure checks run in
     * this order: INVALID_BRIDGE_ARG, an error left by the pre-request, NO_PAGE_RULE, an error
     * from takeCachedResponse, NO_MATCH_URL, NETWORK_FAILED, INTERFACE_BUFFER_NULL. Each one ends
     * in trackPreResponseFail, so JS sees "NOT_SEND".
     */
    override fun getPreResponse(arg: HashMap<String, Any>, callback: ResultListener2) {
        AppLog.logInfo("preRequest", "getPreResponse start")
        getBundleInfo(this.xhsReactContext)
        RnPagePerfMonitor.recordPrefetch(System.currentTimeMillis(), this.mBundlePath, "dataPrefetchStart")
        // useDataPrefetch is recorded as 0 first and raised to 1 only once a cached response
        // without an error is found.
        RnPagePerfMonitor.recordPrefetch(0, this.mBundlePath, "useDataPrefetch")
        RnPagePerfMonitor.recordPrefetch(System.currentTimeMillis(), this.mBundlePath, "dataPrefetchStartInner")
        // This call refreshes the bundle fields again, right after the call above.
        val cacheInfo = getReplacedUrlCacheInfo()
        // A missing "request" map, a missing "url" or a non-string "url" all end up as "", which
        // fails with INVALID_BRIDGE_ARG.
        val url = (arg["request"] as? HashMap<*, *> ?: hashMapOf<String, Any>())["url"] as? String ?: ""
        if (TextUtils.isEmpty(url)) {
            cacheInfo.errorMessage = "INVALID_BRIDGE_ARG"
            trackPreResponseFail(cacheInfo, arg, callback)
            return
        }
        // Set only after the empty check, so the INVALID_BRIDGE_ARG tracking reports
        // beforeReplaceQuery as the pre-request left it.
        cacheInfo.beforeReplaceQuery = url
        if (!TextUtils.isEmpty(cacheInfo.errorMessage)) {
            trackPreResponseFail(cacheInfo, arg, callback)
            return
        }
        if (TextUtils.isEmpty(cacheInfo.matchRule)) {
            cacheInfo.errorMessage = "NO_PAGE_RULE"
            trackPreResponseFail(cacheInfo, arg, callback)
            return
        }
        try {
            val response: DataPrefetchResult? = PreRequestManager.takeCachedResponse(url, cacheInfo)
            if (!TextUtils.isEmpty(cacheInfo.errorMessage)) {
                trackPreResponseFail(cacheInfo, arg, callback)
                return
            }
            if (response == null) {
                cacheInfo.errorMessage = "NO_MATCH_URL"
                trackPreResponseFail(cacheInfo, arg, callback)
                return

            } else if (!TextUtils.isEmpty(response.errorMessage)) {
                // No return is needed here: the success work lives in the else branch, so the try
                // block ends after the failure is tracked.
                cacheInfo.errorMessage = "NETWORK_FAILED"
                trackPreResponseFail(cacheInfo, arg, callback)
            } else {
                RnPagePerfMonitor.recordPrefetch(1, this.mBundlePath, "useDataPrefetch")
                val resourceConfig = response.resourceConfig
                if (resourceConfig != null) {
                    // Cookies from the resource config are written for the request URL before the
                    // body is checked, so they are kept even when the body is null.
                    val cookies = resourceConfig.cookie
                    if (!cookies.isNullOrEmpty()) {
                        val cookieManager = CookieManager.getInstance()
                        cookieManager.setAcceptCookie(true)
                        for (s in cookies) {
                            cookieManager.setCookie(url, s)
                        }
                    }
                }
                val bodyText = response.bodyText
                if (bodyText == null) {
                    cacheInfo.errorMessage = "INTERFACE_BUFFER_NULL"
                    trackPreResponseFail(cacheInfo, arg, callback)
                    return
                }

                // A body that is not valid JSON does not fail the bridge call; the response is
                // sent with a null body.
                val json: JsonElement? = try {
                    JsonParser().parse(bodyText)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // JS receives {status, headers, body, requestHeader}. The map is converted to a
                // Gson object, then through text to org.json, then to a WritableMap.
                val data = HashMap<String, Any?>()
                data["status"] = resourceConfig?.status
                data["headers"] = resourceConfig?.header
                data["body"] = json
                data["requestHeader"] = response.rawRequestHeader
                val responseJson = BridgeUtils.toJsonObject(data)
                val writableMap = JsonConverter.toWritableMap(JSONObject(responseJson.toString()))
                AppLog.logInfo("preRequest", "getPreResponse success url=$url")
                // Session ids are added only to a record already stored under this URL. The
                // null-safe calls below skip reporting when there is none.
                val record = HybridPrefetchRecord.find(url)
                if (record != null) {
                    addPageSessionIdToDataPrefetch(record)
                }

                record?.loadedTime = (System.currentTimeMillis())
                // The success path marks the record with sizeKb 1; the exception path below uses
                // 3.
                record?.sizeKb = (1)
                record?.retryCount = resourceConfig?.status ?: 0
                record?.report()
                RnPagePerfMonitor.recordPrefetch(url, this.mBundlePath, "url")
                RnPagePerfMonitor.recordPrefetch(1, this.mBundlePath, "prefetchState")
                RnPagePerfMonitor.recordPrefetch(System.currentTimeMillis(), this.mBundlePath, "dataPrefetchEnd")

                callback.onResult(NativeResult.Factory.success(writableMap))
                ReactModuleTrack.trackBridge(
                        "getPreResponse",
                        bundleType = getBundleType(),
                        true
                )
                ReactModuleTrack.trackPrerequest(
                        getBundleType(),
                        true,
                        cacheInfo.errorMessage,
                        cacheInfo.beforeReplaceQuery,
                        cacheInfo.afterReplaceQuery,
                        cacheInfo.matchRule
                )

            }
        } catch (e: Exception) {
            // If any step of the try block throws, JS first gets a generic failure. Then the stack
            // trace is tracked as the error, and a prefetch record for the URL is reported.
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
            val startPageType = getBundleType()
            if (GsonHelper.gson == null) {
                synchronized(GsonHelper::class.java) {
                    if (GsonHelper.gson == null) {
                        GsonHelper.gson = GsonHelper.createGson()
                    }
                }
            }
            ReactModuleTrack.trackBridge(
                    bridgeName = "getPreResponse",
                    bundleType = startPageType,
                    args = GsonHelper.gson!!.toJson(arg),
                    success = false,
                    errMsg = Log.getStackTraceString(e),
                    errType = NativeResult.Factory.errorMessage(-1)
            )
            cacheInfo.errorMessage = Log.getStackTraceString(e)

            var record = HybridPrefetchRecord.find(url)
            if (record == null) {
                record = HybridPrefetchRecord()
                // A new record is stored in the shared map under the URL, so a later find for the
                // same URL returns it.
                HybridPrefetchRecord.records[url] = record
            }
            addPageSessionIdToDataPrefetch(record)
            (XYUtilsCenter.getAppContext() as? ReactBundleHost)?.also { host ->
                record.artifactName = host.getBundleType() ?: ""
                record.artifactVersion = host.getBundleVersion() ?: ""
            }
            record.key = url
            record.loadedTime = (System.currentTimeMillis())
            record.sizeKb = (3)
            record.statusCode = (1)
            record.requestId = (e.message ?: "")

            record.report()

            ReactModuleTrack.trackPrerequest(
                    getBundleType(),
                    false,
                    cacheInfo.errorMessage,
                    cacheInfo.beforeReplaceQuery,
                    cacheInfo.afterReplaceQuery,
                    cacheInfo.matchRule
            )
        }
    }

    /**
     * Answers with the stored RN base URL, or an empty string if none is stored.
     */
    override fun getRNBaseUrl(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val banner = KeyValueStore.getDefault().getString("rn_base_url", "")
            callback.onResult(NativeResult.Factory.success(banner))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * The success value is null when there are no session headers.
     */
    override fun getSession(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val sessionId = AppContainer.getInstance().sessionHeaders?.getSessionId()
            callback.onResult(NativeResult.Factory.success(sessionId))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * The version code is sent as a string, for example 1234 becomes "1234".
     */
    override fun getXHSVersion(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val versionCode = VersionCodeProvider.getVersionCode(this.xhsReactContext)
            callback.onResult(NativeResult.Factory.success(versionCode.toString()))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Registers the lifecycle and activity listeners. onCatalystInstanceDestroy removes both; the
     * receivers are only released by onHostDestroy.
     */
    override fun initialize() {
        super.initialize()
        xhsReactContext.addLifecycleEventListener(xhsReactJsLifecycleEventListener)
        xhsReactContext.addActivityEventListener(this)
    }

    /**
     * Reports the last host lifecycle state: true after onHostResume, false after onHostPause or
     * before any resume.
     */
    override fun isModuleVisible(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val arg = isVisible
            val data = HashMap<String, Any>()
            data["isModuleVisible"] = arg
            callback.onResult(NativeResult.Factory.success(data))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Any build type other than the DEBUG type counts as release, including null when no load
     * callback is set.
     */
    override fun isRelease(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val buildType = AppContainer.getInstance().loadCallback?.buildType()
            val isRelease = buildType != BuildType.DEBUG.type
            val data = HashMap<String, Any>()
            data["isRelease"] = isRelease
            callback.onResult(NativeResult.Factory.success(data))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Reports false when no hybrid host is set.
     */
    override fun isSSL(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val isSSL = HybridHostHolder.host?.isSSL() ?: false
            val data = HashMap<String, Any>()
            data["isSSL"] = isSSL
            callback.onResult(NativeResult.Factory.success(data))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * A method counts as supported when some BridgeEventType has that type string. For example,
     * "foo" gives isSupport false. The tracking call is made only for supported names, after the
     * answer has been sent.
     */
    override fun isSupport(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val method = arg["methodName"] as? String ?: ""
            val event = BridgeEventType.values().firstOrNull { it.type == method }
            val data = HashMap<String, Any>()
            data["isSupport"] = event != null
            callback.onResult(NativeResult.Factory.success(data))
            if (event != null) {
                ReactModuleTrack.trackBridge(
                        "isSupport",
                        getBundleType(),
                        true
                )
            }
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Reports false when no hybrid host is set.
     */
    override fun isTrackTestOn(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val isTrackTestOn = HybridHostHolder.host?.isTrackTestOn() ?: false
            val data = HashMap<String, Any>()
            data["isTrackTestOn"] = isTrackTestOn
            callback.onResult(NativeResult.Factory.success(data))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * There is no try block here. Missing values become empty strings, and the result comes only
     * from FontLoadCallback, once FontCache calls it.
     */
    override fun loadFontFromFile(arg: HashMap<String, Any>, callback: ResultListener2) {
        val fileUri = arg["fileUri"] as? String ?: ""
        val fontFamily = arg["fontFamily"] as? String ?: ""
        FontCache.loadFont(
                Uri.parse(fileUri),
                fontFamily,
                reactContext,
                FontLoadCallback(callback)
        )
    }

    /**
     * Reports success even when no hybrid host is set, because the logout call is then skipped.
     */
    override fun logout(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            HybridHostHolder.host?.logout()
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * Required by ActivityEventListener; activity results are not handled.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Undoes the registrations made in initialize, after the parent class has cleaned up.
     */
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        xhsReactContext.removeLifecycleEventListener(xhsReactJsLifecycleEventListener)
        xhsReactContext.removeActivityEventListener(this)
    }

    /**
     * Required by ActivityEventListener; new intents are not handled.
     */
    override fun onNewIntent(intent: Intent?) {

    }

    /**
     * Succeeds only when a link, a current activity and a URI host are all present. For example,
     * "foo" has no host and gives "open foo failed", and a missing link gives "open null failed".
     * A success is reported even if no hybrid host is set to open the link.
     */
    override fun openInstationLink(arg: HashMap<String, Any>, callback: ResultListener2) {
        val link = arg["link"] as? String
        val currentActivity = xhsReactContext.currentActivity
        val isSuccessful: Boolean =
                if (link != null && currentActivity != null) {
                    val uri = Uri.parse(link)
                    if (uri.host != null) {
                        HybridHostHolder.host?.openLink(uri, currentActivity)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
        if (!isSuccessful) {
            val errMsg = "open $link failed"
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            errMsg
                    )
            )
        } else {
            callback.onResult(NativeResult.Factory.success(null))
        }
    }

    /**
     * Needs a current activity and a non-empty link. It reports success, finishes the current
     * activity, then opens the link with the finishing activity as the router's context.
     */
    override fun replaceSelfWithLink(arg: HashMap<String, Any>, callback: ResultListener2) {
        val activity = xhsReactContext.currentActivity
        if (activity == null) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "Activity is null"
                    )
            )
            return
        }

        val link = arg["link"] as? String ?: ""
        if (link.isNotEmpty()) {
            callback.onResult(NativeResult.Factory.success(null))
            activity.finish()
            Routers.build(link).open(activity)
        } else {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "link is nulll"
                    )
            )
        }
    }

    /**
     * Delegates to the hybrid host and reports success, even when no host is set.
     */
    override fun requestNotificationPermission(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val engageType = arg["engaingType"] as? Int
            val engageMessage = arg["engaingMessage"] as? String
            HybridHostHolder.host?.requestNotificationPermission()
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }

    }

    /**
     * Round-trips the arguments through Gson into a ClientRequest. Its data, parsed as a map,
     * becomes the string map passed with the call; data that cannot be parsed leaves the map
     * empty. Only exact upper-case GET, PUT, POST and DELETE are matched. Any other method, or a
     * missing HTTP service, gives "http method is not supported".
     */
    override fun sendClientRequest(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val json = GsonHelper.createGson().toJson(arg)
            val clientRequest: ClientRequest = GsonHelper.createGson().fromJson(json, ClientRequest::class.java)
            val httpUrl: HttpUrl.Builder =
                    BridgeUtils.buildUrl(clientRequest.getUrl())
            val map: Map<*, *>? = try {
                clientRequest.getData()?.let {
                    Gson().fromJson<Any>(it, ObjectMapTypeToken().type) as Map<*, *>
                }
            } catch (e: Exception) {
                //ignore
                null
            }
            val headerMap = HashMap<String, String>()
            // Every key must be a String or the cast throws and JS gets a failure. Values are
            // converted with toString.
            map?.keys?.forEach {
                val key = it as String
                headerMap[key] = map[it].toString()
            }
            val call = when (clientRequest.getType()) {
                "GET" -> {
                    AppContainer.getInstance().httpService?.getApi(
                        RnBridgeService::class.java)?.getCall(httpUrl.build(), headerMap)
                }
                "PUT" -> {
                    AppContainer.getInstance().httpService?.getApi(
                        RnBridgeService::class.java)?.putCall(httpUrl.build(), headerMap)
                }
                "POST" -> {
                    AppContainer.getInstance().httpService?.getApi(
                        RnBridgeService::class.java)?.postCall(httpUrl.build(), headerMap)
                }
                "DELETE" -> {
                    AppContainer.getInstance().httpService?.getApi(
                        RnBridgeService::class.java)?.deleteCall(httpUrl.build(), headerMap)
                }
                else -> null
            }
            if (call == null) {
                callback.onResult(NativeResult.Factory.failure(
                        -1,
                        "http method is not supported"
                ))
                return
            }
            // HttpCallObserver sends the answer. The UNBOUND scope means the request is never
            // disposed by lifecycle.
            call.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND)).subscribe(HttpCallObserver(callback))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }
    }

    /**
     * A missing or non-Float "brightness" becomes 0f. The window is changed and the answer sent on
     * the UI thread. The failure branch runs only when there is no activity, because runOnUiThread
     * returns Unit.
     */
    override fun setBrightness(arg: HashMap<String, Any>, callback: ResultListener2) {
        val brightness = arg["brightness"] as? Float ?: 0f
        val activity = xhsReactContext.currentActivity
        activity?.runOnUiThread {
            val lp = activity.window.attributes
            lp.screenBrightness = brightness
            activity.window.attributes = lp
            callback.onResult(NativeResult.Factory.success(null))
        } ?: callback.onResult(
                NativeResult.Factory.failure(
                -1,
                "activity is null"
        ))
    }

    /**
     * Key-back interception is the inverse of canDragBack. A missing flag counts as false, so
     * key-back is intercepted.
     */
    override fun setDragBack(arg: HashMap<String, Any>, callback: ResultListener2) {
        val canDragBack = arg["canDragBack"] as? Boolean ?: false
        setShouldInterceptKeyBack(!canDragBack)
        callback.onResult(NativeResult.Factory.success(null))
    }

    /**
     * Always reports success.
     */
    override fun showApmTrack(arg: HashMap<String, Any>, callback: ResultListener2) {
        val content = arg["content"] as? String ?: ""
        callback.onResult(NativeResult.Factory.success(null))
    }

    /**
     * Reports success unless an exception is thrown.
     */
    override fun showTrack(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val content = arg["content"] as? String ?: ""
            val isNewTrack = arg["isNewTrack"] as? Boolean ?: false
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1,
                            "exception happened"
                    )
            )
        }

    }

    /**
     * Queues a ViewInfoBlock for the view tag (0 when missing) on the UI manager, which calls
     * SnapshotCallback later. Without an activity or a UIManagerModule, the callback is called at
     * once with an empty string, which becomes a "takeSnapshot fail" failure.
     */
    override fun takeSnapshot(arg: HashMap<String, Any>, callback: ResultListener2) {
        val tag = arg["tag"] as? Int ?: 0
        val xhsReactContext = this.xhsReactContext
        val currentActivity = xhsReactContext.currentActivity
        val snapshotCallback = SnapshotCallback(callback)
        val manager = xhsReactContext.getNativeModule(UIManagerModule::class.java)
        if (currentActivity != null && manager != null) {
            manager.addUIBlock(
                    ViewInfoBlock(
                            tag,
                            currentActivity,
                            snapshotCallback
                    )
            )
        } else {
            snapshotCallback("", null)
        }
    }

    override fun toast(arg: HashMap<String, Any>, callback: ResultListener2) {
        try {
            val msg = arg["message"] as? String
            // The toast is shown 150 ms later on the main looper, while success is sent right
            // away, before the toast appears.
            Handler(Looper.getMainLooper())
                    .postDelayed({ ToastUtils.showText(msg) }, 150L)
            callback.onResult(NativeResult.Factory.success(null))
        } catch (e: Exception) {
            callback.onResult(
                    NativeResult.Factory.failure(
                            -1, "exception happened"
                    )
            )
        }
    }

    /**
     * The name JS uses to look up this module; it is different from TAG.
     */
    override fun getName(): String = "ReactJSBridge"

}
