/*
 * Initializes the React Native runtime for the process once, opens React Native pages, runs and
 * tears down a React Native engine that has no view, and reports page, FPS and lag metrics.
 * Because it is a Kotlin object, its flags, worker and lazy bundle map live once per process.
 * initRn must run before the calls that read u_2.a (getLocalBundleVersion, startNoViewRnEngine);
 * until then those calls fall back to null or an empty path. startNoViewRnEngine fills the static
 * fields of ReactInstanceWithoutViewUtil, and destroyNoViewRnEngine reads them and then resets
 * them, so the two calls are meant to be paired.
 */
package com.lorvodex.xhsreactnative.spi

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import app.api.AppState
import app.api.BundleManagerProvider
import app.api.BundleParamsBuilder
import app.api.AudioPlayer
import app.api.FontInitializer
import app.api.InstanceProvider
import app.api.MatchRulesLoader
import app.api.CadenceSequenceAdapter
import app.api.ResourceProvider
import app.api.XhsReactJSBridgeModuleFactory
import app.api.XhsReactSettingBridgeModuleFactory
import app.api.XhsReactXYBridgeModuleFactory
import app.bootstrap3.SdkInitializer
import app.bridge.util.DebugFlags
import app.bridge.util.JsonCallbackRegistry
import com.facebook.imagepipeline.core.ImagePipelineConfig
import app.ads.AdTaskRunner
import app.config3.MainPackageConfigHolder
import app.devkit.DevkitActionRegistry
import app.diagnostics.JSBridgePackage
import app.discover.AppContainer
import app.discover.BuildType
import app.dsl.runner.DebugTaskRunnable
import app.firstscreen.LoadState
import app.firstscreen.RnInitState
import app.firstscreen.RnStabilityTracker
import app.horizon.host.ReactNativeManager
import app.horizon.host.RnConfigProvider
import app.horizon.host.RnPageStore
import reactnative.RnInstanceHolder
import app.location3.GeolocationReplacer
import app.location3.TransformerRegistry
import app.log.AppLog
import app.log.LogBusiness
import app.lookup.TaskExecutor
import app.memory.MemoryPressureCallbacks
import app.queue.TaskDispatcher
import app.react.ReactBundleLoadListener
import app.react.ReactInstanceUtil
import app.react.ReactInstanceWithoutViewUtil
import app.elvaro.ReactResourceConfig
import app.reactnative.bundle.BundleManager
import app.reactnative3.HalfShadowStyle
import app.reactnative3.ReactInstanceRegistry
import app.rn.BackgroundTimerManager
import app.rn3.XYReactPackage
import app.rnsettings.ReactSettingsHolder
import app.storage.KeyValueStore
import app.threadpool3.ThreadPoolManager
import app.url.MatchPathUtil
import bridge.BridgeConfig

import com.facebook.react.instanceRef
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.fresco.ReactNetworkImageRequest
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.shell.MainPackageConfig
import com.facebook.soloader.SoLoader
import com.google.gson.JsonObject
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.rn.bridge.react.XhsReactJSBridgeModule
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.rn.tracker.model.FPSApmModel
import com.lorvodex.rn.tracker.model.HybridPageView
import com.lorvodex.rn.tracker.model.LagApmModel
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.core.TaskUtils
import com.lorvodex.xhsreactnative.R
import com.lorvodex.xhsreactnative.basicbridge.XhsReactSettingBridgeModule
import com.lorvodex.xhsreactnative.basicbridge.XhsReactXYBridgeModule
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import com.lorvodex.xhsreactnative.ui.XhsReactTranslucentActivity

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request

import org.json.JSONException

@Service(cache = 2)
object XhsRnSpiImpl : ReactNativeManager {
    /**
     * Ignores its argument and installs a new SdkInitializer as the OkHttp factory, which is the
     * same step initRn performs.
     */
    override fun reInitRnOkhttpClient(application: Context) {
        OkHttpClientProvider.setOkHttpClientFactory(SdkInitializer())
    }

    /**
     * Returns the builder from OkHttpClientProvider as Any, not a built client, so the caller
     * decides when to build it.
     */
    override fun createRnOkHttpClient(context: Context): Any {
        return OkHttpClientProvider.createClientBuilder(context)
    }


    /**
     * Holds the periodic worker and its running flag, which initRn checks so the worker is
     * scheduled at most once per process.
     */
    private var mXhsRNBackgroundWorker = BackgroundTimerManager()


    /**
     * Marked volatile so that a thread calling isInInitIng() sees the value set by setInInitIng on
     * another thread.
     */
    @Volatile
    private var isInInitIng = false

    /**
     * Sends one "rn_init_cost" event with value 1.0 and the elapsed milliseconds in the "cost"
     * field.
     */
    private fun trackRNInitCost(cost: Long) {
        val eventDetail = TrackerEventDetail.Builder().apply {
            eventName = "rn_init_cost"
            setValue(1.0)
            addLongField(cost, "cost")
        }
        TrackerManager.tracker.track(eventDetail)
    }

    /**
     * Becomes true only at the end of a completed initRn; together with isInInitIng it makes later
     * initRn calls return at once.
     */
    private var isInit: Boolean = false

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private const val HOT_UPDATE_INTERVAL = 30 * 60 * 1000 // 30分钟（毫秒）

    /**
     * Nothing in this object writes this value. While it stays 0, the first check sees a gap equal
     * to the current epoch time, which is far above 1,800,000, so an update runs with the cause
     * "appstart".
     */
    var lastUpdateTime: Long = 0L // 上次 bundle 资源热更新时间戳（毫秒）

    /**
     * 检查本地 React Native 原生资源（Bundle）是否需要更新
     */
    override fun checkResourceNeedUpdate() {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastUpdate = currentTime - lastUpdateTime

        // 记录日志，方便调试
        AppLog.logDebug(LogBusiness.RN_LOG, "XhsRnSpiImpl", "首页不可见，,距离上次 rn 资源更新时间：$timeSinceLastUpdate ms")

        // 判断是否超过更新间隔（30 分钟）
        if (timeSinceLastUpdate > HOT_UPDATE_INTERVAL) {
            // Example: with lastUpdateTime 1,000,000 and now 2,900,000 the gap is 1,900,000 >
            // 1,800,000, so updateBundles("updateinterval") runs. A gap of exactly 1,800,000 does
            // not trigger an update, because the test is strict.
            val updateCause = if (lastUpdateTime == 0L) "appstart" else "updateinterval"
            ReactBundleManager.updateBundles(updateCause)
        }
    }


    override fun isInInitIng(): Boolean = isInInitIng

    override fun isInit(): Boolean = isInit

    /**
     * Empty body, so a call here has no effect.
     */
    override fun onAsynCreate(application: Application) {
    }

    override fun rnBundleDiffUpdate(bundleNames: Array<String>) {
        // 标记热更新并强制差量更新
        val kv = KeyValueStore.getDefault()
        // The flag is written before the forced diff update starts, so any code that reads it
        // during that update sees true.
        kv.putBoolean("rn_hot_update_flag", true)
        ReactBundleManager.forceDiffUpdate(bundleNames)
    }


    /**
     * react-native 初始化， 建议在application的oncreate方法中调用。
     */
    override fun initRn(context: Context, params: Bundle) {
        if (isInit() || isInInitIng()) return
        val startTime = System.currentTimeMillis()
        setInInitIng(true)

        // The cast throws ClassCastException unless the context is an Application. It runs after
        // the in-progress flag has already been set.
        AppState.application = context as Application
        try {
            // A SoLoader failure is only printed; initialization goes on.
            SoLoader.init(context, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Bundle.getInt returns 0 when "cold_start_mode" is absent.
        AppState.coldStartMode = params.getInt("cold_start_mode")
        val currentTimeMillis = System.currentTimeMillis()
        AppLog.logDebug(LogBusiness.RN_LOG, "ReactApplication", "onCreate mColdStartMode=" + AppState.coldStartMode)

        try {
            // Failures here are printed and swallowed, like the SoLoader step.
            DevkitActionRegistry.init(context.applicationContext as Application, DebugFlags.isEnabled(), 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each of the three bridge packages gets a matching factory and module class, and they are
        // set before any React instance can be created below.
        JSBridgePackage.moduleFactory = XhsReactJSBridgeModuleFactory
        // 在外部注入模块类型
        JSBridgePackage.moduleClass = XhsReactJSBridgeModule::class.java

        ReactSettingsHolder.moduleFactory = XhsReactSettingBridgeModuleFactory
        ReactSettingsHolder.moduleClass = XhsReactSettingBridgeModule::class.java

        XYReactPackage.moduleFactory = XhsReactXYBridgeModuleFactory
        XYReactPackage.moduleClass = XhsReactXYBridgeModule::class.java

        // Runs synchronously, before the background tasks are launched.
        ReactBundleManager.initReactVersionFile()

        // rn 相关初始化
        TaskDispatcher.launchDefault("rnprereq", MatchRulesLoader(context))

        // 使用 SdkInitializer 提供网络请求客户端
        OkHttpClientProvider.setOkHttpClientFactory(SdkInitializer())

        // The config is built under the holder's lock, so concurrent callers build it at most once
        // and reuse an existing one. If the share info is not an image pipeline config, the holder stays
        // null and shareInfo is null.
        val shareInfo = synchronized(MainPackageConfigHolder.INSTANCE) {
            val config = MainPackageConfigHolder.mainPackageConfig
            if (config != null) return@synchronized config

            // When hybridHost is null, anyShareInfo is null, the type test below fails and the
            // holder keeps null.
            val anyShareInfo: Any? = AppContainer.getInstance().hybridHost?.getShareInfo()

            if (anyShareInfo is ImagePipelineConfig) {
                MainPackageConfigHolder.mainPackageConfig =
                    MainPackageConfig.Builder()
                        .setFrescoConfig(
                            anyShareInfo as? ImagePipelineConfig
                        )
                        .build()
            }

            MainPackageConfigHolder.mainPackageConfig
        }

        // shareInfo may be null here. Every later reader of u_2.a depends on this assignment,
        // which is why getLocalBundleVersion and startNoViewRnEngine only work after initRn.
        u_2.a = BridgeConfig(
            shareInfo,
            CadenceSequenceAdapter,
            AudioPlayer,
            BundleManagerProvider,
            ResourceProvider,
            BundleParamsBuilder(context),
            InstanceProvider
        )

        // The font setup runs in the background, like MatchRulesLoader.
        TaskDispatcher.launchDefault("rnfont", FontInitializer(context))
        val activeViews = ReactInstanceRegistry.activeViews
        // 注入 RN 实例管理器
        RnInstanceHolder.manager = XhsRNInstanceManager
        // A new callback object is registered on each run; the guard at the top limits this to one
        // successful initRn.
        context.registerComponentCallbacks(MemoryPressureCallbacks())
        /**
         * 添加基础定位支持替换
         */
        val geolocationReplacer = GeolocationReplacer()
        val transformers = TransformerRegistry.transformers
        // The replacer is added only if the list has no equal element. open() later passes every
        // URL through this list.
        if (!transformers.contains(geolocationReplacer)) {
            transformers.add(geolocationReplacer)
        }

        // Covers only the synchronous steps; the tasks sent to TaskDispatcher are not included in
        // the cost.
        val cost = System.currentTimeMillis() - startTime
        AppLog.logInfo(
            "xhsRnSpilmpl",
            "rn init cost" + cost + "ms"
        )
        // The worker first runs after 60 s and then every 60 s. running is set before
        // scheduling, so a later call never schedules a second copy.
        if (!mXhsRNBackgroundWorker.running) {
            mXhsRNBackgroundWorker.running = true
            ThreadPoolManager.scheduledPool
                .scheduleAtFixedRate(
                    mXhsRNBackgroundWorker.worker,
                    60000L,
                    60000L,
                    TimeUnit.MILLISECONDS
                )
        }
        // setInit(true) comes before setInInitIng(false), so after success there is never a moment
        // when both flags are false and the guard at the top could let a second run through.
        trackRNInitCost(cost)
        setInit(true)
        setInInitIng(false)
    }

    /**
     * 预创建 rn instance
     */
    override fun preloadInstance() {
        // Delegates to ReactBundleManager; nothing here checks that initRn has run.
        ReactBundleManager.preloadInstance()
    }


    /**
     * The URL comes from "key_raw_url", then from "rn_raw_uri", then defaults to an empty string.
     * The target activity is the translucent one when background_transparent_v2 is "true";
     * otherwise it is the resolver's result, and XhsReactActivity when the resolver gives null.
     * The method then rewrites the URL, reports router and page metrics, and starts the activity.
     */
    override fun open(
        context: Context,
        extras: Bundle,
        requestCode: Int,
        resolver: ((String) -> Class<*>)?
    ) {
        val url: String
        var specifiedActivity: Class<*>?
        var keyRawUrl = extras.getString("key_raw_url")
        keyRawUrl = if (keyRawUrl != null) {
            keyRawUrl
        } else {
            extras.getString("rn_raw_uri")
        }
        url = keyRawUrl ?: ""
        // The resolver is called even when the translucent branch later replaces its result.
        specifiedActivity = resolver?.invoke(url)

        val intent: Intent
        // The comparison is exact and case-sensitive, so "TRUE" or a missing key leads to the
        // normal branch.
        if ("true" == extras.getString("background_transparent_v2")) {
            intent = Intent(context, XhsReactTranslucentActivity::class.java)

            // 手动解析Bundle中的半阴影相关参数
            val parsedHalfShadowAttr = HalfShadowStyle(0).apply {
                try {
                    // halfShadow -> Boolean
                    if (extras.containsKey("halfShadow")) {
                        this.halfShadow = extras.getString("halfShadow")?.toBoolean() ?: false
                    }
                    // halfShadowColor -> Int（可省略 #）
                    if (extras.containsKey("halfShadowColor")) {
                        val colorString = extras.getString("halfShadowColor") ?: ""
                        this.halfShadowColor = if (!TextUtils.isEmpty(colorString)) {
                            // Example: "FF0000" becomes "#FF0000" before parsing. An empty value
                            // or one that fails to parse gives 0.
                            val hexColor = if (colorString.startsWith("#")) colorString else "#" + colorString
                            try {
                                Color.parseColor(hexColor)
                            } catch (e: Exception) {
                                AppLog.logError("ColorUtils", "Failed to parse color: " + colorString, e)
                                0
                            }
                        } else {
                            0
                        }
                    }
                    // halfShadowHeight -> Double
                    if (extras.containsKey("halfShadowHeight")) {
                        this.halfShadowHeight =
                            extras.getString("halfShadowHeight")?.toDouble() ?: 0.0
                    }
                    // halfShadowCorner -> Float
                    if (extras.containsKey("halfShadowCorner")) {
                        this.halfShadowCorner =
                            extras.getString("halfShadowCorner")?.toFloat() ?: 0f
                    }
                    // rnAnimated -> Boolean
                    if (extras.containsKey("rnAnimated")) {
                        this.halfAnimated = extras.getString("rnAnimated")?.toBoolean() ?: false
                    }
                } catch (e: Exception) {
                    // 解析失败时保留已解析出的值
                }

            }
            // 把手动解析的HalfShadow属性放到Intent中，统一命名为 "halfShadowAttr"
            intent.putExtra("halfShadowAttr", parsedHalfShadowAttr)
            // Set here so the APM page view below names the translucent activity.
            specifiedActivity = XhsReactTranslucentActivity::class.java
        } else {
            if (specifiedActivity != null) {
                intent = Intent(context, specifiedActivity)
            } else {
                specifiedActivity = XhsReactActivity::class.java
                intent = Intent(context, XhsReactActivity::class.java)
            }
        }

        // The two timestamps come from separate clock reads and can differ by a millisecond.
        intent.putExtra("rn_router_start", System.currentTimeMillis())
        intent.putExtra("INTENT_ROUTER_TIME", System.currentTimeMillis())
        intent.putExtra("INTENT_OPEN_FROM", "router")
        var jumpUrl = url
        if (jumpUrl.isNotEmpty()) {
            // 对 URL 进行转换处理，以最后一个转换器对原始 URL 的结果为准
            TransformerRegistry.transformers.forEach { transformer ->
                jumpUrl = transformer.transform(url)
            }
            // With no transformers, jumpUrl equals url and is still written back, so a URL given
            // only under "rn_raw_uri" is copied into "key_raw_url". An empty url leaves extras
            // untouched, and newUrl may then be null.
            extras.putString("key_raw_url", jumpUrl)
        }
        // newUrl is the transformed URL, while the page view below uses the untransformed
        // keyRawUrl.
        val newUrl = extras.getString("key_raw_url")

        // === 性能监控：router_load_success ===
        RnStabilityTracker.RnUrlUtils.reportStage(
            "router_load_success",
            RnStabilityTracker.RnUrlUtils.getRnName(newUrl),
            RnStabilityTracker.RnUrlUtils.getRoute(newUrl),
            "",
            "",
            0L
        )

        if (AppContainer.getInstance().loadCallback != null) {
            AppContainer.getInstance().loadCallback?.onLoaded()
        };
        // Set on every open, not only the first.
        RnInitState.state = LoadState.RouterLoaded.value;

        // 重置上次检测时间
        RnStabilityTracker.lastCheckTime = System.currentTimeMillis()

        // Uses the URL as it was before transformation, which may be null.
        val rnName = RnStabilityTracker.RnUrlUtils.getRnName(keyRawUrl)
        // specifiedActivity is non-null at this point in every branch above, so simpleName is
        // always available.
        val pageView = HybridPageView("rn", specifiedActivity.simpleName, 0)
        val tracker = FeApmTracker(pageView.measurementName)
        val commonFields = tracker.commonFields
        commonFields.setContextArtifactName(rnName)
        // The version is empty when no local bundle exists under rnName.
        commonFields.setContextArtifactVersion(ReactBundleManager.getLocalBundle(rnName)?.version ?: "")
        commonFields.setContextRoute(keyRawUrl ?: "")
        commonFields.setContextMatchedPath(MatchPathUtil.toPathPattern(keyRawUrl) ?: "")
        commonFields.setContextNameTracker("rnT")
        commonFields.setMeasurementData(pageView)
        FeApmTracker.report(tracker)



        val activityTransition = if ("true" == extras.getString("background_transparent_v2")) {
            R.anim.xyreactnative_xhs_theme_non
        } else {
            R.anim.xyreactnative_xhs_theme_right_in
        }

        // Android's putExtras overwrites keys that are already present, so a same-named key in
        // extras replaces the router extras set above.
        intent.putExtras(extras)

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK. requestCode applies only to
        // activities.
        if (context !is Activity) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        } else {
            context.startActivityForResult(intent, requestCode)
        }

        // Only an Activity can override its transition; other contexts get the system default
        // animation.
        if (context is Activity) {
            context.overridePendingTransition(
                activityTransition,
                R.anim.xyreactnative_xhs_theme_non
            )
        }


    }

    /**
     * 拦截 React Native 的 Fresco 图片请求：
     * 请求带有请求头时，构造一个不缓存的 OkHttp GET 请求。
     *
     * @param request Fresco 的请求对象，可能是 ReactNetworkImageRequest 类型
     * @return 构造好的 Request；不拦截时返回 null。
     */
    override fun interceptRnFrescoRequest(request: Any?): Any? {
        // Returns null for any other request type and for requests whose header map is null.
        if (request is ReactNetworkImageRequest) {
            val uri: Uri = request.getSourceUri()
            val headers = getHeaders(request.getHeaders())

            if (headers != null) {
                // An empty but non-null header map still produces a request here. Example: headers
                // {"Cookie": "a=1"} produce a GET to the source URI with that header and
                // Cache-Control no-store.
                return Request.Builder()
                    .cacheControl(CacheControl.Builder().noStore().build())
                    .url(uri.toString())
                    .headers(headers.toHeaders())
                    .get()
                    .build()
            }
        }

        return null
    }



    override fun getBundleCachePath(): String {
        return BundleManager.getRootDir()
    }

    override fun getLocalBundleVersion(bundleType: String): String? {
        // Null until initRn has set u_2.a, or when any step of the provider chain is null.
        return u_2.a?.bundleManagerProvider?.invoke()?.getLocalBundleVersion(bundleType)
    }


    /**
     * Example: "?rnName=foo" gives "foo". Without rnName, a path of "/lancer/home" gives
     * "lancer/home", because only one leading slash is removed. An empty name gives false without
     * a lookup.
     */
    override fun projectExitOnDisk(uri: Uri): Boolean {
        val pieces = uri.getQueryParameter("rnName")

        val bundleName = if (pieces.isNullOrEmpty()) {
            val path = uri.getPath().orEmpty()
            if (path.indexOf("/") == 0) path.substring(1) else path
        } else {
            pieces
        }

        return if (bundleName.isEmpty()) {
            false
        } else {
            ReactBundleManager.bundleHasInit(bundleName, null)
        }
    }


    /**
     * Does nothing when no headless manager exists. Otherwise it tears down in this order:
     * unmount, host destroy with this activity, destroy the queue threads, destroy the manager.
     * After that it removes listeners and resets every static field that startNoViewRnEngine set.
     */
    override fun destroyNoViewRnEngine(activity: Activity){
        val manager = ReactInstanceWithoutViewUtil.reactInstanceManager
        if (manager != null) {
            val evviNia = ReactInstanceWithoutViewUtil.evviNia
            if (evviNia != null) {
                evviNia.unmountReactApplication()
            }

            // 2. 触发宿主生命周期
            manager.onHostDestroy(activity)

            // 3. 手动关闭 Context 的线程资源
            val context = manager.currentReactContext
            if (context != null) {
                // 检查是否有可管理的线程配置
                val instance = context.catalystInstance
                if (instance != null) {
                    val queueConfig = instance.reactQueueConfiguration
                    if (queueConfig != null) {
                        queueConfig.destroy()
                    }
                }
            }

            // 4. 彻底销毁 Manager 内部状态
            manager.destroy()

            evviNia?.instanceRef = null
            // The lock listener is removed only when isStarted is true. The pending load listener
            // stored by startNoViewRnEngine is removed whenever it is non-null.
            if(ReactInstanceWithoutViewUtil.isStarted) manager.removeReactInstanceEventListener(ReactInstanceWithoutViewUtil.lock)
            ReactInstanceWithoutViewUtil.pendingCallback?.let {
                manager.removeReactInstanceEventListener(it)
            }
            // ReactInstanceWithoutViewUtil.evviNia is still set here and is cleared two lines
            // later.
            ReactInstanceWithoutViewUtil.evviNia?.setEventListener(null)
            ReactInstanceWithoutViewUtil.reactInstanceManager = null
            ReactInstanceWithoutViewUtil.evviNia = null
            ReactInstanceWithoutViewUtil.isStarted = false
            ReactInstanceWithoutViewUtil.pendingCallback = null
        }

    }





    /**
     * Empty body, so a call here has no effect.
     */
    override fun bundleUpdate(){

    }

    @Throws(JSONException::class)
    override fun broadcastToReactNative(data: JsonObject) {
        // Listeners run in registry order. An exception from one of them stops the rest and
        // reaches the caller.
        for (listener in JsonCallbackRegistry.listeners) {
            listener.handle(data)
        }
    }

    @SuppressLint("CheckResult")
    override fun reportRnFps(nativeFps: Int, deviceBrushLevel: Int, container: RnConfigProvider) {

        Log.d(
            "xxx",
            "reportRnFps nativeFps: " + nativeFps + "; " +
                    "deviceBrushLevel: " + deviceBrushLevel + "; " +
                    "context_artifactName: " + container.getBundleIdAndType() + "; " +
                    "context_appVersion: " + container.getBundleVersion() + "; " +
                    "context_route: " + container.getPageUrl() + "; " +
                    "context_matchedPath: " + container.getMatchedPath() +
                    ";"
        )
        val fpsApmModel = FPSApmModel(nativeFps, deviceBrushLevel)
        var sessionId = ""
        // The session id is read only from an RnPageStore; a missing or non-String value gives "".
        if (container is RnPageStore) {
            val pageParams = container.getPageParams()
            val sessionObj = pageParams?.get("KEY_CONTAINER_INFO_SESSION_ID")
            sessionId = sessionObj as? String ?: ""
        }

        // Uses the same common fields as reportRnLag, with the FPS model as the measurement data.
        val tracker = FeApmTracker(fpsApmModel.measurementName)
        val commonFields = tracker.commonFields
        commonFields.setContextArtifactName(container.getBundleIdAndType())
        commonFields.setContextArtifactVersion(container.getBundleVersion())
        commonFields.setContextRoute(container.getPageUrl())
        commonFields.setContextMatchedPath(container.getMatchedPath())
        commonFields.setContextSdkSessionId(sessionId)
        commonFields.setContextNameTracker("rnT")
        commonFields.setMeasurementData(fpsApmModel)
        FeApmTracker.report(tracker)
    }

    @SuppressLint("CheckResult")
    override fun reportRnLag(
        jsSeriousLagThreshold: Int,
        deviceBrushLevel: Int,
        jsInterval: Int,
        mExtInfo: String?,
        container: RnConfigProvider
    ) {

        Log.d(
            "xxx",
            "reportRnLag jsSeriousLagThreshold: " + jsSeriousLagThreshold + "; " +
                    "deviceBrushLevel: " + deviceBrushLevel + "; " +
                    "jsInterval: " + jsInterval + "; " +
                    "extInfo: " + mExtInfo + "; " +
                    "context_artifactName: " + container.getBundleIdAndType() + "; " +
                    "context_appVersion: " + container.getBundleVersion() + "; " +
                    "context_route: " + container.getPageUrl() + "; " +
                    "context_matchedPath: " + container.getMatchedPath() +
                    ";"
        )
        val lagApmModel = LagApmModel(
            jsSeriousLagThreshold,
            deviceBrushLevel,
            jsInterval,
            null,
            mExtInfo
        )
        var sessionId = ""
        // Session id lookup as in reportRnFps.
        if (container is RnPageStore) {
            val pageParams = container.getPageParams()
            val sessionObj = pageParams?.get("KEY_CONTAINER_INFO_SESSION_ID")
            sessionId = sessionObj as? String ?: ""
        }

        val tracker = FeApmTracker(lagApmModel.measurementName)
        val commonFields = tracker.commonFields
        commonFields.setContextArtifactName(container.getBundleIdAndType())
        commonFields.setContextArtifactVersion(container.getBundleVersion())
        commonFields.setContextRoute(container.getPageUrl())
        commonFields.setContextMatchedPath(container.getMatchedPath())
        commonFields.setContextSdkSessionId(sessionId)
        commonFields.setContextNameTracker("rnT")
        commonFields.setMeasurementData(lagApmModel)
        FeApmTracker.report(tracker)
    }

    /**
     * When u_2.a is not set the main bundle path is empty. The manager is stored even when null,
     * so destroyNoViewRnEngine then does nothing. If no active React context exists, a load
     * listener is registered and kept in pendingCallback so teardown can remove it, and the
     * context is created in the background. Otherwise the business bundle starts at once on the
     * existing catalyst instance.
     */
    override fun startNoViewRnEngine(bundleType: String, bundleName: String, params: Bundle, activity: Activity) {
        val config = u_2.a;
        val mainBundlePath : String = config?.bundleManagerProvider?.invoke()?.getMainJsBundlePath("hammer-app", null) ?: "";
        val manager = ReactInstanceUtil.createReactInstanceManager(false, mainBundlePath)
        ReactInstanceWithoutViewUtil.reactInstanceManager = manager
        if (manager == null) {
            AppLog.logInfo("ReactInstanceWithoutViewUtil", "reactInstanceManager 获取失败")
        } else {
            manager.onHostResume(activity, null)
            manager.onNewIntent(Intent())

            // Falls back to an empty Bundle when u_2.a or its bundleHandler is null.
            val bundle = u_2.a?.bundleHandler?.invoke(bundleName, params, true, false) ?: Bundle()
            val context: ReactContext? = manager.getCurrentReactContext()
            if (context == null || !context.hasActiveCatalystInstance()) {
                AppLog.logDebug(
                    LogBusiness.RN_LOG,
                "ReactInstanceWithoutViewUtil",
                "create EvviNia split and new fakeApp ,type:$bundleType"
                )
                val listener = ReactBundleLoadListener(manager, bundleType, bundle)
                ReactInstanceWithoutViewUtil.pendingCallback = listener
                manager.addReactInstanceEventListener(listener)

                manager.createReactContextInBackground()
            } else {
                AppLog.logDebug(
                    LogBusiness.RN_LOG,
                    "ReactInstanceWithoutViewUtil",
                "create EvviNia split and cache fakeApp ,type:$bundleType"
                )
                ReactInstanceWithoutViewUtil.startBusinessBundle(bundleType, bundle, context.catalystInstance, manager)
            }
        }
    }




    override fun trackRnOpenHttpLink(fill: String) {
        // Also runs when loadCallback is null, because null never equals the DEBUG type.
        if (AppContainer.getInstance().loadCallback?.buildType() != BuildType.DEBUG.getType()) {
            TaskExecutor.execute(DebugTaskRunnable(fill, 1))
        }
    }

    override fun getRnLocalBundles(): String {
        return rnLocalBundlesDelegate.value
    }
    /**
     * Read once on the first call and then cached for the life of the process, so later config
     * changes are not seen. A null config gives "".
     */
    private val rnLocalBundlesDelegate = lazy {
        ReactResourceConfig.getConfig("local_bundle_map", "").orEmpty()
    }

    override fun clearAllCache() {
        TaskUtils.execute(AdTaskRunner(5))
    }

    /**
     * A null map gives null, so no request is built. An empty map gives an empty HashMap, so a
     * request is still built. Null header values become "".
     */
    private fun getHeaders(headers: ReadableMap?): Map<String, String>? {
        if (headers == null) {
            return null
        }
        val it = headers.keySetIterator()
        val headersMap = HashMap<String, String>()
        while (it.hasNextKey()) {
            val key = it.nextKey()
            headersMap[key] = headers.getString(key).orEmpty()
        }
        return headersMap
    }

    /**
     * Called by initRn around initialization. It is public, so outside callers can also change the
     * guard.
     */
    override fun setInInitIng(inInitIng1: Boolean) {
        isInInitIng = inInitIng1
    }

    override fun setInit(inInit1: Boolean) {
        isInit = inInit1
    }
}
