/*
 * Exposes a React Native module named "XYRNBridge" that takes method calls from JavaScript and
 * runs them in native code. Four method names are handled directly. Every other name goes to one
 * thread-safe dispatcher, which holds plugin bridges attached during construction and resolves the
 * JS promise with a converted NativeResult, then reports tracking. When BridgeMonitor detect mode
 * is on, invoke runs through a wrapper promise that records arguments, result and elapsed time.
 * Lifecycle and activity callbacks from the React context are forwarded to the dispatcher, and two
 * nested listeners send download and cross-platform events to JS as device events.
 */
package com.lorvodex.xhsreactnative.basicbridge

import com.facebook.react.bridge.extraInfo
import android.app.Activity
import android.content.Intent
import app.log.AppLog
import app.bridge4.BridgeDispatcher
import app.bridge3.InvokeCallback
import app.bridge3.PluginHandler
import app.horizon.result.NativeResult
import app.bridge9.BackgroundFetchBridge
import bridges.BridgeRegistry
import app.bridge9.CrossPlatformEventModule
import bridges.OldRnV2Bridge
import app.bridge9.XhsBasicHorizonBridge
import app.ui.share.HorizonBridgeModule
import app.ui.share.ReactSessionIdProvider
import app.reactnative.bundle.BundleManager
import app.elvaro.PreloadStage
import app.elvaro.RemoteChunkPrefetch
import app.bridge.util.ReactConverters
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvodex.rn.bridge.react.XhsOldRnV2BridgeProxy
import com.lorvodex.rn.bridge.xyrnbridge.ReactXYBridgeModule
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import com.lorvodex.xhsreactnative.entities.ReactManifest
import com.lorvodex.xhsreactnative.entities.TrackInfo
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import com.lorvodex.xhsreactnative.ui.XhsReactTranslucentActivity
import app.config5.ConfigHolder
import app.download7.CrossPlatformEventBridge
import app.download7.DownloadBridge
import app.download7.BridgeEventListener
import web.fetch.DownloadListener
import app.bridge.util.JsonConverter
import monitor.BridgeMonitor
import app.dsl.runner.DslTaskRunnable
import app.firstscreen.ReactModuleTrack
import app.bridge10.VideoBridge
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Also listens for activity results so plugins can receive them. Kotlin runs property initializers
 * and the init block in declaration order, so every field used by init is declared above it.
 */
@ReactModule(name = "XYRNBridge")
class XhsReactXYBridgeModule(var xhsReactContext: ReactApplicationContext) :
    ReactXYBridgeModule(xhsReactContext), ActivityEventListener {
    /**
     * Makes onHostResume attach extBridge to the dispatcher only once, and only when it was not
     * attached during init.
     */
    private var mFirstResume = true
    /**
     * Single dispatcher shared by invoke, invokeSync, invokeInner, reInit and the lifecycle
     * listener. Every plugin bridge is attached here.
     */
    private val mBridgeManager: PluginHandler<NativeResult> = BridgeDispatcher<NativeResult>().apply {
        this.threadSafe = true
    }
    /**
     * Read once at construction, defaulting to true. When true, init registers and attaches
     * extBridge. When false, onHostResume does it.
     */
    val registryExtBridgeWhenInit: Boolean = ConfigHolder.instance.getValue(
        true,
        "android_rn_registry_ext_bridge_when_init",
        object : TypeToken<Boolean>() {}.type
    ) as Boolean
    private var mIsBridgeSubscribe = false

    /**
     * Under a lock and a config flag that defaults to true, tears down the listeners and the
     * dispatcher, then rebuilds the same plugin set as init. It reuses the existing
     * reactContextBridgeHelper. Unlike init, it always attaches extBridge, whatever
     * registryExtBridgeWhenInit says. Any exception is logged, which can leave the rebuild partly
     * done.
     */
    private fun reInit() {
        synchronized(this) {
            val dynamicMode =
                ConfigHolder.instance.getValue(true, "android_rn_bridge_re_init", object : TypeToken<Boolean>() {}.type)
                        as Boolean
            if (dynamicMode) {
                val time = System.currentTimeMillis()
                try {
                    // 释放原来的
                    xhsReactContext.removeLifecycleEventListener(listener)
                    // Removing the listeners before adding them again below keeps the context from
                    // calling this module twice per event.
                    xhsReactContext.removeActivityEventListener(this@XhsReactXYBridgeModule)
                    mBridgeManager.release()
                    // 重新初始化
                    mContextReference = WeakReference(xhsReactContext)
                    downloadEventListener = DownloadEventListener(mContextReference)
                    mCPEventListener = CrossPlatformEventListener(mContextReference)
                    reactBaseBridge = HorizonBridgeModule().apply {
                        reactContext = xhsReactContext
                    }
                    fetchFileBridge = BackgroundFetchBridge().apply {
                        downloadListener = downloadEventListener
                    }
                    downloadEventListener?.let {
                        DownloadBridge.registerDownloadListener(it)
                    }
                    extBridge = CrossPlatformEventModule().apply {
                        eventListener = mCPEventListener
                    }
                    basicBridge = XhsBasicHorizonBridge(reactContextBridgeHelper)

                    oldRnV2Bridge = OldRnV2Bridge().apply {
                        context = xhsReactContext
                        proxy = XhsOldRnV2BridgeProxy(xhsReactContext)
                    }

                    // Same plugins as in init, plus whatever BridgeRegistry returns at this
                    // moment, spread into the vararg.
                    mBridgeManager.attachPlugins(
                        basicBridge,
                        reactBaseBridge,
                        fetchFileBridge,
                        oldRnV2Bridge,
                        *BridgeRegistry.getBridges().toTypedArray()
                    )

                    xhsReactContext.addLifecycleEventListener(listener)
                    xhsReactContext.addActivityEventListener(this@XhsReactXYBridgeModule)
                    // onAttach runs before extBridge is attached, so extBridge joins after the
                    // rest are bound to the app context.
                    mBridgeManager.onAttach(XYUtilsCenter.getAppContext())
                    extBridge?.eventListener?.also {
                        CrossPlatformEventBridge.instance.registerListener(it)
                    }
                    mBridgeManager.attachPlugins(extBridge)
                } catch (e: Exception) {
                    AppLog.logError(TAG, "reInit", e)
                }
                // Logged even when the rebuild threw, so the time shown also covers failed
                // attempts.
                AppLog.logDebug(TAG, "bridge reInit cost:" + (System.currentTimeMillis() - time))
            }
        }
    }

    /**
     * Gives JS an appVersion constant. Any throwable makes this return null instead of a map.
     */
    override fun getConstants(): MutableMap<String, Any?>? {
        try {
            val map = mutableMapOf<String, Any?>(
                "appVersion" to VersionCodeProvider.getVersionName(
                    reactContext.applicationContext
                )
            )
            return map
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads each key on its own and tolerates bad input: a missing or mistyped method or callback
     * becomes "", and a missing args map becomes an empty HashMap. An empty method name therefore
     * still reaches the dispatcher.
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun invoke(args: ReadableMap, promise: Promise) {
        val method: String = try {
            args.getString(METHOD) ?: ""
        } catch (e: Exception) {
            ""
        }
        var callback = ""
        try {
            callback = args.getString(CALLBACK) ?: ""
        } catch (e: Exception) {
        }

        // toHashMap turns the ReadableMap, nested values included, into plain Java collections
        // that the dispatcher and VideoBridge accept.
        val argMap = try {
            args.getMap(ARGS)?.toHashMap() ?: HashMap()
        } catch (e: Exception) {
            HashMap()
        }

        // 检测模式：记录调用参数、结果与耗时
        if (BridgeMonitor.isDetectEnabled()) {
            // The detect path runs the same routing again inside invokeInner, so returning here
            // keeps the call from being dispatched twice.
            this.invokeInDetect(method, callback, argMap, promise)
            return
        }

        // Names matched here never reach mBridgeManager. invokeInner repeats this switch, so the
        // two must be changed together.
        when (method) {
            "getCoverFromLocalVideo" -> {
                VideoBridge.getCoverFromLocalVideo(reactContext, argMap, promise, bundleType)
                return
            }
            // 上传方法
            "upload" -> {
                VideoBridge.uploadFiles(reactContext, argMap, promise, bundleType)
                return
            }
            "getSupportedEvents" -> {
                getSupportedEvents(promise)
                return
            }
            "closeHalfShadowView" -> {
                if (reactContext.currentActivity is XhsReactTranslucentActivity) {
                    (reactContext.currentActivity as XhsReactTranslucentActivity).let {
                        // View.post puts the runnable on the root view's message queue. If
                        // getRootContainer returns null, nothing is posted.
                        it.getRootContainer()?.post(DslTaskRunnable(it, 10))
                    }
                }
                return
            }
            else -> {
                // 其余方法交给 mBridgeManager
            }
        }
        // The callback casts the result to non-null NativeResult, so a null result would throw
        // before the promise resolves.
        mBridgeManager.invokeMethod(method, argMap, object : InvokeCallback<NativeResult> {
            override fun onResult(result: NativeResult?) {
                val javaResult = result as NativeResult
                val r = ReactConverters.toWritableMap(javaResult)
                promise.resolve(r)
                // Tracking runs after resolve, and counts a call as a success only when code is 0.
                // It reads the raw mBundleType field rather than the bundleType getter.
                ReactModuleTrack.trackBridge(
                    bridgeName = method,
                    bundleType = mBundleType,
                    horizonBridge = true,
                    success = javaResult.code == 0,
                    args = argMap.toString(),
                    errMsg = javaResult.message,
                    errType = NativeResult.errorMessage(javaResult.code)
                )
            }
        })
    }

    /**
     * Resolves through the same asynchronous callback as invoke. It has no special-cased names, so
     * even getSupportedEvents goes to the dispatcher. It records start, arguments, result and cost
     * on BridgeMonitor whether detect mode is on or not.
     */
    @ReactMethod
    fun invokeSync(args: ReadableMap, promise: Promise) {
        val method = try {
            args.getString(METHOD) ?: ""
        } catch (e: Exception) {
            ""
        }
        val argMap = try {
            args.getMap(ARGS)?.toHashMap() ?: HashMap()
        } catch (e: Exception) {
            HashMap()
        }
        // Captured before the arguments are recorded, so the reported cost includes recording,
        // dispatch, conversion and tracking.
        val start = System.currentTimeMillis()
        BridgeMonitor.recordInvokeStart(
            reactContext,
            getName(),
            method,
            start
        )

        BridgeMonitor.recordInvokeArgs(reactContext,argMap,getName(),method,false)
        mBridgeManager.invokeMethod(method, argMap, object : InvokeCallback<NativeResult> {
            override fun onResult(result: NativeResult?) {
                val javaResult = result as NativeResult
                val r = ReactConverters.toWritableMap(javaResult)
                promise.resolve(r)
                ReactModuleTrack.trackBridge(
                    bridgeName = method,
                    bundleType = mBundleType,
                    horizonBridge = true,
                    success = javaResult.code == 0,
                    args = argMap.toString(),
                    errMsg = javaResult.message,
                    errType = NativeResult.errorMessage(javaResult.code)
                )

                BridgeMonitor.recordInvokeResult(reactContext,javaResult,getName(),method,false)
                // Cost is now minus start. For example, start 1000 and now 1045 give 45 ms.
                BridgeMonitor.recordInvokeCost(reactContext,getName(),method,start, System.currentTimeMillis() - start)
            }
        })
    }

    /**
     * Resolves the bundle type from the current XhsReactActivity's presenter. Otherwise it uses a
     * String stored under "bundleType" in the catalyst extraInfo, and otherwise "". It then
     * prefetches remote chunk id for that bundle's manifest.
     */
    @ReactMethod
    fun remoteRequire(id: Int, promise: Promise) {
        val bundleType =
            if (reactContext.currentActivity is XhsReactActivity)
                (reactContext.currentActivity as XhsReactActivity).presenter.bundleType ?: "" else {
                val extraBundleType = reactContext.catalystInstance?.extraInfo?.get("bundleType")
                if (extraBundleType is String) extraBundleType else ""
            }

        // For bundle type "home" this is <filesDir>/rnbundle_072/home/manifest.json. An empty type
        // gives a path with a double slash.
        val fileDir = reactContext.filesDir.absolutePath + "/rnbundle_072/$bundleType/manifest.json"
        val file = File(fileDir)
        if (file.exists()) {
            var manifest =
                reactContext.catalystInstance?.extraInfo?.get("manifest") as? ReactManifest
            if (manifest == null) {
                val manifestText = file.readText()
                manifest = Gson().fromJson(manifestText, ReactManifest::class.java)
                // An empty string stands in when BundleManager has no local bundle for this type.
                val bundleMD5 = BundleManager.getLocalBundle(bundleType)?.version ?: ""
                manifest.trackInfo = TrackInfo(
                    bundleType,
                    bundleMD5,
                    if (reactContext.currentActivity is XhsReactActivity) (reactContext.currentActivity as XhsReactActivity).bundlePath else "",
                    if (reactContext.currentActivity is XhsReactActivity) (reactContext.currentActivity as XhsReactActivity).matchedPath else ""
                )
            }
            // The promise is handed to RemoteChunkPrefetch, which settles it from there.
            RemoteChunkPrefetch.prefetchChunk(manifest, id, promise, PreloadStage.USED)
        } else {
            // With no manifest on disk, the call resolves with code 0 and prefetches nothing.
            val map = WritableNativeMap()
            map.putInt("code", 0)
            promise.resolve(map)
        }
    }

    override fun getName(): String {
        return super.getName()
    }

    override fun getReactContext(): ReactApplicationContext {
        return super.getReactContext()
    }

    /**
     * Returns mBundleType, which may be null. The value is passed to VideoBridge and
     * getSupportedEvents tracking.
     */
    private val bundleType: String?
        get() {
            if (mBundleType == null) {
                if (reactContext.hasActiveCatalystInstance()) {
                }
            }
            return mBundleType
        }

    /**
     * Runs when the JS runtime is torn down. It does not remove the lifecycle or activity
     * listeners.
     */
    override fun onCatalystInstanceDestroy() {
        val context = reactContext
        if (BridgeMonitor.isDetectEnabled()) {
            // BridgeMonitor keys its records by the context's hashCode, so the same key clears
            // this context's start, argument and cost entries.
            val hashCode = context.hashCode()
            BridgeMonitor.startRecords.remove(hashCode)
            BridgeMonitor.argsRecords.remove(hashCode)
            BridgeMonitor.costRecords.remove(hashCode)
        }
        // Defaults to true. If this flag is turned off, the dispatcher and its plugins outlive the
        // catalyst instance.
        val release = ConfigHolder.instance.getValue(
            true,
            "android_rn_bridge_release",
            object : TypeToken<Boolean>() {}.type
        ) as Boolean
        if (release) {
            mBridgeManager.release()
        }
    }

    /**
     * The activity argument is dropped. Plugins receive only the request code, result code and
     * data.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        mBridgeManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {

    }

    /**
     * Built before the init block runs, so it is non-null when init registers it.
     */
    private val listener: LifecycleEventListener = object : LifecycleEventListener {
        override fun onHostResume() {
            try {
                // Binds the dispatcher to the app context again on every resume.
                mBridgeManager.onAttach(XYUtilsCenter.getAppContext())
                if (!registryExtBridgeWhenInit) {
                    // Without the init-time registration, the listener is handed to
                    // CrossPlatformEventBridge on every resume, while attachPlugins runs only on
                    // the first one.
                    extBridge?.eventListener?.also {
                        CrossPlatformEventBridge.instance.registerListener(it)
                    }
                    if (mFirstResume) {
                        mFirstResume = false
                        mBridgeManager.attachPlugins(
                            extBridge
                        )
                    }
                }
            } catch (e: Throwable) {
                AppLog.logError(TAG, "onHostResume", e)
            }
        }

        override fun onHostPause() {
        }

        override fun onHostDestroy() {
            // On host destroy, the dispatcher is bound to the Application object instead.
            mBridgeManager.onAttach(XYUtilsCenter.getApplication())
        }
    }

    private var mCPEventListener: CrossPlatformEventListener? = null
    private var downloadEventListener: DownloadEventListener? = null
    private var extBridge: CrossPlatformEventModule? = null
    private var basicBridge: XhsBasicHorizonBridge? = null
    /**
     * A weak reference, because both nested listeners are registered with process-wide bridges.
     */
    private var mContextReference: WeakReference<ReactContext?> = WeakReference(xhsReactContext)
    private var mBundleType: String? = null
    private var reactContextBridgeHelper: ReactSessionIdProvider? = null
    private var reactBaseBridge: HorizonBridgeModule? = null
    private var fetchFileBridge: BackgroundFetchBridge? = null

    /**
     * Builds each plugin, wires the download and cross-platform listeners into their bridges, and
     * attaches everything but extBridge to the dispatcher. The lifecycle and activity listeners
     * are registered only after the plugins are in place.
     */
    init {
        downloadEventListener = DownloadEventListener(mContextReference)
        mCPEventListener = CrossPlatformEventListener(mContextReference)
        // Created only here. reInit reuses this instance for the rebuilt XhsBasicHorizonBridge.
        reactContextBridgeHelper = ReactSessionIdProvider(xhsReactContext)
        reactBaseBridge = HorizonBridgeModule().apply {
            reactContext = xhsReactContext
        }
        fetchFileBridge = BackgroundFetchBridge().apply {
            downloadListener = downloadEventListener
        }
        // Registered globally with DownloadBridge, so background fetch progress reaches
        // DownloadEventListener even outside fetchFileBridge.
        downloadEventListener?.let {
            DownloadBridge.registerDownloadListener(it)
        }
        extBridge = CrossPlatformEventModule().apply {
            eventListener = mCPEventListener
        }
        basicBridge = XhsBasicHorizonBridge(reactContextBridgeHelper)
        oldRnV2Bridge = OldRnV2Bridge().apply {
            context = xhsReactContext
            proxy = XhsOldRnV2BridgeProxy(xhsReactContext)
        }

        mBridgeManager.attachPlugins(
            basicBridge,
            reactBaseBridge,
            fetchFileBridge,
            oldRnV2Bridge,
            *BridgeRegistry.getBridges().toTypedArray()
        )

        xhsReactContext.addLifecycleEventListener(listener)
        xhsReactContext.addActivityEventListener(this)
        // 初始化时即注册跨端事件桥
        if (registryExtBridgeWhenInit) {
            extBridge?.eventListener?.also {
                CrossPlatformEventBridge.instance.registerListener(it)
            }
            mBridgeManager.attachPlugins(extBridge)
        }
    }

    /**
     * Resolves with a fixed list of seven event names under "value". Its "result" and "message"
     * keys differ from the dispatcher's converted NativeResult shape.
     */
    private fun getSupportedEvents(promise: Promise) {
        val supportedEvent = WritableNativeArray()
        supportedEvent.pushString("resume")
        supportedEvent.pushString("pause")
        supportedEvent.pushString("viewDidAppear")
        supportedEvent.pushString("viewDidDisappear")
        supportedEvent.pushString("uploadProgress")
        supportedEvent.pushString("uploadError")
        supportedEvent.pushString("uploadCompleted")
        val result = WritableNativeMap()
        result.putInt("result", 0)
        result.putArray("value", supportedEvent)
        result.putString("message", "success")
        promise.resolve(result)

        ReactModuleTrack.trackBridge("getSupportedEvents", bundleType, true)
    }

    /**
     * Wraps the caller's promise so that detect mode can record start, arguments, result and cost
     * around invokeInner. Only resolves are timed. Every reject overload passes straight through,
     * with nothing recorded.
     */
    @Throws(JSONException::class)
    private fun invokeInDetect(method: String, biz: String, args: HashMap<String, Any?>, promise: Promise) {
        val start=System.currentTimeMillis()
        BridgeMonitor.recordInvokeStart(reactContext,name,method,start)
        BridgeMonitor.recordInvokeArgs(reactContext,args,name,method,false)
        invokeInner(method, biz, args, object : Promise {
            override fun resolve(value: Any?) {
                if(value is WritableMap){
                    // The copy is recorded because a WritableNativeMap passed to the bridge
                    // through resolve is consumed. Results that are not a WritableMap are
                    // forwarded but not recorded.
                    val map = value.copy()
                    BridgeMonitor.recordInvokeResult(reactContext,map,name,method,false)
                }
                promise.resolve(value)
                val end = System.currentTimeMillis()
                BridgeMonitor.recordInvokeCost(reactContext, name ,method,start,end - start)
            }

            override fun reject(code: String?, message: String?) {
                promise.reject(code, message)
            }

            override fun reject(code: String?, throwable: Throwable?) {
                promise.reject(code, throwable)
            }

            override fun reject(code: String?, message: String?, throwable: Throwable?) {
                promise.reject(code, message, throwable)
            }

            override fun reject(throwable: Throwable?) {
                promise.reject(throwable)
            }

            override fun reject(throwable: Throwable?,userInfo: WritableMap?) {
                promise.reject(throwable,userInfo)
            }

            override fun reject(message: String?,userInfo: WritableMap) {
                promise.reject(message,userInfo)
            }

            override fun reject(code: String?, throwable: Throwable?,userInfo: WritableMap?) {
                promise.reject(code, throwable,userInfo)
            }

            override fun reject(code: String?, message: String?,userInfo: WritableMap) {
                promise.reject(code, message,userInfo)
            }

            override fun reject(code: String?, message: String?, throwable: Throwable?,userInfo: WritableMap?) {
                promise.reject(code, message, throwable,userInfo)
            }

            override fun reject(message: String?) {
                promise.reject(message)
            }
        })
    }

    /**
     * Same routing as invoke. Here the promise may be the recording wrapper from invokeInDetect,
     * so each branch reaches BridgeMonitor through resolve.
     */
    @Throws(JSONException::class)
    private fun invokeInner(method: String, biz: String, args: HashMap<String, Any?>, promise: Promise) {

        when (method) {
            "getCoverFromLocalVideo" -> {
                VideoBridge.getCoverFromLocalVideo(reactContext, args, promise, bundleType)
                return
            }
            // 上传方法
            "upload" -> {
                VideoBridge.uploadFiles(reactContext, args, promise, bundleType)
                return
            }
            "getSupportedEvents" -> {
                getSupportedEvents(promise)
                return
            }
            "closeHalfShadowView" -> {
                if (reactContext.currentActivity is XhsReactTranslucentActivity) {
                    (reactContext.currentActivity as XhsReactTranslucentActivity).let {
                        it.getRootContainer()?.post(DslTaskRunnable(it, 10))
                    }
                }
                return
            }
            else -> {
                // 其余方法交给 mBridgeManager
            }
        }
        mBridgeManager.invokeMethod(method, args, object : InvokeCallback<NativeResult> {
            override fun onResult(result: NativeResult?) {
                val javaResult = result as NativeResult
                val r = ReactConverters.toWritableMap(javaResult)
                promise.resolve(r)
                ReactModuleTrack.trackBridge(
                        bridgeName = method,
                        bundleType = mBundleType,
                        horizonBridge = true,
                        success = javaResult.code == 0,
                        args = args.toString(),
                        errMsg = javaResult.message,
                        errType = NativeResult.errorMessage(javaResult.code)
                )
            }
        })

    }

    /**
     * Despite its name, eventName carries a JSON payload. It is parsed, converted and emitted to
     * JS as "crossPlatformEvent". A null or malformed payload throws inside the try and is only
     * logged. If the context was collected, nothing happens.
     */
    class CrossPlatformEventListener(val contextRef: WeakReference<ReactContext?>) :
        BridgeEventListener {
        override fun onEvent2(eventName: String?) {
            contextRef?.get()?.also { context ->
                try {
                    // 在此处解析参数
                    val eJ = JSONObject(eventName)
                    // Without an active catalyst instance, the event is dropped silently instead
                    // of calling getJSModule.
                    if (context.hasActiveCatalystInstance()) {
                        val result = try {
                            JsonConverter.toWritableMap(eJ)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            // also is inline, so this return exits onEvent2 entirely, and
                            // conversion failures are printed rather than logged.
                            return
                        }
                        context.getJSModule<RCTDeviceEventEmitter>(RCTDeviceEventEmitter::class.java)
                            .emit("crossPlatformEvent", result)
                    }
                } catch (e: Exception) {
                    AppLog.logError(TAG, "onCrossPlatformEvent", e)
                }
            }
        }
    }

    /**
     * Sends download progress to JS as "backgroundFetchFileProgress". Unlike the cross-platform
     * listener, a null or empty payload becomes an empty JSONObject, so JS still receives an empty
     * map.
     */
    class DownloadEventListener(val contextRef: WeakReference<ReactContext?>) :
        DownloadListener {
        override fun onEvent(eventName: String?) {
            contextRef?.get()?.also { context ->
                try {
                    // 在此处解析参数
                    val eJ = if (!eventName.isNullOrEmpty()) {
                        JSONObject(eventName)
                    } else {
                        JSONObject()
                    }
                    if (context.hasActiveCatalystInstance()) {
                        val result = try {
                            JsonConverter.toWritableMap(eJ)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            return
                        }
                        context.getJSModule<RCTDeviceEventEmitter>(RCTDeviceEventEmitter::class.java)
                            .emit("backgroundFetchFileProgress", result)
                    }
                } catch (e: Exception) {
                    AppLog.logError(TAG, "on download event", e)
                }
            }
        }
    }

    /**
     * METHOD, ARGS and CALLBACK are the keys that invoke and invokeSync read from the JS argument
     * map.
     */
    companion object {
        const val TAG = "XhsReactXYBridgeModule"
        const val METHOD = "method"
        const val ARGS = "args"
        const val CALLBACK = "callback"
    }
}
