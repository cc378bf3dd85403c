/*
 * Wraps one XhsEvviNia root view in a FrameLayout and drives its React instance through the page
 * lifecycle: setup, layout tracking, application start, visibility events and teardown. setupView
 * must run first. It creates reactBundleTracker, stores the bundle type tag that getBundleType
 * later reads, registers listeners and adds the root view. onPageStart registers the view in the
 * shared ReactInstanceRegistry, evicts surplus views and then asks the subclass to load.
 * startApplication fills the launch Bundle with timing, cache and device data before mounting the
 * app and reporting, while hostResume, hostPause and the notify methods forward lifecycle and
 * appear events to React, and destroy unwinds the registrations.
 */
package com.lorvodex.xhsreactnative.view.abs

import com.facebook.react.mEnableEagerFabricModuleLoad
import com.facebook.react.bridge.putExtraInfoItem
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import app.log.AppLog
import app.log.LogBusiness
import app.bridge.util.JsonConverter
import app.tracking.ubt.TrackerBuilder
import app.lookup.TaskExecutor
import app.bundle.BundleManager
import app.discover.AppContainer
import app.discover.BuildType
import app.firstscreen.FirstScreenState
import app.firstscreen.LevelConfigAction
import app.firstscreen.PageEndAction
import app.firstscreen.PageNameSetter
import app.firstscreen.PageViewAction
import app.firstscreen.RnPageTypeSetter
import app.firstscreen.RnPageTracker
import app.firstscreen.RnSession
import app.firstscreen.ContainerCostReporter
import firstscreen.ChipLayout
import app.firstscreen.BundleHitTracker
import app.firstscreen.StatusConfigAction
import app.firstscreen.RnStage
import app.firstscreen.RnPagePerfMonitor
import app.firstscreen.BundleSource
import app.horizon.host.RnPageStore
import app.horizon.host.WarmupType
import app.horizon.host.InstanceState
import app.horizon.host.RnInstance
import app.horizon.host.RnPageView
import app.horizon.host.RnErrorListener
import app.reactnative3.ReactInstanceRegistry
import app.reactnative3.BundleProvider
import app.reactnative3.RenderContextCallback
import app.evvinia.listeners.ReactContextInitListener
import app.evvinia.listeners.LayoutChangeListener
import app.evvinia.listeners.DrawRunnable
import app.evvinia.listeners.ReadyCallback
import app.evvinia.listeners.FmpListener
import app.rn.config.RnConfig
import app.render3.EvviNiaNonBlockContainer
import app.diagnostics.BridgeEventType
import apm.ApmReporter
import bridge.EventCallback
import devicelevel.DeviceLevelUtils
import app.memory.MemoryMonitorPlugin
import monitor.PluginConfig
import app.monitor.ThreadType
import threadpool.WaterLevel
import app.firstscreen.ReactApmTrack
import app.url.MatchPathUtil
import app.ssr.RenderMode
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.common.LifecycleState
import com.facebook.react.config.ReactFeatureFlags
import com.facebook.react.config.ReactFeatureFlagsFork
import com.facebook.react.infra.ReactSSRDataManager
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.bellanor.google.protobuf.u_2
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.rn.tracker.RevanStartupLinkMonitor
import com.lorvodex.rn.tracker.RnTechType
import com.lorvodex.rn.tracker.model.HybridStability
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import com.lorvodex.xhsreactnative.view.EvviNiaNew
import com.lorvodex.xhsreactnative.view.XhsEvviNia
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Hosts a single XhsEvviNia and ties its React instance to page lifecycle, first-screen tracking
 * and performance reporting. Subclasses supply the instance manager, bundle path, bundle type,
 * loading and exception binding. Several members cast the context to Activity, so this view must
 * be created with an Activity context.
 */
abstract class EvviNiaAbs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BundleProvider, RnPageView {

    /**
     * Created eagerly with this view's context. setupView tags it with the bundle type and adds it
     * as a child only if it has no parent yet.
     */
    val mView: XhsEvviNia = XhsEvviNia(context)

    /**
     * Nullable flag compared with != true in startApplication, so both false and null let server
     * data into the launch bundle. Only true blocks it.
     */
    private var isSSRTimeout: Boolean? = false
    private var cachedInstance = true
    /**
     * One listener instance is kept so destroy removes the same object that setupView registered.
     * destroy removes it only when rnContextInit is set.
     */
    private val reactInstanceEventListener = ReactContextInitListener(this)
    @JvmField
    var rawUrl: String? = null
    var mStartReactApplicationTime: Long = 0
    /**
     * Set in setupView and read by startApplication for subclasses other than EvviNiaNew. Calling
     * startApplication before setupView therefore throws UninitializedPropertyAccessException.
     */
    lateinit var reactBundleTracker: BundleHitTracker
    var mReactInstanceManager: ReactInstanceManager? = null
    /**
     * getContainerTracker reads its userData as the ApmReporter. startApplication moves its state
     * to USING unless it is DIRTY.
     */
    var mXhsRNInstance: RnInstance? = null
    /**
     * Gates notifyViewAppear, notifyViewDisappear and the tracking in hostPause and hostResume. It
     * also decides whether setViewAppearListener runs its listener now or stores it.
     */
    @JvmField
    var isVisible = false
    var pageRoute: String? = null

    /**
     * When true, onPageStart and destroy skip ReactInstanceRegistry. startApplication also
     * overwrites the activity-tracker timing keys with values from mEvviNiaNonBlockContainer's
     * chain tracker.
     */
    @JvmField
    var nonBlockContainer = false
    @JvmField
    var mEvviNiaNonBlockContainer: EvviNiaNonBlockContainer? = null

    /**
     * Checked in destroy to decide whether reactInstanceEventListener must be removed from the
     * instance manager.
     */
    @JvmField
    var rnContextInit = false
    /**
     * Cleared in destroy. setViewAppearListener stores a listener here only while isVisible is
     * false.
     */
    @JvmField
    var viewAppearListener: (() -> Unit)? = null
    @JvmField
    var bundleVersion: String? = null
    var hasRunApplication = false
    var revanStartupSessionId: String? = null
    /**
     * Baseline for the elapsed time that trackLayoutEvent reports; it keeps its initial 0 until
     * setPageStartTime is called.
     */
    @JvmField
    var pageStartTime: Long = 0
    /**
     * Created in setupView with the setup time and the root view. destroy marks it rendered and
     * drops its pending callbacks so the first-screen check stops firing.
     */
    @JvmField
    var viewAppearChecker: FirstScreenState? = null
    @JvmField
    var withDownload = false
    /**
     * Written by hostResume while visible and read by hostPause to compute the visible duration,
     * which is truncated to Int.
     */
    private var resumeTime: Long = 0
    var mBundleDevSupport = false
    var exceptionListener: RnErrorListener? = null
    var viewIsFont = false

    /**
     * Must run before the other lifecycle calls. It builds reactBundleTracker and stores the
     * bundle type as the root view tag, using an empty string when the subclass returns null. It
     * then applies React feature flags, resumes the instance manager against the Activity context
     * and wires the first-screen and layout listeners.
     */
    fun setupView() {
        val bundleType = getReactBundleType() ?: ""
        reactBundleTracker = BundleHitTracker(bundleType)
        val bundleManager = u_2.a?.bundleManagerProvider?.invoke()
        // Dev-module status falls back to false when no bundle manager is available. isReady
        // returns this value.
        mBundleDevSupport = bundleManager?.isDevModule(bundleType) ?: false

        mView.mytag = bundleType
        mView.setIsFabric(false)

        // RnConfig.missRemoveRootViewFix selects at most one of the two root-view leak fixes. A
        // value of 1 enables enableRootViewLeakFix, 2 enables enableRootViewLeakBottomFix, and any
        // other value enables neither.
        val missRemoveRootViewFix = RnConfig.missRemoveRootViewFix
        ReactFeatureFlagsFork.enableRootViewLeakBottomFix = missRemoveRootViewFix == 2
        ReactFeatureFlagsFork.enableRootViewLeakFix = missRemoveRootViewFix == 1
        ReactFeatureFlagsFork.enableLcpPerformanceOptimize = false
        // These are process-wide static switches, so setting them here affects every React root,
        // not just this view.
        ReactFeatureFlags.enableEagerRootViewAttachment = true
        ReactFeatureFlagsFork.disableLimitMaxBitmapSize = true
        ReactFeatureFlagsFork.fixSingleEngineMemoryLeak = true
        ReactFeatureFlagsFork.statusBarReleaseListener = true

        mView.getMytag()
        val currentReactInstanceManager = getReactInstanceManager()

        // The cast requires an Activity context. A null instance manager skips both the resume and
        // the listener registration.
        currentReactInstanceManager?.onHostResume(context as Activity)
        currentReactInstanceManager?.addReactInstanceEventListener(reactInstanceEventListener)

        // ReadyCallback receives the instance manager captured here, which may be null.
        mView.setViewAppearCallback(ReadyCallback(this, currentReactInstanceManager))

        viewAppearChecker = FirstScreenState(System.currentTimeMillis(), mView).apply {
            callback = FmpListener(this@EvviNiaAbs)
        }

        // A root view that already has a valid layout gets no further layout callback. In that
        // case the first-screen check is restarted and the layout event reported directly;
        // otherwise LayoutChangeListener waits for the next layout pass.
        if (mView.isLaidOut && !mView.isLayoutRequested) {
            // Restart the first-screen check right away
            val checker = viewAppearChecker
            if (checker != null && !checker.rendered) {
                val handler = checker.handler
                val runnable = checker.checker
                // Removing before reposting keeps a single pending check on the handler instead of
                // stacking duplicates.
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 0L)
            }
            trackLayoutEvent("layout")
        } else {
            mView.addOnLayoutChangeListener(LayoutChangeListener(this))
        }

        // Runs DrawRunnable once, just before the next draw of the root view, and then removes
        // itself.
        OneShotPreDrawListener.add(mView, DrawRunnable(mView, this))

        // Adding a view that already has a parent throws IllegalStateException, so a repeated
        // setupView must not add it again.
        if (mView.parent == null) {
            addView(mView)
        }
    }

    /**
     * Reports a layout milestone off the calling thread with the time elapsed since pageStartTime.
     * For example, pageStartTime 1000 and a current time of 1450 give 450. Nothing is sent in
     * debug builds.
     */
    fun trackLayoutEvent(event: String) {
        val bundleType = getBundleType()
        val rnVersion = bundleVersion
        val currentTimeMillis = System.currentTimeMillis()
        val mMode = AppContainer.getInstance().loadCallback?.buildType()
        if (mMode != BuildType.DEBUG.getType()) {
            TaskExecutor.execute(ChipLayout(bundleType, rnVersion, event, currentTimeMillis - pageStartTime))
        }
    }

    /**
     * Returns null when there is no instance or when its userData is not an ApmReporter.
     */
    fun getContainerTracker(): ApmReporter? {
        return mXhsRNInstance?.userData as? ApmReporter
    }

    /**
     * Stops the first-screen checker first so it cannot fire after teardown. If the subclass has
     * no instance manager, the method returns before unmounting, releasing the instance, touching
     * the registry or clearing SSR data.
     */
    open fun destroy(activity: Activity) {
        viewAppearChecker?.run {
            rendered = true
            handler.removeCallbacksAndMessages(null)
        }
        mView.getMytag()
        val currentReactInstanceManager = getReactInstanceManager() ?: return

        mView.unmountReactApplication()

        currentReactInstanceManager.onHostDestroy(activity)
        mXhsRNInstance?.release()
        mView.appearCallback = null

        if (rnContextInit) {
            currentReactInstanceManager.removeReactInstanceEventListener(reactInstanceEventListener)
        }

        viewAppearListener = null

        // Only blocking containers were added to the registry in onPageStart, so only they are
        // looked up here. firstOrNull yields null when this view is not registered.
        if (!nonBlockContainer) {
            // Cleared references are dropped first, so the identity search below only walks live
            // entries.
            ReactInstanceRegistry.purgeDeadViews()
            val instanceViews = ReactInstanceRegistry.activeViews
            val current = instanceViews.firstOrNull { it.get() == this }
            instanceViews.remove(current)
        }

        // SSR data is keyed by rawUrl, so this page's sequence, business-server and observable
        // entries are removed together.
        val `data`: ReactSSRDataManager = ReactSSRDataManager.getInstance()
        data.removeSequenceData(rawUrl)
        data.removeBusinessServerData(rawUrl)
        data.removeObservableData(rawUrl)
    }


    /**
     * Registers this view in the shared registry, trims older views whose route is not in
     * keepInstances, and then asks the subclass to load. Outside debug builds, the string passed
     * to the load callback goes to ContainerCostReporter along with the start and stop times and
     * the cache flag.
     */
    fun onPageStart(
        activity: Activity, startTime: Long, stopTime: Long, isCacheEngine: Boolean
    ) {
        if (!nonBlockContainer) {
            ReactInstanceRegistry.purgeDeadViews()
            val instanceViews = ReactInstanceRegistry.activeViews
            instanceViews.add(WeakReference(this))

            // Eviction is skipped entirely while the registry's limit is disabled.
            if (!ReactInstanceRegistry.limitDisabled) {
                val candidates: MutableList<WeakReference<EvviNiaAbs>> = ArrayList()
                for (item in instanceViews) {
                    // Only views whose pageRoute is absent from keepInstances become candidates.
                    // When keepInstances is null, no view is a candidate and nothing is evicted. A
                    // cleared reference has a null pageRoute and is a candidate unless the list
                    // contains null.
                    val wl = ReactInstanceRegistry.keepInstances
                    if (wl != null && !wl.contains(item.get()?.pageRoute)) {
                        candidates.add(item)
                    }
                }

                // Destroy the oldest views until at most two are left
                while (candidates.size > 2) {
                    // Candidates keep registry order, so index 0 was added earliest. With five
                    // candidates, three are evicted and the two newest remain, which include this
                    // view when its route is not kept.
                    val oldest = candidates.removeAt(0)
                    instanceViews.remove(oldest)

                    // The evicted view is detached from its parent before destroy so it leaves the
                    // screen. Each get() may return null if the view was collected in the
                    // meantime.
                    val parent = oldest.get()?.getParent()
                    if (parent is ViewGroup) {
                        val vg = parent
                        vg.removeView(oldest.get())
                    }
                    oldest.get()?.destroy(activity)
                }
            }
        }

        loadWithCallback(activity) { s ->
            val bundleType = getBundleType()
            val mMode = AppContainer.getInstance().loadCallback?.buildType()
            if (mMode != BuildType.DEBUG.getType()) {
                TaskExecutor.execute(
                    ContainerCostReporter(
                        bundleType,
                        startTime,
                        stopTime,
                        isCacheEngine,
                        s
                    )
                )
            }
        }
    }

    /**
     * Subclasses load the bundle for the activity and invoke the callback with a string, which
     * onPageStart forwards to ContainerCostReporter.
     */
    abstract fun loadWithCallback(activity: Activity, callback: (String) -> Unit)

    abstract fun startReactInstance(
        reactInstanceManager: ReactInstanceManager,
        callback: RenderContextCallback
    )

    /**
     * Nullable. Methods here treat null as having no engine and skip or cut short their React
     * calls.
     */
    abstract fun getReactInstanceManager(): ReactInstanceManager?


    final override fun isReady(): Boolean {
        return mBundleDevSupport
    }

    fun isFabric(): Boolean {
        // Compares the root view's UI manager type with 2, the Fabric constant named inline.
        // startApplication copies the result into mEnableEagerFabricModuleLoad.
        return mView.getUIManagerType() == 2 // UIManagerType.FABRIC
    }

    abstract fun getBundlePath(): String?

    override fun getBundleType(): String {
        // Returns the tag that setupView stored from getReactBundleType, with null mapped to an
        // empty string.
        return mView.mytag
    }

    open fun getCurrentReactInstanceManager(): ReactInstanceManager? {
        mView.getMytag()
        return getReactInstanceManager()
    }

    abstract fun getReactBundleType(): String?

    abstract fun bindExceptionListener(listener: RnErrorListener?)

    /**
     * Builds the launch Bundle from SSR data, router and container timings, engine and cache hits,
     * the tech type, and device and memory levels, then mounts the React app on the root view and
     * reports startup. Every bundle write is skipped when bundle is null, but the app is still
     * started. An exception in the timing or start steps is recorded with code 5000 and reported
     * through the startup span and container tracker instead of propagating. The FeApmTracker
     * report at the end runs in both cases.
     */
    fun startApplication(
        reactInstanceManager: ReactInstanceManager, s: String?,
        bundle: Bundle?
    ) {
        AppLog.logDebug("ssr ==>", "csr startReactApplication")
        mStartReactApplicationTime = System.currentTimeMillis()
        reactInstanceManager.mEnableEagerFabricModuleLoad = isFabric()
        val businessServerData: String? =
            ReactSSRDataManager.getInstance().getBusinessServerData(rawUrl ?: "")
        if (businessServerData != null && isSSRTimeout != true && bundle != null) {
            // isSSRTimeout 判断防止 ssr 超时后仍然塞值进去
            bundle.putString("serverData", businessServerData)
        }


        // Key for every RnPagePerfMonitor lookup below. It is read from the bundle and may be
        // null.
        val tmpContainer: Long? = RnPagePerfMonitor.getMonitorKeyFromBundle(bundle)
        val xhsActivity: Activity? = reactInstanceManager.currentReactContext?.currentActivity
        var engineHitStart = 0L
        // Timing comes from the activity only when the React context's current activity is an
        // XhsReactActivity. Otherwise engineHitStart stays 0 unless the non-blocking path sets it.
        if (xhsActivity is XhsReactActivity) {
            val mTracker: ReactApmTrack = xhsActivity.getChainTracker()
            if (bundle != null) bundle.putLong("routerStart", mTracker.routerStart ?: 0L)
            if (bundle != null) bundle.putLong("containerCreateStart", mTracker.containerCreateStart ?: 0L)
            engineHitStart = mTracker.engineHitStart ?: 0L
            if (bundle != null) bundle.putLong("engineHitStart", engineHitStart)
            if (bundle != null) bundle.putInt("isBaseHitCache", mTracker.isBaseHitCache ?: 0)
            if (bundle != null) bundle.putInt("isBizHitCache", mTracker.isBizHitCache ?: 0)

        }
        bindExceptionListener(null)
        // Runs after the activity block, so for non-blocking containers these puts overwrite the
        // same keys, and any missing tracker value becomes 0.
        if (nonBlockContainer) {
            val nonBlockTracker: ReactApmTrack? =
                mEvviNiaNonBlockContainer?.getRnChainTracker()
            if (bundle != null) bundle.putLong("routerStart", nonBlockTracker?.routerStart ?: 0L)
            if (bundle != null) bundle.putLong("containerCreateStart", nonBlockTracker?.containerCreateStart ?: 0L)
            engineHitStart = nonBlockTracker?.engineHitStart ?: 0L
            if (bundle != null) bundle.putLong("engineHitStart", engineHitStart)
            if (bundle != null) bundle.putInt("isBaseHitCache", nonBlockTracker?.isBaseHitCache ?: 0)
            if (bundle != null) bundle.putInt("isBizHitCache", nonBlockTracker?.isBizHitCache ?: 0)

            // The URL, and the chain tracker when present, are attached to the catalyst instance
            // as extra info.
            val catalystInstance = reactInstanceManager.currentReactContext?.catalystInstance
            if (catalystInstance != null) {
                catalystInstance.putExtraInfoItem(
                    "url",
                    rawUrl ?: ""
                )
                if (mEvviNiaNonBlockContainer?.getRnChainTracker() != null) {
                    catalystInstance.putExtraInfoItem(
                        "rnTracker",
                        mEvviNiaNonBlockContainer?.getRnChainTracker()
                    )
                }
            }
        }

        val instance = mXhsRNInstance
        // A DIRTY instance keeps its state. Any other state becomes USING once a page starts on
        // it.
        if (instance != null && instance.state != InstanceState.DIRTY) {
            instance.state = InstanceState.USING
        }

        // The bundle source counts as BUILD_IN when the local and built-in versions match, and
        // DOWN_LOAD otherwise. With no bundle manager, both sides are null, compare equal, and the
        // source becomes BUILD_IN.
        if (this !is EvviNiaNew) {
            val defaultBundleManager: BundleManager? =
                u_2.a?.bundleManagerProvider?.invoke()
            if (defaultBundleManager?.getLocalBundleVersion(getReactBundleType()) == defaultBundleManager?.getBuildInBundleVersion(
                    getReactBundleType()
                )
            ) {
                reactBundleTracker.source = BundleSource.BUILD_IN
            } else {
                reactBundleTracker.source = BundleSource.DOWN_LOAD
            }
            reactBundleTracker.reportBundleHit()
        }
        AppLog.logDebug(
            "XhsRNInstanceManager",
            "页面使用引擎类型" + mXhsRNInstance?.type
        )

        // Router time from the launching intent, or 0 when the extra is absent. It is also the
        // base for layerTimeCost and the totalDuration in the failure report.
        val longExtra = (getContext() as Activity).intent.getLongExtra("INTENT_ROUTER_TIME", 0L)

        // Both session ids come from the page params when the context is an RnPageStore and the
        // value is a String. Otherwise they are empty.
        val containerInfoSessionId: String = (getContext() as? RnPageStore)?.getPageParams()
            ?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String ?: ""
        val containerInfoPageSessionId: String = (getContext() as? RnPageStore)?.getPageParams()
            ?.get("KEY_CONTAINER_INFO_PAGE_SESSION_ID") as? String ?: ""
        try {

            // Each stage time defaults to 0 when the monitor key or the stage is missing. A
            // non-null bundle therefore always receives all eight timing keys written below.
            val routerEnd = RnPagePerfMonitor.getStageTime(tmpContainer, "routeEnd") ?: 0L
            val containerCreateStart =
                RnPagePerfMonitor.getStageTime(tmpContainer, "containerCreateStart") ?: 0L
            val containerCreateEnd =
                RnPagePerfMonitor.getStageTime(tmpContainer, "containerCreateEnd") ?: 0L
            val hammerLoadStart = RnPagePerfMonitor.getStageTime(tmpContainer, "hammerLoadStart") ?: 0L
            val hammerLoadEnd = RnPagePerfMonitor.getStageTime(tmpContainer, "hammerLoadEnd") ?: 0L
            val bundleLoadStart = RnPagePerfMonitor.getStageTime(tmpContainer, "bundleLoadStart") ?: 0L
            val bundleLoadEnd = RnPagePerfMonitor.getStageTime(tmpContainer, "bundleLoadEnd") ?: 0L
            val engineHitEnd = System.currentTimeMillis()

            if (bundle != null) bundle.putLong("engineHitEnd", engineHitEnd)
            if (bundle != null) bundle.putLong("routerEnd", routerEnd)
            // This overwrites the containerCreateStart put earlier from a chain tracker, so the
            // monitor's stage time wins.
            if (bundle != null) bundle.putLong("containerCreateStart", containerCreateStart)
            if (bundle != null) bundle.putLong("containerCreateEnd", containerCreateEnd)
            if (bundle != null) bundle.putLong("hammerLoadStart", hammerLoadStart)
            if (bundle != null) bundle.putLong("hammerLoadEnd", hammerLoadEnd)
            if (bundle != null) bundle.putLong("bundleLoadStart", bundleLoadStart)
            if (bundle != null) bundle.putLong("bundleLoadEnd", bundleLoadEnd)
            val rnPageTracker: RnPageTracker? =
                RnSession.IdGenerator.findById(tmpContainer) as? RnPageTracker
            val techType: RnTechType? = rnPageTracker?.techType
            if (techType != null) {
                // preheat is 2 for a BUSSINESS warmup and 1 for HAMMER. It is 0 for any other type
                // or when there is no instance.
                techType.preheat =
                        when (mXhsRNInstance?.type) {
                            WarmupType.BUSSINESS -> 2
                            WarmupType.HAMMER -> 1
                            else -> 0
                        }
            }
            if (rnPageTracker != null) {
                val bundleTypeInfo: RnTechType? = rnPageTracker.techType
                if (bundleTypeInfo != null) {
                    val techTypeBundle: Bundle? = bundleTypeInfo.toBundle()
                    if (techTypeBundle != null && bundle != null) {
                        bundle.putBundle("techType", techTypeBundle)
                    }
                }
            }
            // Router start uses the intent extra, while the other timings reuse the monitor values
            // and engineHitStart gathered above.
            rnPageTracker?.timing?.setRouterStart(longExtra)
            rnPageTracker?.timing?.setRouterEnd(routerEnd)
            rnPageTracker?.timing?.setContainerCreateStart(containerCreateStart)
            rnPageTracker?.timing?.setContainerCreateEnd(containerCreateEnd)
            rnPageTracker?.timing?.setEngineHitStart(engineHitStart)
            rnPageTracker?.timing?.setEngineHitEnd(engineHitEnd)
            rnPageTracker?.timing?.setHammerLoadStart(hammerLoadStart)
            rnPageTracker?.timing?.setHammerLoadEnd(hammerLoadEnd)
            rnPageTracker?.timing?.setBundleLoadStart(bundleLoadStart)
            rnPageTracker?.timing?.setBundleLoadEnd(bundleLoadEnd)

            val memoryMonitor: MemoryMonitorPlugin? =
                PluginConfig.findPlugin(ThreadType.Memory.name) as? MemoryMonitorPlugin
            val memoryLevelState: WaterLevel =
                memoryMonitor?.state?.waterLevel ?: WaterLevel.WATER_LEVEL_UNKNOWN
            val deviceLevelInfo =
                DeviceLevelUtils.getDeviceLevelInfo(AttributionHelper.getApplication())
            val realDeviceLevel = deviceLevelInfo.level.value

            // The memory water level maps NORMAL to 1, WARNING to 2, CRITICAL to 3 and COMPLETE to
            // 4. Unknown or any other level gives 0.
            var memoryLevel = 0
            if (memoryLevelState == WaterLevel.WATER_LEVEL_NORMAL) {
                memoryLevel = 1
            } else if (memoryLevelState == WaterLevel.WATER_LEVEL_WARNING) {
                memoryLevel = 2
            } else if (memoryLevelState == WaterLevel.WATER_LEVEL_CRITICAL) {
                memoryLevel = 3
            } else if (memoryLevelState == WaterLevel.WATER_LEVEL_COMPLETE) {
                memoryLevel = 4
            }
            // Device levels are bucketed: 0 to 2 gives -1 and 3 to 4 gives 0. Everything else,
            // including negative values and 5 or more, gives 1.
            var deviceLevel = 0
            if (realDeviceLevel in 0..2) {
                deviceLevel = -1
            } else if (realDeviceLevel in 3..4) {
                deviceLevel = 0
            } else {
                deviceLevel = 1
            }
            if (bundle != null) bundle.putInt("deviceLevel", deviceLevel)
            if (bundle != null) bundle.putInt("memoryLevel", memoryLevel)
            AppLog.logInfo(
                LogBusiness.RN_LOG, "EvviNia",
                "deviceLevel:" + deviceLevel + " " + "memoryLevel:" + memoryLevel
            )
            // runApplication is stamped just before mounting and jsRuntimeStart just after, so the
            // gap between them covers startReactApplication.
            val runApplicationStart: Long = System.currentTimeMillis()
            RnPagePerfMonitor.putSubStageDetail(tmpContainer, "runApplication", runApplicationStart)
            mView.startReactApplication(reactInstanceManager, s, bundle)
            // Set only after startReactApplication returns, so a throw leaves it false.
            hasRunApplication = true
            val sessionId = revanStartupSessionId
            // On success, the startup span is reported only when a startup session id was
            // assigned.
            if (sessionId != null) {
                val revansStartSpan: RevanStartupLinkMonitor? =
                    RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(sessionId, RnStage.RN_CONTAINER_INIT)
                if (revansStartSpan != null) {
                    revansStartSpan.report()
                }
            }
            val jsRuntimeStart: Long = System.currentTimeMillis()
            RnPagePerfMonitor.putSubStageDetail(tmpContainer, "jsRuntimeStart", jsRuntimeStart)
        } catch (e: Exception) {
            RnPagePerfMonitor.recordError(tmpContainer, 5000, e.message ?: "", true)
            val sessionId = revanStartupSessionId
            if (sessionId != null) {
                val revansStartSpan: RevanStartupLinkMonitor? =
                    RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(sessionId, RnStage.RN_CONTAINER_INIT)
                if (revansStartSpan != null) {
                    revansStartSpan.errorCode = "PIPLELINE_ERROR"
                    revansStartSpan.markErrorMsg("startReactApplication Error : " + e.message, false)
                    revansStartSpan.report()
                }
            }
            // The failure report fills in the route, matched path and session ids, and reuses the
            // tracker's own status as the result code.
            val tracker: ApmReporter? = getContainerTracker()
            if (tracker != null) {
                val matchPathUtil: String? = MatchPathUtil.toPathPattern(rawUrl)
                tracker.matchedPath = matchPathUtil ?: ""
                tracker.route = rawUrl ?: ""
                tracker.sdkSessionId = containerInfoSessionId
                tracker.pageSessionId = containerInfoPageSessionId
                tracker.totalDuration = longExtra
                tracker.containerName = getContext().javaClass.getSimpleName()
                tracker.resultMessage = e.message ?: ""
                tracker.resultCode = tracker.status
                tracker.report()
            }
            e.printStackTrace()
        }
        // Measured from the intent router time. For example, a router time of 2000 and a current
        // time of 2600 give 600.
        val layerTimeCost = System.currentTimeMillis() - longExtra
        val performance: HybridStability = HybridStability(
            "rn",
            "",
            1,
            layerTimeCost,
            ""
        )
        // Sent after both success and failure, tagged with the artifact name, version, route and
        // matched path.
        val feApmTracker: FeApmTracker = FeApmTracker(performance.getMeasurementName())
        val artifact = getReactBundleType()
        val commonFields = feApmTracker.commonFields
        commonFields.setContextArtifactName(artifact)
        commonFields.setContextArtifactVersion(bundleVersion ?: "")
        commonFields.setContextRoute(rawUrl ?: "")
        val matchPathUtil = MatchPathUtil.toPathPattern(rawUrl)
        commonFields.setContextMatchedPath(matchPathUtil ?: "")
        commonFields.setContextSdkSessionId(containerInfoSessionId)
        commonFields.setContextNameTracker("rnT")
        commonFields.setMeasurementData(performance)
        FeApmTracker.send(feApmTracker)
    }

    /**
     * Does nothing unless isVisible. Otherwise it notifies the event callback and emits
     * VIEW_APPEAR, VIEW_RESUME and VIEW_DID_APPEAR to JS in that order, each only while the React
     * context has an active catalyst instance. VIEW_DID_APPEAR carries the result with message suc
     * and is dropped if the JSON-to-map conversion fails.
     */
    fun notifyViewAppear(result: Int) {
        if (!isVisible) return
        val bundleType = getReactBundleType()
        val body = JSONObject()
        body.put("result", result)
        body.put("message", "suc")
        val latencyManager: EventCallback? =
            u_2.a?.eventCallbackProvider?.invoke()
        // The event key is the bundle type prefixed with reactnative-, so home becomes
        // reactnative-home.
        latencyManager?.onEvent(bundleType, "reactnative-$bundleType")
        // The context is looked up again before each emit, so if the instance is torn down partway
        // through, the remaining emits are skipped.
        val reactContext: ReactContext? = this.reactContext
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                BridgeEventType.VIEW_APPEAR.type, "true"
            )
        }
        val reactContext2: ReactContext? = this.reactContext
        if (reactContext2 != null && reactContext2.hasActiveCatalystInstance()) {
            reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                BridgeEventType.VIEW_RESUME.type, null
            )
        }
        val reactContext3: ReactContext? = this.reactContext
        if (reactContext3 != null && reactContext3.hasActiveCatalystInstance()) {
            var writableMap: WritableNativeMap? = null
            try {
                writableMap = JsonConverter.toWritableMap(body)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (writableMap != null) {
                reactContext3.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                    BridgeEventType.VIEW_DID_APPEAR.type, writableMap
                )
            }
        }
        AppLog.logInfo(
            LogBusiness.RN_LOG,
            "EvviNia",
            "$bundleType VIEW_APPEAR"
        )
    }

    /**
     * Counterpart of notifyViewAppear for hiding. Gated on isVisible, it calls the event
     * callback's onError and then emits VIEW_DISAPPEAR, VIEW_PAUSE and VIEW_DID_DISAPPEAR, each
     * guarded by an active catalyst instance.
     */
    fun notifyViewDisappear() {
        if (!isVisible) return
        val bundleType = getReactBundleType()
        val latencyManager: EventCallback? =
            u_2.a?.eventCallbackProvider?.invoke()
        latencyManager?.onError(bundleType)
        val reactContext: ReactContext? = this.reactContext
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                BridgeEventType.VIEW_DISAPPEAR.type, "true"
            )
        }
        val reactContext2: ReactContext? = this.reactContext
        if (reactContext2 != null && reactContext2.hasActiveCatalystInstance()) {
            reactContext2.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                BridgeEventType.VIEW_PAUSE.type, null
            )
        }
        val reactContext3: ReactContext? = this.reactContext
        if (reactContext3 != null && reactContext3.hasActiveCatalystInstance()) {
            reactContext3.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                BridgeEventType.VIEW_DID_DISAPPEAR.type, null
            )
        }
        AppLog.logInfo(
            LogBusiness.RN_LOG,
            "EvviNia",
            "$bundleType VIEW_DISAPPEAR"
        )
    }

    /**
     * When visible and not a debug build, sends a page-end record with the time since hostResume.
     * It then pauses the instance manager, returning early if there is none.
     */
    fun hostPause(activity: Activity?) {
        if (isVisible) {
            // Duration since resumeTime; for example, a resume at 10000 and a pause at 13500 give
            // 3500. If hostResume never ran while visible, resumeTime is still 0.
            val duration = (System.currentTimeMillis() - resumeTime).toInt()
            val bundleType = getReactBundleType()
            val mMode = AppContainer.getInstance().loadCallback?.buildType()
            if (mMode != BuildType.DEBUG.getType()) {
                TrackerBuilder().apply {
                    configureTrace { PageEndAction(it) }
                    configureView { LevelConfigAction(duration)(it) }
                    configureUserInfo { StatusConfigAction(bundleType)(it) }
                }.send()
            }
        }
        mView.getMytag()
        val mCurReactInstance = getReactInstanceManager() ?: return
        val mContext: ReactContext? = mCurReactInstance.currentReactContext
        // onHostPause is preceded by onHostResume when the manager is not RESUMED or its context
        // belongs to another activity. This makes the pause apply to this activity from a resumed
        // state.
        if (mContext?.currentActivity != activity
            || mCurReactInstance.lifecycleState != LifecycleState.RESUMED
        ) {
            mCurReactInstance.onHostResume(activity)
        }
        mCurReactInstance.onHostPause(activity)
    }

    /**
     * While visible, records resumeTime and sends a page-view record outside debug builds. It then
     * resumes the instance manager with a null default back-button handler.
     */
    fun hostResume(activity: Activity?) {
        if (isVisible) {
            resumeTime = System.currentTimeMillis()
            val xhsActivity: Activity = getContext() as Activity
            val bundleType = getReactBundleType()
            val mMode = AppContainer.getInstance().loadCallback?.buildType()
            if (mMode != BuildType.DEBUG.getType()) {
                TrackerBuilder().apply {
                    configureTrace { PageViewAction(it) }
                    configurePageType(RnPageTypeSetter)
                    configurePage(PageNameSetter(bundleType))
                }.send()
            }
        }
        mView.getMytag()
        val mCurReactInstance = getReactInstanceManager()
        mCurReactInstance?.onHostResume(activity, null)
    }

    /**
     * Runs the listener at once when the view is already visible. Otherwise it keeps the listener
     * in viewAppearListener, replacing any earlier one.
     */
    fun setViewAppearListener(viewAppearListener: () -> Unit) {
        if (isVisible) viewAppearListener.invoke()
        else this.viewAppearListener = viewAppearListener
    }

    /**
     * Re-queried on each access, so it follows the subclass's current instance manager and is null
     * when there is none.
     */
    private val reactContext: ReactContext?
        get() {
            mView.getMytag()
            return getReactInstanceManager()?.getCurrentReactContext()
        }

    fun setBundleVersion(bundleVersion: String?) {
        this.bundleVersion = bundleVersion
    }

    fun setCachedInstance(cachedInstance: Boolean) {
        this.cachedInstance = cachedInstance
    }

    /**
     * Once true, startApplication stops copying business server data into the launch bundle.
     */
    fun setIsSSRTimeout(isSSRTimeout: Boolean) {
        this.isSSRTimeout = isSSRTimeout
    }

    /**
     * Must be set before onPageStart and destroy, since both read it to decide whether to touch
     * the registry.
     */
    fun setNonBlockContainer(nonBlockContainer: Boolean) {
        this.nonBlockContainer = nonBlockContainer
    }

    fun setPageStartTime(pageStartTime: Long) {
        this.pageStartTime = pageStartTime
    }

    /**
     * rawUrl is the key for the SSR data that startApplication reads and destroy removes, and it
     * also feeds the route fields in reports.
     */
    fun setRawUrl(rawUrl: String?) {
        this.rawUrl = rawUrl
    }

    fun setRenderType(renderType: RenderMode) {}

    fun setWithDownload(withDownload: Boolean) {
        this.withDownload = withDownload
    }
}
