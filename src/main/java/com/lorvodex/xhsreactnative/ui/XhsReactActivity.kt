/*
 * Hosts a React Native page inside an Android activity. onCreate parses the launch URL into bundle
 * type, bundle path and query parameters on ReactPagePresenter, starts a CSR load and shows a
 * loading skeleton until the presenter calls back. Success arrives through onBundleLoaded, which
 * swaps the skeleton for the RN view and starts first-screen monitors; failures arrive through
 * onBundleUpdate, onBundleError and onBundleEvent. Lifecycle callbacks forward resume, pause, back
 * presses and activity results to the RN view, and report timing to RnPagePerfMonitor under
 * perfMonitorKey and to lazily built chain and LCP trackers. onDestroy undoes what onCreate
 * registered: the broadcast receiver, the app status listener, the activity stack entry, session
 * map entries and pending tasks.
 */
package com.lorvodex.xhsreactnative.ui

import com.airbnb.lottie.LottieDrawable
import com.facebook.react.infra.ReactForkStatics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.AppLog
import app.log.LogBusiness as LogCategory
import bundle.ReactBundleHost
import rnperf.BundleLoadRecord
import callbacks.ConsumerBridge
import clicks.IndexedClickListener
import com.airbnb.lottie.LottieAnimationView
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.infra.CSRRenderReadyListener
import com.facebook.react.infra.SSRRenderStatusCallback
import com.facebook.react.uimanager.DisplayMetricsHolder
import com.facebook.react.uimanager.monitor.ReactLCPMonitorManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvodex.android.xhscomm.router.Routers
import com.lorvodex.configcenter.nativeapi.NativeConfigTimer
import com.lorvodex.rn.bridge.ReactJSBridgeModule
import com.lorvodex.rn.bridge.xyrnbridge.ReactXYBridgeModule
import com.lorvodex.rn.tracker.BundleUsageRecord
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.rn.tracker.FeClientTracker
import com.lorvodex.rn.tracker.HybridPageNotFound
import com.lorvodex.rn.tracker.HybridRnInternalBundleUsageData
import com.lorvodex.rn.tracker.RevanStartupLinkMonitor
import com.lorvodex.rn.tracker.RnTracker
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ThreadUtils as MainThreadHandler
import com.lorvodex.xhsreactnative.R
import com.lorvodex.xhsreactnative.entities.ReactDeeplinkParamsConfig
import com.lorvodex.xhsreactnative.view.EvviNia
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import com.lorvodex.xhstheme.R as XhsThemeR
import config.ConfigCenter
import app.registry.ObjectRegistry as UiDispatcher
import env.AppEnv
import app.discover.BuildType
import app.error2.ErrorType
import app.config5.ConfigHolder
import react.firstscreen.ReactFirstScreenMonitor
import react.firstscreen.LcpFailReporter
import jsbridge.JsBridgeRegistry
import app.memory.RuntimeInfo
import okhttp3.internal.io.FileSystem
import okio.BufferedSource
import okio.buffer
import pagecheck.WhiteScreenSwitch
import app.horizon.result.ResultListener2
import app.horizon.result.NativeResult
import app.reactnative3.BundleActionReceiver
import app.reactnative3.LcpCompleteListener
import app.reactnative3.LottieSkeletonLoader
import app.reactnative3.NoOpTouchListener
import app.reactnative3.FrameMonitorConfig
import reactpage.ReactActivityStack
import app.reactnative3.ReactMarkerListener
import app.reactnative3.ReactPagePresenter
import app.reactnative3.ActivityPageMonitor
import app.ssr.RenderMode
import reporting.PageFailReportTask
import resume.ResumeType
import app.horizon.host.BundleManager
import app.horizon.host.RnConfigProvider
import app.horizon.host.RnPageStore
import app.horizon.host.RnPageView
import app.firstscreen.FirstScreenRetryMonitor
import app.firstscreen.RnSession
import app.firstscreen.StartErrorLogger
import app.firstscreen.LoadState
import app.firstscreen.RnInitState
import app.firstscreen.ReactActivityTracker
import app.firstscreen.ReactApmTrack
import app.firstscreen.RnPageTracker
import app.firstscreen.RnPagePerfMonitor
import app.firstscreen.RnStabilityTracker
import rnmonitor.SsrRenderResultEvent
import rnmonitor.RnBundleEvent
import rnmonitor.RnLoadFailEvent
import app.reactnative3.LoadingTimeoutTask
import app.firstscreen.RevanTrackContextEvent
import app.firstscreen.RnStage
import app.firstscreen.SafeModeTracker
import device.RnCacheConfig
import app.url.MatchPathUtil
import app.tasks2.TaskRunnable
import skin.SkinUtils
import skinmode.ThemeMode
import threading.ThreadUtils
import hybrid.whitescreen.WhiteScreenMonitor
import xybridge.XYBridgeRegistry
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import kotlin.random.Random

/**
 * The activity passes itself three times to ReactPagePresenter and implements the host, config,
 * view, store and CSR-ready interfaces, so presenter callbacks land back in the overrides below.
 */
open class XhsReactActivity : BaseActivity(), ReactBundleHost, RnConfigProvider, RnPageView, RnPageStore, CSRRenderReadyListener {
    /**
     * Returned by isRetained; set to false when the white-screen monitor is started in onCreate.
     */
    var whiteCheckPending: Boolean = false
    var reservedState: Boolean? = null
    /**
     * Set by onBundleUpdate when a load fails and cleared by clearContainer when the RN view is
     * attached.
     */
    var loadFailed = false
    /**
     * Captured in onCreate before the presenter is set up; onBundleLoaded copies it into the
     * container tracker as thirdStageStart.
     */
    var containerCreateTime: Long = 0
    var startupSessionId: String? = null // 启动链路 id
    @JvmField
    var perfMonitorKey: Long? = null // 性能监控用的 key
    var whiteScreenMonitor: WhiteScreenMonitor? = null
    /**
     * Inflated once from updateBundleStub by onBundleError and reused after that; clearChain hides
     * it.
     */
    var updateBundleView: View? = null // 更新 bundle 时展示的 view
    /**
     * Assigned only when the layout is inflated in onCreate; getRootContainer returns it, and
     * several callers dereference it with !!.
     */
    var rootView: FrameLayout? = null
    var container: FrameLayout? = null
    var devView: ReactDevView? = null
    var updateBundleStub: ViewStub? = null
    var initStartTime: Long = 0
    /**
     * True once the RN view has been added to the root container. showLoadingIfNeeded resets it;
     * onResume combines it with a null parent to detect a view that was detached.
     */
    var viewAttached: Boolean = false
    @JvmField
    var evviNia: EvviNiaAbs? = null
    /**
     * Mirrors onResume and onPause so that syncViewLifecycle can replay the current state onto a
     * view that is attached later.
     */
    var pageResumed: Boolean = false
    var reservedFlag: Boolean = false
    /**
     * Not set anywhere in this class. When true, it enables the stability report in onBundleLoaded
     * and the FirstScreenRetryMonitor in startLcpMonitor.
     */
    var stabilityTrackEnabled: Boolean = false
    var stabilityTracker: RnTracker? = null
    /**
     * Created at most once per activity by startLcpMonitor. It is stopped when the app goes to the
     * background, on the first touch-down and on destroy.
     */
    var lcpMonitor: ReactFirstScreenMonitor? = null
    var retryMonitor: FirstScreenRetryMonitor? = null
    @JvmField
    val presenter = ReactPagePresenter(this, this, this)
    /** Set once ReactMarkerListener has tracked the page's first layout, so it is tracked once. */
    @JvmField
    var isLoadingPending = false
    /**
     * Delayed runnables such as LoadingTimeoutTask are kept here so onDestroy can cancel them on
     * each handler they may have been posted to.
     */
    val pendingTasks = ArrayList<Runnable>()
    /** Cleared by RnInitConsumer after its first safe-mode restart forces an RN init; later refreshes only reload. */
    @JvmField var enabled = true
    /** The safe-mode tracker RnInitConsumer creates on a refresh and ReloadTask reports. */
    @JvmField var pageLoader: SafeModeTracker? = null
    /** Set once the page was restarted in safe mode; ReloadTask then reports the failed load. */
    @JvmField var isV2Enabled = false
    /**
     * retryLoad and the onResume reload use this mode; onCreate also sets renderMode back to CSR
     * before reading it.
     */
    val defaultRenderMode = RenderMode.CSR
    var renderMode = defaultRenderMode
    /**
     * Milliseconds; used as presenter.timeoutMs only when onCreate takes its SSR branch.
     */
    val ssrRenderDelay: Long = 1000
    /**
     * Declared false and never reassigned, so every check on it takes the same path: the layout is
     * inflated, the container is cleared and the skeleton is shown.
     */
    val nsrViewAdded: Boolean? = false
    /**
     * True only when the rn_white_detect config value is 2; any other value leaves it off. When it
     * is on, retryLoad defers loadPage through ThreadUtils.post instead of calling it directly.
     */
    val whiteDetectEnabled: Boolean =
        ConfigHolder.instance.getValue(1, "rn_white_detect", object : TypeToken<Int>() {}.type) == 2
    /**
     * Holds the activity weakly, so the global ReactMarker listener list does not keep the page
     * reachable. It is added in onStart and removed in onStop.
     */
    val markerListener = ReactMarkerListener(WeakReference(this))

    // 添加到 APP 前后台的状态监听中，切后台时停止首屏监控
    val appStatusListener = object : XYUtilsCenter.AppStatusListener {
        override fun onBackground() {
            AppLog.logInfo(LogCategory.RN_LOG, "RNStartLink_XhsReactActivity", "pageUrl=${getPageUrl()} onBackground")
            lcpMonitor?.stopMonitor("onBackground")
            retryMonitor?.stop("onBackground")
            RnPagePerfMonitor.finishMonitor(perfMonitorKey)
        }

        // Nothing is restarted when the app returns to the foreground.
        override fun onForeground() {
        }
    }

    /**
     * The launch timestamp the router passes in the rn_router_start extra, or 0 when it is
     * missing. It is read once and then cached.
     */
    private val routerStartLazy = lazy {
        intent.getLongExtra("rn_router_start", 0L)
    }
    /**
     * Built on the first getChainTracker call, which also builds the page monitor. It stores the
     * INTENT_OPEN_FROM extra, or an empty string, in loadFlags.errorMsg, which onSaveInstanceState
     * then persists.
     */
    private val chainTrackerLazy = lazy {
        ReactApmTrack(getPageMonitor()).apply {
            onRouterStart(getRouterStart())
            loadFlags.errorMsg = intent.getStringExtra("INTENT_OPEN_FROM") ?: ""
        }
    }
    /**
     * perfKey and both session ids are copied only once, when this is first built. A new
     * perfMonitorKey created later by checkPerfMonitor, for example during retryLoad, is not
     * reflected here.
     */
    private val pageMonitorLazy = lazy {
        LcpFailReporter().apply {
            lcpData.endTracker.tracker?.setRouterStart(getRouterStart())
            perfKey = perfMonitorKey
            sdkSessionId = getHybridContext()?.id
            pageSessionId = getHybridContext()?.pageSessionId
        }
    }
    /**
     * Null unless the extra is a ReactDeeplinkParamsConfig. Its hiddenLoading flag suppresses the
     * skeleton and its hiddenErrorView flag suppresses the error UI.
     */
    private val deeplinkConfigLazy = lazy {
        val data = intent.getSerializableExtra("key_deeplink_base_params_config")
        if (data is ReactDeeplinkParamsConfig<*>) {
            data
        } else {
            null
        }
    }
    /**
     * Shared by onLoadSuccess and onBundleUpdate, so only the first outcome of this activity sends
     * page_load_suc or page_load_fail.
     */
    var reportLoadOnce = true
    var loadState = "none" // "none","loading","success","failed"
    /**
     * Cleared on the first onBundleLoaded so container_load_success is reported once.
     * onSaveInstanceState stores false for it, so a recreated activity also skips that report.
     */
    var firstCreate = true


    /**
     * Presenter callback when a bundle has produced a view. It always records container timing. If
     * the activity is still alive, it also keeps the view, starts LCP monitoring, and then either
     * posts a TaskRunnable for an EvviNia view or waits for the view's appear callback before
     * swapping it into the root container.
     */
    override fun onBundleLoaded(view: RnPageView, bundleType: String, bundleVersion: String) {
        // Throws ClassCastException if the presenter passes a view that is not an EvviNiaAbs.
        val viewAbs = view as EvviNiaAbs
        RnPagePerfMonitor.markStageEnd(perfMonitorKey, "containerCreateEnd", null)
        RnPagePerfMonitor.putExtraInfo(perfMonitorKey, "bundleVersion", presenter.bundleVersion ?: "")

        getChainTracker().onContainerViewStart(System.currentTimeMillis(), bundleType, presenter.bundleVersion ?: "", getPageUrl())
        viewAbs.getContainerTracker()?.apply {
            // The third stage runs from containerCreateTime in onCreate to now; for example,
            // created at 1000 and loaded at 1450 gives 450 ms.
            thirdStageStart = containerCreateTime
            thirdStageEnd = System.currentTimeMillis()
        }

        if (firstCreate) {
            firstCreate = false
            RnStabilityTracker.RnUrlUtils.reportStage(
                "container_load_success",
                bundleType,
                RnStabilityTracker.RnUrlUtils.getRoute(getPageUrl()),
                presenter.bundleVersion ?: "",
                "",
                0L
            )
            AppEnv.getInstance().envListener?.onContainerLoaded()
            RnInitState.state = LoadState.ContainerLoaded.value
        }

        // A callback that arrives after destroy only records timing: no view is kept and no tasks
        // are posted.
        if (!isDestroyed) {
            // Status 1 marks this bundle type's load record as a success; onBundleUpdate reports
            // status 0 for failures.
            BundleLoadRecord.get(bundleType).apply {
                status = 1
            }.report()
            val startRenderRN: Long = System.currentTimeMillis()
            viewAbs.pageRoute = getMatchedPath()
            evviNia = viewAbs
            startLcpMonitor()

            if (view is EvviNia) {
                ThreadUtils.post(TaskRunnable(27, this, view))
            } else {
                // Posted with a 15000 ms delay and kept in pendingTasks, so onDestroy can remove
                // it if the page goes away before it fires.
                LoadingTimeoutTask(this, view, bundleVersion, bundleType).apply {
                    pendingTasks.add(this)
                }.apply {
                    ThreadUtils.handler.postDelayed(this, 15000L)
                }
                viewAbs.setViewAppearListener {
                    // In the SSR modes a view that is already attached is left in place, so later
                    // appear events do not clear it and add it again.
                    if (viewAttached && (renderMode == RenderMode.SSR_PRELOAD || renderMode == RenderMode.SSR)) {
                        return@setViewAppearListener
                    }
                    RnPagePerfMonitor.putTopLevelValue(perfMonitorKey, "rnViewAppear", System.currentTimeMillis())

                    // Removes the skeleton, since nsrViewAdded is false, before the RN view is
                    // added.
                    clearContainer()
                    getRootContainer()!!.addView(view as View)

                    // Runs after addView and after evviNia is set, so a page that is already
                    // resumed gets hostResume and notifyViewAppear at once.
                    syncViewLifecycle()
                    onLoadSuccess()
                    this@XhsReactActivity.viewAttached = true
                    startupSessionId?.let {
                        RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(
                            it,
                            RnStage.RN_RENDER,
                        )
                    }?.report()

                    AppLog.logInfo(
                        LogCategory.RN_LOG,
                        "RNStartLink_XhsReactActivity",
                        "${System.currentTimeMillis() - startRenderRN}"
                    )

                    if (stabilityTrackEnabled) {
                        stabilityTracker?.let {
                            it.state = 1
                        }
                        stabilityTracker?.report()
                    }
                    trackInternalBundleUsage("", true)
                }
                // The container tracker report on the non-EvviNia path; onBundleUpdate sends the
                // same fields plus the error message and code.
                evviNia?.getContainerTracker()?.apply {
                    matchedPath = getMatchedPath()
                    route = getPageUrl()
                    sdkSessionId = getSessionId()
                    pageSessionId = getHybridContext()?.pageSessionId ?: ""
                    totalDuration = getRouterStart()
                    containerName = this@XhsReactActivity.javaClass.simpleName
                    report()
                }

            }
        }
    }

    /**
     * Posts an RnBundleEvent unless the computed build type equals the debug type, then opens the
     * route built from errorCode and finishes this page.
     */
    override fun onBundleEvent(url: String?, title: String?, errorCode: String?) {
        val buildType = AppEnv.getInstance().envListener?.let {
            it.getBuildType()
            "release"
        }
        if (buildType != BuildType.DEBUG.type) {
            UiDispatcher.post(RnBundleEvent(url ?: "", title ?: "", errorCode ?: ""))
        }
        Routers.build(errorCode).open(this)
        // finish also runs the pageTag result logic in the override below.
        finish()
    }


    /**
     * Makes sure a perf record exists. When none is stored for perfMonitorKey (for example key 0
     * from a launch without the extra), a new record is started for the page URL and its routeEnd
     * stage is marked at once.
     */
    fun checkPerfMonitor() {
        if (RnPagePerfMonitor.getPerfMap(perfMonitorKey) == null) {
            perfMonitorKey = RnPagePerfMonitor.startMonitor(getPageUrl())
            RnPagePerfMonitor.markStageEnd(perfMonitorKey, "routeEnd", null)
            AppLog.logInfo(
                LogCategory.RN_LOG,
                "RNStartLink_XhsReactActivity",
                "checkPerfMonitor new perfMonitorKey=$perfMonitorKey"
            )
        }
    }

    /**
     * A custom_backgroundColor such as "#FF0000" is parsed. A string that Color.parseColor
     * rejects, or a missing one, falls back to the skin's default background color.
     */
    open fun getBackgroundColor(): Int {
        val customBackgroundColor = intent.getStringExtra("custom_backgroundColor")
        if (!customBackgroundColor.isNullOrEmpty()) {
            return try {
                Color.parseColor(customBackgroundColor)
            } catch (e: Exception) {
                SkinUtils.defaultBackgroundColor()
            }
        }
        return SkinUtils.defaultBackgroundColor()
    }

    /**
     * Looks up the session map by the HYBRID_CONTEXT_ID extra. The result is null when the extra
     * is absent, when the id is not in the map, or when the entry is not an RnPageTracker.
     */
    fun getHybridContext(): RnPageTracker? {
        val hybridContextId = intent.getStringExtra("HYBRID_CONTEXT_ID")
        val hybridContext = if (hybridContextId == null) null else RnSession.SESSIONS[hybridContextId]
        return hybridContext as? RnPageTracker
    }

    @SuppressLint("DefaultLocale")
    open fun showLoading(container: ViewGroup) {
        val inflater = LayoutInflater.from(this)
        // attachToRoot is true, so the loading layout is added to the container and the Lottie
        // view is found inside it.
        inflater.inflate(R.layout.xyreactnative_layout_loading, container, true)
        val animationView = container.findViewById<LottieAnimationView>(R.id.lottie)

        // The night theme picks the dark skeleton file name. The path is getAssetsDir() joined
        // directly to that name, with no separator added.
        val fileName = if (ThemeMode.isNight(presenter.activity)) presenter.darkSkeleton else presenter.defaultSkeleton
        val file = File(presenter.getAssetsDir() + fileName)
        // A missing or unreadable file gives empty content; the JSON and the image delegate are
        // then not set on the view.
        val content = if (file.exists()) {
            try {
                val source: BufferedSource = FileSystem.SYSTEM.source(file).buffer()
                val text = source.readUtf8()
                source.close()
                text
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
        val assetsKey = presenter.getAssetsDir()
        if (content.isNotEmpty()) {
            // WRAP_CONTENT lets the view size itself to the skeleton animation.
            animationView.apply {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Images referenced by the JSON are resolved through LottieSkeletonLoader using the
            // same assets directory; "react" is the cache key passed with the JSON.
            animationView.setImageAssetDelegate(LottieSkeletonLoader(assetsKey))
            animationView.setAnimationFromJson(content, "react")
        }

        // Loops indefinitely until the loading views are removed.
        animationView.playAnimation()
        animationView.setRepeatCount(LottieDrawable.INFINITE)
    }


    /**
     * Pushes pageResumed onto the RN view: resume, an appear notice and visible on resume; pause,
     * a disappear notice and hidden otherwise. It does nothing until evviNia is set.
     */
    fun syncViewLifecycle() {
        val view = evviNia ?: return
        if (pageResumed) {
            view.hostResume(this)
            // Always UNKNOWN here; the value is only logged and passed to notifyViewAppear.
            val activityResumeType = ResumeType.UNKNOWN.value
            AppLog.logInfo(LogCategory.RN_LOG, "activityResumeType", "activity is $this, type is $activityResumeType")
            view.notifyViewAppear(activityResumeType)
            view.isVisible = true
        } else {
            view.hostPause(this)
            view.notifyViewDisappear()
            view.isVisible = false
        }
    }


    /**
     * Restarts a failed load in place while keeping this activity.
     */
    fun retryLoad() {
        // May start a fresh perf record; the container stages then restart and the record is
        // tagged with retry=1 and a retryTime.
        checkPerfMonitor()
        RnPagePerfMonitor.markStageStart(
            perfMonitorKey, "containerCreateStart", System.currentTimeMillis(),
        )
        RnPagePerfMonitor.markStageStart(
            perfMonitorKey, "containerInitStart", System.currentTimeMillis(),
        )

        RnPagePerfMonitor.putExtraInfo(perfMonitorKey, "retry", 1)
        RnPagePerfMonitor.putTopLevelValue(
            perfMonitorKey, "retryTime",
            System.currentTimeMillis(),
        )
        RnPagePerfMonitor.recordError(
            perfMonitorKey,
            0,
            "",
            true,
        )
        // The reset clears the failed attempt's presenter state, and the new pageSessionId
        // separates the retry's events from those of the failed attempt.
        presenter.reset()
        getHybridContext()?.pageSessionId = RnSession.IdGenerator.generateId()
        // The reload is the same in both branches; only its timing differs, deferred here and
        // immediate below.
        if (whiteDetectEnabled) {
            ThreadUtils.post { presenter.loadPage(this, defaultRenderMode, true) }
            return
        }
        presenter.loadPage(
            this,
            defaultRenderMode,
            true,
        )
    }

    /**
     * Called just before the RN view is attached. It empties the root container, refreshes the dev
     * view and clears loadFailed.
     */
    open fun clearContainer() {
        if (!(nsrViewAdded ?: false)) {
            getRootContainer()!!.removeAllViews()
        }

        // setupDevView uses devView!! when either debug switch is on, so it needs the layout that
        // onCreate inflates.
        setupDevView()
        loadFailed = false
    }

    fun startLcpMonitor() {
        val lcpMonitorSwitch: Int? =
            ConfigCenter.instance.getValue("andr_rn_lcp_monitor", object : TypeToken<Int>() {}.type, 1)
        // Any value other than 1, including null, skips all first-screen monitoring.
        if (lcpMonitorSwitch == 1) {
            // Needs both the RN view and its instance manager; onBundleLoaded calls this right
            // after it sets evviNia.
            val rnView = evviNia ?: return
            val reactInstanceManager = rnView.getCurrentReactInstanceManager() ?: return
            // Guarded so that a second onBundleLoaded does not start a second monitor.
            if (lcpMonitor == null) {
                AppLog.logDebug(
                    "",
                    "nsrViewAdded=" + nsrViewAdded
                )
                // The router start is read from the intent again here, not from the cached
                // getRouterStart; both give 0 when the extra is missing.
                lcpMonitor = ReactFirstScreenMonitor(
                    this, getPageMonitor(), intent.getLongExtra("rn_router_start", 0L),
                    WeakReference(reactInstanceManager), presenter.bundleType ?: "", presenter.bundleVersion ?: "",
                    presenter.getPageUrl(null), rnView.isFabric()
                ).apply {
                    listener = LcpCompleteListener(WeakReference(this@XhsReactActivity))
                }
                lcpMonitor?.startLcpMonitor()
            }
            // When stability tracking and perf monitoring are both on, the lcpMonitor reference is
            // cleared and a FirstScreenRetryMonitor is created instead. It is marked unfinished
            // and its timeoutTask is posted on the main handler after 8000 ms.
            if (stabilityTrackEnabled && RnPagePerfMonitor.enabled) {
                lcpMonitor = null
                retryMonitor = FirstScreenRetryMonitor(
                    this,
                    perfMonitorKey, intent.getLongExtra("rn_router_start", 0L), WeakReference(reactInstanceManager),
                    presenter.bundleType ?: "", presenter.bundleVersion ?: "", presenter.getPageUrl(null), rnView.isFabric()
                ).apply {
                    monitorHolder.subscribe(
                        ConsumerBridge(11, ReactFirstScreenMonitor.MonitorDebugSetter),
                        ConsumerBridge(15, StartErrorLogger)
                    )
                    finished = false

                    MainThreadHandler.handler.postDelayed(timeoutTask, 8000L)
                }
            }
        }
    }

    /**
     * Skipped when the deeplink config hides loading or an NSR view is present; otherwise it
     * replaces the root container's children with the skeleton.
     */
    fun showLoadingIfNeeded() {
        val skipRNLoading: Boolean = deeplinkConfigLazy.value?.hiddenLoading ?: false
        if (skipRNLoading) {
            return
        }
        if (nsrViewAdded == true) {
            return
        }

        if (getRootContainer() != null) {
            getRootContainer()!!.removeAllViews()
            showLoading(getRootContainer()!!)
        }
        // Reset so that the next appear callback treats the RN view as not yet attached. The early
        // returns above leave it unchanged.
        viewAttached = false

    }

    /**
     * Forwards first-meaningful-paint data to the LCP end tracker. After onPause sets that tracker
     * to null, these calls are dropped.
     */
    override fun recordPageEvent(
        weight: Long,
        fmpFlag: Int,
        recordInfoMap: Map<String, Any?>?
    ) {
        getPageMonitor().lcpData.endTracker.tracker?.apply {
            setFmpLoad(fmpFlag)
            setExtraInfo(recordInfoMap)
            setFirstMeaningfulPaint(weight)
        }
    }

    fun setupDevView() {

        // When the debug flag provider returns true, the dev view is shown and wired to the
        // current instance manager. Any other result, including a null provider, falls through to
        // the config-driven LCP debug switch below.
        if (com.bellanor.google.protobuf.u_2.a?.flagProvider?.invoke() == true) {
            devView!!.run {
                visibility = View.VISIBLE
                mReactInstanceManager = evviNia?.getCurrentReactInstanceManager()
                mDevEnv = evviNia
                // The reload callback sets the shared companion flag and recreates the activity,
                // so the new instance's setupDevView sees forceReload and reloads the JS.
                forceReloadCallback = {
                    forceReload = true
                    recreate()
                }
                rawRNUrl = getPageUrl()
                // The JS is reloaded only when a reload was requested or the view reports ready;
                // the flag is cleared first so the next call does not repeat the reload.
                val needReload = forceReload || evviNia?.isReady() ?: false
                if (!needReload) {
                    return
                }

                forceReload = false
                evviNia?.getCurrentReactInstanceManager()?.let { manager ->
                    manager.devSupportManager?.let {
                        it.reloadSettings()
                        it.handleReloadJS()
                    }
                }
            }
            return
        }

        // A value of 1 for all_rn_lcp_show_debug only makes the dev view visible; it does not
        // attach the view to the instance manager.
        val showLCPDebugEnable =
            ConfigCenter.instance.getValue(
                0,
                "all_rn_lcp_show_debug",
                ReactFirstScreenMonitor.DebugConfig.DebugFlagTypeToken().type,
            ) == 1
        if (showLCPDebugEnable) {
            devView!!.visibility = View.VISIBLE
        }

    }

    /**
     * Builds the route from the presenter's bundle path, or from an empty path before onCreate has
     * set one.
     */
    override fun getBundlePath(): String {
        return RnStabilityTracker.RnUrlUtils.buildRoute(presenter.bundlePath ?: "")
    }

    /**
     * Only the first of success or failure is tracked, because reportLoadOnce is shared with
     * onBundleUpdate; loadState becomes "success" on every call.
     */
    fun onLoadSuccess() {
        if (reportLoadOnce) {
            ReactActivityTracker.trackEvent(presenter.bundleType, "page_load_suc")
            reportLoadOnce = false
        }
        loadState = "success"
    }

    fun trackInternalBundleUsage(errMsg: String?, hasError: Boolean) {
        // 只统计 lancer-slim 与空类型的 bundle
        if (presenter.bundleType == "lancer-slim" || presenter.bundleType == "") {
            // The record is fetched or created, filled in, and then removed from the shared map
            // before it is reported, so each call reports once and leaves no entry behind.
            val logData = BundleUsageRecord.records.getOrPut(presenter.bundleType ?: "") {
                BundleUsageRecord()
            }
            logData.bundleType = presenter.bundleType ?: ""
            logData.bundleVersion = presenter.bundleVersion ?: ""
            logData.loadResult = if (hasError) "1" else "0"
            if (!hasError) {
                logData.errorMessage = errMsg ?: ""
            }
            // The service lookup may yield null; both the 7z check and the built-in check then
            // take their false branches.
            val comUseRNService = ServiceLoader.with(BundleManager::class.java)?.service
            logData.is7z =
                if (comUseRNService?.isBundle7z(presenter.bundleType ?: "") == true) "1" else "0"
            logData.builtIn =
                if (comUseRNService?.isBundleBuildIn(presenter.bundleType ?: "") == true) "" else "0"
            // Copied before the record is removed, so the artifact name is still available for the
            // tracker below.
            val contextArtifactName = logData.bundleType
            BundleUsageRecord.records.remove(logData.bundleType)
            HybridRnInternalBundleUsageData(
                logData.builtIn,
                logData.is7z,
                logData.loadResult,
                logData.errorMessage,
                logData.bundleType,
                logData.bundleVersion
            ).let {
                AppLog.logInfo("HybridRnInternalBundleUsage", "track: $it")
                val tracker = FeApmTracker(it.getMeasurementName())
                tracker.commonFields.apply {
                    setContextArtifactName(contextArtifactName)
                    setContextNameTracker("")
                    setMeasurementData(it)
                }
                FeApmTracker.track(tracker)
            }

        }
    }

    /**
     * Any ACTION_DOWN stops the LCP monitor; firstEventDown is stamped only while
     * ReactLCPMonitorManager.firstEvent is set. The event always continues to the normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            lcpMonitor?.stopMonitor("touch")
            if (ReactLCPMonitorManager.firstEvent) {
                ReactLCPMonitorManager.firstEventDown = System.currentTimeMillis()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Gson serialises a null techType or timing as the JSON string "null". onPause reads the
     * session id back out of this map.
     */
    override fun getPageParams(): Map<String, Any?> {
        return mapOf(
            "KEY_CONTAINER_INFO_SESSION_ID" to getSessionId(),
            "rn_page_monitor_key" to perfMonitorKey,
            "KEY_CONTAINER_INFO_PAGE_SESSION_ID" to getHybridContext()?.pageSessionId,
            "KEY_CONTAINER_INFO_TECH_TYPE" to Gson().toJson(getHybridContext()?.techType),
            "KEY_CONTAINER_INFO_RN_TIMING" to Gson().toJson(getHybridContext()?.timing)
        )
    }


    /**
     * When the activity was launched with a pageTag extra, the same tag is returned in a RESULT_OK
     * intent; without that extra no result is set.
     */
    override fun finish() {
        intent.getStringExtra("pageTag")?.let {
            val resultIntent = Intent().also { intent ->
                intent.putExtra("pageTag", it)
            }
            this.setResult(Activity.RESULT_OK, resultIntent)
        }
        super.finish()
    }

    /**
     * Maps the page URL to its path pattern; a null pattern becomes an empty string.
     */
    override fun getMatchedPath(): String {
        val str = presenter.getPageUrl(null)
        return MatchPathUtil.toPathPattern(str) ?: ""
    }


    override fun getBundleType(): String? {
            return presenter.bundleType
        }

    override fun getBundleVersion(): String? {
            return presenter.bundleVersion
        }

    /**
     * Stores source as the LCP source only while that source is empty, so the first value wins.
     * The white-screen monitor's matched path is overwritten on every call.
     */
    override fun setBundleVersion(source: String) {
        getPageMonitor().lcpData.endTracker.let {
            if (it.source.isNullOrEmpty()) {
                it.source = source
            }
        }
        whiteScreenMonitor?.customMatchedPath = source
    }

    /**
     * Results also reach the RN instance manager, so JS modules that started activities receive
     * their replies.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        evviNia?.let {
            it.mView.getMytag()
            it.getReactInstanceManager()?.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    /**
     * Lets the JS side handle back only when a bridge module has asked to intercept it and the
     * React context has an active instance; otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        var handled = false
        evviNia?.let {
            it.mView.getMytag()
            // Interception can be requested on the JS bridge module taken from the registry
            // (ReactJSBridgeModule when none is registered) or on the proxy behind the XY bridge's
            // old bridge; either one set to true is enough.
            val shouldInterceptKeyBackGolbal =
                (it.getReactInstanceManager()?.currentReactContext
                    ?.getNativeModule(JsBridgeRegistry.moduleClass ?: ReactJSBridgeModule::class.java)
                        as ReactJSBridgeModule?)?.shouldInterceptKeyBack

            var shouldInterceptKeyBack = shouldInterceptKeyBackGolbal

            it.mView.getMytag()

            val elvatixBridge = it.getReactInstanceManager()?.currentReactContext
                ?.getNativeModule(XYBridgeRegistry.moduleClass ?: ReactXYBridgeModule::class.java) as ReactXYBridgeModule?
            if (elvatixBridge?.getOldRnV2Bridge()?.proxy is ReactJSBridgeModule) {
                val reactJsBridge = elvatixBridge.getOldRnV2Bridge()?.proxy as? ReactJSBridgeModule
                if (reactJsBridge?.shouldInterceptKeyBack == true) {
                    shouldInterceptKeyBack = true
                }
            }


            it.mView.getMytag()
            // Without an active catalyst instance, back falls through to super even when
            // interception was requested.
            val isReactContext = it.getReactInstanceManager()?.currentReactContext?.let { context ->
                context.hasActiveCatalystInstance()
            } ?: false
            if (isReactContext && shouldInterceptKeyBack == true) {
                it.mView.getMytag()
                it.getReactInstanceManager()?.onBackPressed()
                handled = true
            }
        }
        if (!handled) {
            super.onBackPressed()
        }

    }


    /**
     * onCSRRenderReady 接口实现类
     */
    override fun onCSRRenderReady() {
        AppLog.logInfo("", "onCSRRenderReady")
    }

    /**
     * Returns the rect unchanged; subclasses can override it to change the crop for a given
     * bitmap.
     */
    open fun adjustCropRect(bitmap: Bitmap, rect: Rect): Rect? {
        return rect
    }

    /**
     * Display metrics are read again after rotation or size changes, so RN layout uses the new
     * dimensions.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DisplayMetricsHolder.initDisplayMetrics(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuses the startup link session passed by the launcher or starts a new one; the extra is
        // then removed from the intent.
        startupSessionId = intent.getStringExtra("revanStartupSessionId") ?: RevanStartupLinkMonitor.RevanLinkFactory.start("onCreate")
        intent.removeExtra("revanStartupSessionId")
        // An absent extra gives 0, and checkPerfMonitor below starts a new record when none exists
        // for that key.
        perfMonitorKey = intent.getLongExtra("rn_page_monitor_key", 0L)
        perfMonitorKey?.let {
            getHybridContext()?.sessionId = it
        }
        checkPerfMonitor()
        AppLog.logInfo(
            LogCategory.RN_LOG,
            "RNStartLink_XhsReactActivity",
            "onCreate pageUrl=${getPageUrl()} perfMonitorKey=$perfMonitorKey"
        )
        RnPagePerfMonitor.markStageStart(
            perfMonitorKey,
            "containerCreateStart",
            System.currentTimeMillis(),
        )

        RnPagePerfMonitor.putExtraInfo(perfMonitorKey, "containerType", 0)
        RnPagePerfMonitor.markStageStart(
            perfMonitorKey,
            "containerInitStart",
            System.currentTimeMillis(),
        )
        // On recreation, saved fragment state is removed under both the support and the framework
        // keys, including the copy nested in the saved-state registry bundle, so fragments are not
        // restored. accessType 3 marks the launch as a restore.
        savedInstanceState?.run {
            remove("android:support:fragments")
            remove("android:fragments")
            (get("androidx.lifecycle.BundlableSavedStateRegistry.key") as? Bundle)?.apply {
                remove("android:support:fragments")
            }
            RnPagePerfMonitor.putExtraInfo(perfMonitorKey, "accessType", 3)
        }
        containerCreateTime = System.currentTimeMillis()
        // The presenter is rebuilt from the intent before super.onCreate runs.
        presenter.reset()
        presenter.revanSessionId = startupSessionId
        val extras = intent.extras
        presenter.rawUrl = presenter.getPageUrl(extras)
        val pageUri = Uri.parse(presenter.rawUrl)
        // Every query parameter is copied into presenter.params; a parameter without a value is
        // stored as an empty string.
        pageUri.queryParameterNames.forEach { key ->
            presenter.params[key] = pageUri.getQueryParameter(key) ?: ""
        }

        val bundleUriString = presenter.rawUrl ?: ""
        val uri = Uri.parse(bundleUriString)
        var pathName: String = uri?.path ?: ""

        // For example, the path "/shop/detail/index" loses its leading slash. "shop" goes through
        // RnCacheConfig.interceptRnType to become the bundle type, and the bundle path is that
        // type joined directly to "detail/index". A path without a slash is used as both the type
        // and the path.
        if (pathName.indexOf("/") == 0) {
            pathName = pathName.substring(1)
        }

        val bundleArray = arrayOf("", "")
        if (pathName.contains("/")) {
            val index: Int = pathName.indexOf("/")
            val bundleType: String =
                RnCacheConfig.interceptRnType(pathName.substring(0, index))
            val mBundlePath: String = pathName.substring(index + 1)

            bundleArray[0] = bundleType
            bundleArray[1] = bundleType + "" + mBundlePath
        } else {
            bundleArray[0] = pathName
            bundleArray[1] = pathName
        }

        presenter.bundleType = bundleArray[0]
        presenter.bundlePath = bundleArray[1]
        // rn_error_url is kept on the presenter and excluded from the launch options below.
        presenter.errorUrl = pageUri.getQueryParameter("rn_error_url")
        val launchOptions: Bundle
        // Query parameters become launch options only when the intent has extras; otherwise an
        // empty Bundle is used.
        if (extras != null) {
            launchOptions = Bundle()
            pageUri.queryParameterNames.forEach { key ->
                if (key != "rn_error_url") {
                    launchOptions.putString(key, pageUri.getQueryParameter(key))
                }
            }
        } else {
            launchOptions = Bundle()
        }
        presenter.extras = launchOptions
        AppLog.logInfo(
            LogCategory.RN_LOG,
            "RNStartLink_ReactPagePresenter",
            "setData pageUrl=${presenter.rawUrl} bundleType=${presenter.bundleType} mBundlePath=${presenter.bundlePath}"
        )

        val viewCallback = presenter.viewCallback
        // The update-bundle receiver is registered only when the bundle type, the view callback
        // and the raw URL are all set; onDestroy unregisters it and clears the reference.
        if (presenter.bundleType != null && viewCallback != null && presenter.rawUrl != null) {
            val activity = presenter.activity
            presenter.updateReceiver =
                BundleActionReceiver(
                    presenter.bundleType,
                    viewCallback,
                    presenter.rawUrl,
                    activity
                )
            LocalBroadcastManager.getInstance(activity)
                .registerReceiver(
                    presenter.updateReceiver!!,
                    IntentFilter("broadcast_rn_update_bundle")
                )
        }

        val launchReactId = presenter.revanSessionId ?: ""
        val reactBundleType = presenter.bundleType ?: ""
        val pageUrl = MatchPathUtil.toPathPattern(presenter.rawUrl) ?: ""
        val rawPageUrl = presenter.rawUrl ?: ""
        val bundleVersion = presenter.bundleVersion ?: ""
        // The context is keyed by the startup session id, which is empty when none is set;
        // onDestroy removes the entry.
        if (RevanStartupLinkMonitor.monitorEnabled) {
            RevanStartupLinkMonitor.contextsBySession[launchReactId] =
                RevanTrackContextEvent(reactBundleType, pageUrl, rawPageUrl, bundleVersion)
        }
        NativeConfigTimer.pageCreateTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        DisplayMetricsHolder.initDisplayMetrics(this)

        // CSR
        getPageUrl()
        // onCreate always loads in CSR. Its third argument is false, whereas the reloads in
        // retryLoad and onResume pass true.
        renderMode = RenderMode.CSR
        presenter.loadPage(
            this,
            renderMode,
            false,
        )

        loadState = "loading"

        // 添加 APP 前后台的状态监听
        XYUtilsCenter.activityTracker.statusListeners[this] = appStatusListener

        initStartTime = System.currentTimeMillis()
        swipeBackHelper?.swipeLayout?.setEnableGesture(false)
        val transparent =
            intent.getStringExtra("statusbar_transparent") == "true"
        if (transparent) {
            window.run {
                val color = SkinUtils.getColor(XhsThemeR.color.xhsTheme_colorTransparent)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = color
            }
        }

        // Values other than "0", "1" and "2" leave the status bar as it is.
        val statusBar = intent.getStringExtra("statusBar")
        if (!statusBar.isNullOrEmpty()) {
            when (statusBar) {
                "0" ->
                    // 隐藏状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                "1" -> {
                    window.statusBarColor = getColor(XhsThemeR.color.xhsTheme_colorGrayLevel1)
                    // 状态栏字体白色
                    window.decorView.systemUiVisibility = 0
                }

                "2" -> {
                    window.statusBarColor = getColor(XhsThemeR.color.xhsTheme_colorWhite)
                    // 状态栏字体黑色
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }

        val navBarColor = intent.getStringExtra("custom_nav_bar_color")
        // An unparsable color is logged and, like a missing one, replaced by reds_Bg.
        if (!navBarColor.isNullOrEmpty()) {
            try {
                val navBarIntColor = Color.parseColor(navBarColor)
                window?.setNavigationBarColor(navBarIntColor)
            } catch (e: Exception) {
                window?.setNavigationBarColor(
                    SkinUtils.getColor(R.color.reds_Bg)
                )
                AppLog.logError(
                    LogCategory.RN_LOG,
                    "setNavigationBar",
                    "setNavigationBar error exception=${e.message}",
                    e
                )
            }
        } else {
            window?.setNavigationBarColor(SkinUtils.getColor(R.color.reds_Bg))
        }

        // Held weakly and removed again through ReactActivityStack.remove in onDestroy.
        ReactActivityStack.activities.add(WeakReference(this))


        val rnPageName = presenter.bundleType
        ReactActivityTracker.trackEvent(rnPageName, "page_enter")

        // Because nsrViewAdded is false, the layout is always inflated here, which gives rootView,
        // devView, the update stub and the container their values.
        if (!(nsrViewAdded ?: false)) {
            setContentView(R.layout.xyreactnative_layout)
            rootView = findViewById(R.id.rootView)
            devView = findViewById(R.id.reactDevView)
            updateBundleStub = findViewById(R.id.updateBundleView)
            container = findViewById(R.id.container)
        }

        if (getRootContainer() != null) {
            getRootContainer()!!.setBackgroundColor(getBackgroundColor())
        }

        // initStartTime was set just above, so this duration covers only the window and layout
        // setup in between.
        presenter.let { presenter ->
            val timeDifference = System.currentTimeMillis() - initStartTime
            PageEventReporter.reportDuration(
                timeDifference,
                "init_container",
                presenter.bundleType,
                presenter.bundleVersion
            )
        }

        // Runs after the layout exists, so the skeleton has a root container to go into.
        showLoadingIfNeeded()

        val currentRenderMode = renderMode
        // renderMode was set to CSR above, so this clears the SSR statics. The SSR branch sets
        // presenter.timeoutMs to ssrRenderDelay and installs callbacks that post
        // SsrRenderResultEvent and, on failure, mark the chain tracker as downgraded.
        if (currentRenderMode != RenderMode.SSR && currentRenderMode != RenderMode.SSR_PRELOAD) {
            ReactForkStatics.isSSRRender = false
            ReactForkStatics.ssrRenderStatusCallback = null
        } else {
            presenter.timeoutMs = ssrRenderDelay
            ReactForkStatics.isSSRRender = true
            ReactForkStatics.ssrRenderStatusCallback = object : SSRRenderStatusCallback {
                override fun onRenderFail() {
                    AppLog.logDebug("", "")
                    UiDispatcher.post(SsrRenderResultEvent("", false, true))
                    evviNia?.mView?.setIsSSRRender(false)
                    val tracker = getChainTracker()
                    tracker.apmTracker.lcpData.endTracker.ssrDowngrade = true
                    tracker.track("trackSSRDowngrade")
                    getChainTracker().apmTracker.lcpData.endTracker.ssrDowngradeReason =
                        "\u5e8f\u5217\u4e0d\u4e00\u81f4\u6216\u8005\u53d1\u751fcrash"
                }

                override fun onRenderSuccess() {
                    AppLog.logDebug("", "")
                    UiDispatcher.post(SsrRenderResultEvent("", true, false))
                }
            }
        }

        // The first access to the chain tracker here also builds the page monitor, using the
        // perfMonitorKey set earlier in this method.
        val chainTracker = getChainTracker()
        val createStart = System.currentTimeMillis()
        chainTracker.containerCreateStart = createStart
        chainTracker.apmTracker.lcpData.endTracker.containerCreateStart = createStart
        chainTracker.track("trackContainerCreateStart")
        RnPagePerfMonitor.putExtraInfo(perfMonitorKey, "renderType", renderMode.ordinal)

        AppLog.logInfo("rnPerformanceOptimize", "")
        // The white-screen monitor is created on a worker thread, so whiteScreenMonitor stays null
        // until that work runs; every caller uses ?. on it.
        ThreadUtils.execute("startWhitePageMonitor") {
            whiteCheckPending = false
            WhiteScreenSwitch.enabled = true
            whiteScreenMonitor = WhiteScreenMonitor(
                ActivityPageMonitor(WeakReference(this@XhsReactActivity)), javaClass.simpleName
            )
            whiteScreenMonitor?.startMonitoring(this.presenter.getPageUrl(null), this.presenter.bundlePath, this.presenter.bundleType)
        }
        // Frame monitoring for "firstScreen" is stopped again in onPause and in onDestroy.
        FrameMonitorConfig.startMonitor(null, "firstScreen", WeakReference(this))
    }


    override fun onDestroy() {
        super.onDestroy()
        AppLog.logInfo(LogCategory.RN_LOG, "RNStartLink_XhsReactActivity", "pageUrl=${getPageUrl()} onDestroy")
        // Removes the listener added in onCreate, so background events no longer reach this page.
        XYUtilsCenter.activityTracker.statusListeners.remove(this)
        getChainTracker().cancel(presenter.bundleType, getPageUrl())
        if (presenter.updateReceiver != null) {
            LocalBroadcastManager.getInstance(presenter.activity)
                .unregisterReceiver(presenter.updateReceiver!!)
            presenter.updateReceiver = null
        }
        val instanceKey = presenter.bundlePath
        presenter.viewCallback = null
        instanceKey?.let {
            com.bellanor.google.protobuf.u_2.a?.userProvider?.invoke()?.reportAttribute(it, null)
        }
        com.bellanor.google.protobuf.u_2.a?.callbackProvider?.invoke()?.onResult(presenter.bundleType)

        whiteScreenMonitor?.onPageDestroy()
        ReactActivityStack.remove(this)
        evviNia?.destroy(this)
        // Each pending task is removed from the root view, from ThreadUtils and from its handler,
        // because it could have been queued on any of them.
        pendingTasks.forEach {
            getRootContainer()!!.removeCallbacks(it)
            ThreadUtils.cancel(it)
            ThreadUtils.handler.removeCallbacks(it)
        }
        pendingTasks.clear()
        lcpMonitor?.stopMonitor("onDestroy")
        retryMonitor?.stop("onDestroy")
        RnPagePerfMonitor.finishMonitor(perfMonitorKey)

        // Process-wide statics are cleared, so the next page does not see this page's tracker
        // params or SSR callback.
        FeClientTracker.contextParams = null
        ReactForkStatics.ssrRenderStatusCallback = null
        FrameMonitorConfig.stopMonitor(
            null, "firstScreen", true
        )

        // Drops this page's hybrid session and, when a startup session exists, reports its
        // RN_RENDER stage before removing both of its map entries.
        getHybridContext()?.let { RnSession.SESSIONS.remove(it.id) }
        startupSessionId?.let {
            RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(
                it,
                RnStage.RN_RENDER,
            )?.report()
            RevanStartupLinkMonitor.monitorsBySession.remove(it)
            RevanStartupLinkMonitor.contextsBySession.remove(it)
        }
    }

    override fun onPause() {
        super.onPause()
        AppLog.logInfo(LogCategory.RN_LOG, "RNStartLink_XhsReactActivity", "pageUrl=${getPageUrl()} onPause")
        XYUtilsCenter.setActivityTag(this, null)
        pageResumed = false
        syncViewLifecycle()
        val rnPageMonitor = getPageMonitor().lcpData.endTracker
        // The session id comes from getPageParams, or an empty string when there is no hybrid
        // context.
        val sessionId = getPageParams()["KEY_CONTAINER_INFO_SESSION_ID"] as? String ?: ""

        rnPageMonitor.tracker?.apply {
            // jumpCause is 1 when the activity is finishing and 2 when it is only paused. After
            // this report the tracker is set to null, so later pauses and recordPageEvent calls do
            // nothing.
            setJumpCause(if (isFinishing) 1 else 2)
            setAccessType(0)
            setRouterStart(getRouterStart())
        }?.track(
            presenter.bundleType,
            presenter.bundleVersion ?: "",
            getPageUrl(),
            getMatchedPath(),
            sessionId,
            ""
        )

        rnPageMonitor.tracker = null
        val key = perfMonitorKey
        // The perf record is closed at pause, but only if it still exists.
        if (RnPagePerfMonitor.getPerfMap(key) != null) {
            RnPagePerfMonitor.putTopLevelValue(
                key, "onPauseTime",
                System.currentTimeMillis(),
            )
            RnPagePerfMonitor.finishMonitor(key)
        }
        FrameMonitorConfig.stopMonitor(null, "firstScreen", true)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AppLog.logInfo(
            LogCategory.RN_LOG,
            "RNStartLink_XhsReactActivity",
            "pageUrl=${getPageUrl()} onRestoreInstanceState"
        )

        getChainTracker().run {
            containerRecreate = System.currentTimeMillis()
            apmTracker.lcpData.endTracker.recreateTime = containerRecreate
            track("trackContainerRecreate")
        }
        // FIRST_CREATE_FLAG is always saved as false, so after recreation onBundleLoaded skips the
        // first-create report.
        firstCreate = savedInstanceState.getBoolean("FIRST_CREATE_FLAG")
        // Keys pair with fields as in onSaveInstanceState, for example FIRST_FRAME_TRACK_FLAG with
        // loadSuccess; a missing boolean reads as false.
        getChainTracker().loadFlags.loadSuccess = savedInstanceState.getBoolean("FIRST_FRAME_TRACK_FLAG")
        getChainTracker().loadFlags.safeModeOn = savedInstanceState.getBoolean("FIRST_VIEW_TRACK_FLAG")
        getChainTracker().loadFlags.userRefresh = savedInstanceState.getBoolean("FIRST_FMP_TRACK_FLAG")
        getChainTracker().loadFlags.loaded = savedInstanceState.getBoolean("FIRST_TRACK_CANCEL_FLAG")
        // "byReCreate" is appended to the saved value. A missing OPEN_FROM gives "nullbyReCreate",
        // because adding a String to a null String? yields the text "null" followed by that
        // String.
        getChainTracker().loadFlags.errorMsg =
            savedInstanceState.getString("OPEN_FROM") + "byReCreate"
    }

    override fun onResume() {
        super.onResume()
        XYUtilsCenter.setActivityTag(this, presenter.bundleType)
        evviNia?.let {
            // A view that was attached but now has no parent has left the hierarchy, so it is
            // destroyed and the page reloads from a reset presenter in the default CSR mode.
            if (viewAttached && it.parent == null) {
                it.destroy(this)
                presenter.reset()
                presenter.loadPage(
                    this,
                    defaultRenderMode,
                    true,
                )
            }
        }
        // Set after any reload, so syncViewLifecycle resumes whichever view is current.
        pageResumed = true
        syncViewLifecycle()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 在销毁Activity时保存变量值
        super.onSaveInstanceState(outState)
        AppLog.logInfo(
            LogCategory.RN_LOG,
            "RNStartLink_XhsReactActivity",
            "pageUrl=${getPageUrl()} onSaveInstanceState"
        )
        // The saved keys pair with the loadFlags fields that onRestoreInstanceState reads back.
        outState.run {
            putBoolean("FIRST_CREATE_FLAG", false)
            putBoolean("FIRST_FRAME_TRACK_FLAG", getChainTracker().loadFlags.loadSuccess)
            putBoolean("FIRST_VIEW_TRACK_FLAG", getChainTracker().loadFlags.safeModeOn)
            putBoolean("FIRST_FMP_TRACK_FLAG", getChainTracker().loadFlags.userRefresh)
            putBoolean("FIRST_TRACK_CANCEL_FLAG", getChainTracker().loadFlags.loaded)
            putString("OPEN_FROM", getChainTracker().loadFlags.errorMsg)
        }
    }

    override fun onStart() {
        AppLog.logInfo(LogCategory.RN_LOG, "RNStartLink_XhsReactActivity", "pageUrl=${getPageUrl()} onStart")
        // The marker listener is added before super.onStart and removed after super.onStop, so it
        // is registered only while the activity is started.
        ReactMarker.addListener(markerListener)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        AppLog.logInfo(LogCategory.RN_LOG, "RNStartLink_XhsReactActivity", "pageUrl=${getPageUrl()} onStop")
        ReactMarker.removeListener(markerListener)
    }

    /**
     * RN页面加载失败
     * @param errMsg 错误信息
     */
    override fun onBundleUpdate(errorCode: String?, stylePicUrl: String?, errMsg: String?, canRetry: Boolean) {
        // Failures that arrive after destroy are ignored entirely.
        if (isDestroyed) return

        // errorCode is also used as the BundleLoadRecord key; status 0 marks the failure.
        errorCode?.apply {
            BundleLoadRecord.get(this).apply {
                status = 0
                errorMessage = errMsg
            }.report()
        }

        AppLog.logInfo(
            LogCategory.RN_LOG,
            "RNStartLink_XhsReactActivity",
            "pageUrl=${getPageUrl()} loadingRnViewFail errMsg=$errMsg canRetry=$canRetry"
        )

        trackInternalBundleUsage(errMsg, false)

        evviNia?.getContainerTracker()?.apply {
            matchedPath = getMatchedPath()
            route = getPageUrl()
            sdkSessionId = getSessionId()
            pageSessionId = getHybridContext()?.pageSessionId ?: ""
            totalDuration = getRouterStart()
            containerName = this@XhsReactActivity.javaClass.simpleName
            resultMessage = errMsg
            resultCode = status
            report()
        }
        // Loading timeouts are not reported to the white-screen monitor; other messages are
        // reported as RN_LOADING_VIEW_FAIL.
        if (errMsg != "loading timeout") {
            whiteScreenMonitor?.reportError(errMsg, ErrorType.RN_LOADING_VIEW_FAIL)
        }
        if (reportLoadOnce) {
            ReactActivityTracker.trackEvent(presenter.bundleType, "page_load_fail")
            reportLoadOnce = false
        }
        loadState = "failed"
        loadFailed = true
        // With hiddenErrorView set, the failure state is still recorded, but no failure event, no
        // not-found report and no PageFailReportTask follow.
        if (deeplinkConfigLazy.value?.hiddenErrorView == true) {
            return
        }

        val buildType = AppEnv.getInstance().envListener?.let {
            it.getBuildType()
            ""
        }
        if (buildType != BuildType.DEBUG.type) {
            UiDispatcher.post(
                RnLoadFailEvent(errorCode ?: "", stylePicUrl ?: "", canRetry, errMsg, 1)
            )
        }

        // canRetry is recorded as 1 or 0, with this activity's class name.
        HybridPageNotFound(
            if (canRetry) 1 else 0,
            errMsg,
            javaClass.name,
            ""
        ).let {
            val tracker = FeApmTracker(it.getMeasurementName())
            tracker.commonFields.apply {
                setContextArtifactName(errorCode ?: "")
                setContextRoute(this@XhsReactActivity.getPageUrl())
                setContextMatchedPath(this@XhsReactActivity.getMatchedPath())
                setContextArtifactVersion(this@XhsReactActivity.presenter.bundleVersion ?: "")
                setMeasurementData(it)
            }
            FeApmTracker.track(tracker)
        }

        // Posted through ThreadUtils after all trackers have been reported.
        ThreadUtils.post(PageFailReportTask(this, canRetry, errMsg, errorCode))
    }

    /**
     * A ViewStub can be inflated only once, so the inflated overlay is kept in updateBundleView
     * and reused on later calls.
     */
    override fun onBundleError(bundleType: String) {
        var updateBundle = updateBundleView
        if (updateBundle == null) {
            updateBundle = updateBundleStub!!.inflate() as ViewGroup
        }
        updateBundleView = updateBundle

        val container = updateBundle.findViewById<ViewGroup>(R.id.xyreactnativeLoadingFrame)
        showLoading(container)

        val message = updateBundle.findViewById<TextView>(R.id.xyreactnativeMessage)
        // The bundleType argument is shown as the message text.
        message.text = bundleType

        // The overlay stays visible until clearChain sets it to GONE.
        updateBundle.visibility = View.VISIBLE

        updateBundle.findViewById<Button>(R.id.xyreactnativeCancelButton)
            .setOnClickListener(IndexedClickListener(this, 2))
        updateBundle.setOnTouchListener(NoOpTouchListener())
    }


    /**
     * Reports the message as a JS error to the white-screen monitor; nothing happens before that
     * monitor has been created.
     */
    override fun setPageTag(message: String) {
        whiteScreenMonitor?.reportError(message, ErrorType.JS_ERROR)
    }

    /**
     * Reflects whiteCheckPending, which onCreate sets to false once the white-screen monitor
     * starts.
     */
    override fun isRetained(): Boolean {
        return whiteCheckPending
    }

    /**
     * The first call builds the tracker and, through it, the page monitor.
     */
    fun getChainTracker(): ReactApmTrack {
        return chainTrackerLazy.value
    }

    fun getPageMonitor(): LcpFailReporter {
        return pageMonitorLazy.value
    }

    /**
     * Returns rootView, not the container field.
     */
    fun getRootContainer(): FrameLayout? {
        return rootView
    }

    fun getRouterStart(): Long {
        return routerStartLazy.value
    }

    /**
     * An empty string when there is no hybrid context.
     */
    fun getSessionId(): String {
        return getHybridContext()?.id ?: ""
    }

    override fun getBundleIdAndType(): String {
        return presenter.bundleType ?: ""
    }

    fun getBundleVersionOrEmpty(): String {
        return presenter.bundleVersion ?: ""
    }

    /**
     * Stops frame monitoring for the breadcrumb and hands the collected data to the listener.
     */
    override fun unbindPage(collectedPerformanceInfo: ResultListener2?, breadcrumb: String) {
        FrameMonitorConfig.stopMonitor(collectedPerformanceInfo, breadcrumb, false)
    }

    /**
     * 收集各个性能信息
     */
    override fun releasePage(promise: ResultListener2?) {
        val result = LinkedHashMap<String, Any?>()

        // A configured rate of 0.3, for example, gives 30.
        val sampleRate = (FrameMonitorConfig.sampleRateProvider.value.toFloat() * 100).toInt()
        // 使用采样率判断是否上报
        if (promise == null && sampleRate !in 1..100) {
            return
        } else if (promise == null) {
            val ssInt = System.currentTimeMillis()
            val random = Random(ssInt)
            val randomNum = random.nextInt(0, 100)
            if (randomNum > sampleRate) {
                return
            }
        }

        // CPU fields are always 0.0 here.
        result["mainProcessCPU"] = 0.0
        result["systemCPU"] = 0.0
        // PSS in KB divided by 1024 gives MB, for example 204800 KB becomes 200.0; the used heap
        // is divided by 1024 twice.
        result["mainProcessMemory"] = RuntimeInfo.procStats.totalPssKB.toDouble() / 1024.toDouble()
        result["mainProcessJavaHeap"] =
            (RuntimeInfo.memoryState.usedMemory.toDouble() / 1024.toDouble()) / 1024.toDouble()

        // 获取当前电量
        val contextRef = FrameMonitorConfig.contextRef
        // Uses the frame monitor's context when a reference is held, otherwise the application. A
        // cleared reference gives a null context, and then no battery or thermal values are added.
        val context: Context? = if (contextRef != null) {
            contextRef.get() as Context?
        } else {
            XYUtilsCenter.getApplication()
        }
        val bm = context?.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        if (bm != null) {
            // The capacity percentage is scaled to 0..1, so 85 becomes 0.85; the key is omitted
            // when there is no BatteryManager.
            result["batteryLevel"] =
                bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toDouble() / 100
        }

        // 获取当前热状态
        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as? PowerManager
        //   Int：NONE = 0,LIGHT = 1,MODERATE = 2,SEVERE = 3,CRITICAL = 4
        if (powerManager != null) {
            // Thermal status needs API 29 (Q) and a PowerManager; otherwise the key is absent.
            // Platform levels collapse to four values: NONE 0, LIGHT and MODERATE 1, SEVERE 2,
            // CRITICAL and above 3. A status not listed keeps 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var thermalStatus: Int = 0
                val currentThermalStatus = powerManager.currentThermalStatus
                when (currentThermalStatus) {
                    // Thermal throttling isn't active.
                    PowerManager.THERMAL_STATUS_NONE -> thermalStatus = 0
                    // Experiencing light thermal throttling.
                    // The device is slightly warm and functioning normally.
                    PowerManager.THERMAL_STATUS_LIGHT -> thermalStatus = 1
                    // Experiencing moderate thermal throttling.
                    // The device is performance-throttled and may be uncomfortable to touch.
                    PowerManager.THERMAL_STATUS_MODERATE -> thermalStatus = 1
                    // Experiencing severe thermal throttling.
                    // Immediate thermal mitigation actions are strongly recommended.
                    PowerManager.THERMAL_STATUS_SEVERE -> thermalStatus = 2
                    // Experiencing critical thermal throttling.
                    // Immediate thermal mitigation actions are required.
                    PowerManager.THERMAL_STATUS_CRITICAL ->
                        // The device is too hot to function normally.
                        thermalStatus = 3
                    // The device has likely shut down to protect against the heat.
                    PowerManager.THERMAL_STATUS_EMERGENCY -> thermalStatus = 3
                    // Experiencing near shutdown thermal throttling.
                    // The device will shortly shut down.
                    PowerManager.THERMAL_STATUS_SHUTDOWN -> {
                        thermalStatus = 3
                    }
                }
                result["thermalStatus"] = thermalStatus
            }
        }

        // Status 0 with the collected map; nothing is delivered when the listener is null.
        promise?.onResult(NativeResult(0, result, "success"))
    }

    /**
     * Starts frame monitoring for the breadcrumb with the listener, holding this activity weakly.
     */
    override fun bindPage(collectedPerformanceInfo: ResultListener2?, breadcrumb: String) {
        FrameMonitorConfig.startMonitor(
            collectedPerformanceInfo,
            breadcrumb,
            WeakReference(this)
        )

    }

    fun setView(view: View?) {
        updateBundleView = view
    }


    /**
     * Only hides the update overlay shown by onBundleError.
     */
    override fun clearChain() {
        updateBundleView?.visibility = View.GONE
    }

    /**
     * Read from the intent extras on each call; an empty string when the presenter finds no URL.
     */
    override fun getPageUrl(): String {
        return presenter.getPageUrl(intent.extras) ?: ""
    }

    override fun getRNChainTracker(): Any? = getChainTracker()

    companion object {
        // Shared by all instances, so a value set before recreate() carries over to the new
        // activity; setupDevView reads it and clears it.
        @JvmField
        var forceReload = false
    }
}
