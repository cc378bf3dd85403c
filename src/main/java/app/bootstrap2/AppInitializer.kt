/*
 * Runs the app's whole start-up wiring in a fixed order. initSdks resolves the process name and
 * brings up logging, analytics, UI toolkits, the thread library, tracking and APM, then the
 * optional security layer. It then configures one HTTP client builder, from which several service
 * clients are built and stored by name in AppConfigHolder.serviceCreators, before share, push,
 * React Native, image, location, route and map setup. The other init helpers are called from
 * initSdks at fixed points, and order matters: the channel normalized near the top feeds
 * analytics, tracking and APM, and SecurityState.enabled set by the security block decides which
 * interceptors the HTTP builder gets. getMemoryInfo reads /proc files and heap figures into a JSON
 * object, and InstallTrackClientTask is a coroutine body that fills the track client registry at
 * most once.
 */
package app.bootstrap2

import account.AccountHook
import app.account3.AccountManager
import app.account.AccountObserver
import activitystack.ActivityStack
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.hardware.Camera
import android.os.Build
import android.os.Debug
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.ProcessLifecycleOwner
import app.apm.ApmTrackerConfig
import apmsupport.ApmUploader
import apmsupport.DeviceIdentity
import apmtask.ApmTaskListener
import app.rive.runtime.kotlin.core.Rive
import threadpool.ThreadPools
import appholder.AppHolder
import appmonitor.AppMonitor
import badge.BadgeHelper
import basicinfo.BasicInfoConfig
import bizconfig.BizConfig
import download.BizType
import cacheinterceptor.CacheInterceptor
import app.calladapter.FlowCallAdapterFactory
import app.chat.dsl.GradientBorderComponentFactory
import app.chat.dsl.GradientTextComponentFactory
import app.chat.dsl.MarkdownComponentFactory
import app.chat.dsl.PhaseScoreIconComponentFactory
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import platform.sellavel.SellaVelPlatform
import app.dispatch4.BackgroundTask
import clientfactory.ClientFactory
import app.dispatch.CallbackDispatcher
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.hjq.toast.Toaster
import com.hjq.toast.style.CustomToastStyle
import com.dorbevo.sigma.R
import com.dorbevo.sigma.app.AppLifecycleObserver
import com.dorbevo.sigma.app.SigmaTemplateDownloader
import com.dorbevo.sigma.app.`SlytherinApplicationHelper$initEmojiCompat$1`
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.dorbevo.sigma.run.notification.RunUiHooks
import com.dorbevo.sigma.run.notification.TaskMonitorCallback
import com.dorbevo.sigma.run.recovery.runtime.RecoveryRuntime
import com.dorbevo.sigma.run.recovery.runtime.RunTrackClientProvider
import run.recovery.RecoveryStoreFactory
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.android.apm_core.TrackerConfig
import com.lorvodex.android.apm_core.TrackerDataEnv
import com.lorvodex.android.sellavel.AlreadyInstalledMessage
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.download.downloader.database.AppDbHelper
import com.lorvodex.shield.http.ShieldHelper
import com.lorvodex.shield.http.XhsHttpInterceptor
import com.lorvodex.skynet.gson.GsonHelper
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.tiny.internal.ActivityRegistry
import com.lorvodex.tiny.internal.BackgroundDispatcher
import com.lorvodex.tiny.internal.ByteSource
import com.lorvodex.tiny.internal.ClassLoaderUtil
import com.lorvodex.tiny.internal.DefaultActivityHandler
import com.lorvodex.tiny.internal.TinyBridge
import com.lorvodex.uploader.api.RobusterConfiguration
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import com.lorvodex.utils.core.DeviceUtils
import com.lorvodex.utils.core.ProcessUtils
import com.lorvodex.utils.core.RomUtils
import com.lorvodex.utils.core.StringUtils
import com.lorvodex.widgets.progressbtn.TokenDelegateProvider
import com.lorvodex.xhs.xylog.XyLog
import com.lorvodex.xhssharesdk.core.XhsShareSdk
import com.lorvodex.xhssharesdk.model.config.XhsShareGlobalConfig
import edith.net.EdithCallAdapterFactory
import edith.net.EdithConverterFactory
import com.airbnb.mvrx.DefaultViewModelDelegateFactory
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModelConfigFactory
import download.core.DownloadConfig
import downloadbiz.BizConfigHolder
import downloadbiz.BizConfigManager
import downloadbiz.DownloadExecutors
import net.jalvovia.OkHttpResponse
import app.download8.DownloadConfigs
import downloadcore.DownloadCleaner
import app.download2.ComponentHolder
import app.download2.DefaultNetworkMonitor
import downloaddb.MemoryDbHelper
import downloadinterceptor.DownloadHeaderInterceptor
import downloadtasks.ResumeTask
import config.ConfigCenter
import fetchoptions.OptionsStrategy
import app.util2.FileUtils
import foreground.ForegroundMonitor
import growthroute.GrowthRoute
import gsonholder.GsonHolder
import headers.DefaultHeaders
import hooks.SharedHook
import httpclient.RetrofitBuilder
import httpclient.CommonParamsProvider
import httpclient.XYOkHttpClientBuilder
import httpsupport.CommonHeaderInterceptor
import httpsupport.HttpExceptionHandler
import httpsupport.HttpFailureHandler
import httpsupport.HttpMetricsListener
import httpsupport.SignInterceptor
import httpsupport.TailInterceptor
import hybrid.HybridRegistry
import imagefetch.FetchStrategy
import imagefetch.ImageFetcher
import imagesetup.ImagePipelineSetup
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.AndroidLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.storage.KeyValueStore
import app.lifecycle.ActivityLifecycleTracker
import app.queue.TaskDispatcher
import app.bridge5.LocationProviderImpl
import location.LocationSdk
import location.LocationServiceImpl
import locationcore.LocationCenter
import logdelegate.XyLogDelegate
import app.log.AppLog
import app.log.LogLevel
import memory.MemoryMonitor
import app.memory.MemoryConfig
import app.memory.MemoryMonitorPlugin
import app.monitor.PluginState
import monitor.PluginConfig
import memorycalc.MemoryCalculator
import nativeloader.LibraryLoader
import netconfig.NetworkConfig
import netevents.NetEvents
import app.network3.BaseNetworkMonitor
import app.network3.ConnectivityStateMonitor
import app.network3.NetRecoverProviderImpl
import app.network3.NetworkMonitor
import app.react.BooleanTypeToken
import app.response.OkHttpHolder
import network.RequestSigner
import network.SecurityConfigProvider
import network.SecurityListener
import network.SecurityState
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import org.json.JSONObject
import paraminterceptor.ParamsInterceptor
import permission.PermissionManager
import permissionui.PermissionDialogProvider
import prefetch.PrefetchConfigTask
import prefetch.PrefetchResourceTask
import prefetch.PrefetchScope
import providers.ApmReporterProvider
import push.PushAccountListener
import push.BatmanPushBridge
import app.batman.PushManager
import app.client.ApiClientHolder
import app.info2.MetaDataHelper
import pushlisteners.PushListenerRegistry
import app.batman.PushInitializer
import app.batman.BatmanLog
import quicklogin.QuickLoginManager
import app.config.AppConfigHolder
import network.intercept2.RetryInterceptor
import router.RouteRegistry
import rxsupport.ResultTransformer
import securityhooks.SecurityTokenHook
import app.callback.MultiCallback
import sessionhooks.SessionHook
import shared.TrackClientConfig
import shared.TrackClientRegistry
import app.sharekey.ShareKeyRefreshConfigIfLoggedIn
import app.sharekey.ShareKeyRuntime
import app.sharekey.ClipboardTracker
import shareroute.ShareRoute
import sharetrack.RecoveryHook
import sharetrack.RouteGates
import sharetrack.SharedTrackClient
import shieldhooks.ShieldCallback
import skin.SkinConfig
import app.bootstrap3.SdkInitializer
import app.bootstrap.AppBootstrap
import startup.StartupTracker
import taskmonitor.TaskMonitors
import app.lookup.NamedThreadFactory
import app.threads.ThreadLog
import process.ProcessInfo
import threadparams.ThreadInitParams
import threadprefs.ThreadLibPrefs
import tiny.Tiny
import tiny.TinyConfig
import tinystart.TinyStartTask
import tokenhooks.TokenHook
import network.intercept.TraceInterceptor
import app.tracking.TrackerFactory
import tracker.TrackerSettings
import webpreload.WebPreloader
import wechat.WeChatLoginHelper
import app.web.X5InitCallback
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object AppInitializer {
    /**
     * Takes the real Application and takes no lock of its own. Some steps guard themselves against
     * a second run (log init, Tiny, the shared track client, the memory plugin, the Gson
     * instance), while the listener and callback registrations have no such guard here.
     */
    @JvmStatic
    fun initSdks(application: Application) {
        val sdkVersion = Build.VERSION.SDK_INT
        var processName: String? = null
        // From API 28 Application.getProcessName answers directly; older releases need the hidden
        // static ActivityThread.currentProcessName, reached by reflection below.
        if (sdkVersion >= 28) {
            processName = Application.getProcessName()
        } else {
            // Any failure of the reflective lookup, such as a missing class or method or refused
            // access, is swallowed and leaves processName null, so the pid fallback applies.
            try {
                val method: Method = Class.forName(
                    "android.app.ActivityThread", false,
                    Application::class.java.classLoader
                ).getDeclaredMethod("currentProcessName")
                // The method is not public, so access has to be forced before invoke.
                method.isAccessible = true
                // Static method, so the receiver passed to invoke is null; a result that is not a
                // String is ignored.
                val result = method.invoke(null)
                if (result is String) {
                    processName = result
                }
            } catch (e: Throwable) {
            }
            // Fallback on older releases only: the pid as decimal text, for example "12345", which
            // is never empty.
            if (processName == null) {
                processName = Process.myPid().toString()
            }
        }
        // True only when processName is null or empty; a real name or the pid fallback makes it
        // false. The value is used only as the main-process flag handed to the log writer below.
        val isMainProcess = TextUtils.isEmpty(processName) || processName == ""

        // XyLog
        val logDelegate = XyLogDelegate()
        // 1048576 bytes is 1 MiB, the size limit passed to the log writer, with 10 as its count
        // limit.
        val sizeLimit = 1048576L
        val countLimit = 10L
        val expireMillis = 1000L * (-1L * 24L * 60L * 60L)
        val logLevel = LogLevel.DEBUG.toLogLevel()
        XyLog.enabled = true
        application.applicationContext
        XyLog.useV2 = true
        XyLog.useExecutor = false
        XyLog.batchSize = 0
        XyLog.delegate = logDelegate
        // initState works as a three-step latch (0 untouched, 1 claimed, 2 writer init queued);
        // compareAndSet(0, 1) lets only the first caller on any thread run the setup, so a
        // repeated call skips the whole block.
        val initState = XyLog.initState
        if (initState.compareAndSet(0, 1)) {
            // useExecutor was set to false a few lines above, so in this path the HandlerThread
            // branch runs.
            if (XyLog.useExecutor) {
                val executor = Executors.newSingleThreadExecutor(NamedThreadFactory("xylog"))
                XyLog.executor = executor
                executor.execute {
                    XyLog.logWriter.init(
                        application, sizeLimit, countLimit, expireMillis, true, isMainProcess,
                        logLevel, 1, true, 512
                    )
                }
            } else {
                // A dedicated looper thread named "xylog"; the writer's init is posted to it, so
                // it runs asynchronously, and anything posted to the same handler afterwards runs
                // after the init in queue order.
                val thread = HandlerThread("xylog")
                thread.start()
                val looper = thread.looper
                val handler = Handler(looper)
                XyLog.handler = handler
                handler.post {
                    XyLog.logWriter.init(
                        application, sizeLimit, countLimit, expireMillis, true, isMainProcess,
                        logLevel, 1, true, 512
                    )
                }
            }
            // Set right after queuing, not after the writer finishes, so state 2 means the init is
            // scheduled rather than done.
            initState.set(2)
        }

        val rawChannel = BasicInfoConfig.channel
        // A null or empty channel becomes ""; otherwise surrounding whitespace is trimmed, so "
        // store1 " becomes "store1". The analytics SDK, the tracker settings and the APM options
        // below all read this normalized value.
        BasicInfoConfig.channel = if (!TextUtils.isEmpty(rawChannel)) {
            rawChannel!!.replace("", "", false).trim()
        } else {
            ""
        }
        AppLog.logInfo("BasicInfoConfig", "init: channel = " + BasicInfoConfig.channel)
        UMConfigure.setLogEnabled(true)
        // preInit runs before init, and both get the same normalized channel.
        UMConfigure.preInit(application, "", BasicInfoConfig.channel)
        UMConfigure.init(application, "", BasicInfoConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, "")
        // Bit test on the manifest flags: debuggable is true only when FLAG_DEBUGGABLE is set,
        // which then switches the Mavericks view-model config into its debug checks.
        val isDebuggable = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        Mavericks.viewModelConfigFactory = MavericksViewModelConfigFactory(isDebuggable)
        val delegateFactory = Mavericks.viewModelDelegateFactory
        // An existing DefaultViewModelDelegateFactory is kept as is; any other factory, or a
        // different implementation, is replaced by a new default one.
        Mavericks.viewModelDelegateFactory = if (delegateFactory !is DefaultViewModelDelegateFactory) DefaultViewModelDelegateFactory() else delegateFactory
        val emojiCompatConfig = BundledEmojiCompatConfig(application)
        // Uses the emoji font bundled in the APK, so initialization needs no font download; the
        // registered callback receives the init outcome.
        EmojiCompat.init(emojiCompatConfig).registerInitCallback(`SlytherinApplicationHelper$initEmojiCompat$1`())
        Toaster.setStyle(CustomToastStyle(R.layout.layout_toast, Gravity.CENTER))
        Toaster.init(application)
        Rive.init(application)
        // Manual mode: page views reach analytics only where the app reports them itself, not
        // automatically per Activity.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)

        // Thread library
        val initParams = ThreadInitParams()
        // All thread-library flags start at zero or false; the lines below copy them into
        // TaskDispatcher and AttributionHelper instead of leaving them on this object.
        initParams.configFlag = 0
        initParams.expFlag = 0
        initParams.entryActivity = "com.dorbevo.sigma.EntryActivity"
        initParams.isDebugApp = false
        initParams.isDebug = false
        initParams.isPowerSave = false
        // A random UUID, an underscore and the current epoch milliseconds, so each launch gets a
        // distinct session id.
        TaskDispatcher.sessionId = UUID.randomUUID().toString() + "_" + System.currentTimeMillis()
        val isDebug = initParams.isDebug
        AttributionHelper.isDebug = isDebug
        AttributionHelper.isDebugApp = initParams.isDebugApp
        // isDebug was set false above, so in this path only the info line is written.
        if (isDebug) {
            ThreadLog.logDebug("LightExecutor.init(), threadLibInitParams = $initParams, configFlag = ${initParams.configFlag}, expFlag = ${initParams.expFlag}")
        } else {
            ThreadLog.logInfo("XYUtilsCenter.isDebugApp = ${AttributionHelper.isDebugApp}, XYUtilsCenter.isDebug = ${AttributionHelper.isDebug}")
        }
        TaskDispatcher.poolConfig = initParams.executorConfig
        // Looper.myQueue needs the calling thread to have a Looper, so initSdks has to run on a
        // looper thread, and the queue captured is that thread's.
        TaskDispatcher.messageQueue = Looper.myQueue()
        TaskDispatcher.configFlag = initParams.configFlag
        TaskDispatcher.expFlag = initParams.expFlag
        AttributionHelper.application = application
        // Registered here, before any activity can start, so the tracker sees every activity from
        // the first one on.
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.INSTANCE)
        AttributionHelper.isPowerSave = initParams.isPowerSave
        // The thread library's settings live in their own private preferences file, "thread_lib".
        ThreadLibPrefs.preferences = application.getSharedPreferences("thread_lib", Context.MODE_PRIVATE)
        if (AttributionHelper.isDebugApp) {
            ThreadLog.logDebug("LightExecutor.init(), threadLibInitParams = $initParams, configFlag = ${initParams.configFlag}, expFlag = ${initParams.expFlag}")
        }
        // Stamped after the thread library is configured, not at the start of initSdks.
        TaskDispatcher.startTime = System.currentTimeMillis()
        val monitors = TaskMonitors.listeners
        val taskMonitorCallback = TaskMonitorCallback()
        // contains compares with equals, so whether a fresh instance counts as already present
        // depends on each listener class's equals; two separate RunUiHooks instances are offered
        // below.
        if (!monitors.contains(taskMonitorCallback)) {
            monitors.add(taskMonitorCallback)
        }
        val apmTaskListener = ApmTaskListener()
        if (!monitors.contains(apmTaskListener)) {
            monitors.add(apmTaskListener)
        }
        val frequentTaskHooks = RunUiHooks()
        if (!monitors.contains(frequentTaskHooks)) {
            monitors.add(frequentTaskHooks)
        }
        val blockTaskHooks = RunUiHooks()
        if (!monitors.contains(blockTaskHooks)) {
            monitors.add(blockTaskHooks)
        }

        PermissionManager.handler = PermissionDialogProvider()
        // The set of permissions the permission manager treats as location-related, network state
        // included.
        PermissionManager.locationPermissions = setOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_COARSE_LOCATION"
        )
        XYUtilsCenter.initApplication(application)
        // Switched off before init, so the foreground monitor starts in its disabled state.
        ForegroundMonitor.enabled = false
        ForegroundMonitor.init(application)
        Fresco.initialize(application)
        // Every KeyValueStore.create call later in initSdks, such as the host_setting reads, comes
        // after this init.
        KeyValueStore.init(application, false)
        // The memory monitor, made once per process: found by its name (the RN page reads its
        // level), told the system's trim levels, sampling on the serial queue while started
        val memoryMonitor = PluginConfig.findPlugin(app.monitor.ThreadType.Memory.name) as? MemoryMonitorPlugin
            ?: MemoryMonitorPlugin(MemoryConfig()).also {
                // Only a freshly made plugin is registered, marked started and scheduled; if
                // findPlugin returns nothing or a plugin of another type, the as? cast yields null
                // and a new one is made.
                PluginConfig.register(it)
                it.pluginState = PluginState.PLUGIN_STARTED
                TaskDispatcher.runSerialTask(it.state)
            }
        // Registered whether the plugin was found or newly made, so the system's trim and
        // low-memory callbacks reach it.
        application.registerComponentCallbacks(memoryMonitor)

        // Tracker
        val channel = BasicInfoConfig.channel
        val tracker = TrackerFactory.getTracker()
        val settings = TrackerSettings.Builder()
        // The host comes from the host_setting store and falls back to the production URL when
        // nothing was saved; trim removes stray whitespace from a stored value.
        settings.host = KeyValueStore.create("host_setting").getString("host", "https://api.service.example").trim()
        settings.path = "/api/track/projects/api/spider"
        // The project id this tracker reports under, passed as given.
        settings.appId = 246
        settings.versionName = VersionCodeProvider.getVersionName()
        settings.versionName = VersionCodeProvider.getVersionName()
        settings.versionCode = VersionCodeProvider.getVersionCode()
        settings.channel = channel
        settings.deviceId = DeviceUtils.getDeviceId()
        val brand = Build.BRAND
        settings.brand = brand
        val model = Build.MODEL
        settings.model = model
        val sdkInt = Build.VERSION.SDK_INT
        settings.osVersion = sdkInt
        val codename = Build.VERSION.CODENAME
        settings.osCodename = codename
        // Identity id and unique id both receive the same DeviceIdentity value.
        settings.identityId = DeviceIdentity.getId(application.applicationContext)
        settings.uniqueId = DeviceIdentity.getId(application.applicationContext)
        // The callback supplies the environment data the tracker asks for at runtime.
        settings.callback = TrackerEnvProvider()
        tracker.init(application, settings)

        // APM
        val apmReporter = ApmReporterProvider(9)
        val apmTracker = TrackerManager.tracker
        val apmConfig = TrackerConfig.Options()
        apmConfig.appKey = ""
        apmConfig.enable = true
        // Reports go to the production environment with the SDK's own logging off.
        apmConfig.trackerDataEnv = TrackerDataEnv.PROD
        apmConfig.logEnable = false
        apmConfig.appVersionCode = VersionCodeProvider.getVersionCode()
        apmConfig.appVersionName = VersionCodeProvider.getVersionName()
        apmConfig.channel = BasicInfoConfig.channel
        apmConfig.deviceId = DeviceUtils.getDeviceId()
        apmConfig.brand = brand
        apmConfig.model = model
        apmConfig.osVersionCode = sdkInt
        apmConfig.osVersionName = codename
        // Session, user, device id and sampling are answered by the app's Settings
        apmConfig.settings = ApmTrackerConfig(application, CollectionAction(application, 2) as () -> String)
        // Uploads go through ApmUploader, which wraps the reporter made at the start of this
        // section.
        apmConfig.uploader = ApmUploader(application, apmReporter)
        apmTracker.init2(application, apmConfig)

        // Share
        val shareConfig = XhsShareGlobalConfig()
            .setEnableLog(true)
            .setClearCacheWhenShareComplete(false)
            .setFileProviderAuthority("com.dorbevo.sigma.provider")
        XhsShareSdk.registerApp(application, "", shareConfig, null)
        XYUtilsCenter.delegate = UtilsDelegate()

        // X5
        val preConfig = mapOf<String, Any>(
            "use_speedy_classloader" to true,
            "use_dexloader_service" to true,
            "use_private_classloader" to true
        )
        // The class-loader settings and the listener are in place before initX5Environment, so the
        // environment starts with them and the listener is there for every event it raises.
        QbSdk.initTbsSettings(preConfig)
        QbSdk.setTbsListener(X5TbsListener())
        QbSdk.initX5Environment(application, X5InitCallback())

        // Config: readable (last stored values) from here on; its server load follows once the network clients exist
        app.config4.ConfigSyncManager.init(application)

        // Security
        val securityTokenHook = SecurityTokenHook(12)
        val securityAccountHook = AccountHook(8)
        // At this point ConfigCenter holds only the values stored earlier, so a change made on the
        // server takes effect on the next launch.
        val isSecuritySdkEnabled = ConfigCenter.instance.getValue(
            true, "android_enable_security_sdk", BooleanTypeToken().type
        ) as Boolean
        AppLog.logInfo("SecurityHelper", "isSecuritySdkEnabled=$isSecuritySdkEnabled")
        if (isSecuritySdkEnabled) {
            ShieldHelper.init(application, DeviceUtils.getDeviceId(), ShieldCallback(0))
            // Only above API 34 on ROMs that RomUtils reports as special: the camera API is
            // touched once before the Tiny setup, and any failure is logged and swallowed so
            // start-up goes on.
            if (sdkInt > 34 && RomUtils.isSpecialRom()) {
                try {
                    AppLog.logInfo("SecurityHelper", "try call Camera.getCameraInfo")
                    val cameraInfo = Camera.CameraInfo()
                    // getCameraInfo(0) is only called when at least one camera exists, since index
                    // 0 would be out of range on a device without one.
                    if (Camera.getNumberOfCameras() > 0) {
                        Camera.getCameraInfo(0, cameraInfo)
                    }
                } catch (e: Throwable) {
                    AppLog.logError("SecurityHelper", "callCameraApiBeforeSecurityHelper error", e)
                }
            }
            val deviceFingerprint = CommonParamsProvider.FingerprintSupplier().toString()
            // True only when this process is classed as the main process, which TinyConfig
            // receives as a flag.
            val isMainProcessType =
                ProcessInfo.Holder.instance.processType == ProcessInfo.ProcessType.MainProcess
            val configProvider = SecurityConfigProvider(0, securityTokenHook, securityAccountHook)
            val securityListener = SecurityListener()
            val tinyConfig = TinyConfig(
                "", deviceFingerprint, configProvider, isMainProcessType, 1.0f, false,
                securityListener, true, false, false, "service.example"
            )
            // Double-checked on the Tiny class monitor: initialized is set first, so a concurrent
            // or repeated caller skips the whole block. The nested synchronized on the same
            // monitor is reentrant and cannot deadlock.
            synchronized(Tiny::class.java) {
                if (!Tiny.initialized) {
                    Tiny.initialized = true
                    // applicationContext can be null very early in start-up, in which case the
                    // Application itself is used.
                    val appContext: Context = application.applicationContext ?: application
                    Tiny.context = appContext
                    synchronized(Tiny::class.java) {
                        // The native library is loaded at most once per process, and its start
                        // time is recorded right after the load.
                        if (!Tiny.nativeLoaded) {
                            Tiny.nativeLoaded = true
                            LibraryLoader().loadLibrary(appContext, "tiny")
                            TinyBridge.markStart(SystemClock.uptimeMillis())
                        }
                    }
                    BackgroundDispatcher.enabled = true
                    BackgroundDispatcher.init(application)
                    ClassLoaderUtil.active = false
                    Tiny.ready = true
                    Tiny.config = tinyConfig
                    Tiny.listener = securityListener
                    Tiny.enabled = true
                    TinyBridge.applyConfig(tinyConfig)
                    // Counted down only after config, listener and the enabled flag are in place,
                    // so a thread released by the latch sees a configured Tiny.
                    Tiny.initLatch.countDown()
                    val handlers = ActivityRegistry.handlers
                    // The handler's map key is the package name followed by the decoded bytes read
                    // as UTF-8; the loop needs the decoded array to hold at least 22 bytes.
                    val keyBuilder = StringBuilder().append(application.packageName)
                    val source = "".toByteArray(StandardCharsets.ISO_8859_1)
                    val key = "".toByteArray(StandardCharsets.ISO_8859_1)
                    val decoded = ByteSource.instance.decode(source, key)
                    for (index in 0 until 22) {
                        decoded[index] = (decoded[index].toInt() xor 0x37).toByte()
                    }
                    handlers[keyBuilder.append(String(decoded, StandardCharsets.UTF_8)).toString()] =
                        DefaultActivityHandler()
                    // Registered after the handler map entry exists, so the first activity
                    // callback can already find it.
                    application.registerActivityLifecycleCallbacks(ActivityRegistry.callbacks)
                    // The start task runs on its own new thread, off the caller's thread.
                    Thread(TinyStartTask(tinyConfig, 3)).start()
                }
            }
            synchronized(Tiny::class.java) {
                // A separate critical section: started flips once, so the bridge call runs at most
                // once per process and only after the initialization block has run.
                if (Tiny.initialized && !Tiny.started) {
                    Tiny.started = true
                    TinyBridge.invoke(-1757785327, arrayOf())
                }
            }
            // Set only in the enabled branch; the network section reads it to decide whether
            // requests are signed and pass the shield interceptor.
            SecurityState.enabled = true
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(application))

        // Network
        val host = KeyValueStore.create("host_setting").getString("host", "https://api.service.example").trim()
        val clientBuilderHook = CallbackDispatcher(9)
        val tokenHook = TokenHook(7)
        val observerSdkInt = Build.VERSION.SDK_INT
        // API 26 and up use NetworkMonitor, older releases ConnectivityStateMonitor; both are
        // BaseNetworkMonitor, so the recover provider and register below work the same either way.
        val networkObserver: BaseNetworkMonitor = if (observerSdkInt >= 26) {
            NetworkMonitor()
        } else {
            ConnectivityStateMonitor()
        }
        // The delegate is assigned before register, so the recover provider already points at the
        // monitor when it starts reporting.
        NetRecoverProviderImpl.delegate = networkObserver
        networkObserver.register(application)
        val builder = XYOkHttpClientBuilder()
        builder.headerProviders.add(DefaultHeaders.instance)
        // The providers are stored in NetworkConfig before the builder reads NetworkConfig.dns and
        // before any client is built.
        NetworkConfig.commonParamsProvider = AccountHook(4)
        NetworkConfig.tokenProvider = tokenHook
        NetworkConfig.deviceId = DeviceUtils.getDeviceId()
        NetworkConfig.sessionProvider = SessionHook(3)
        NetworkConfig.userIdProvider = TokenHook(3)
        NetworkConfig.fingerprint = CommonParamsProvider.FingerprintSupplier().toString()
        NetworkConfig.channelName = ""
        NetworkConfig.osVersion = observerSdkInt.toString()
        NetworkConfig.platform = "android"
        NetworkConfig.extraInfo = ""
        NetworkConfig.extraTag = ""
        NetworkConfig.appName = "sigma"
        NetworkConfig.appVersion = VersionCodeProvider.getVersionCode()
        builder.dns = NetworkConfig.dns
        // Interceptors are collected here in a fixed order: params, trace, retry, cache, common
        // headers; TailInterceptor is appended later, after the optional SignInterceptor, so it
        // always ends the list.
        val interceptors = builder.interceptors
        interceptors.add(ParamsInterceptor())
        interceptors.add(TraceInterceptor())
        interceptors.add(RetryInterceptor())
        interceptors.add(CacheInterceptor())
        interceptors.add(CommonHeaderInterceptor())
        builder.exceptionHandler = HttpExceptionHandler()
        builder.failureHandler = HttpFailureHandler()
        builder.metricsListener = HttpMetricsListener()
        builder.enableMetrics = true
        builder.eventListeners.add(NetEvents.listener)
        // max(300, 30000) is 30000 and min(20000, 30000) is 20000, so the connect timeout is 20 s.
        val connectTimeout = Math.min(20000L, Math.max(300L, 30000L))
        val unit = TimeUnit.MILLISECONDS
        val okHttpBuilder = builder.clientBuilder
        okHttpBuilder.connectTimeout(connectTimeout, unit)
        // max(60000, 30000) is 60000 and min(3600000, 60000) is 60000, so HTTP/2 and WebSocket
        // pings go out every 60 s.
        okHttpBuilder.pingInterval(Math.min(3600000L, Math.max(60000L, 30000L)), unit)
        okHttpBuilder.readTimeout(30000L, unit)
        okHttpBuilder.writeTimeout(30000L, unit)
        // max(5000, 30000) is 30000 and min(100000, 30000) is 30000, so a whole call, redirects
        // and retries included, is limited to 30 s.
        okHttpBuilder.callTimeout(Math.min(100000L, Math.max(5000L, 30000L)), unit)
        // TLS factory, trust manager and connection pool all come from OkHttpHolder, so every
        // client built from this builder shares one TLS setup and one pool of connections.
        okHttpBuilder.sslSocketFactory(OkHttpHolder.sslSocketFactory, OkHttpHolder.trustManager)
        okHttpBuilder.connectionPool(OkHttpHolder.connectionPool)
        // BASIC logs only request lines and response codes, sizes and durations, without headers
        // or bodies.
        builder.loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
        builder.eventListenerFactory = OkHttpHolder.eventListenerFactory
        // Signing and the shield interceptor are added only when the security block above ran.
        if (SecurityState.enabled) {
            builder.interceptors.add(SignInterceptor(RequestSigner()))
            builder.shieldInterceptor = XhsHttpInterceptor.newInstance("main", ShieldCallback(1))
        }
        builder.interceptors.add(TailInterceptor())
        OkHttpHolder.initClient(application)
        // The hook gets the fully configured builder before the first build call, so anything it
        // changes applies to every client below.
        clientBuilderHook.invoke(builder)
        val resultTransformer = ResultTransformer.instance

        // build is called once per service client, each time from the same configured builder.
        val edithHolder = builder.build()
        // Gson is created lazily: HTML escaping is off, so characters such as < > & stay literal
        // in JSON, and one boolean adapter covers both Boolean and primitive boolean fields. The
        // identical blocks before the push, other-domain and jarvis clients find it already set
        // and reuse this instance.
        if (GsonHolder.gson == null) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.disableHtmlEscaping()
            val booleanAdapter: TypeAdapter<Boolean> = GsonHelper.booleanAdapter
            gsonBuilder.registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            gsonBuilder.registerTypeAdapter(java.lang.Boolean.TYPE, booleanAdapter)
            GsonHolder.gson = gsonBuilder.create()
        }
        val edithGson = GsonHolder.gson
        val ioExecutor = ThreadPools.ioExecutor
        val edithBuilder = RetrofitBuilder()
        edithBuilder.setBaseUrl(host)
        edithBuilder.callFactory = edithHolder
        edithBuilder.callbackExecutor = ioExecutor
        edithBuilder.transformer = resultTransformer
        // Responses go through EdithConverterFactory rather than the Gson converter, which is
        // switched off below.
        edithBuilder.holderCallbacks.add(EdithConverterFactory())
        val edithAdapters = edithBuilder.resultCallAdapters
        edithAdapters.add(EdithCallAdapterFactory())
        // Only the edith client gets the Flow call adapter; push and jarvis get the Edith adapter
        // alone.
        edithAdapters.add(FlowCallAdapterFactory(0))
        edithBuilder.useGsonConverter = false
        edithBuilder.gson = edithGson
        val edithClient = edithBuilder.build()
        val clients = AppConfigHolder.serviceCreators
        // Clients are looked up later by these keys: edith, wechat, push,
        // retrofit_for_other_domain and jarvis.
        clients["edith"] = edithClient

        // The wechat client gets only a fixed base URL and the call factory: no callback executor,
        // transformer, converter or call adapter is set here.
        val wechatHolder = builder.build()
        val wechatBuilder = RetrofitBuilder()
        wechatBuilder.setBaseUrl("http://api.weixin.qq.com")
        wechatBuilder.callFactory = wechatHolder
        clients["wechat"] = wechatBuilder.build()

        val pushHolder = builder.build()
        // The same host_setting key and default as the edith client, read again.
        val pushHost = KeyValueStore.create("host_setting").getString("host", "https://api.service.example").trim()
        if (GsonHolder.gson == null) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.disableHtmlEscaping()
            val booleanAdapter: TypeAdapter<Boolean> = GsonHelper.booleanAdapter
            gsonBuilder.registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            gsonBuilder.registerTypeAdapter(java.lang.Boolean.TYPE, booleanAdapter)
            GsonHolder.gson = gsonBuilder.create()
        }
        val pushGson = GsonHolder.gson
        val pushBuilder = RetrofitBuilder()
        pushBuilder.setBaseUrl(pushHost)
        pushBuilder.callFactory = pushHolder
        pushBuilder.callbackExecutor = ioExecutor
        pushBuilder.transformer = resultTransformer
        pushBuilder.holderCallbacks.add(EdithConverterFactory())
        pushBuilder.resultCallAdapters.add(EdithCallAdapterFactory())
        pushBuilder.useGsonConverter = false
        pushBuilder.gson = pushGson
        clients["push"] = pushBuilder.build()
        OkHttpHolder.initClient(application)

        val otherDomainHolder = builder.build()
        if (GsonHolder.gson == null) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.disableHtmlEscaping()
            val booleanAdapter: TypeAdapter<Boolean> = GsonHelper.booleanAdapter
            gsonBuilder.registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            gsonBuilder.registerTypeAdapter(java.lang.Boolean.TYPE, booleanAdapter)
            GsonHolder.gson = gsonBuilder.create()
        }
        val otherDomainGson = GsonHolder.gson
        // The other-domain client has a fixed base URL and uses the Gson converter, with no Edith
        // converter or call adapters.
        val otherDomainBuilder = RetrofitBuilder()
        otherDomainBuilder.setBaseUrl("https://api.service.example")
        otherDomainBuilder.callFactory = otherDomainHolder
        otherDomainBuilder.callbackExecutor = ioExecutor
        otherDomainBuilder.transformer = resultTransformer
        otherDomainBuilder.useGsonConverter = true
        otherDomainBuilder.gson = otherDomainGson
        clients["retrofit_for_other_domain"] = otherDomainBuilder.build()

        val jarvisHolder = builder.build()
        if (GsonHolder.gson == null) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.disableHtmlEscaping()
            val booleanAdapter: TypeAdapter<Boolean> = GsonHelper.booleanAdapter
            gsonBuilder.registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            gsonBuilder.registerTypeAdapter(java.lang.Boolean.TYPE, booleanAdapter)
            GsonHolder.gson = gsonBuilder.create()
        }
        val jarvisGson = GsonHolder.gson
        val jarvisBuilder = RetrofitBuilder()
        jarvisBuilder.setBaseUrl(host)
        jarvisBuilder.callFactory = jarvisHolder
        jarvisBuilder.callbackExecutor = ioExecutor
        jarvisBuilder.transformer = resultTransformer
        jarvisBuilder.holderCallbacks.add(EdithConverterFactory())
        jarvisBuilder.resultCallAdapters.add(EdithCallAdapterFactory())
        jarvisBuilder.useGsonConverter = false
        jarvisBuilder.gson = jarvisGson
        clients["jarvis"] = jarvisBuilder.build()
        // Called only after all five named clients are stored, so the server load runs with the
        // full client set in place.
        ConfigCenter.instance.loadFromServer()

        // Share key
        if (ProcessUtils.getProcessName() == application.packageName) {
            ClipboardTracker.ensureClipboardListener(XYUtilsCenter.getApplication())
            AccountManager.addListener(ShareKeyRuntime.accountListener)
            // An immediate refresh happens only for a user already logged in; later logins reach
            // ShareKeyRuntime through the listener added just above.
            if (AccountManager.isLoggedIn()) {
                ShareKeyRuntime.scope.launch(block = ShareKeyRefreshConfigIfLoggedIn(null))
            }
        }

        // Skin
        val skinContext = application.applicationContext
        SkinConfig.isEnabled = false
        SkinConfig.isCanChangeFont = false
        SkinConfig.context = skinContext
        val skinMessage = "initConfig isCanChangeFont : " + SkinConfig.isCanChangeFont
        // The RuntimeException is never thrown; handing it to the logger records the call stack
        // along with the message.
        AppLog.logDebug("SkinConfig", "initConfig isCanChangeFont : " + SkinConfig.isCanChangeFont, RuntimeException(skinMessage))
        WebPreloader.init(application)

        // Shared track client
        val sharedClient = SharedTrackClient.instance
        val clientFactory = ClientFactory(application, 7)
        // Double-checked with sharedClient's own monitor as the lock; initialized is set only at
        // the end, so if a step inside throws it stays false and a later call tries again.
        if (!SharedTrackClient.initialized) {
            synchronized(sharedClient) {
                if (!SharedTrackClient.initialized) {
                    SharedTrackClient.context = application.applicationContext
                    SharedTrackClient.clientFactory = clientFactory
                    // The run's track client is the recovery registry: installed once as the shared track pool (SharedTrackPool.provider).
                    RunTrackClientProvider.clientFactory = RecoveryStoreFactory()
                    // The client is read and discarded right after clientFactory is set, so any
                    // client this read creates comes from RecoveryStoreFactory.
                    RunTrackClientProvider.INSTANCE.client
                    val recoveryRuntime = RecoveryRuntime.instance
                    val recoveryHook = RecoveryHook(sharedClient)
                    synchronized(recoveryRuntime) {
                        // The hook is parked as pending only while no handler exists; if one is
                        // already present the existing handler stays and this hook is dropped.
                        if (RecoveryRuntime.handler == null) {
                            RecoveryRuntime.pendingHook = recoveryHook
                        }
                    }
                    val routeGateLock = RouteGates.lock
                    val routeGate = SharedTrackClient.routeGate
                    synchronized(routeGateLock) {
                        val installedGate = RouteGates.installed
                        // Installing the same gate twice passes (identity check), but a different
                        // gate already installed makes check throw IllegalStateException, which
                        // escapes initSdks.
                        check(installedGate == null || installedGate === routeGate) {
                            "A shared track client route gate is already installed"
                        }
                        RouteGates.installed = routeGate
                    }
                    SharedTrackClient.initialized = true
                }
            }
        }

        // Sentry
        val sentryContext = application.applicationContext
        val sentryConfigurator = MultiCallback(application, 5)
        // Sentry starts with its Android logger, and MultiCallback(application, 5) supplies the
        // options configuration.
        SentryAndroid.init(sentryContext, AndroidLogger(), sentryConfigurator)

        // Upload
        RobusterConfiguration.tokenDelegate = TokenDelegateProvider.delegate
        RobusterConfiguration.securityTokenVersion = 1
        ServiceLoader.init(application)
        // ?. skips init when the loader returns null for the RnTag service.
        ServiceLoader.with(app.horizon.host.RnTag::class.java).service?.init(application)
        // A permission request with a title or message explains itself first in the app's permission dialog (the
        // factory's own default shows nothing, so such requests went no further). That dialog's confirm button runs
        // its onCancel slot and its cancel button its onConfirm slot, as LocationPermissionGuide hands them in.
        app.permission2.PermissionUtils.dialogFactory = { context, onConfirm, onCancel, title, message, confirmRes, cancelRes ->
            com.lorvodex.utils.core.ThreadUtils.runOnUiThread {
                ServiceLoader.with(app.di.providers.PermissionDialogView::class.java).service?.showPermissionRequestDialog(context,
                    title, message, context.getString(confirmRes), context.getString(cancelRes), "", true, false, onCancel, onConfirm) {}
            }
        }
        // Runs before the push section; any exception inside is caught there, so it cannot stop
        // the rest of initSdks.
        initSellaVel(application)

        // Push
        val accountProvider = AccountProviderImpl()
        AppLog.logDebug("pushManager", "initPush")
        PushManager.enabled = true
        // The badge count starts at zero on each launch.
        BadgeHelper.count = 0
        AccountManager.addListener(PushAccountListener())
        val pushConfig = BatmanPushBridge(accountProvider)
        MetaDataHelper.application = application
        // The project id comes from the manifest meta-data and is stored in the holder before the
        // log line below reads it back.
        val projectId = MetaDataHelper.getMetaDataString("com.lorvodex.batman.project_id")
        MetaDataHelper.projectIdHolder.projectId = projectId
        if (MetaDataHelper.applicationInfo == null) {
            MetaDataHelper.loadApplicationInfo()
        }
        val appInfo = MetaDataHelper.applicationInfo
        // Falls to -1 when application info or its meta-data bundle is missing; if the bundle
        // exists but lacks the key, Bundle.getInt returns 0 instead.
        MetaDataHelper.defaultImageRes = appInfo?.metaData?.getInt("com.lorvodex.batman.project_icon") ?: -1
        BatmanLog.logInfo("initApp  : " + MetaDataHelper.getProjectId() + "" + MetaDataHelper.defaultImageRes)
        PushManager.serviceFactory = pushConfig
        // The client holder and the service factory are both set before the push init task is
        // launched.
        ApiClientHolder.client = PushManager.serviceFactory.session
        PushManager.serviceFactory.accountInfo
        // The push init is handed to TaskDispatcher under the name "initPush" instead of running
        // inline here.
        TaskDispatcher.launchDefault("initPush", PushInitializer)
        val pushListeners = PushListenerRegistry.listeners
        pushListeners.add(PushStateListener())
        // The count logged includes every listener registered so far, not just the one added
        // above.
        AppLog.logInfo(PushListenerRegistry.tag, "registerListener: listenerCount=" + pushListeners.size)
        HybridRegistry.handlers.put("SlytherinApp", AppHybridHandler())
        AppMonitor.init(application)

        // Log salvage and the long link
        AppBootstrap.initSdk(application)
        // The React Native pages' tunnel: its events go on to the pages' cross-platform bridge
        longlink2.MessageDispatcher.listeners.add(LongConnectionMessageListener())

        // React Native: its container's hosts, packages and runtime
        app.bridge5.ReactNativeBootstrap.initReactNative(application, null)

        // Images
        val fetchOptions = ImageFetcher.Defaults.create()
        // Cache is switched off in the default fetch options, and this single options strategy
        // replaces whatever list ImageFetcher had.
        fetchOptions.enableCache = false
        val strategies = arrayOf<FetchStrategy>(OptionsStrategy(fetchOptions))
        ImageFetcher.setStrategies(strategies.asList())
        ImagePipelineSetup.init()

        // WeChat
        WeChatLoginHelper.api = WXAPIFactory.createWXAPI(BasicInfoConfig.context, "", false)
        // registerApp is called only when getApi returns an instance.
        val wxApi: IWXAPI? = WeChatLoginHelper.getApi()
        wxApi?.registerApp("")
        // Runs after the main network section, but the download SDK builds its own client inside
        // rather than reusing the builder above.
        initDataSdk(application)
        FragmentDownloadManager.registerActivityTracker(application)

        // Location
        val locationService = LocationServiceImpl()
        // The same LocationServiceImpl instance is later handed to the "main" route below.
        LocationSdk.init(application, locationService)
        lazy(AccountHook(18))
        // The location center singleton gets the application and its provider before any activity
        // is tracked through ActivityStack.
        val locationCenter = LocationCenter.Holder.get()
        locationCenter.application = application
        locationCenter.provider = LocationProviderImpl()
        application.registerActivityLifecycleCallbacks(ActivityStack.callbacks)
        ApmTaskListener.install()

        // Routes
        val routes = RouteRegistry.routes
        // Route keys map to their handlers; putting a key that already exists replaces its earlier
        // handler.
        routes["share"] = ShareRoute(6)
        routes["main"] = androidx.activity.DeferredCheckAction(locationService, 7)
        routes["growth"] = GrowthRoute(9)
        routes["capa"] = SharedHook(12)

        // AMap privacy
        val mapContext = XYUtilsCenter.getApplication().applicationContext
        // The map SDK served here (3dmap 8.0.0) has no privacy gate of its own; location and search have theirs.
        AMapLocationClient.updatePrivacyShow(mapContext, true, true)
        // Both the location client and the search settings are told the privacy notice was shown
        // with content (true, true) and agreed to (true); MapsInitializer here only enables the
        // world vector map.
        AMapLocationClient.updatePrivacyAgree(mapContext, true)
        ServiceSettings.updatePrivacyShow(mapContext, true, true)
        ServiceSettings.updatePrivacyAgree(mapContext, true)
        MapsInitializer.loadWorldVectorMap(true)

        val prefetchTask = PrefetchConfigTask(null)
        val prefetchScope = PrefetchScope.scope
        // Both prefetch jobs are launched into the same scope without waiting, so nothing orders
        // one before the other.
        prefetchScope.launch(block = prefetchTask)
        prefetchScope.launch(block = PrefetchResourceTask(null))
        // Set only near the end, so code earlier in initSdks that reads AppHolder.application sees
        // whatever it held before.
        AppHolder.application = application
        initSolarEngine(application)
        // Called before initQuickLogin, so quick-login setup falls outside the span that finish
        // closes.
        StartupTracker.finish()
        initQuickLogin(application)
    }

    @JvmStatic
    fun initSellaVel(application: Application) {
        // Any Exception during setup is logged and not rethrown, so start-up goes on without the
        // canvas; Errors still propagate.
        try {
            // Skipped entirely once an instance is installed, so a repeated call changes nothing.
            if (!SellaVel.InstanceHolder.isInstalled) {
                val templateService = TemplateServiceImpl()
                val templateDownloader = SigmaTemplateDownloader(application)
                val builder = SellaVel.Builder(application)
                // Each lambda returns the same service or downloader instance on every call.
                builder.templateService = { templateService }
                builder.templateDownloader = { templateDownloader }
                builder.environment = SellaVelPlatform()
                val canvas = builder.build()
                // If another instance was set in the meantime, the one just built is discarded and
                // an info line is logged, on a background thread when DslLogger is enabled and
                // inline otherwise.
                if (SellaVel.instance != null) {
                    val message = AlreadyInstalledMessage
                    val logTask = DslLogger.DslInfoTask("SellaVel", null, message)
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                } else {
                    SellaVel.instance = canvas
                }
                // Goes through getInstance, so the lite flag and the components below land on
                // whichever instance is installed.
                SellaVel.getInstance().isLiteVersion = true
                // Templates refer to components by these tag names, each backed by its factory
                // class.
                SellaVel.registerComponent(
                    SellaVel.getInstance(),
                    "GradientTextView",
                    GradientTextComponentFactory::class
                )
                SellaVel.registerComponent(
                    SellaVel.getInstance(),
                    "GradientBorderView",
                    GradientBorderComponentFactory::class
                )
                SellaVel.registerComponent(
                    SellaVel.getInstance(),
                    "SigMarkdownView",
                    MarkdownComponentFactory::class
                )
                SellaVel.registerComponent(
                    SellaVel.getInstance(),
                    "PhaseScoreIconView",
                    PhaseScoreIconComponentFactory::class
                )
                AppLog.logInfo("", "SellaVel installLite success (enableDownloadPriority=true)")
                // The background task runs on its own new thread, after all four components are
                // registered.
                Thread(BackgroundTask(1)).start()
            }
        } catch (e: Exception) {
            AppLog.logError("", "SellaVel init failed: " + e.message, e)
        }
    }

    @JvmStatic
    fun initDataSdk(application: Application) {
        // running is set true here and read back below as initAsMainProcess, so in this path the
        // persistent database and the resume task are both used.
        val config = DownloadConfig()
        config.running = true
        // The client comes from a fresh XYOkHttpClientBuilder rather than the builder configured
        // in initSdks.
        config.httpClient = XYOkHttpClientBuilder().build().okHttpClient
        config.directory = ""
        config.scheduler = DownloadConfigs()
        // Falls back to a plain OkHttpClient when the built client is null, so the !! below cannot
        // fail.
        if (config.httpClient == null) {
            config.httpClient = OkHttpClient()
        }
        // newBuilder keeps the base client's pool, dispatcher and settings and adds the download
        // header interceptor on top.
        val client = config.httpClient!!.newBuilder().addInterceptor(DownloadHeaderInterceptor()).build()
        config.httpClient = client
        val defaultClient = OkHttpResponse(client)
        val initAsMainProcess = config.running
        val privacyPolicyHost = config.directory
        val configs = config.scheduler
        val bizConfigs = config.tasks
        val excludedBiz = config.activeKeys
        HashMap<String, BizConfig>()
        HashSet<String>()
        val manager = ComponentHolder.instance
        manager.httpClient = defaultClient
        manager.name = privacyPolicyHost
        manager.monitor = configs
        manager.networkMonitor = DefaultNetworkMonitor()
        manager.firstStore = OkHttpResponse(manager.createOkHttpClient(20))
        manager.secondStore = OkHttpResponse(manager.createOkHttpClient(40))
        manager.thirdStore = OkHttpResponse(manager.createOkHttpClient(60))
        try {
            // With running true this picks AppDbHelper; if constructing it throws, the in-memory
            // helper takes over, so downloads still work without persistence.
            manager.defaultSource = if (initAsMainProcess) AppDbHelper(application) else MemoryDbHelper()
        } catch (e: Exception) {
            manager.defaultSource = MemoryDbHelper()
        }
        BizConfigManager.get()
        val store = BizConfigHolder.store
        val enabledMap = store.enabledMap
        val configMap = store.configMap
        // Keys are lowercased with Locale.ROOT and kept only when they match some BizType's
        // bizName; for example a key "IMAGE" is kept if a type's bizName is "image", and unknown
        // keys are dropped.
        if (bizConfigs != null) {
            val matched = LinkedHashMap<String, BizConfig>()
            for ((key, value) in bizConfigs) {
                val types = BizType.values()
                val bizNames = ArrayList<String>(types.size)
                for (type in types) {
                    bizNames.add(type.bizName)
                }
                if (bizNames.contains(key.lowercase(Locale.ROOT))) {
                    matched[key] = value
                }
            }
            // Matched entries overwrite the store's config for their type, and the enabled flag
            // follows the entry's isEnabled.
            for ((key, value) in matched) {
                val type = BizType.Companion.fromBizName(key.lowercase(Locale.ROOT))
                configMap[type] = value
                enabledMap[type] = value.isEnabled()
            }
        }
        // Every BizType still without a config gets a default one with concurrency, retry,
        // timeout, priority and storage initialized, and counts as enabled.
        for (type in BizType.values()) {
            if (!configMap.containsKey(type)) {
                val bizConfig = BizConfig()
                bizConfig.setBizName(type.bizName)
                bizConfig.initConcurrency()
                bizConfig.initRetry()
                bizConfig.initTimeout()
                bizConfig.initPriority()
                bizConfig.initStorage()
                configMap[type] = bizConfig
                enabledMap[type] = true
            }
        }
        // Excluded names are added to the set already in the store, not put in place of it.
        if (excludedBiz != null) {
            store.excludedBizNames.addAll(excludedBiz)
        }
        manager.paused = false
        // Resuming unfinished tasks is queued on the download IO executor only on the main-process
        // path; the cleaner below starts either way.
        if (initAsMainProcess) {
            BizConfigManager.get().dispatcher
            DownloadExecutors.io.execute(ResumeTask())
        }
        DownloadCleaner.start()
    }

    @JvmStatic
    fun initSolarEngine(application: Application) {
        val key = "key_id"
        val deviceId = DeviceUtils.getDeviceId()
        val solarEngine = SolarEngineManager.getInstance()
        // preInit runs before the config is built and before initialize.
        solarEngine.preInit(application, "")
        AppLog.logInfo("SolarEngineHelper", "SolarEngineHelper init")
        val engineConfig = SolarEngineConfig.Builder()
            .logEnabled()
            .isDebugModel(false)
            .isOAIDEnabled(true)
            .isImeiEnabled(true)
            .isAndroidIDEnabled(true)
            .enableIPV6Address(true)
            .build()
        // The device id is attached as a super property under "key_id".
        SolarEngineManager.getInstance().setSuperProperties(application, key, deviceId)
        // The attribution listener is set on the config before initialize, so attribution results
        // reach AttributionHelper.
        engineConfig.setOnAttributionListener(AttributionHelper())
        SolarEngineManager.getInstance().initialize(application, "", engineConfig, SdkInitializer())
        AccountManager.addListener(object : AccountObserver.Listener {
            override fun onLogin() {
                // The user id is masked by StringUtils before it goes to the engine; logout clears
                // the engine's user.
                val userId = AccountManager.getUserId2()
                val maskedUserId = StringUtils.maskUserId(userId)
                SolarEngineManager.getInstance().login(maskedUserId)
            }

            override fun onLogout() {
                SolarEngineManager.getInstance().logout()
            }
        })
    }

    @JvmStatic
    fun initQuickLogin(application: Application) {
        QuickLoginManager.init(application)
        // A logout triggers a prefetch for the login page that follows; login itself does nothing
        // here.
        AccountManager.addListener(object : AccountObserver.Listener {
            override fun onLogout() {
                AppLog.logInfo("QuickLogin", "logout, prefetch for the coming login page")
                QuickLoginManager.prefetch()
            }

            override fun onLogin() {}
        })
        // A user not logged in at start-up gets a prefetch right away; a logged-in user gets one
        // only after logging out.
        if (!AccountManager.isLoggedIn()) {
            QuickLoginManager.prefetch()
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getMemoryInfo(): JSONObject {
        // System-wide memory figures, keyed by name, in MB after the division below.
        val map = HashMap<String, Int>()
        val content = FileUtils.readFile("/proc/meminfo")
        if (content != null) {
            // Newlines become ':' so the whole file splits into alternating names and values; for
            // a name at index i, its value is at i + 1.
            val regex = Pattern.compile("\n")
            val matcher = regex.matcher(content)
            val fixed = matcher.replaceAll(":")
            val entries = fixed.split(":").toTypedArray()
            var index = 0
            while (index < entries.size) {
                if (entries[index].startsWith("MemTotal", false)) {
                    // The parsed value is divided by 1024 with integer division, taking kB to MB,
                    // so 3809412 becomes 3720.
                    map["MemTotal"] =
                        TaskMonitorCallback.parseInt(
                            entries[index + 1].lowercase(Locale.getDefault()).replace("", "", false)
                                .trim()
                        ) / 1024
                }
                if (entries[index].startsWith("", false)) {
                    map[""] =
                        TaskMonitorCallback.parseInt(
                            entries[index + 1].lowercase(Locale.getDefault()).replace("", "", false)
                                .trim()
                        ) / 1024
                }
                ++index
            }
        }

        val map2 = HashMap<String, Int>()
        val pid = Process.myPid()
        // The status file of this process, for its virtual memory size and context switch counts.
        val format = String.format("/proc/%s/status", pid)
        val content2 = FileUtils.readFile(format)
        if (content2 != null) {
            val fixed2: String = Pattern.compile("\n").matcher(content2).replaceAll(":")
            val entries2 = fixed2.split(":").toTypedArray()
            var index2 = 0
            while (index2 < entries2.size) {
                if (entries2[index2].startsWith("VmSize", false)) {
                    map2["VmSize"] =
                        TaskMonitorCallback.parseInt(
                            entries2[index2 + 1].lowercase(Locale.getDefault()).replace("", "", false).trim()
                        ) / 1024
                }
                if (entries2[index2].startsWith("", false)) {
                    map2[""] =
                        TaskMonitorCallback.parseInt(
                            entries2[index2 + 1].lowercase(Locale.getDefault()).replace("", "", false).trim()
                        ) / 1024
                }
                // Context switch counts are stored as raw counts, not divided by 1024.
                if (entries2[index2].startsWith("nonvoluntary_ctxt_switches", false)) {
                    map2["nonvoluntary_ctxt_switches"] = TaskMonitorCallback.parseInt(entries2[index2 + 1].trim())
                } else if (entries2[index2].startsWith("voluntary_ctxt_switches", false)) {
                    map2["voluntary_ctxt_switches"] = TaskMonitorCallback.parseInt(entries2[index2 + 1].trim())
                }
                index2++
            }
        }

        // If any of the four required figures is missing, an empty JSONObject is returned rather
        // than a partial one.
        val total = map["MemTotal"] ?: return JSONObject()
        val vssPhysical = map[""] ?: return JSONObject()
        val rssPhysical = map2[""] ?: return JSONObject()
        val javaVssPhysical = map2["VmSize"] ?: return JSONObject()

        val obj = JSONObject()
        val results = ArrayList<Pair<String, Int>>()
        results.add(Pair("MemTotal", total))
        results.add(Pair("", vssPhysical))
        results.add(Pair("", rssPhysical))
        results.add(Pair("VmSize", javaVssPhysical))
        val calculator = MemoryMonitor.calculator
        calculator.value
        val runtime = Runtime.getRuntime()
        // Java heap in use is total minus free of the current heap, divided by
        // MemoryCalculator.unit; toInt truncates any remainder.
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        val unit = MemoryCalculator.unit
        results.add(Pair("Dalvik", (usedMemory / unit).toInt()))
        calculator.value
        val nativeMemoryInfo = HashMap<String, Int>()
        nativeMemoryInfo["heap"] = (Debug.getNativeHeapSize() / unit).toInt()
        nativeMemoryInfo["free"] = (Debug.getNativeHeapFreeSize() / unit).toInt()
        nativeMemoryInfo["allocated"] = (Debug.getNativeHeapAllocatedSize() / unit).toInt()
        val useNativeMemory = nativeMemoryInfo["allocated"] ?: 0
        // Only the allocated native heap goes into the result, under "Native".
        results.add(Pair("Native", useNativeMemory))

        // JSONObject.put replaces a key that is already present, so a later pair with the same key
        // wins.
        for (pair in results) {
            obj.put(pair.first, pair.second as Any)
        }
        return obj
    }

    // Installs the shared track client config once the shared settings are available.
    class InstallTrackClientTask(private val application: Application) : suspend (CoroutineScope) -> Unit {
        /**
         * Implements suspend (CoroutineScope) -> Unit, so an instance can be passed to launch as
         * its block; nothing inside suspends.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val sharedConfig = SharedTrackConfig.instance
            val applicationContext = application.applicationContext
            var values = SharedTrackConfig.values
            // Double-checked creation: the values are read again inside the lock, so only one
            // thread creates and stores them.
            if (values == null) {
                synchronized(sharedConfig) {
                    values = SharedTrackConfig.values
                    if (values == null) {
                        values = SharedTrackConfig.create(applicationContext, null)
                        SharedTrackConfig.values = values
                    }
                }
            }
            val registry = TrackClientRegistry.instance
            // values!! throws NullPointerException if create returned null.
            val config = TrackClientConfig(values!!.host, values!!.appKey)
            synchronized(registry) {
                // The slot is filled only while empty, so the first config wins and later runs
                // keep its host and appKey.
                if (!TrackClientRegistry.configSlot.isFilled()) {
                    TrackClientRegistry.configSlot.fill(config)
                }
            }
        }
    }
}
