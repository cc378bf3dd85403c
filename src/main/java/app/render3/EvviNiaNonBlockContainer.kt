/*
 * Hosts a React Native page as a positioned overlay view above the activity content, so touches
 * can optionally pass through to the views beneath it. applyConfig computes offset and size, and
 * layoutContainer runs on the main thread to apply them as margins and make sure the React Native
 * service is initialised. It then calls startPresenter, which builds a fresh ReactPageController
 * and asks a bundle loader to share the bundle through ViewAttachHandler. The overrides
 * onBundleLoaded and onBundleUpdate then attach the loaded view or swap in an error view, while
 * retry and destroy reset or tear down the state they share (containerState, evviNiaAbs,
 * pageLoaded, mEvviNiaAdd). Performance monitors, session ids and listeners are registered during
 * construction and released in destroy.
 */
package app.render3

import com.facebook.react.infra.ReactForkStatics
import com.facebook.react.bridge.putExtraInfoItem
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.airbnb.lottie.LottieAnimationView
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.infra.ReactViewNonBlockStatusCallback
import com.facebook.react.uimanager.monitor.ReactLCPMonitorManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.swmansion.rnscreens.ScreenContainer
import com.lorvodex.rn.spi.IRnView
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.rn.tracker.HybridPageEndTracker
import com.lorvodex.rn.tracker.RevanStartupLinkMonitor
import com.lorvodex.rn.tracker.model.HybridPageView
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.xhsreactnative.R
import com.lorvodex.xhsreactnative.container.ReactNonBlockContainerUIConfig
import com.lorvodex.xhsreactnative.entities.ReactDeeplinkParamsConfig
import com.lorvodex.xhsreactnative.ui.ReactDevView
import com.lorvodex.xhsreactnative.view.EvviNia
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs

import app.config5.ConfigHolder
import app.environment.RnEnvironment
import app.firstscreen.RnSession
import app.firstscreen.RnPagePerfMonitor
import app.firstscreen.ReactActivityTracker
import app.firstscreen.ReactApmTrack
import app.firstscreen.RevanStartupLinkRecordInfo
import app.firstscreen.RnStage
import app.horizon.host.ApiResult
import app.horizon.host.BundleManager
import app.horizon.host.ReactNativeManager
import app.horizon.host.RnInstanceManager
import app.horizon.host.RnPageStore
import app.horizon.host.RnPageView
import app.horizon.host.RnPreRequestHandler
import app.horizon.host.RnLaunchOptions
import app.horizon.host.SpaInfo
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.log.LogBusiness
import app.elvaro.VersionUtils
import app.reactnative3.ReactInstanceRegistry
import app.rn.config.RnConfig
import app.queue.TaskDispatcher
import app.url.MatchPathUtil
import bundle.ReactBundleHost
import react.firstscreen.LcpFailReporter
import react.firstscreen.ReactFirstScreenMonitor
import app.ssr.RenderMode
import app.error2.ErrorType
import theme.skin.SkinThemeState
import tracker.MinVersionHitEvent

import java.io.File
import java.lang.ref.WeakReference
import java.util.Stack
import okhttp3.internal.io.FileSystem
import okio.buffer

/**
 * The constructor activity is used for the lifecycle observer, the decor-view searches and
 * destroying the React view; config supplies the URL, loading and error flags, touch pass-through
 * and the background colour.
 */
class EvviNiaNonBlockContainer(val activity: Activity,
                                 val config: ReactDeeplinkParamsConfig<ReactNonBlockContainerUIConfig>,
                                 renderMode: Int = 0) : IRnView(activity, null, 0), ReactBundleHost, RnPageStore {

    /**
     * Built only the first time getErrorView runs with no custom error view, then reused, so the
     * same instance can be found again by removeView and children.contains.
     */
    private val defaultErrorView : Lazy<View> = lazy {
        val frame = FrameLayout(context)

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        frame.layoutParams = params

        frame.setBackgroundColor(Color.parseColor("#f3f4f6"))

        val imageView = ImageView(context)

        val imageParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageParams.gravity = Gravity.CENTER_HORIZONTAL
        // The icon's top edge sits a third of the screen height down, e.g. 800 px on a 2400 px
        // tall screen.
        imageParams.topMargin = ScreenUtils.getScreenHeight(context) / 3
        imageView.layoutParams = imageParams

        val drawable = ContextCompat.getDrawable(context, R.drawable.xyreactnative_error_icon_default)
        imageView.setImageDrawable(drawable)

        val textView = TextView(context)

        val textParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textParams.gravity = Gravity.CENTER_HORIZONTAL
        textParams.leftMargin = 12.dp
        // 12.dp rounds to the nearest pixel, e.g. 12 × 2.75 + 0.5 = 33.5, which becomes 33 px.
        textParams.rightMargin = 12.dp
        // The extra 100 is raw pixels, not dp, so on a 2400 px screen the text's top margin is 900
        // px.
        textParams.topMargin = ScreenUtils.getScreenHeight(context) / 3 + 100
        textParams.bottomMargin = 130.dp
        textView.layoutParams = textParams
        textView.setLineSpacing(0f, 1.4f)
        textView.setTextAppearance(R.style.RntextNormal)
        textView.gravity = Gravity.CENTER
        textView.text = context.getString(R.string.xyreactnative_error_title)
        frame.addView(imageView)
        frame.addView(textView)

        frame
    }
    /**
     * Guards the page_load_suc event so it is reported once per container; it is only ever set to
     * false, so retries do not report it again.
     */
    private var firstLoad = true
    /**
     * When this is not NONE, layoutContainer places the container off-screen and onBundleLoaded
     * animates it to its offset.
     */
    var animationType: TransitionDirection = TransitionDirection.NONE
    var animationDuration: Long = 500L
    /**
     * Holds the delayed log runnables posted in onBundleLoaded so that destroy can cancel them and
     * clear the list.
     */
    private val pendingRunnables = ArrayList<Runnable>()
    /**
     * Counts down from Int.MAX_VALUE to hand out ids for a clashing screen container; the first id
     * given out is Int.MAX_VALUE - 1, and later clashes keep counting down from the last value.
     */
    private var nextContainerId = Int.MAX_VALUE
    /**
     * With "bottom", applyConfig negates the vertical offset; a movement update keeps the mode set
     * by the last non-movement applyConfig.
     */
    private var yAlignMode: String = "bottom"
    /**
     * Registered with ReactMarker in init and removed in destroy; the listener reaches this
     * container only through a WeakReference.
     */
    private val markerListener: ReactRenderMarkerListener = ReactRenderMarkerListener(WeakReference(this))
    /**
     * Ties teardown to the host activity: when the activity reaches onDestroy, destroy runs even
     * if nothing else called it.
     */
    val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            destroy()
        }
    }
    /**
     * These three trackers are created on first access; the first init block touches the chain
     * tracker and the container context before anything else.
     */
    private val firstScreenTrackerLazy = lazy { LcpFailReporter() }
    private val rnChainTrackerLazy = lazy(ConfigBuilderProvider(this))
    private val containerContextLazy = lazy { WebViewPageTracker() }

    /**
     * Can be null; in that case no container context is registered in RnSession.SESSIONS, and the
     * monitor calls receive null.
     */
    @JvmField
    val monitorKey: Long?
    var revanSessionId: String?
    val routerStartTime: Long
    /**
     * Empty string when the config has no raw URL; it is used as the route, cache key source and
     * substring target for the error-hide rules.
     */
    @JvmField
    val rawUrl: String
    /**
     * Set from config in the second init block; when true, startPresenter installs
     * NonBlockStatusCallback and the attached view gets non-block touch handling.
     */
    private val passThroughTouches: Boolean
    /**
     * Only the first retry forces a React Native re-init and bundle deletion; later retries call
     * startPresenter directly.
     */
    private var needsServiceInit: Boolean = true

    /**
     * Set once the React view is added to containerLayout; the 15-second runnable reads it to log
     * views that never appeared.
     */
    var mEvviNiaAdd = false
    /**
     * Used only in the dev-flag branch of onBundleLoaded, where it triggers one JS reload once the
     * view reports it is ready, then resets.
     */
    var reloadPending = false
    /**
     * True only when the launch argument equals the exact string "true"; any other value or no
     * value gives false.
     */
    var disableLifecycleWhenInvisible: Boolean = false
    /**
     * Created in each startPresenter call and set to null by trackPageEnd, so page end is tracked
     * at most once per presenter start.
     */
    private var pageEndTracker: HybridPageEndTracker? = null
    /**
     * The update-bundle view inflated from the ViewStub; it is kept here because a ViewStub can be
     * inflated only once.
     */
    var view: View? = null
    private var errorView: View? = null
    /**
     * startPresenter returns at once while this is true; onBundleLoaded sets it and retry clears
     * it.
     */
    var pageLoaded = false
    /**
     * These four values are in dp despite the px names; layoutContainer converts them with dp2px.
     */
    private var leftOffset: Int = 0
    private var topOffset: Int = 0
    private var widthPx: Int = 0
    private var heightPx: Int = 0
    /**
     * Replaced by a new controller on every startPresenter call; retry and destroy release it.
     */
    @JvmField
    var containerState: ReactPageController? = null
    @JvmField
    var evviNiaAbs: EvviNiaAbs? = null
    @JvmField
    var firstScreenMonitor: ReactFirstScreenMonitor? = null
    /**
     * The margins last applied by layoutContainer, in px; a movement applyConfig moves x and y
     * back to them before relaying out.
     */
    private var marginTop = 0f
    private var marginLeft = 0f
    private var devView: ReactDevView? = null

    /**
     * Property initialisers and init blocks run top to bottom, so rootContentView is not inflated
     * yet here; this block only starts monitoring.
     */
    init {
        id = R.id.react_non_block_view_container
        getRnChainTracker().onRouterStart(System.currentTimeMillis())
        monitorKey = RnPagePerfMonitor.startMonitor(config.rawRNUrl)
        revanSessionId = RevanStartupLinkMonitor.RevanLinkFactory.start("EvviNiaNonBlockContainer")
        // The container context gets the monitor key as its session id and is registered under its
        // own id; destroy removes the same entry.
        monitorKey?.let { key ->
            val containerContext = getContainerContext()
            containerContext.sessionId = key
            RnSession.SESSIONS.put(containerContext.id, containerContext)
        }
        RnPagePerfMonitor.putTopLevelValue(monitorKey, "containerType", 1)
        RnPagePerfMonitor.putTopLevelValue(monitorKey, "renderType", RenderMode.CSR.ordinal)
        getRnFirstScreenTracker().perfKey = monitorKey
        // Recorded after the monitor starts; it is used as the router start for page-end tracking
        // and for the first-screen monitor.
        routerStartTime = System.currentTimeMillis()
        rawUrl = config.rawRNUrl ?: ""
        // Closes the route stage and opens containerCreateStart, which onBundleLoaded closes with
        // containerCreateEnd.
        RnPagePerfMonitor.markStageEnd(monitorKey, "routeEnd", null)
        RnPagePerfMonitor.markStageStart(monitorKey, "containerCreateStart", null)
        RnPagePerfMonitor.putSubStageDetail(monitorKey, "containerInitStart", System.currentTimeMillis())
    }

    /**
     * Inflated with a null root, so the XML root's own layout attributes are not applied until
     * addView gives it default params.
     */
    private val rootContentView: View = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.xyreactnative_rn_container_popupwindow, null)
    /**
     * The frame that holds the loading, error and React views; the show and clear steps all act on
     * its children.
     */
    private val containerLayout = rootContentView.findViewById<FrameLayout>(R.id.rootView)

    init {
        addView(rootContentView)
        // Keyed by this container, so destroy can remove exactly this listener.
        XYUtilsCenter.activityTracker.statusListeners.put(this, BackgroundStateListener(this))
        // Posted to the main looper because an androidx Lifecycle only accepts observers on the
        // main thread; the observer is added after construction finishes.
        Handler(Looper.getMainLooper()).post {
            (activity as? AppCompatActivity)?.lifecycle?.addObserver(lifecycleObserver)
        }
        ReactMarker.addListener(markerListener)
        val exceptionListener = JsErrorListener(this)
        containerState?.errorReporter = exceptionListener
        evviNiaAbs?.bindExceptionListener(exceptionListener)
        // Assigned here because a val without an initialiser must be set in an init block.
        passThroughTouches = config.passThroughTouches
        needsServiceInit = true
    }

    companion object {
        /**
         * Depth-first pre-order search over the children only: each child is tested before its
         * subtree, so the first ScreenContainer in child order wins, and the result is null when
         * there is none.
         */
        @JvmStatic
        fun findScreenContainer(group: ViewGroup): ScreenContainer? {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child is ScreenContainer) {
                    return child
                }
                if (child is ViewGroup) {
                    val container = findScreenContainer(child)
                    if (container != null) {
                        return container
                    }
                }
            }
            return null
        }

        /**
         * Appends every Screen in depth-first pre-order, including Screens nested inside other
         * Screens, so the last entry is the last one in tree order.
         */
        @JvmStatic
        fun collectScreens(group: ViewGroup, list: ArrayList<View>) {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child is com.swmansion.rnscreens.Screen) {
                    list.add(child)
                }
                if (child is ViewGroup) {
                    collectScreens(child, list)
                }
            }
        }

        // Walks the tree iteratively and looks for another view that already uses the given id
        @JvmStatic
        fun hasOtherViewWithId(id: Int, foundScreenContainer: ScreenContainer?, rootView: ViewGroup?): Boolean {
            // Each ViewGroup is pushed once and searched; visiting order does not matter because
            // any match returns true at once.
            val viewStack = Stack<ViewGroup?>()
            viewStack.push(rootView)
            while (viewStack.isNotEmpty()) {
                val group = viewStack.pop() as ViewGroup
                for (i in 0 until group.childCount) {
                    val child = group.getChildAt(i)
                    // The excluded view does not count against its own id; passing null for
                    // foundScreenContainer makes every view count.
                    if (child.id == id && child != foundScreenContainer) {
                        return true
                    }
                    if (child is ViewGroup) {
                        viewStack.push(child)
                    }
                }
            }
            return false
        }
    }

    fun getRnViewCallback(): RnLaunchOptions? {
        return null
    }

    /**
     * Two gates: the config flag hiddenLoading, then the remote switch. The error view is removed
     * first so that on retry the loading view replaces a previous failure.
     */
    fun showLoadingIfNeeded() {
        if (config.hiddenLoading) {
            return
        }

        // The first argument, true, is passed as the default value for this key.
        val shouldShowLoading = ConfigHolder.instance.getValueNotNullByType(true, "andr_rn_view_show_loading", object : TypeToken<Boolean>() {}.type) as Boolean
        if (shouldShowLoading) {
            containerLayout?.removeView(getErrorView())
            showLoadingView(containerLayout)
        }
    }

    /**
     * A view set through setErrorView takes priority; otherwise the lazily built default is
     * returned, the same instance every time.
     */
    private fun getErrorView(): View {
        return errorView ?: getDefaultErrorView()
    }

    override fun setErrorView(errorView: View) {
        this.errorView = errorView
    }

    /**
     * Appearing notifies the view with 0 and marks it in front. Disappearing also tracks page end,
     * and it finishes the perf monitor even when no React view is set.
     */
    override fun onViewAppearChanged(b: Boolean) {
        AppLog.logInfo(
            LogBusiness.RN_LOG, "RNStartLink_EvviNiaNonBlockContainer", if (b) {
                "onViewAppear"
            } else {
                "onViewDisappear"
            }
        )
        if (b) {
            evviNiaAbs?.let {
                it.notifyViewAppear(0)
                it.viewIsFont = true
            }
        } else {
            evviNiaAbs?.let {
                it.notifyViewDisappear()
                it.viewIsFont = false
                // trackPageEnd then sets the tracker to null, so repeated disappearances track
                // page end only once until the presenter starts again.
                trackPageEnd()
            }
            RnPagePerfMonitor.finishMonitor(monitorKey)
        }
    }

    /**
     * pageLoaded is cleared first so that the later startPresenter call does not return early. The
     * old controller is released and the old view destroyed before a new page session id is made.
     */
    override fun retry() {
        pageLoaded = false
        containerState?.release()
        evviNiaAbs?.let {
            it.notifyViewDisappear()
            it.destroy(context as Activity)
        }
        RnPagePerfMonitor.putTopLevelValue(monitorKey, "retry", 1)
        RnPagePerfMonitor.putExtraInfo(monitorKey, "retryTime", System.currentTimeMillis())
        RnPagePerfMonitor.recordError(monitorKey, 0, "", true)

        val containerContext = getContainerContext()
        containerContext.pageSessionId = RnSession.IdGenerator.generateId()
        // 清理ReactInstanceManager缓存
        ServiceLoader.with(RnInstanceManager::class.java).service?.clearInvalidInstanceImmediately()
        showLoadingIfNeeded()

        // On the first retry only, React Native is re-initialised with FORCE_INIT and the bundle
        // is deleted. DeleteBundleCallback then either downloads the bundle again or starts the
        // presenter.
        if (needsServiceInit) {
            val service = ServiceLoader.with(ReactNativeManager::class.java).service
            val initParams = Bundle().apply {
                putBoolean("FORCE_INIT", true)
            }
            service?.initRn(XYUtilsCenter.getAppContext().applicationContext, initParams)
            needsServiceInit = false
            val bundleManager = ServiceLoader.with(BundleManager::class.java)?.service
            // containerState still refers to the released controller, so its rnType names the
            // bundle to delete; an empty string is used when there is no controller.
            bundleManager?.deleteBundle(getBundleType() ?: "", DeleteBundleCallback(bundleManager, this))
        } else {
            startPresenter()
        }
    }

    /**
     * Implements the (ApiResult) -> Unit function type, so it can be passed where the bundle
     * manager expects a lambda; it holds the container strongly until invoked.
     */
    class DeleteBundleCallback(private val bundleManager: BundleManager,
                               private val container: EvviNiaNonBlockContainer) : (ApiResult) -> Unit {
        override fun invoke(result: ApiResult) {
            val success = result.success
            AppLog.logInfo("EvviNiaNonBlockContainer", "deleteBundle: $success")
            // On success the bundle is downloaded again and the result goes to ReloadCallback; on
            // failure the presenter starts with the bundle already on disk.
            if (success) {
                bundleManager.downloadBundle(container.getBundleType() ?: "",
                    ReloadCallback(container))
            } else {
                container.startPresenter()
            }
        }
    }

    /**
     * On ACTION_DOWN the first-screen monitor stops with reason "touch", and the first touch time
     * is stored while ReactLCPMonitorManager.firstEvent is set. The event is then dispatched as
     * usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            firstScreenMonitor?.stopMonitor("touch")
            if (ReactLCPMonitorManager.firstEvent) {
                ReactLCPMonitorManager.firstEventDown = System.currentTimeMillis()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds a new map on each call; techType and timing are serialised to JSON strings with a new
     * Gson instance each time.
     */
    override fun getPageParams(): Map<String, Any?> {
        return mapOf(
            "KEY_CONTAINER_INFO_SESSION_ID" to getSdkSessionId(),
            "rn_page_monitor_key" to monitorKey,
            "KEY_CONTAINER_INFO_PAGE_SESSION_ID" to getContainerContext().pageSessionId,
            "KEY_CONTAINER_INFO_TECH_TYPE" to Gson().toJson(getContainerContext().techType),
            "KEY_CONTAINER_INFO_RN_TIMING" to Gson().toJson(getContainerContext().timing)
        )
    }

    /**
     * Returns 0, a fully transparent colour, when no colour is configured or Color.parseColor
     * throws on an unparsable value; for example "#FF0000" gives 0xFFFF0000.
     */
    fun getBackgroundColor(): Int {
        val customBackgroundColor = config.customBackgroundColor
        var color = 0
        if (!customBackgroundColor.isNullOrEmpty()) {
            try {
                color = Color.parseColor(customBackgroundColor)
            } catch (e: Exception) {
            }
        }
        return color
    }

    /**
     * These three getters return null until startPresenter has created a controller.
     */
    override fun getBundleType(): String? = containerState?.rnType

    override fun getBundleVersion(): String? = containerState?.bundleVersion

    override fun getBundlePath(): String? = containerState?.pathSuffix

    override fun getOriginUrlFromRouter(): String = ""

    override fun getSpaInfo(): SpaInfo {
        TODO("Not yet implemented")
    }

    override fun setSpaInfo(info: SpaInfo) {
        TODO("Not yet implemented")
    }

    private fun getAppContext(): Application {
        return XYUtilsCenter.getApplication()
    }

    private fun getSdkSessionId(): String {
        return getContainerContext().id
    }

    private fun getPageSessionId(): String {
        return getContainerContext().pageSessionId
    }

    fun getRnFirstScreenTracker(): LcpFailReporter {
        return firstScreenTrackerLazy.value
    }

    fun getRnChainTracker(): ReactApmTrack {
        return rnChainTrackerLazy.value
    }

    override fun getRNChainTracker(): ReactApmTrack {
        return getRnChainTracker()
    }

    fun getContainerContext(): WebViewPageTracker {
        return containerContextLazy.value
    }

    /**
     * Inflates the loading layout into parent and plays its Lottie view. The animation comes from
     * a theme-specific skeleton JSON file when it can be read, and otherwise from the layout's own
     * animation.
     */
    fun showLoadingView(parent: ViewGroup) {
        LayoutInflater.from(context).inflate(R.layout.xyreactnative_layout_loading, parent, true)
        val lottieView = parent.findViewById<LottieAnimationView>(R.id.lottie)
        val jsonString: String? = containerState?.let { state ->
            val skeletonPath = if (SkinThemeState.isLightThemeFor(state.activity)) state.skeletonDefaultPath else state.skeletonDarkPath
            // The file path is plain string concatenation, so drawablePath must end with a
            // separator unless the skeleton path starts with one.
            val jsonFile = File("${state.drawablePath}$skeletonPath")
            if (jsonFile.exists()) {
                try {
                    val source = FileSystem.SYSTEM.source(jsonFile).buffer()
                    source.readUtf8().also { source.close() }
                } catch (e: Exception) {
                    ""
                }
            } else ""
        }
        val defaultDrawPath = containerState?.drawablePath

        // Only a non-empty JSON string switches the view to wrap_content and loads the custom
        // animation; its images are resolved by SkeletonBitmapLoader from drawablePath.
        if (jsonString != null && jsonString.isNotEmpty()) {
            lottieView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lottieView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lottieView.setImageAssetDelegate(SkeletonBitmapLoader(defaultDrawPath))
            lottieView.setAnimationFromJson(jsonString, "react")
        }
        lottieView.playAnimation()
        // The repeat count is INFINITE, so the animation loops until the view is removed.
        lottieView.setRepeatCount(ValueAnimator.INFINITE) // loop
    }

    /**
     * Builds a new controller, sends tracking, then asks the bundle loader to share the bundle. On
     * every failure path the error goes to the controller's bundleCallback and the method returns
     * without attaching anything.
     */
    fun startPresenter() {
        if (pageLoaded) return
        if (passThroughTouches) {
            // A static hook read by other code; destroy sets it back to null.
            ReactForkStatics.mEvviNiaNonBlockStatusCallback = NonBlockStatusCallback()
        }
        containerState = ReactPageController(this, rawUrl, activity)
        val localBundleVersion = com.bellanor.google.protobuf.u_2.a?.bundleManagerProvider?.invoke()
            ?.getLocalBundleVersion(getBundleType()) ?: ""
        // When the pre-request handler returns true, only the launch flag is set; the cache keys
        // and report event are skipped.
        val isUseNewPreRequest = ServiceLoader.with(RnPreRequestHandler::class.java).service?.triggerRnPreRequest(rawUrl)
        if (isUseNewPreRequest == true) {
            containerState?.launchArgs?.putBoolean("isUseNewPreRequest", true)
        } else {
            containerState?.let {
                val bundlePath = getBundlePath()
                RnEnvironment.getInstance().bundleConfig.refresh()
                // The cache key is the raw URL with its fixed scheme-and-host prefix removed; a
                // URL without that prefix is used unchanged.
                val url = rawUrl.replace("xhsdiscover://rn/", "")
                val bundleType = getBundleType()
                it.pageUrlKey = bundlePath
                it.cacheKey = url
                com.bellanor.google.protobuf.u_2.a?.userProvider?.invoke()?.reportEvent(
                    bundlePath,
                    url,
                    bundleType,
                    localBundleVersion,
                    it.queryParams
                )
            }
        }
        // 初始化性能追踪器
        val hybridMeasurement = HybridPageView("rn", "EvviNiaNonBlockContainer", 0)
        // Both ids come from the host activity's page params when the activity is an RnPageStore;
        // otherwise they are empty strings.
        val sdkSessionId = (activity as? RnPageStore)?.getPageParams()?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String ?: ""
        val pageSessionId = (activity as? RnPageStore)?.getPageParams()?.get("KEY_CONTAINER_INFO_PAGE_SESSION_ID") as? String ?: ""
        // APM tracking runs only when the controller has a bundle type.
        getBundleType()?.let {
            val tracker = FeApmTracker(hybridMeasurement.getMeasurementName())
            tracker.commonFields.apply {
                setContextArtifactName(it)
                setContextArtifactVersion(localBundleVersion)
                setContextRoute(rawUrl)
                setContextMatchedPath(getBundlePath() ?: "")
                setContextSdkSessionId(sdkSessionId)
                setContextPageSessionId(pageSessionId)
                setContextNameTracker("rnT")
                setMeasurementData(hybridMeasurement)
            }
            FeApmTracker.track(tracker)
        }
        pageEndTracker = HybridPageEndTracker()

        disableLifecycleWhenInvisible = containerState?.launchArgs?.getString("disableLifecycleEventWhenInvisible") == "true"

        containerState?.let {
            // 标记页面加载发起的起始时间
            it.pageStartTime = System.currentTimeMillis()
            AppLog.logDebug(LogBusiness.RN_LOG, "EvviNia", "onPresenterStart")
        }
        containerState?.errorReporter = JsErrorListener(this)
        val rnChainTracker = getRnChainTracker()
        // The same timestamp goes to both trackers so their container-create start times match.
        val containerCreateStart = System.currentTimeMillis()
        rnChainTracker.containerCreateStart = containerCreateStart
        rnChainTracker.apmTracker.lcpData.endTracker.containerCreateStart = containerCreateStart
        rnChainTracker.track("trackContainerCreateStart")
        containerState?.let { controller ->
            val activity = activity
            controller.pageState = "loading"
            val startTime = System.currentTimeMillis()
            // If no bundle loader is available, React Native is initialised with monitor key -1
            // and the loader is fetched once more; if it is still null, the failure is reported as
            // "containHelp is null" and the method returns.
            var bundleLoader = com.bellanor.google.protobuf.u_2.a?.callbackProvider?.invoke()
            val callback = controller.bundleCallback
            val bundlePath = controller.pathSuffix
            val bundleType = controller.rnType
            if (bundleLoader == null) {
                val service = ServiceLoader.with(ReactNativeManager::class.java).service
                val initParams = Bundle().apply {
                    putLong("rn_page_monitor_key", -1L)
                }
                service?.initRn(XYUtilsCenter.getAppContext().applicationContext, initParams)
                bundleLoader = com.bellanor.google.protobuf.u_2.a?.callbackProvider?.invoke()
                if (bundleLoader == null) {
                    val errMsg = "containHelp is null"
                    ReactActivityTracker.trackRoute("create_view", errMsg, controller.rawUrl, controller.rnType, controller.pathSuffix)
                    RnPagePerfMonitor.recordError(controller.monitorKey, 1000, errMsg, false)
                    callback.onBundleUpdate(bundleType, bundlePath, errMsg, false)
                    controller.pageMonitor?.reportError(errMsg, ErrorType.RN_LOADING_VIEW_FAIL)
                    return
                }
            }

            // Both bundle type and bundle path are needed; otherwise the parse_link failure branch
            // reports an error.
            if (bundleType != null && bundlePath != null) {
                RnPagePerfMonitor.putSubStageDetail(
                    controller.monitorKey,
                    "containerInitEnd",
                    System.currentTimeMillis()
                )
                // 记录Bundle检查开始时间
                RnPagePerfMonitor.putSubStageDetail(
                    controller.monitorKey,
                    "bundleCheckStart",
                    System.currentTimeMillis()
                )
                val rnMinVersion = controller.launchArgs?.getString("rn_min_version")
                val configMinVersion = RnConfig.getMinVersion(bundleType)
                // The launch argument wins when there is no config minimum or when it is strictly
                // greater. For example, an argument of 2.1.0 against a config of 2.0.0 gives
                // 2.1.0, while two equal versions give the config value.
                val minVersion = if (configMinVersion == null ||
                    VersionUtils.compareVersions(rnMinVersion, configMinVersion) == VersionUtils.VersionComparison.LEFT_BIGGER_RIGHT
                ) rnMinVersion else configMinVersion

                // The start time and the attach context go to ViewAttachHandler, which gets the
                // share result.
                bundleLoader.share(
                    bundleType,
                    bundlePath,
                    controller.launchArgs,
                    activity,
                    RenderMode.CSR,
                    controller.rawUrl,
                    true,
                    minVersion,
                    null,
                    ViewAttachHandler(controller, bundleType, bundlePath, activity, startTime)
                )
            } else {
                val errMsg = "bundleType or bundlePath is null"
                RnPagePerfMonitor.recordError(controller.monitorKey, 1000, errMsg, false)
                ReactActivityTracker.trackRoute("parse_link", errMsg, controller.rawUrl, controller.rnType, controller.pathSuffix)
                callback.onBundleUpdate(bundleType, bundlePath, errMsg, false)
                controller.pageMonitor?.reportError(errMsg, ErrorType.RN_LOADING_VIEW_FAIL)
            }
        }
    }

    /**
     * Converts the screen size to dp with rounding. A requested size equal to the full screen in
     * dp uses exact screen pixels, because dp2px would fall short: with 1080 px at density 2.625
     * the screen is 411 dp, dp2px(411) gives 1078 px, and the equality branch gives 1080 px.
     */
    private fun layoutContainer(isMovement: Boolean) {
        val screenWidth = (ScreenUtils.getScreenWidth(getAppContext()) / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        val screenHeight = (ScreenUtils.getScreenHeight(getAppContext()) / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

        val requestedWidth = if (widthPx == screenWidth) ScreenUtils.getScreenWidth(getAppContext()) else dp2px(widthPx).toInt()
        val requestedHeight = if (heightPx == screenHeight) ScreenUtils.getScreenHeight(getAppContext()) else dp2px(heightPx).toInt()

        val layoutParams = FrameLayout.LayoutParams(requestedWidth, requestedHeight)

        // Movement uses the offsets directly. Otherwise an animated type starts off-screen: past
        // the right edge, below the bottom or above the top, and NONE sits at the offsets. Any
        // other type leaves both margins at 0.
        when {
            isMovement -> {
                layoutParams.leftMargin = dp2px(leftOffset).toInt()
                layoutParams.topMargin = dp2px(topOffset).toInt()
            }
            else -> {
                when (animationType) {
                    TransitionDirection.LEFT_IN_RIGHT_OUT -> {
                        layoutParams.leftMargin = ScreenUtils.getScreenWidth(getAppContext())
                        layoutParams.topMargin = dp2px(topOffset).toInt()
                    }
                    TransitionDirection.BOTTOM_IN_TOP_OUT -> {
                        layoutParams.leftMargin = dp2px(leftOffset).toInt()
                        layoutParams.topMargin = ScreenUtils.getScreenHeight(getAppContext())
                    }
                    TransitionDirection.TOP_IN_BOTTOM_OUT -> {
                        layoutParams.leftMargin = dp2px(leftOffset).toInt()
                        layoutParams.topMargin = -ScreenUtils.getScreenHeight(getAppContext())
                    }
                    TransitionDirection.NONE -> {
                        layoutParams.leftMargin = dp2px(leftOffset).toInt()
                        layoutParams.topMargin = dp2px(topOffset).toInt()
                    }
                    else -> { }
                }
            }
        }

        // Kept so a later movement applyConfig can put x and y back at these margins.
        marginLeft = layoutParams.leftMargin.toFloat()
        marginTop = layoutParams.topMargin.toFloat()
        this.layoutParams = layoutParams
        setBackgroundColor(getBackgroundColor())

        // Initialises React Native and rebuilds its OkHttp client only when the service is not
        // initialised yet; nothing happens when there is no service.
        val rnServiceManager = ServiceLoader.with(ReactNativeManager::class.java).service
        if (!(rnServiceManager != null && rnServiceManager.isInit())) {
            val initParams = Bundle()
            rnServiceManager?.initRn(getAppContext(), initParams)
            rnServiceManager?.reInitRnOkhttpClient(getAppContext())
        }

        // After the first successful load, pageLoaded makes this return at once, so a movement
        // update only relays out the view.
        startPresenter()
    }

    /**
     * Only open and close actions start a new page session id; every action is forwarded to the
     * first-screen monitor.
     */
    fun handleRouteEvent(map: HashMap<String, Any?>) {
        if (map["routeAction"] == "open" || map["routeAction"] == "close") {
            val containerContext = getContainerContext()
            containerContext.pageSessionId = RnSession.IdGenerator.generateId()
        }
        firstScreenMonitor?.onRouteEvent(map)
    }

    /**
     * Does nothing after the first call per presenter start, because pageEndTracker is then null;
     * the session id comes from the host activity's page params.
     */
    fun trackPageEnd() {
        val sdkSessionId = (activity as? RnPageStore)?.getPageParams()?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String ?: ""
        pageEndTracker?.setJumpCause(1)
        pageEndTracker?.setAccessType(0)
        pageEndTracker?.setRouterStart(routerStartTime)
        pageEndTracker?.track(
            getBundleType() ?: "",
            getBundleVersion() ?: "",
            rawUrl,
            getBundlePath() ?: "",
            sdkSessionId,
            "rnT"
        )
        pageEndTracker = null
    }

    /**
     * A movement update changes only the fields that are non-null, and scales them by the screen
     * width in dp divided by 375. For example, a 393 dp wide screen and topLeftX 100 give 393 /
     * 375 × 100 = 104.8, which becomes 104. A non-movement update takes the values as dp and fills
     * gaps with defaults.
     */
    fun applyConfig(config: ReactNonBlockContainerUIConfig, isMovement: Boolean) {
        if (isMovement) {
            // Moves the view back to the margins recorded by the last layout so the new margins
            // start from the same base.
            x = marginLeft
            y = marginTop
        }

        when (isMovement) {
            true -> {
                config.topLeftX?.let { topLeftX ->
                    leftOffset = ((ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()) / Resources.getSystem().displayMetrics.density + 0.5f)
                        .toInt().toFloat() / 375 * topLeftX).toInt()
                }

                config.topLeftY?.let { topLeftY ->
                    val scaled = ((ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()) / Resources.getSystem().displayMetrics.density + 0.5f)
                        .toInt().toFloat() / 375 * topLeftY).toInt()
                    // With "bottom" the scaled value is negated, e.g. 104 becomes -104.
                    topOffset = if (yAlignMode == "bottom") -scaled else scaled
                }

                config.width?.let { width ->
                    widthPx = ((ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()) / Resources.getSystem().displayMetrics.density + 0.5f)
                        .toInt().toFloat() / 375 * width).toInt()
                }

                // Height is also scaled from the screen width, not the height, so all four values
                // share one factor.
                config.height?.let { height ->
                    heightPx = ((ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()) / Resources.getSystem().displayMetrics.density + 0.5f)
                        .toInt().toFloat() / 375 * height).toInt()
                }

                config.animationType?.let {
                    animationType = it
                }
            }

            false -> {
                yAlignMode = config.yAlignMode ?: "bottom"
                leftOffset = config.topLeftX ?: 0
                topOffset = config.topLeftY ?: 0
                if (yAlignMode == "bottom") {
                    topOffset = -topOffset
                }

                // When width is null, it falls back to the full screen width in dp.
                widthPx = config.width ?: (
                        ScreenUtils.getScreenWidth(getAppContext()) / Resources.getSystem().displayMetrics.density + 0.5f
                ).toInt()

                // When height is null, it falls back to the screen height converted to dp.
                heightPx = config.height ?: (
                        ScreenUtils.getScreenHeight(getAppContext()) / Resources.getSystem().displayMetrics.density + 0.5f
                ).toInt()

                animationType = config.animationType ?: TransitionDirection.NONE
                animationDuration = config.animationDuration ?: 500L
            }
        }

        val onThreadSwitch = ConfigHolder.instance.getValueNotNullByType(true, "rn_card_thread_switch", object : TypeToken<Boolean>() {}.type) as Boolean
        // Runs inline only on the main thread with the switch on. Otherwise the layout is posted
        // to the front of the main queue as an asynchronous message, which runs ahead of queued
        // messages and is not held by sync barriers.
        if (Looper.myLooper() == Looper.getMainLooper() && onThreadSwitch) {
            layoutContainer(isMovement)
        } else {
            val handler = Handler(Looper.getMainLooper())
            val msg = Message.obtain(handler) { layoutContainer(isMovement) }
            msg.isAsynchronous = true
            handler.sendMessageAtFrontOfQueue(msg)
        }
    }

    override fun isRetained(): Boolean {
        return false
    }

    override fun recordPageEvent(time: Long, code: Int, extras: Map<String, Any?>?) {
    }

    override fun onBundleEvent(bundleType: String?, bundlePath: String?, version: String?) {
    }

    /**
     * Failure path: clears containerLayout, reports the failure, then either shows the error view
     * once or, when a hide rule matches or the config hides errors, destroys the container.
     */
    override fun onBundleUpdate(bundleType: String?, bundlePath: String?, errMsg: String?, isFatal: Boolean) {
        containerLayout?.removeAllViews()

        AppLog.logInfo(LogBusiness.RN_LOG, "loadingRnViewFail", "bundleType: $bundleType, path: $bundlePath, errMsg: $errMsg")
        val container = evviNiaAbs?.getContainerTracker()
        container?.apply {
            matchedPath = getBundlePath() ?: ""
            route = rawUrl
            sdkSessionId = getSdkSessionId()
            pageSessionId = getContainerContext().pageSessionId
            totalDuration = routerStartTime
            containerName = EvviNiaNonBlockContainer::class.java.simpleName
            resultMessage = errMsg
            resultCode = status
            report()
        }
        bundleType?.let {
            MinVersionHitEvent.Factory.getOrCreate(it).apply {
                isLoadSuccess = "0"
                errorMsg = errMsg
                report()
            }
        }

        val hideConfig = ConfigHolder.instance.getValueJustOnceNotNullByType(
            emptyList<String>(), "andr_rn_view_error_hide_config", object : TypeToken<List<String>>() {}.type
        ) as Iterable<String>
        // Rules match as case-sensitive substrings of rawUrl, and the first match is enough.
        val matchedRule = hideConfig.firstOrNull { rawUrl.contains(it, false) }
        if (matchedRule == null && !config.hiddenErrorView) {
            val errorView = getErrorView()
            // The check stops a second copy of the same error view from being added when failures
            // repeat.
            if (containerLayout?.children?.contains(errorView) != true) {
                containerLayout?.addView(getErrorView())
            }
        } else {
            // destroy is posted so that it runs after this callback returns.
            Handler(Looper.getMainLooper()).post {
                destroy()
            }
        }
        containerState?.pageState = "failed"
    }

    override fun setPageTag(message: String?) {
    }

    override fun bindPage(listener: ResultListener2?, event: String?) {
    }

    override fun unbindPage(listener: ResultListener2?, result: String?) {
    }

    override fun releasePage(listener: ResultListener2?) {
    }

    /**
     * Completes a successful load: the view's state is marked and events reported, then the
     * optional first-screen and dev views are set up, the React view is attached at once or after
     * it appears, and the entry animation runs.
     */
    override fun onBundleLoaded(view: RnPageView, bundleType: String, bundlePath: String) {
        val evviNia = view as EvviNiaAbs
        // Removes an error view left from an earlier failure before the new view is shown.
        containerLayout?.removeView(getErrorView())
        RnPagePerfMonitor.markStageEnd(monitorKey, "containerCreateEnd", null)
        RnPagePerfMonitor.putTopLevelValue(monitorKey, "bundleVersion", getBundleVersion() ?: "")
        // The exception listener is bound once the bundle has loaded.
        evviNia.bindExceptionListener(JsErrorListener(this))
        containerState?.pageState = "success"
        pageLoaded = true
        //埋点数据
        MinVersionHitEvent.Factory.getOrCreate(bundleType).apply {
            isLoadSuccess = "1"
            report()
        }
        getRnChainTracker().onContainerViewStart(System.currentTimeMillis(), bundleType, getBundleVersion() ?: "", rawUrl)
        MatchPathUtil.toPathPattern(rawUrl)?.let { getRnChainTracker().routeMatchedPath = it }
        evviNiaAbs = evviNia

        // The first-screen monitor is created only when this config equals 1 and none exists yet.
        val res = ConfigHolder.instance.getValueJustOnceByType("andr_rn_lcp_monitor", object : TypeToken<Int>() {}.type, 0) as Int?
        if (res == 1 && firstScreenMonitor == null) {
            val viewAbs = evviNiaAbs
            val manager = viewAbs?.getCurrentReactInstanceManager()
            firstScreenMonitor = if (viewAbs != null && manager != null) {
                ReactFirstScreenMonitor(
                    activity,
                    getRnFirstScreenTracker(),
                    routerStartTime,
                    WeakReference(manager),
                    getBundleType() ?: "",
                    getBundleVersion() ?: "",
                    rawUrl,
                    viewAbs.isFabric()
                )
            } else null
            firstScreenMonitor?.startLcpMonitor()
        }
        // The dev view is recreated on every load with the flag on, and the old one is removed
        // first so copies do not stack.
        if (com.bellanor.google.protobuf.u_2.a?.flagProvider?.invoke() == true) {
            // 是否开启
            devView?.let {
                removeView(it)
            }
            devView = ReactDevView(context)
            devView?.addDevMenuView()
            if (com.bellanor.google.protobuf.u_2.a?.flagProvider?.invoke() == true) {
                devView?.let { dev ->
                    dev.rawRNUrl = rawUrl
                    dev.visibility = View.VISIBLE
                    dev.mDevEnv = evviNiaAbs
                    dev.forceReloadCallback = ReloadAction(this)
                    dev.z = 1000f
                }
                // A pending reload is used only once the instance reports it is ready; otherwise
                // it stays pending for the next load.
                if (reloadPending && evviNiaAbs?.isReady() == true) {
                    reloadPending = false
                    evviNiaAbs?.getCurrentReactInstanceManager()?.devSupportManager?.apply {
                        reloadSettings()
                        handleReloadJS()
                    }
                }
            } else if ((ConfigHolder.instance.getValueJustOnceNotNullByType(0, "all_rn_lcp_show_debug", object : TypeToken<Int>() {}.type)
                        as Number).toInt() == 1
            ) {
                devView?.visibility = View.VISIBLE
            }

            addView(devView)
        }
        // A EvviNia is attached at once. Other views wait for their appear listener before being
        // added.
        if (view is EvviNia) {
            containerLayout?.addView(evviNia)
            if (firstLoad) {
                // 只在第一次加载时上报
                ReactActivityTracker.trackEvent(containerState?.rnType, "page_load_suc")
                firstLoad = false
            }
            mEvviNiaAdd = true
        } else {
            // Only logs when the view has still not been added after 15 seconds; destroy cancels
            // it if the container goes away first.
            val runnable = Runnable {
                if (!mEvviNiaAdd) {
                    AppLog.logInfo("EvviNiaNonBlockContainer", "view not appeared, bundleType: $bundleType")
                }
            }
            pendingRunnables.add(runnable)
            TaskDispatcher.mainHandler.postDelayed(runnable, 15000L)
            // When the view appears, the container is cleared and session ids are synced, then the
            // screen container gets a free id if needed, the view is attached and the startup link
            // is reported.
            evviNia.setViewAppearListener {
                getRnViewCallback()
                containerLayout?.removeAllViews()
                syncCatalystSessionIds()

                val screenContainer = findScreenContainer(evviNia)
                val rootView: ViewGroup? = activity.window?.decorView?.rootView?.findViewById(android.R.id.content)
                // Give the screen container a free id when another view already uses its id
                if (screenContainer != null && hasOtherViewWithId(screenContainer.id, screenContainer, rootView)) {
                    // Counts down and tests each candidate id, e.g. Int.MAX_VALUE - 1 and then
                    // Int.MAX_VALUE - 2 if that one is taken. The counter persists, so later
                    // clashes keep going down from there.
                    var id = nextContainerId - 1
                    nextContainerId = id
                    while (hasOtherViewWithId(id, null, rootView)) {
                        id = nextContainerId - 1
                        nextContainerId = id
                    }
                    screenContainer.id = id
                }

                containerLayout?.addView(evviNia)

                if (firstLoad) {
                    // 只在第一次加载时上报
                    ReactActivityTracker.trackEvent(containerState?.rnType, "page_load_suc")
                    firstLoad = false
                }

                mEvviNiaAdd = true
                if (passThroughTouches) {
                    evviNia.mView.setNonBlockTouchEvent(true)
                }

                // The startup-link error is reported only when the instance's view implements
                // RevanStartupLinkRecordInfo and a session id exists.
                val recordInfo = evviNia.mXhsRNInstance?.view as? RevanStartupLinkRecordInfo
                if (recordInfo != null) {
                    revanSessionId?.let { sessionId ->
                        val monitor = RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(sessionId, RnStage.RN_CONTAINER_INIT)
                        recordInfo.errorCode?.let { code -> monitor?.applyErrorCode(code) }
                        recordInfo.errorMessage?.let { message -> monitor?.markErrorMsg(message, false) }
                        monitor?.report()
                    }
                }

                // Move the screens' host into the screen container inside this view
                val screens = ArrayList<View>()
                // The parent of the last Screen found under the content view is moved into the
                // first ScreenContainer under containerLayout, but only when that parent's own
                // parent is not already a ScreenContainer.
                val decorView = activity.window?.decorView as? ViewGroup
                if (decorView != null) {
                    collectScreens(decorView.findViewById(android.R.id.content), screens)
                    if (screens.size > 0) {
                        val screenParent = (screens.last() as com.swmansion.rnscreens.Screen).parent as? ViewGroup
                        if (screenParent != null) {
                            val grandParent = screenParent.parent
                            if (grandParent != null && grandParent !is ScreenContainer) {
                                (grandParent as ViewGroup).removeView(screenParent)
                                containerLayout?.let { layout ->
                                    findScreenContainer(layout)?.addView(screenParent)
                                }
                            }
                        }
                    }
                }
                // The appear listener's lambda must return Unit.
                Unit
            }
        }
        // Animates from the off-screen position set by layoutContainer to the offset in px,
        // truncated the same way as the margins, over animationDuration, which defaults to 500 ms.
        // NONE and any other type skip the animation.
        if (animationType != TransitionDirection.NONE) {
            val animator: ObjectAnimator? = when (animationType) {
                TransitionDirection.LEFT_IN_RIGHT_OUT -> {
                    ObjectAnimator.ofFloat(this, View.X, x, dp2px(leftOffset).toInt().toFloat()).apply {
                        duration = animationDuration
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                }
                TransitionDirection.BOTTOM_IN_TOP_OUT -> {
                    ObjectAnimator.ofFloat(this, View.Y, y, dp2px(topOffset).toInt().toFloat()).apply {
                        duration = animationDuration
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                }
                TransitionDirection.TOP_IN_BOTTOM_OUT -> {
                    ObjectAnimator.ofFloat(this, View.Y, y, dp2px(topOffset).toInt().toFloat()).apply {
                        duration = animationDuration
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                }
                else -> null
            }
            animator?.start()
        }
    }

    /**
     * Undoes the set-up from construction and loading. When the activity has no decor view, the
     * steps after the decor-view lookup are skipped, including finishing the monitor, removing the
     * session and removing the marker listener.
     */
    override fun destroy() {
        AppLog.logInfo(LogBusiness.RN_LOG, "RNStartLink_EvviNiaNonBlockContainer", "destroy()")
        ReactForkStatics.mEvviNiaNonBlockStatusCallback = null
        (parent as? ViewGroup)?.removeView(this)
        containerState?.release()
        ReactInstanceRegistry.removeBundleListener(this)
        evviNiaAbs?.let {
            it.notifyViewDisappear()
            it.destroy(context as Activity)
        }
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(lifecycleObserver)
        for (runnable in pendingRunnables) {
            TaskDispatcher.cancelTask(runnable)
            TaskDispatcher.mainHandler.removeCallbacks(runnable)
        }
        pendingRunnables.clear()
        getRnChainTracker().cancel(getBundleType(), rawUrl)
        firstScreenMonitor?.stopMonitor("onDestroy")
        XYUtilsCenter.activityTracker.statusListeners.remove(this)
        val decorView = activity.window?.decorView as? ViewGroup ?: return
        // Sets the container tag on the activity's content view to false.
        decorView.findViewById<ViewGroup>(android.R.id.content).setTag(R.id.react_non_block_view_container, false)
        RnPagePerfMonitor.finishMonitor(monitorKey)
        val containerContext = getContainerContext()
        RnSession.SESSIONS.remove(containerContext.id)
        ReactMarker.removeListener(markerListener)
        // Reports the render stage for this startup-link session, then drops the session's monitor
        // and context entries.
        revanSessionId?.let { sessionId ->
            val monitor = RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(sessionId, RnStage.RN_RENDER)
            monitor?.report()
            RevanStartupLinkMonitor.monitorsBySession.remove(sessionId)
            RevanStartupLinkMonitor.contextsBySession.remove(sessionId)
        }
    }

    /**
     * Inflates the ViewStub only the first time, because the stub leaves the hierarchy after
     * inflating, and reuses view afterwards. The update view then shows a loading animation and
     * the message, and Cancel hides it through clearChain.
     */
    override fun onBundleError(message: String?) {
        var updateView = view
        if (updateView == null) {
            updateView = rootContentView.findViewById<ViewStub>(R.id.updateBundleView)?.inflate()
        }
        view = updateView
        if (updateView != null) {
            showLoadingView(updateView.findViewById(R.id.xyreactnativeLoadingFrame))
            updateView.findViewById<TextView>(R.id.xyreactnativeMessage).text = message
            updateView.visibility = View.VISIBLE
            updateView.findViewById<Button>(R.id.xyreactnativeCancelButton).setOnClickListener {
                clearChain()
            }
            // Block touches from reaching the views below
            updateView.setOnTouchListener { _, _ -> true }
        }
    }

    override fun clearChain() {
        // Only hides the update view; it stays cached in view for the next onBundleError.
        view?.visibility = View.GONE
    }

    private fun syncCatalystSessionIds() {
        // Returns without doing anything until the React view has a current React context.
        val reactContext = evviNiaAbs?.mView?.currentReactContext ?: return
        reactContext.catalystInstance?.putExtraInfoItem("sessionId", getSdkSessionId())
        reactContext.catalystInstance?.putExtraInfoItem("pageSessionId", getPageSessionId())
    }

    private fun getDefaultErrorView() = defaultErrorView.value

    /**
     * This reports true when any ancestor of the view is a EvviNiaNonBlockContainer. It is
     * installed only when passThroughTouches is set.
     */
    class NonBlockStatusCallback : ReactViewNonBlockStatusCallback {

        /**
         * Starts from the view's parent, so the view itself is never tested; a null view gives
         * false. The walk stops at the first parent that is not a ViewGroup, such as the window
         * root.
         */
        override fun isInNonBlockContainer(view: View?): Boolean {
            var parent = view?.parent
            while (parent != null && parent is ViewGroup) {
                if (parent is EvviNiaNonBlockContainer) {
                    return true
                }
                parent = parent.parent
            }
            return false
        }
    }

    /**
     * Rounds to the nearest pixel, unlike dp2px.
     */
    private val Int.dp: Int
        get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Returns unrounded pixels; callers truncate with toInt, e.g. 411 dp at density 2.625 is
     * 1078.875, which becomes 1078 px.
     */
    private fun dp2px(dp: Int): Float {
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        return (dp * metrics.density)
    }
}
