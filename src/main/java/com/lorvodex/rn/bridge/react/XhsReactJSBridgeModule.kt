/*
 * Exposes native functions to React Native JavaScript under the module name ReactJSBridge; most
 * methods do one native job, settle their promise and report success or failure through
 * BridgeTracker tagged with the bundle type. A lifecycle listener added in initialize attaches
 * broadcast receivers and event callbacks on host resume and detaches them on host destroy, and
 * those receivers emit events back to JavaScript through RCTDeviceEventEmitter. getPreResponse
 * reads a prefetched HTTP response for the current page: getBundleInfo derives the bundle path,
 * raw URL and query map, getReplacedUrlCacheInfo starts a pre-request with them, and the cached
 * result is resolved or reported as a prefetch failure.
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
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import audio.AudioManagerHolder
import app.horizon.result.NativeResult
import app.diagnostics.BridgeEventType
import app.diagnostics.DataFreeEventListener
import app.diagnostics.DeviceInfoHelper
import app.diagnostics.NetCheckErrorCallback
import app.diagnostics.NetCheckSuccessCallback
import app.diagnostics.NetDiagnoseMapper
import app.diagnostics.ScreenBrightnessRunnable
import app.bridge10.BridgeUtils
import app.bridge10.CacheCleanupTask
import app.bridge10.NoopListener
import app.bridge10.NotificationPermissions
import app.bridge10.ObjectMapTypeToken
import app.bridge10.ViewInfoBlock
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.module.annotations.ReactModule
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
import com.blankj.utilcode.util.EncodeUtils
import com.lorvodex.utils.core.NetworkTypeUtils
import com.lorvodex.utils.core.VersionCodeProvider
import app.queue.TaskDispatcher
import app.event.EventListener
import app.core.CoreHolder
import app.horizon.system.FontCache
import app.discover.AppContainer
import app.discover.BuildType
import app.discover.DiscoverSchemeHelper
import app.discover.HybridHost
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.storage.KeyValueStore
import netapi.XhsApi
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import app.config.TrackerConfig
import apm.HybridPrefetchRecord
import app.prerequest.PreRequestManager
import app.prerequest.ReactPreRequestProvider
import ux.DataPrefetchResult
import ux.ReplacedUrlInfo
import web.fetch.ClientRequest
import retrofit2.Response
import device.NamedContent
import device.RnCacheConfig
import rnevent.HybridHostHolder
import app.bridge.util.JsonCallbackRegistry
import app.bridge.util.JsonConverter
import bundle.ReactBundleHost
import rnhost.EvviNiaHost
import app.horizon.host.RnPageStore
import rntrack.BridgeTracker
import app.firstscreen.RnPagePerfMonitor
import theme.skin.SkinManager
import app.threadpool3.ThreadPoolManager
import toast.ToastUtils
import app.tracking.ubt.TrackEnvironment
import app.tracking.ubt.EventType
import app.tracking.ubt.PendingEvent
import app.tracking.ubt.SerializeType
import app.tracking.ubt.TrackEvent2
import app.tracking.ubt.TrackType
import app.tracking.ubt.TrackerBuilder
import app.tracking.ubt.TrackerState
import app.tracking.ubt.UbtTracker
import app.queue.EventQueue
import app.log.AppLog
import app.log.LogBusiness
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

@ReactModule(name = "ReactJSBridge")
@SuppressLint("ClassTooLong")
class XhsReactJSBridgeModule(private var xhsReactContext: ReactApplicationContext) :
    ReactJSBridgeModule(xhsReactContext), ActivityEventListener {

    /**
     * The receiver classes take only a WeakReference to the React context, so a registered
     * receiver does not keep the context alive and simply returns once the context has been
     * collected.
     */
    companion object {
        private const val TAG = "ReactJSBridgeModule"

        /**
         * Forwards the face_recognition_result string extra of a local broadcast to JavaScript as
         * the face recognition event; onHostResume registers it with LocalBroadcastManager for the
         * face_recognition_broadcast action.
         */
        class FaceRecognitionReceiver(private val mContextReference: WeakReference<ReactApplicationContext>) :
            BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    return
                }
                var extras = intent.getStringExtra("face_recognition_result")
                // A missing extra becomes a plain-text placeholder; because that text is not JSON,
                // the parse below fails, no event is emitted and only the info log records it.
                extras = extras ?: "receiver face result error"
                if (intent.action == "face_recognition_broadcast") {
                    val reactContext = mContextReference.get() ?: return
                    val eventName = BridgeEventType.BROADCAST_FACE_RECONGNITION_RESULT.type
                    // The labelled run block lets a parse failure skip just the emit step with
                    // return@emit, so the info log after the block still runs for every matching
                    // broadcast.
                    run emit@{
                        // Emitting needs an active catalyst instance; without one the event is
                        // dropped, although the broadcast is still logged below.
                        if (reactContext.hasActiveCatalystInstance()) {
                            val result = try {
                                val resultJsonObject = JSONObject(extras)
                                JsonConverter.toWritableMap(resultJsonObject)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return@emit
                            }
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                .emit(eventName, result)
                        }
                    }
                    AppLog.logInfo(LogBusiness.RN_LOG, TAG, "face recognition broadcast $extras")
                }
            }
        }

        /**
         * Callback kept in JsonCallbackRegistry.listeners while the host is alive; it wraps each
         * incoming Gson object as result 0, data set to that object and message "ok", and emits it
         * as the React Native broadcast event.
         */
        class ReactEventListener(private val contextReference: WeakReference<ReactApplicationContext>) :
            JsonCallbackRegistry.JsonCallback {
            @Throws(JSONException::class)
            override fun handle(json: JsonObject) {
                val context = contextReference.get() ?: return
                val resultJsonObject = JSONObject()
                resultJsonObject.put("result", 0)
                // The Gson object goes through its JSON text to become an org.json object, the
                // form JsonConverter.toWritableMap accepts.
                resultJsonObject.put("data", JSONObject(json.toString()))
                resultJsonObject.put("message", "ok")
                val eventName = BridgeEventType.BROADCAST_REACT_NATIVE.type
                if (context.hasActiveCatalystInstance()) {
                    val result = try {
                        JsonConverter.toWritableMap(resultJsonObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit(eventName, result)
                }
            }
        }

        /**
         * Registered on the context for system ringer-mode changes; emits an object with result 0,
         * message "success" and value holding ringerMode to JavaScript.
         */
        class RingerModeReceiver(private val mContextReference: WeakReference<ReactApplicationContext>) :
            BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    return
                }
                // The mode is read from the shared AudioManager rather than from the intent
                // extras, and -1 stands for a failed read so an event can still be built.
                val mode: Int = try {
                    AudioManagerHolder.audioManager.ringerMode
                } catch (e: Exception) {
                    -1
                }
                if (intent.action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                    val reactContext = mContextReference.get() ?: return
                    val value = JSONObject().apply {
                        put("ringerMode", mode)
                    }
                    val resultJsonObject = JSONObject().apply {
                        put("result", 0)
                        put("message", "success")
                        put("value", value)
                    }
                    val eventName = BridgeEventType.RINGER_MODE_CHANGED.type
                    if (reactContext.hasActiveCatalystInstance()) {
                        val result = try {
                            JsonConverter.toWritableMap(resultJsonObject)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                            .emit(eventName, result)
                    }
                }
            }
        }
    }

    private val permissionUtilBridge = NotificationPermissions()
    /**
     * The same context as xhsReactContext, held weakly so the receivers and the prefetch worker
     * thread can find the current activity without holding the context.
     */
    private var mContextReference = WeakReference(xhsReactContext)
    /**
     * Set true on host resume and false on host pause; isModuleVisible returns it unchanged.
     */
    private var isVisible = false
    private val dataFreeEventListener: DataFreeEventListener = DataFreeEventListener()
    /**
     * Each of these four listener fields is non-null only from the first onHostResume until
     * onHostDestroy; the null checks in onHostResume keep repeated resumes from registering a
     * second copy.
     */
    private var nativeToReactReceiver: JsonCallbackRegistry.JsonCallback? = null
    private var darkModelBroadcastReceiver: SkinManager.SkinObserver? = null
    private var ringerModeChangeBroadcastReceiver: BroadcastReceiver? = null
    private var faceRecognitionBroadcastReceiver: BroadcastReceiver? = null
    /**
     * Filled by getBundleInfo with the page URI's query parameters and handed to the pre-request;
     * keys are added or overwritten, never cleared, so parameters from an earlier page URI remain.
     */
    private val queryMap = HashMap<String, String?>()
    /**
     * mRawUrl and mBundlePath are written by getBundleInfo; mBundleType is cached lazily by
     * getBundleType.
     */
    private var mRawUrl: String? = null
    private var mBundlePath: String? = null
    private var mBundleType: String? = null

    /**
     * Registered in initialize and removed in onCatalystInstanceDestroy; it ties listener
     * registration to the host's resume and destroy events.
     */
    private val xhsReactJsLifecycleEventListener = object : LifecycleEventListener {
        // Runs on every resume, so visibility and the data-free subscription are refreshed each
        // time, while each guarded registration below happens only once per destroy cycle.
        override fun onHostResume() {
            this@XhsReactJSBridgeModule.isVisible = true
            dataFreeEventListener.subscribe(reactContext)
            if (nativeToReactReceiver == null) {
                nativeToReactReceiver = ReactEventListener(mContextReference)
                nativeToReactReceiver?.let {
                    JsonCallbackRegistry.listeners.add(it)
                }
            }
            if (darkModelBroadcastReceiver == null) {
                darkModelBroadcastReceiver = NoopListener()
                darkModelBroadcastReceiver?.let {
                    SkinManager.getInstance(reactContext).addObserver(it)
                }
            }
            if (faceRecognitionBroadcastReceiver == null) {
                faceRecognitionBroadcastReceiver = FaceRecognitionReceiver(mContextReference)
                faceRecognitionBroadcastReceiver?.let {
                    LocalBroadcastManager.getInstance(reactContext).registerReceiver(
                        it,
                        IntentFilter("face_recognition_broadcast")
                    )
                }
            }
            if (ringerModeChangeBroadcastReceiver == null) {
                ringerModeChangeBroadcastReceiver = RingerModeReceiver(mContextReference)
                ringerModeChangeBroadcastReceiver?.let {
                    // Ringer-mode changes are system broadcasts, so this receiver goes on the
                    // context itself rather than through LocalBroadcastManager, and onHostDestroy
                    // must unregister it from the same context.
                    xhsReactContext.registerReceiver(
                        it,
                        IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION)
                    )
                }
            }
        }

        override fun onHostPause() {
            this@XhsReactJSBridgeModule.isVisible = false
        }

        // Undoes the work of onHostResume, detaching the data-free listener from the shared event
        // store, unregistering every receiver and observer, and posting a cache cleanup.
        override fun onHostDestroy() {
            val listener = dataFreeEventListener
            // The context is cleared first, so the listener cannot reach JavaScript even if an
            // event arrives before it is removed from the subscriber lists below.
            listener.reactContext = null
            // Remove the data-free listener from every event it is subscribed to
            val transfer = CoreHolder.getInstance()
            // Locks the shared holder while walking its subscriber map, so the removal does not
            // interleave with other code that synchronizes on the same holder instance.
            synchronized(transfer) {
                @Suppress("UNCHECKED_CAST")
                val subscribers = transfer.store.subscribers as HashMap<String, MutableList<EventListener>>
                for (entry in subscribers.entries) {
                    val value = entry.value
                    for (subscriber in value) {
                        // Identity comparison removes only this module's own listener object, not
                        // another listener that merely compares equal.
                        if (listener === subscriber) {
                            value.remove(subscriber)
                            AppLog.logDebug(
                                "EventTransfer", "EventTransfer-->unsubscribeEventLocked, event.name = " + entry.key +
                                    " listener = " + subscriber.toString()
                            )
                            // Breaking right after remove leaves the loop before its iterator
                            // advances again, which avoids a ConcurrentModificationException; as a
                            // result at most one entry is removed from each event's list.
                            break
                        }
                    }
                }
            }
            // Each registration is undone with the same manager that made it and the field is
            // reset to null, so a later resume registers fresh instances.
            nativeToReactReceiver?.let {
                JsonCallbackRegistry.listeners.remove(it)
            }
            nativeToReactReceiver = null
            darkModelBroadcastReceiver?.let {
                SkinManager.getInstance(reactContext).removeObserver(it)
            }
            darkModelBroadcastReceiver = null
            faceRecognitionBroadcastReceiver?.let {
                LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(it)
            }
            faceRecognitionBroadcastReceiver = null
            ringerModeChangeBroadcastReceiver?.let {
                xhsReactContext.unregisterReceiver(it)
            }
            ringerModeChangeBroadcastReceiver = null
            // The cleanup task is posted to the main thread only after every listener is detached.
            TaskDispatcher.postToMain(CacheCleanupTask())
        }
    }

    /**
     * Listeners are attached here and detached in onCatalystInstanceDestroy, so lifecycle and
     * activity callbacks reach this module only while its catalyst instance exists.
     */
    override fun initialize() {
        super.initialize()
        xhsReactContext.addLifecycleEventListener(xhsReactJsLifecycleEventListener)
        xhsReactContext.addActivityEventListener(this)
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        xhsReactContext.removeLifecycleEventListener(xhsReactJsLifecycleEventListener)
        xhsReactContext.removeActivityEventListener(this)
    }

    override fun getName(): String {
        return "ReactJSBridge"
    }

    @ReactMethod
    fun areNotificationsEnabled(promise: Promise) {
        // The promise is handed on and not resolved here, so settling it is left to
        // checkNotificationStatus; like most methods below, a thrown exception rejects the promise
        // and is tracked with its stack trace and result code -1.
        try {
            NotificationPermissions.checkNotificationStatus(xhsReactContext.currentActivity, promise)
            BridgeTracker.track(methodName = "areNotificationsEnabled", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "areNotificationsEnabled",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    /**
     * The promise resolves with null whether or not a hybrid host is set; only exceptions lead to
     * rejection.
     */
    @ReactMethod
    fun broadcastNative(params: ReadableMap, promise: Promise) {
        try {
            // The JavaScript map is serialized by Gson and parsed back, so asJsonObject throws,
            // and the promise is rejected, if the result is not a JSON object.
            val json = GsonHelper.getGson().toJson(params.toHashMap())
            val jsonParams = JsonParser().parse(json).asJsonObject
            val host = HybridHostHolder.host
            if (host != null) {
                jsonParams.toString()
                host.broadcast()
            }
            promise.resolve(null)
            BridgeTracker.track(methodName = "broadcastNative", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "broadcastNative",
                bundleType = getBundleType(),
                isSuccess = false,
                params = params.toString(),
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun checkAppPermission(name: String?, promise: Promise) {
        try {
            // As with notifications, the promise is passed to the permission helper and not
            // resolved here; only an exception from the helper call rejects it in this method.
            NotificationPermissions.checkPermissionStatus(
                xhsReactContext.currentActivity,
                promise,
                name
            )
            BridgeTracker.track(methodName = "checkAppPermission", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "checkAppPermission",
                bundleType = getBundleType(),
                isSuccess = false,
                params = "{name=$name}",
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    /**
     * startTick holds the bundle type and is handed to both callbacks for tracking. Without a
     * current activity the promise is rejected.
     */
    @ReactMethod
    fun checkNetwork(promise: Promise) {
        val activity: Context? = xhsReactContext.currentActivity
        val startTick = getBundleType()
        if (activity != null) {
            try {
                // A soft reference lets the promise be collected under memory pressure while the
                // diagnosis runs; both callbacks receive the reference rather than the promise
                // itself.
                val promiseRef = SoftReference(promise)
                // The network diagnosis runs on the IO scheduler and its result is delivered on
                // the Android main thread, where the callbacks settle the promise.
                val networkObservable = Observable.just(activity.applicationContext)
                    .map { NetDiagnoseMapper().invoke(it) }
                    .subscribeOn(TaskDispatcher.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                val successCallback = NetCheckSuccessCallback(promiseRef, startTick)
                val errorCallback = NetCheckErrorCallback(promiseRef, startTick)
                // The UNBOUND scope means no lifecycle disposes this subscription; it ends only
                // when the observable completes or errors.
                networkObservable
                    .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                    .subscribe({ successCallback.invoke(it) }, { errorCallback.invoke(it) }, {})
            } catch (e: Exception) {
                // Only exceptions thrown while building or subscribing reach this catch; errors
                // inside the stream go to errorCallback instead.
                promise.reject(e)
                BridgeTracker.track(
                    methodName = "checkNetwork",
                    bundleType = startTick,
                    isAsync = false,
                    isSuccess = false,
                    errorMessage = Log.getStackTraceString(e),
                    errorResult = NativeResult.fromCode(-1)
                )
            }
        } else {
            // This branch rejects without a tracking call, unlike the catch above.
            promise.reject(Error("Unable to access the current window"))
        }
    }

    @ReactMethod
    fun closeEvviNia() {
        // Uses the activity's own close when it implements EvviNiaHost and otherwise finishes the
        // activity; with no current activity nothing is closed but success is still tracked. There
        // is no promise, so a failure is visible only through tracking.
        try {
            if (xhsReactContext.currentActivity is EvviNiaHost) {
                (xhsReactContext.currentActivity as EvviNiaHost).close()
            } else {
                xhsReactContext.currentActivity?.finish()
            }
            BridgeTracker.track(methodName = "closeEvviNia", bundleType = getBundleType())
        } catch (e: Exception) {
            BridgeTracker.track(
                methodName = "closeEvviNia",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }


    @ReactMethod
    fun confirmAntiSpam() {
        try {
            if (xhsReactContext.currentActivity != null) {
                HybridHostHolder.host
            }
            BridgeTracker.track(methodName = "confirmAntiSpam", bundleType = getBundleType())
        } catch (e: Exception) {
            BridgeTracker.track(
                methodName = "confirmAntiSpam",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun didRefreshedStore(promise: Promise) {
        try {
            HybridHostHolder.host
            promise.resolve(true)
            BridgeTracker.track(methodName = "didRefreshedStore", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "didRefreshedStore",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun emitApmTrack(jsonStr: String?) {
        try {
            val apmTrack = TrackerState()
            EncodeUtils.base64Decode(jsonStr)
            apmTrack.builder.clone()
            EventQueue.enqueue(PendingEvent(apmTrack.sessionId, SerializeType.BYTES_HYBRID))
            TrackerConfig.getInstance()
            BridgeTracker.track(
                methodName = "emitApmTrack",
                bundleType = getBundleType(),
                isTrackMethod = true
            )
        } catch (e: Exception) {
            AppLog.logError(TAG, e)
            BridgeTracker.track(
                methodName = "emitApmTrack",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1),
                isTrackMethod = true
            )
        }
    }

    @ReactMethod
    fun emitTrack(jsonStr: String?) {
        // Builds a hybrid track event from a Base64 payload and appends it to the pending event
        // queue; there is no promise, so any exception, such as one from decoding, is only logged
        // and tracked.
        try {
            val trackEvent = TrackerBuilder()
            trackEvent.eventType = EventType.EVENT_TYPE_HYBRID
            // The decoded bytes serve both as the builder's data and as the payload of the
            // TrackEvent2 record built next.
            val bytes = EncodeUtils.base64Decode(jsonStr)
            trackEvent.data = bytes
            trackEvent.pageName = "rn"
            // The record uses the hybrid track type, the production environment and page name "rn"
            // regardless of what the payload contains.
            val record = TrackEvent2(
                trackEvent.eventBuilder,
                trackEvent.source,
                trackEvent.eventType,
                TrackType.HYBRID_TRACK,
                TrackEnvironment.PROD,
                "rn",
                bytes
            )
            // The record is prepared before it is added to EventQueue.pending, so anything reading
            // the queue sees a prepared event.
            UbtTracker.UbtEventHelper.prepareEvent(record)
            EventQueue.pending.add(record)
            BridgeTracker.track(
                methodName = "emitTrack",
                bundleType = getBundleType(),
                isTrackMethod = true
            )
        } catch (e: Exception) {
            AppLog.logError(TAG, e)
            BridgeTracker.track(
                methodName = "emitTrack",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1),
                isTrackMethod = true
            )
        }
    }

    @ReactMethod
    fun getApiHost(promise: Promise) {
        try {
            val host = HybridHostHolder.host
            val apiHost: String? = if (host != null) {
                host.apiHost()
            } else {
                null
            }
            // A missing host or a null apiHost resolves the empty string, never null.
            promise.resolve(apiHost ?: "")
            BridgeTracker.track(methodName = "getApiHost", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getApiHost",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    @Throws(Settings.SettingNotFoundException::class)
    fun getBrightness(promise: Promise) {
        val activity = xhsReactContext.currentActivity
        if (activity != null) {
            val window = activity.window
            val layoutParams = window.attributes
            val brightness = layoutParams.screenBrightness
            // A window brightness of -1 means the window follows the system setting, so the system
            // value is read and divided by 255; for example a system setting of 128 resolves about
            // 0.502.
            val currentBrightness = if (brightness == -1f) {
                val contentResolver = activity.contentResolver
                // Settings.System.getInt without a default throws SettingNotFoundException, which
                // is declared on this method rather than caught.
                Settings.System.getInt(
                    contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS
                ) / 255.0f
            } else {
                brightness
            }
            promise.resolve(currentBrightness)
            BridgeTracker.track(methodName = "getBrightness", bundleType = getBundleType())
        } else {
            // Failure here both rejects and tracks, with the same message in each.
            promise.reject(Error("Unable to access the current window"))
            BridgeTracker.track(
                methodName = "getBrightness",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = "Unable to access the current window",
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getCrashFilePath(promise: Promise) {
        try {
            val service = ServiceLoader.with(HybridHost::class.java).service as HybridHost?
            val stringStringMap = service?.getCrashFilePath()
            val param: WritableMap = WritableNativeMap()
            // A null or empty map does not reject; it resolves result -1 with the message "map is
            // null", so JavaScript must check result.
            if (stringStringMap != null && !stringStringMap.isEmpty()) {
                param.putInt("result", 0)
                // The map is converted through its toString form into a JSONObject, then to a
                // WritableMap under "value" with result 0.
                param.putMap("value", JsonConverter.toWritableMap(JSONObject(stringStringMap.toString())))
                promise.resolve(param)
            } else {
                param.putInt("result", -1)
                param.putString("message", "map is null")
                promise.resolve(param)
            }
            BridgeTracker.track(methodName = "getCrashFilePath", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getCrashFilePath",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getDeviceInfo(promise: Promise) {
        try {
            // The promise goes to DeviceInfoHelper and is not resolved in this method; only an
            // exception from that call rejects it here.
            DeviceInfoHelper.collectDeviceInfo(promise, xhsReactContext)
            BridgeTracker.track(methodName = "getDeviceInfo", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getDeviceInfo",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getIMSign(params: ReadableMap, promise: Promise) {
        try {
            params.toHashMap()
            val sign: String? = if (HybridHostHolder.host != null) "" else null
            val signStr = sign ?: ""
            val result: WritableMap = WritableNativeMap()
            result.putInt("result", 0)
            result.putString("sign", signStr)
            promise.resolve(result)
            BridgeTracker.track(methodName = "getIMSign", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getIMSign",
                bundleType = getBundleType(),
                isSuccess = false,
                params = params.toString(),
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getItem(key: String?, promise: Promise) {
        try {
            // null is passed as the default, so a key that is absent from the store resolves null.
            promise.resolve(KeyValueStore.getDefault().getString(key, null))
            BridgeTracker.track(methodName = "getItem", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getItem",
                bundleType = getBundleType(),
                isSuccess = false,
                params = "{key=$key}",
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getNetworkType(promise: Promise) {
        try {
            promise.resolve(NetworkTypeUtils.getNetworkType())
            BridgeTracker.track(methodName = "getNetworkType", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getNetworkType",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getPreResponse(params: ReadableMap, promise: Promise) {
        // A missing url becomes the empty string here; getPreResponseInner reports that case as
        // INVALID_BRIDGE_ARG.
        val url = params.getString("url") ?: ""
        AppLog.logInfo(LogBusiness.RN_LOG, TAG, "getPreResponse url=$url")
        // getBundleInfo runs on the calling thread first so mBundlePath is set before the perf
        // marks below are recorded under it.
        getBundleInfo(mContextReference.get()?.currentActivity)
        RnPagePerfMonitor.recordPrefetch(System.currentTimeMillis(), mBundlePath, "dataPrefetchStart")
        // useDataPrefetch is first recorded as 0, and getPreResponseInner overwrites it with 1
        // only when a usable cached response is found.
        RnPagePerfMonitor.recordPrefetch(0, mBundlePath, "useDataPrefetch")
        // The lookup moves to the IO pool, and getPreResponseInner settles the promise on that
        // worker thread through the success or failure path.
        ThreadPoolManager.ioPool.execute {
            RnPagePerfMonitor.recordPrefetch(System.currentTimeMillis(), mBundlePath, "dataPrefetchStartInner")
            getPreResponseInner(params, promise)
        }
    }

    @ReactMethod
    fun getRNBaseUrl(promise: Promise) {
        try {
            // An absent base URL resolves the empty string rather than null.
            promise.resolve(KeyValueStore.getDefault().getString("rn_base_url", ""))
            BridgeTracker.track(methodName = "getRNBaseUrl", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getRNBaseUrl",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getSession(promise: Promise) {
        try {
            val sessionHeaders = AppContainer.getInstance().sessionHeaders
            // Resolves null when there are no session headers, so JavaScript receives null rather
            // than an error.
            val sessionId: String? = if (sessionHeaders != null) {
                sessionHeaders.sessionId
            } else {
                null
            }
            promise.resolve(sessionId)
            BridgeTracker.track(methodName = "getSession", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getSession",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getTrackEnv(promise: Promise) {
        try {
            val host = HybridHostHolder.host
            val env: String? = if (host != null) {
                host.trackEnv()
            } else {
                null
            }
            // The host's env string must be a JSON object; anything else, including the empty
            // string used when there is no host, throws and the promise is rejected.
            val data = env ?: ""
            val jsonParams = JsonParser().parse(data).asJsonObject
            promise.resolve(JsonConverter.toWritableMap(JSONObject(jsonParams.toString())))
            BridgeTracker.track(methodName = "getTrackEnv", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getTrackEnv",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getUserInfo(promise: Promise) {
        try {
            val userInfoMap = AppContainer.getInstance().sessionHeaders?.userInfo()
            // When there is no user info json stays null, and the JSONObject constructor below
            // throws on it, so the promise is rejected.
            val json = if (userInfoMap != null) BridgeUtils.toJsonObject(userInfoMap).toString() else null
            promise.resolve(JsonConverter.toWritableMap(JSONObject(json)))
            BridgeTracker.track(methodName = "getUserInfo", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getUserInfo",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun getXHSVersion(promise: Promise) {
        try {
            // The version code is resolved as a string, not as a number.
            promise.resolve(VersionCodeProvider.getVersionCode(xhsReactContext).toString())
            BridgeTracker.track(methodName = "getXHSVersion", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getXHSVersion",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun isModuleVisible(promise: Promise) {
        try {
            promise.resolve(isVisible)
            BridgeTracker.track(methodName = "isModuleVisible", bundleType = getBundleType())
        } catch (e: java.lang.Exception) {
            promise.resolve(e)
            BridgeTracker.track(
                methodName = "isModuleVisible",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun isRelease(promise: Promise) {
        try {
            val loadCallback = AppContainer.getInstance().loadCallback
            val build: String? = if (loadCallback != null) {
                loadCallback.buildType()
            } else {
                null
            }
            // Anything other than the debug build type counts as release, including a missing load
            // callback whose null build type differs from it.
            promise.resolve(build != BuildType.DEBUG.type)
            BridgeTracker.track(methodName = "isRelease", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "isRelease",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun isSSL(promise: Promise) {
        try {
            val host = HybridHostHolder.host
            val isSSL = if (host != null) {
                host.isSSL()
                true
            } else {
                false
            }
            promise.resolve(isSSL)
            BridgeTracker.track(methodName = "isSSL", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "isSSL",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun isSupport(callbackType: String?, promise: Promise) {
        try {
            // A linear scan over every BridgeEventType value; a null or unknown callbackType finds
            // no match and resolves false, and both outcomes are tracked as success.
            for (cb in BridgeEventType.values()) {
                if (cb.type == callbackType) {
                    promise.resolve(true)
                    BridgeTracker.track(methodName = "isSupport", bundleType = getBundleType())
                    return
                }
            }
            promise.resolve(false)
            BridgeTracker.track(methodName = "isSupport", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "isSupport",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun isTrackTestOn(promise: Promise) {
        try {
            HybridHostHolder.host?.isTrackTestOn()
            promise.resolve(false)
            BridgeTracker.track(methodName = "isTrackTestOn", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "isTrackTestOn",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun logout() {
        try {
            HybridHostHolder.host?.logout()
            BridgeTracker.track(methodName = "logout", bundleType = getBundleType())
        } catch (e: Exception) {
            BridgeTracker.track(
                methodName = "logout",
                bundleType = getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun openInstationLink(link: String?, promise: Promise) {
        // handled stays false when there is no current activity or the parsed link has no host
        // part.
        var handled = false
        xhsReactContext.currentActivity?.let {
            val uri = Uri.parse(link)
            // Only a link with a host part is opened; for example "<scheme>://page" has host
            // "page", while a bare "page" has none and is rejected.
            if (uri.host != null) {
                HybridHostHolder.host?.openLink(uri, it)
                handled = true
            }
        }
        if (!handled) {
            val failMessage = "openLink $link fail"
            promise.reject(Exception(failMessage))
            BridgeTracker.track(
                methodName = "openInstationLink",
                bundleType = getBundleType(),
                isSuccess = false,
                params = failMessage,
                errorMessage = "Unable to access the current window",
                errorResult = NativeResult.fromCode(-1)
            )
        } else {
            promise.resolve(0)
            BridgeTracker.track(methodName = "openInstationLink", bundleType = getBundleType())
        }
    }

    @ReactMethod
    fun removeItem(key: String?, promise: Promise) {
        try {
            // Resolves "success" after removal whether or not the key existed before.
            KeyValueStore.getDefault().remove(key)
            promise.resolve("success")
            BridgeTracker.track(methodName = "removeItem", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "removeItem",
                bundleType = getBundleType(),
                isSuccess = false,
                params = "{key=$key}",
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }


    @ReactMethod
    fun replaceSelfWithLink(params: ReadableMap, promise: Promise) {
        // Every outcome of this method resolves and none rejects; result -1 with a message signals
        // failure to JavaScript.
        val currentActivity = xhsReactContext.currentActivity
        if (currentActivity == null) {
            val result = WritableNativeMap()
            result.putInt("result", -1)
            result.putString("message", "Activity is null")
            promise.resolve(result)
            BridgeTracker.track(
                methodName = "replaceSelfWithLink",
                bundleType = getBundleType(),
                isSuccess = false,
                params = params.toString(),
                errorMessage = "Activity is null",
                errorResult = NativeResult.fromCode(-1)
            )
            return
        }
        // A missing link key becomes the empty string and takes the "link is null" branch.
        val link = params.getString("link") ?: ""
        if (link.isNotEmpty()) {
            // The current activity is finished before the route opens, and the router still uses
            // that finishing activity as its starting context.
            currentActivity.finish()
            Routers.build(link).open(currentActivity)
            BridgeTracker.track(methodName = "replaceSelfWithLink", bundleType = getBundleType())
            val returnValue = WritableNativeMap()
            returnValue.putInt("result", 0)
            returnValue.putString("message", "success")
            promise.resolve(returnValue)
        } else {
            val result = WritableNativeMap()
            result.putInt("result", -1)
            result.putString("message", "link is null")
            promise.resolve(result)
            BridgeTracker.track(
                methodName = "replaceSelfWithLink",
                bundleType = getBundleType(),
                isSuccess = false,
                params = params.toString(),
                errorMessage = "link is null",
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun requestNotificationPermission(params: ReadableMap, promise: Promise) {
        try {
            // Both keys are read before the host is asked, so a missing key makes the read throw
            // and the promise is rejected before any permission request starts.
            params.getInt("engaingType")
            params.getString("engaingMessage")
            HybridHostHolder.host?.requestNotificationPermission()
            promise.resolve(0)
            BridgeTracker.track(
                methodName = "requestNotificationPermission",
                bundleType = getBundleType()
            )
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "requestNotificationPermission",
                bundleType = getBundleType(),
                isSuccess = false,
                params = params.toString(),
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun sendClientRequest(params: ReadableMap, promise: Promise) {
        try {
            // The JavaScript map is round-tripped through Gson JSON into a ClientRequest to obtain
            // typed url, type and data fields.
            val requestData =
                GsonHelper.getGson().fromJson(
                    GsonHelper.getGson().toJson(params.toHashMap()),
                    ClientRequest::class.java
                )
            val unlimitedHttpUrlBuilder = BridgeUtils.buildUrl(requestData.url)
            val jsonObject: JsonObject? = requestData.data
            // The data object is converted to a map for the request parameters; if conversion
            // fails the map is null and the request is sent without parameters instead of failing.
            val map: Map<*, *>? = if (jsonObject != null) {
                try {
                    Gson().fromJson<Map<*, *>>(jsonObject, ObjectMapTypeToken().type)
                } catch (e2: Exception) {
                    null
                }
            } else {
                null
            }
            val realQueries: MutableMap<String, String> = HashMap()
            // Every key and value is turned into a string with toString, so nested objects and
            // numbers are sent in their string forms.
            map?.forEach { (key: Any?, value: Any?) -> realQueries[key.toString()] = value.toString() }
            var rnBridgeObservable: Observable<Response<ResponseBody>>? = null
            // Only the exact upper-case names GET, PUT, POST and DELETE choose a call; for example
            // "get" or "PATCH" leaves the observable null and resolves result -1 with status -1.
            when (requestData.type) {
                "GET" ->
                    rnBridgeObservable = XhsApi.create(RnBridgeService::class.java)
                        .getCall(unlimitedHttpUrlBuilder.build(), realQueries)

                "PUT" ->
                    rnBridgeObservable = XhsApi.create(RnBridgeService::class.java)
                        .putCall(unlimitedHttpUrlBuilder.build(), realQueries)

                "POST" ->
                    rnBridgeObservable = XhsApi.create(RnBridgeService::class.java)
                        .postCall(unlimitedHttpUrlBuilder.build(), realQueries)

                "DELETE" ->
                    rnBridgeObservable = XhsApi.create(RnBridgeService::class.java)
                        .deleteCall(unlimitedHttpUrlBuilder.build(), realQueries)
            }

            val toPromise: WritableMap = WritableNativeMap()
            if (rnBridgeObservable == null) {
                toPromise.putInt("result", -1)
                toPromise.putInt("status", -1)
                promise.resolve(toPromise)
                BridgeTracker.track(
                    methodName = "sendClientRequest",
                    bundleType = getBundleType(),
                    isSuccess = false,
                    params = params.toString(),
                    errorMessage = "observable is null",
                    errorResult = NativeResult.fromCode(-1)
                )
                return
            }
            // From here SendClientRequestObserver owns toPromise and settles the promise, and the
            // UNBOUND scope means the request is not cancelled when the page goes away.
            rnBridgeObservable.`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND)).subscribe(
                SendClientRequestObserver(
                    promise,
                    this,
                    params,
                    toPromise
                )
            )
        } catch (e1: Exception) {
            // Exceptions while parsing the request or creating the call reject the promise
            // directly; network failures after subscribing go to the observer's onError instead.
            promise.reject(e1)
            BridgeTracker.track(
                methodName = "sendClientRequest",
                bundleType = getBundleType(),
                isSuccess = false,
                params = params.toString(),
                errorMessage = Log.getStackTraceString(e1),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun setBrightness(brightness: Float, promise: Promise) {
        val activity = xhsReactContext.currentActivity
        if (activity != null) {
            // The brightness change must run on the UI thread, and ScreenBrightnessRunnable
            // receives the promise; success is tracked as soon as the runnable is posted, before
            // it runs.
            activity.runOnUiThread(ScreenBrightnessRunnable(brightness, activity, promise))
            BridgeTracker.track(methodName = "setBrightness", bundleType = getBundleType())
        } else {
            promise.reject(Error("Unable to access the current window"))
            BridgeTracker.track(
                methodName = "setBrightness",
                bundleType = getBundleType(),
                isSuccess = false,
                params = "{brightness=$brightness}",
                errorMessage = "Unable to access the current window",
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun setDragBack(enabled: Boolean, promise: Promise) {
        // The flag is inverted: enabling drag-back turns key-back interception off, and disabling
        // drag-back turns it on.
        setShouldInterceptKeyBack(!enabled)
        promise.resolve(null)
        BridgeTracker.track(methodName = "setDragBack", bundleType = getBundleType())
    }

    @ReactMethod
    fun setItem(params: ReadableMap, promise: Promise) {
        try {
            // A missing key is stored under the empty string, while a null value is passed to the
            // store unchanged.
            val key = params.getString("key") ?: ""
            val value = params.getString("value")
            KeyValueStore.getDefault().putString(key, value)
            promise.resolve("success")
            BridgeTracker.track(methodName = "setItem", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "setItem",
                bundleType = getBundleType(),
                isSuccess = false,
                params = params.toString(),
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun showApmTrack(param: ReadableMap) {
        param.getString("content")
        BridgeTracker.track(
            methodName = "showApmTrack",
            bundleType = getBundleType(),
            isTrackMethod = true
        )
    }

    @ReactMethod
    fun showTrack(param: ReadableMap, promise: Promise) {
        try {
            param.getString("content")
            param.getBoolean("isNewTrack")
            promise.resolve(null)
            BridgeTracker.track(methodName = "showTrack", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "showTrack",
                bundleType = getBundleType(),
                isSuccess = false,
                params = param.toString(),
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    @ReactMethod
    fun takeSnapshot(viewRef: Int, promise: Promise) {
        val activity = xhsReactContext.currentActivity
        // One callback settles the promise in both branches, so the missing-window case reuses the
        // same reject-and-track path as a failed snapshot.
        val callback = TakeSnapshotCallback(promise, this)
        val uiManager = xhsReactContext.getNativeModule(UIManagerModule::class.java)
        if (activity == null || uiManager == null) {
            // Passing an empty string with no exception makes TakeSnapshotCallback reject with
            // "takeSnapshot fail".
            callback.invoke("", null)
        } else {
            // The work is queued as a UI block, so it runs when the UI manager executes its
            // pending blocks rather than immediately.
            uiManager.addUIBlock(ViewInfoBlock(viewRef, activity, callback))
        }
    }

    @ReactMethod
    fun toast(param: ReadableMap, promise: Promise) {
        try {
            ToastUtils.showText(param.getString("message"))
            promise.resolve(null)
            BridgeTracker.track(methodName = "toast", bundleType = getBundleType())
        } catch (e: Exception) {
            promise.reject(e)
            BridgeTracker.track(
                methodName = "toast",
                bundleType = getBundleType(),
                isSuccess = false,
                params = param.toString(),
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }

    /**
     * The module registers as an ActivityEventListener in initialize but takes no action on
     * activity results or new intents.
     */
    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
    }

    override fun onNewIntent(intent: Intent?) {}

    @ReactMethod
    fun loadFontFromFile(fileUri: String?, fontFamily: String?, promise: Promise) {
        // FontCache reports a boolean to LoadFontFromFileCallback, which settles the promise and
        // tracks the outcome.
        FontCache.loadFont(
            Uri.parse(fileUri),
            fontFamily,
            reactContext,
            LoadFontFromFileCallback(promise, this, fileUri, fontFamily)
        )
    }

    /**
     * Copies the container session ids from the page params of the current activity when that
     * activity is an RnPageStore; otherwise, or when a value is missing or not a String, empty
     * strings are written, so the record never gets null ids.
     */
    private fun addPageSessionIdToDataPrefetch(dataPrefetch: HybridPrefetchRecord) {
        val activity = mContextReference.get()?.currentActivity
        val pageStore = activity as? RnPageStore
        val sessionId = pageStore?.getPageParams()?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String
        val pageSessionId = pageStore?.getPageParams()?.get("KEY_CONTAINER_INFO_PAGE_SESSION_ID") as? String
        dataPrefetch.sdkSessionId = sessionId ?: ""
        dataPrefetch.pageSessionId = pageSessionId ?: ""
    }

    /**
     * Builds a response of status, headers, body and requestHeader from the cached result,
     * completes the matching prefetch record with resultCode 1, records success perf marks and
     * then resolves.
     */
    private fun getPreResponseResolveSuccess(
        data: DataPrefetchResult,
        url: String,
        urlInfo: ReplacedUrlInfo,
        param: ReadableMap,
        promise: Promise
    ) {
        AppLog.logDebug("preRequest", "getPreResponseResolveSuccess url=$url")
        val resourceConfig = data.resourceConfig
        // Cookies from the cached response are written into the WebView cookie store for this url
        // before the promise resolves, so requests made after the result arrives can see them.
        resourceConfig?.cookie?.let { cookies ->
            if (cookies.isNotEmpty()) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookies.forEach { cookieManager.setCookie(url, it) }
            }
        }
        val bodyText = data.bodyText
        // A cached entry with no body text still counts as a failure and is reported as
        // INTERFACE_BUFFER_NULL.
        if (bodyText == null) {
            urlInfo.errorMessage = "INTERFACE_BUFFER_NULL"
            trackPreResponseFail(urlInfo, param, promise)
            return
        }

        var jsonObject: JsonElement? = null
        // A body that is not valid JSON is only printed and leaves jsonObject null, and the
        // response is still built and resolved with that null body.
        try {
            val content = bodyText
            val parser = JsonParser()
            jsonObject = parser.parse(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val map = hashMapOf<String, Any?>().apply {
            put("status", resourceConfig?.status)
            put("headers", resourceConfig?.header)
            put("body", jsonObject)
            put("requestHeader", data.rawRequestHeader)
        }
        // The map goes through JSON text so Gson elements and plain values end up in one org.json
        // object that JsonConverter can turn into a WritableMap.
        val json = BridgeUtils.toJsonObject(map).toString()
        val responseMap = JSONObject(json)
        val result = JsonConverter.toWritableMap(responseMap)
        val record = HybridPrefetchRecord.find(url)
        // Only a record already registered for this url is updated and reported; with none, just
        // the perf marks and tracking calls run.
        if (record != null) {
            addPageSessionIdToDataPrefetch(record)
        }
        record?.endTime = System.currentTimeMillis()
        record?.resultCode = 1
        record?.statusCode = resourceConfig?.status ?: 0
        record?.report()
        RnPagePerfMonitor.recordPrefetch(url, mBundlePath, "url")
        RnPagePerfMonitor.recordPrefetch(1, mBundlePath, "prefetchState")
        RnPagePerfMonitor.recordPrefetch(System.currentTimeMillis(), mBundlePath, "dataPrefetchEnd")
        promise.resolve(result)
        BridgeTracker.track(methodName = "getPreResponse", bundleType = getBundleType())
        BridgeTracker.trackPrefetch(
            getBundleType(),
            true,
            urlInfo.errorMessage,
            urlInfo.beforeReplaceQuery,
            urlInfo.afterReplaceQuery,
            urlInfo.matchRule
        )
    }

    /**
     * All failure paths of the prefetch lookup end here, and the promise is rejected with the code
     * and message NOT_SEND.
     */
    private fun trackPreResponseFail(
        urlInfo: ReplacedUrlInfo,
        param: ReadableMap,
        promise: Promise
    ) {
        AppLog.logDebug("preRequest", "trackPreResponseFail${urlInfo.errorMessage}")
        val url = param.getString("url") ?: ""
        // The record is looked up by the request url, and creating and storing a new one means
        // later lookups for the same url find this record.
        var info = HybridPrefetchRecord.find(url)
        if (info == null) {
            info = HybridPrefetchRecord()
            HybridPrefetchRecord.records[url] = info
        }
        addPageSessionIdToDataPrefetch(info)
        val appContext = XYUtilsCenter.getAppContext()
        // Artifact name and version come from the application context only when it implements
        // ReactBundleHost; otherwise the record keeps whatever values it already had.
        if (appContext is ReactBundleHost) {
            info.artifactName = appContext.getBundleType() ?: ""
            info.artifactVersion = appContext.getBundleVersion() ?: ""
        }
        info.url = url
        info.endTime = System.currentTimeMillis()
        // Failure records use resultCode 3 and errorType 1, while the success path writes
        // resultCode 1.
        info.resultCode = 3
        val errorMessage = urlInfo.errorMessage ?: ""
        info.errorType = 1
        info.errorMessage = errorMessage
        info.report()
        RnPagePerfMonitor.recordPrefetch(System.currentTimeMillis(), mBundlePath, "dataPrefetchEnd")
        // prefetchState 0 marks failure in the perf monitor, against 1 written on success.
        RnPagePerfMonitor.recordPrefetch(0, mBundlePath, "prefetchState")
        RnPagePerfMonitor.recordPrefetch(urlInfo.errorMessage ?: "", mBundlePath, "errMsg")
        RnPagePerfMonitor.recordPrefetch(urlInfo.beforeReplaceQuery ?: "", mBundlePath, "url")
        promise.reject("NOT_SEND", "NOT_SEND")
        BridgeTracker.track(
            methodName = "getPreResponse",
            bundleType = getBundleType(),
            isSuccess = false,
            params = param.toString(),
            errorMessage = urlInfo.errorMessage,
            errorResult = NativeResult.fromCode(-1)
        )
        BridgeTracker.trackPrefetch(
            getBundleType(),
            false,
            urlInfo.errorMessage,
            urlInfo.beforeReplaceQuery,
            urlInfo.afterReplaceQuery,
            urlInfo.matchRule
        )
    }

    /**
     * Synchronized on this module together with getBundleInfo, so the bundle fields read here
     * cannot change halfway through a concurrent getBundleInfo call.
     */
    @Synchronized
    private fun getReplacedUrlCacheInfo(activity: Activity?): ReplacedUrlInfo {
        val urlInfo = ReplacedUrlInfo()
        // When the perf monitor is enabled, getBundleInfo is skipped here and the fields set by
        // the call in getPreResponse are used.
        if (!RnPagePerfMonitor.enabled) {
            getBundleInfo(activity)
        }
        urlInfo.afterReplaceQuery = mBundlePath
        // urlInfo is passed into the pre-request so it can record its outcome there;
        // getPreResponseInner reads errorMessage and matchRule from urlInfo right after.
        ReactPreRequestProvider.startPreRequest(mBundlePath, mRawUrl, mBundleType, null, queryMap, urlInfo, false, 0)
        return urlInfo
    }

    /**
     * Runs on the IO pool; checks run in a fixed order and the first failure wins: empty url is
     * INVALID_BRIDGE_ARG, then an error already set by the pre-request, then no match rule is
     * NO_PAGE_RULE, then an error set while taking the cache, then no data is NO_MATCH_URL, then
     * data with its own error is NETWORK_FAILED.
     */
    private fun getPreResponseInner(param: ReadableMap, promise: Promise) {
        val activity = mContextReference.get()?.currentActivity
        val urlInfo = getReplacedUrlCacheInfo(activity)
        val url = param.getString("url") ?: ""
        if (TextUtils.isEmpty(url)) {
            urlInfo.errorMessage = "INVALID_BRIDGE_ARG"
            trackPreResponseFail(urlInfo, param, promise)
            return
        }
        // The url is stored before the error checks so every failure report carries the requested
        // url.
        urlInfo.beforeReplaceQuery = url
        if (!TextUtils.isEmpty(urlInfo.errorMessage)) {
            trackPreResponseFail(urlInfo, param, promise)
            return
        }
        if (TextUtils.isEmpty(urlInfo.matchRule)) {
            urlInfo.errorMessage = "NO_PAGE_RULE"
            trackPreResponseFail(urlInfo, param, promise)
            return
        }
        try {
            // takeCachedResponse also receives urlInfo, and an error it records there is checked
            // before the returned data is used.
            val data = PreRequestManager.takeCachedResponse(url, urlInfo)
            if (!TextUtils.isEmpty(urlInfo.errorMessage)) {
                trackPreResponseFail(urlInfo, param, promise)
                return
            }
            if (data == null) {
                urlInfo.errorMessage = "NO_MATCH_URL"
                trackPreResponseFail(urlInfo, param, promise)
                return
            }
            if (!TextUtils.isEmpty(data.errorMessage)) {
                urlInfo.errorMessage = "NETWORK_FAILED"
                trackPreResponseFail(urlInfo, param, promise)
                return
            }
            // useDataPrefetch becomes 1 only after every check has passed, overwriting the 0
            // recorded in getPreResponse.
            RnPagePerfMonitor.recordPrefetch(1, mBundlePath, "useDataPrefetch")
            getPreResponseResolveSuccess(data, url, urlInfo, param, promise)
        } catch (e: Exception) {
            // Unexpected exceptions reject with the exception itself rather than NOT_SEND, and are
            // tracked both as a method failure and as a prefetch failure carrying the stack trace.
            promise.reject(e)
            BridgeTracker.track(
                methodName = "getPreResponse",
                bundleType = getBundleType(),
                isSuccess = false,
                params = param.toString(),
                errorMessage = Log.getStackTraceString(e),
                errorResult = NativeResult.fromCode(-1)
            )
            urlInfo.errorMessage = Log.getStackTraceString(e)
            BridgeTracker.trackPrefetch(
                getBundleType(),
                false,
                urlInfo.errorMessage,
                urlInfo.beforeReplaceQuery,
                urlInfo.afterReplaceQuery,
                urlInfo.matchRule
            )
        }
    }

    /**
     * Derives the page's bundle path, raw URL and query parameters from its URI; for example
     * "<scheme>://rn/lite/page/detail?id=5" has path "/lite/page/detail", which gives bundle type
     * "lite", mBundlePath "lite/page/detail" when interceptRnType leaves "lite" unchanged, mRawUrl
     * "lite/page/detail?id=5", and id=5 in queryMap.
     */
    @Synchronized
    private fun getBundleInfo(activity: Activity?) {
        // If neither the given activity nor the application context is an Activity, nothing is
        // updated and earlier values remain.
        val act = activity ?: XYUtilsCenter.getAppContext()
        if (act is Activity) {
            val bundle = act.intent?.extras
            val urlString = if (bundle != null) {
                // rn_raw_uri takes precedence over key_raw_url, and with neither present the empty
                // string triggers the fallback below.
                bundle.getString("rn_raw_uri") ?: bundle.getString("key_raw_url") ?: ""
            } else {
                ""
            }
            var uri = Uri.parse(urlString)
            // A URI that is empty or not under the app scheme's rn prefix is replaced by the url
            // in the catalyst instance's extra info, but only when that url is non-empty.
            if (uri.toString() == "" || !uri.toString().startsWith(DiscoverSchemeHelper.getScheme() + "://rn/")) {
                xhsReactContext.catalystInstance.extraInfo?.let { extraInfo ->
                    val url = extraInfo["url"] as? String
                    if (url?.isNotEmpty() == true) {
                        uri = Uri.parse(url)
                    }
                }
            }
            uri.queryParameterNames.forEach { name ->
                queryMap[name] = uri.getQueryParameter(name)
            }
            var path = uri.path.orEmpty()
            // Only one leading slash is dropped, so the first segment of the remaining path is the
            // bundle type.
            if (path.indexOf("/") == 0) {
                path = path.substring(1)
            }
            // mBundlePath is reset so a path with a single segment yields just the bundle type;
            // for example "/lite" gives mBundlePath "lite".
            mBundlePath = null
            if (path.contains("/")) {
                val index = path.indexOf("/")
                val bundleType = path.substring(0, index)
                val bundlePath = path.substring(index + 1)
                path = bundleType
                mBundlePath = bundlePath
            }
            // The first segment may be remapped by RnCacheConfig before it is joined back with the
            // rest of the path.
            path = RnCacheConfig.interceptRnType(path)
            mBundlePath = if (TextUtils.isEmpty(mBundlePath)) {
                path
            } else {
                "$path/$mBundlePath"
            }
            // Only the scheme and the rn prefix are stripped, so the query string stays part of
            // mRawUrl.
            mRawUrl = uri.toString().replace(DiscoverSchemeHelper.getScheme() + "://rn/", "")
        }
    }

    /**
     * Every tracking call in this module passes this value; it is cached after the first
     * successful read as the text before the first "|" in the caller context content, for example
     * "abc|def" gives "abc". The method returns null, and tries again on the next call, while
     * there is no active catalyst instance or the context is not NamedContent.
     */
    fun getBundleType(): String? {
        if (mBundleType == null && reactContext.hasActiveCatalystInstance()) {
            val catalystInstance: CatalystInstance? = reactContext.catalystInstance
            val imageCallerContext = catalystInstance?.imageCallerContext
            if (imageCallerContext is NamedContent) {
                mBundleType = imageCallerContext.content.split("|")[0]
            }
        }
        return mBundleType
    }
}
