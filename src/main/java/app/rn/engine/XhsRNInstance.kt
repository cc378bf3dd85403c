/*
 * Wraps one React Native engine for the warm-up pool. The constructor starts context creation and
 * registers listeners. loadBundle gives a default-named engine a business bundle, which destroy2
 * runs at once or after an asynchronous unpack or download. While that load is pending, paused
 * makes setup queue actions, and drainPendingTasks later runs them with the result. Callers pair
 * markInUse with release: refCount counts users, and at zero the engine either waits on an idle
 * CountDownTimer or is torn down by destroyInstance. The first error is kept in errorInfo, with
 * details in the ApmReporter held in userData.
 */
package app.rn.engine

import com.facebook.react.bridge.putExtraInfoItem
import app.api.AppState
import apm.ApmReporter
import app.react.ReactInstanceUtil
import app.reactnative.bundle.KeyedLocks
import app.reactnative.bundle.BundleManager
import app.crash.ReactExceptionListener
import app.firstscreen.BundleHitTracker
import app.firstscreen.BundleSource as BundleOrigin
import app.firstscreen.RevanStartupLinkRecordInfo
import app.firstscreen.RNPreloadReport
import app.horizon.host.InstanceState
import app.horizon.host.RnInstance
import app.horizon.host.WarmupType
import app.log.AppLog
import app.log.LogBusiness
import app.elvaro.PreloadStage
import app.elvaro.RemoteChunkPrefetch
import app.elmetra.ReactMarkerListener
import app.queue.TaskDispatcher
import app.webresource.ResultCode
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.infra.InfraMessageBridge
import com.facebook.react.modules.core.ExceptionsManagerModule
import com.facebook.react.modules.core.setListener
import com.facebook.react.ReactRootView
import com.google.gson.Gson
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.engine.XhsRNInstancePool
import com.lorvodex.xhsreactnative.entities.ReactManifest
import com.lorvodex.xhsreactnative.entities.TrackInfo
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import android.os.CountDownTimer
import java.io.File

/**
 * keepAlive lets an idle engine that was not preloaded still wait on the idle timer in release
 * instead of being destroyed; errorInfo keeps the first error code and message of the load path,
 * since every writer checks errorCode for null first.
 */
class XhsRNInstance(val reactInstanceManager: ReactInstanceManager, var keepAlive: Boolean, val errorInfo: RevanStartupLinkRecordInfo) : RnInstance() {
    var pending = false
    /**
     * The default name marks an engine not yet given a business bundle; loadBundle only renames an
     * engine that still has it.
     */
    var bundleName = "hammer-app"
    var bundleTrack: BundleHitTracker? = null
    val preloadReport = RNPreloadReport()
    /**
     * Read and replaced under synchronized(this) in load, markInUse and startIdleTimer;
     * startIdleTimer only creates a countdown while this is null.
     */
    var idleTimer: CountDownTimer? = null

    val bridgeCallback = BridgeMessageCallback(this)
    val markerListener = ReactMarkerListener(this, 1)
    val instanceEventListener = ReactInitListener(this)
    var exceptionsModule: ExceptionsManagerModule? = null
    /** The root view the engine is shown in, dropped when the engine is destroyed. */
    var rootView: ReactRootView? = null
    val idleDestroyAction = AutoDestroyAction(this)


    /**
     * The listener is added before creation is requested, so it is already registered when the new
     * context is reported.
     */
    init {
        reactInstanceManager.addReactInstanceEventListener(instanceEventListener);
        // createReactContextInBackground is only called on the main thread; from any other thread
        // the call is posted there.
        if (TaskDispatcher.isMainThread()) {
            reactInstanceManager.createReactContextInBackground();
        } else {
            TaskDispatcher.postToMain({
                reactInstanceManager.createReactContextInBackground()
            })
        }

        // Status 2 marks the first stage; destroy2 moves it to 3 when the business bundle starts
        // loading.
        userData = ApmReporter().apply {
            firstStageStart = System.currentTimeMillis()
            status = 2
        }
        // Both registrations are undone in destroyInstance.
        ReactMarker.addListener(markerListener)
        InfraMessageBridge.mCallbacks.add(bridgeCallback)
    }

    /**
     * Runs the action immediately unless a load is in flight. paused is true only between destroy2
     * starting an asynchronous unpack or download and drainPendingTasks; loading becomes true once
     * the bundle has run.
     */
    override fun setup(action: () -> Unit) {
        var runNow = false
        // Queue the action while the business bundle is still being prepared
        synchronized(pendingTasks) {
            // Checked under the pendingTasks lock, the same lock drainPendingTasks uses to clear
            // paused and take the queue, so an action is either queued before the drain snapshot
            // or sees paused false and runs.
            if (loading || !paused) runNow = true
            else pendingTasks.add(action)
        }
        // Invoked outside the lock so the action can itself call setup or other locking code.
        if (runNow) action()
    }

    /**
     * Drops one user; the last release decides between keeping the engine warm and destroying it.
     * A DIRTY engine is left untouched.
     */
    override fun release() {

        if (InstanceState.DIRTY == state) {
            return
        }

        // Reaching zero or below means no user remains.
        if (refCount.decrementAndGet() <= 0) {
            state = InstanceState.IDLE
            lastUsedTime = System.currentTimeMillis()

            // Keep the engine around for a while only if it may be reused
            if (retryCount < 6 && !hidden && (preloaded || keepAlive)) {
                // retryCount rises by one per markInUse, so after the sixth use (retryCount 6) the
                // engine is destroyed rather than kept. A hidden engine, or one neither preloaded
                // nor keepAlive, is destroyed at once.
                startIdleTimer()
            } else {
                destroyInstance()
            }
        }
    }

    /**
     * Loads the business bundle named by bundleName into the current catalyst instance. It is
     * synchronized on the engine and does nothing once loading is true, so a bundle that already
     * ran is not run again.
     */
    @Synchronized
    override fun destroy2() {

        if (loading) {
            return
        }

        try {
            (userData as ApmReporter).artifactName = bundleName
            // A fresh tracker per attempt; reportBundleTrack fills in its source and reports it.
            bundleTrack = BundleHitTracker(bundleName)
            val engine = reactInstanceManager.currentReactContext?.catalystInstance

            if (engine != null) {
                (userData as ApmReporter).apply {
                    status = 3
                    secondStageStart = System.currentTimeMillis()
                }

                // First attempt, synchronous, against the bundle directory already on disk.
                val finalSuccess = runBundle(engine, null)

                val end = System.currentTimeMillis()

                // On success the load completes here: paused stays false, so setup keeps running
                // actions immediately.
                if (finalSuccess) {
                    loading = true
                    bundleTrack?.hasLocalBundle = true
                } else {
                    // A bundleName present in bundleMap can be produced locally. paused is set so
                    // setup queues actions while BundleManager.initialize runs, and the callback
                    // retries the load.
                    val bundleMap = BundleManager.bundleMap
                    if (bundleMap != null && bundleMap.containsKey(bundleName)) {
                        bundleTrack?.hasLocalBundle = true
                        paused = true
                        BundleManager.initialize {
                                var success = false
                                // The context is looked up again at callback time; a context
                                // without an active catalyst instance counts as a failed load.
                                val catalystInstance = reactInstanceManager.currentReactContext
                                        ?.takeIf { it.hasActiveCatalystInstance() }
                                        ?.catalystInstance
                                if (catalystInstance != null) {
                                    success = runBundle(catalystInstance, userData)
                                }

                                val end2 = System.currentTimeMillis()

                                // errorCode is only written while still null, so the earliest
                                // failure recorded on this engine is the one kept.
                                if (!success && errorInfo.errorCode == null) {
                                    errorInfo.errorCode = "BUSINESS_NOT_EXIST"
                                    errorInfo.errorMessage =  "业务内置包解压失败"
                                }


                                // Always reached in this callback, so queued actions run whether
                                // the retry succeeded or not.
                                drainPendingTasks(this, success)
                        }
                    } else {
                        bundleTrack?.hasLocalBundle = false
                        paused = true
                        // The callback loads only when isStart is false and resultCode is SUCCESS;
                        // a SUCCESS with isStart true does nothing here.
                        ReactBundleManager.downloadBundle(bundleName) { isStart: Boolean, resultCode: ResultCode ->
                            if (!isStart && resultCode == ResultCode.SUCCESS) {
                                var success = false
                                val catalystInstance = reactInstanceManager.currentReactContext
                                        ?.takeIf { it.hasActiveCatalystInstance() }
                                        ?.catalystInstance
                                if (catalystInstance != null) {
                                    success = runBundle(catalystInstance, userData)
                                }
                                val end = System.currentTimeMillis()


                                if (!success) {
                                    if (errorInfo.errorCode == null) {
                                        errorInfo.errorCode = "BUSINESS_NOT_EXIST"
                                        errorInfo.errorMessage = "下载后业务bundle加载失败"
                                    }
                                }

                                drainPendingTasks(this, success)
                            } else {
                                // Any non-SUCCESS result records the error. The queue is drained
                                // with false only when isStart is false; otherwise paused stays
                                // set and actions stay queued.
                                if (resultCode != ResultCode.SUCCESS) {
                                    val errMsg = "loadBusinessBundle downloadBundle fail isStart=$isStart state=${resultCode.name} reactBundleInDownloading=$paused"
                                    (userData as ApmReporter).extraData["extraErrorMsg"] = errMsg

                                    AppLog.logInfo( LogBusiness.RN_LOG, "RNStartLink_XhsRNInstance", "errMsg= $errMsg")
                                    if (errorInfo.errorCode == null) {
                                        errorInfo.errorCode = "BUSINESS_NOT_EXIST"
                                        errorInfo.errorMessage = "业务bundle下载失败"
                                    }
                                    if (!isStart) {
                                        drainPendingTasks(this, false)
                                    }
                                }
                            }
                        }
                    }
                } 

                // Runs right after the first attempt, before any asynchronous unpack or download
                // has finished.
                reportBundleTrack()
                // Marks the engine preloaded when its name is in WarmUpConfig.preloadBundleNames;
                // release then keeps it warm, and markInUse or destroyInstance record its preload
                // outcome.
                for (item in WarmUpConfig.preloadBundleNames) {
                    if (bundleName == item) {
                        preloaded = true
                    }
                }
            } else {
                // With no catalyst instance, nothing is queued or drained, and the failure is
                // recorded as ENGINE_INIT_ERROR.
                val errMsg = "loadBusinessBundle catalystInstance is null instanceReadyToUse=$reusable"
                (userData as ApmReporter).extraData["extraErrorMsg"] = errMsg
                if (errorInfo.errorCode == null) {
                    errorInfo.errorCode = "ENGINE_INIT_ERROR"
                    errorInfo.errorMessage = errMsg
                }
                AppLog.logInfo( LogBusiness.RN_LOG, "RNStartLink_XhsRNInstance", "errMsg= $errMsg")
            }
        } catch (t: Throwable) {
            // Catches any Throwable from the synchronous steps and records it in the same way as a
            // missing bundle.
            val errMsg = "loadBusinessBundle exception msg=${t.message}"
            (userData as ApmReporter).extraData["extraErrorMsg"] = errMsg
            AppLog.logInfo( LogBusiness.RN_LOG, "RNStartLink_XhsRNInstance", "errMsg= $errMsg")

            if (errorInfo.errorCode == null) {
                errorInfo.errorCode = "BUSINESS_NOT_EXIST"
                errorInfo.errorMessage = errMsg
            }
        }
    }

    /**
     * ContextInitAction calls this only while attached is false. It sets attached and routes JS
     * exceptions from this context to ReactExceptionListener; a null context changes nothing.
     */
    override fun initReactContext(context: ReactContext?) {

        (context as? ReactContext)?.let {
            attached = true
            exceptionsModule = it.getNativeModule(ExceptionsManagerModule::class.java)
            exceptionsModule?.setListener(ReactExceptionListener(this))
        }
    }

    /**
     * Marks the engine as used now and restarts the idle countdown from its full duration;
     * startIdleTimer skips the restart while refCount is above zero.
     */
    override fun load() {
        lastUsedTime = System.currentTimeMillis()
        synchronized(this) {
            idleTimer?.cancel()
            idleTimer = null
        }
        startIdleTimer()
    }

    override fun getView(): Any {
        return errorInfo
    }

    override fun getContentView(): Any {
        return reactInstanceManager
    }

    override fun getName2(): String {
        return bundleName
    }

    /**
     * Assigns a business bundle to a default-named engine only, so once renamed, later calls with
     * another name do nothing. An IDLE engine loads immediately and a NOT_INITIALIZED one queues
     * the load in startActions; in other states only the name changes.
     */
    override fun loadBundle(name: String) {
        // 预热池默认创建的都是主业务引擎
        if (!bundleName.equals(name) && bundleName== "hammer-app") {

            // 准备引擎兼容代码,可以多次设置(前提是没有真正触发加载bundle)
            prepareBundle(name)

            // Set before destroy2 runs, because destroy2 and runBundle read bundleName.
            bundleName = name

            if (state == InstanceState.IDLE) {
                destroy2()
            }

            if (state == InstanceState.NOT_INITIALIZED){
                startActions.add {
                    destroy2()
                }
            }
        }
    }

    /**
     * Tears the engine down: listeners are removed right away, and the rest runs later in release
     * through the dispatcher.
     */
    fun destroyInstance() {

        state = InstanceState.WAITING_DESTROY

        AppLog.logDebug("XhsRNInstanceManager", "onDestroy: $bundleName" + " status: $state")

        // Undoes the registrations made in init, plus any bridge callbacks keyed by the current
        // context's hash code (0 when there is no context).
        ReactMarker.removeListener(markerListener)
        InfraMessageBridge.removeCallbackByHash(reactInstanceManager.currentReactContext?.hashCode() ?: 0)
        InfraMessageBridge.removeCallback(bridgeCallback)

        val release: () -> Unit = {
            try {
                if (preloaded) {
                    // Only an engine that was preloaded and never used is recorded as
                    // preloaded-but-destroyed; markInUse clears preloaded.
                    PreloadRecords.states[bundleName] = BundleSource.PRELOAD_BUT_DESTROY
                }
                // Removes only the first matching entry from the shared pool queue, under the
                // queue's own lock.
                val queue = XhsRNInstancePool.instanceQueue
                synchronized(queue) {
                    val iterator = queue.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() == this@XhsRNInstance) {
                            iterator.remove()
                            break
                        }
                    }
                }

                reactInstanceManager.removeReactInstanceEventListener(instanceEventListener)
                reactInstanceManager.destroy()
                exceptionsModule?.setListener(null)
                rootView = null
                // Cancelling the timer keeps its onFinish from calling destroyInstance again.
                idleTimer?.let {
                    it.cancel()
                    idleTimer = null
                }
            } catch (e: Exception) {
                AppLog.logError("XhsRNInstanceManager", "destroy error: $e")
            }
        }

        // A non-reusable engine is torn down through scheduleDelayed with zero delay; a reusable
        // one is torn down on the main thread.
        if (!reusable) {
            TaskDispatcher.scheduleDelayed("destroyInstance", 0L) {
                AppLog.logDebug("XhsRNInstanceManager", "onDestroy in new thread: $bundleName")
                release.invoke()
            }
        } else {
            TaskDispatcher.postToMain { release() }
        }
    }

    /**
     * Claims the engine for one user. It reports how the engine was obtained, sets USING, clears
     * preloaded and the idle timer, and bumps refCount, which release later lowers.
     */
    fun markInUse() {

        if (InstanceState.DIRTY == state) {
            return
        }

        // For the BUSSINESS type, preloaded means a warmed-up business engine used for the first
        // time; otherwise the engine is being reused.
        if (type == WarmupType.BUSSINESS) {
            if (preloaded) {
                preloadReport.type = "业务预热"
                PreloadRecords.states[bundleName] = BundleSource.PRELOAD_BUT_USED
            } else {
                preloadReport.type = "引擎复用"
            }
            preloadReport.isPreload = 1
        } else {
            preloadReport.isPreload = 0
            // Other types report the preload outcome stored for this bundle, or NO_PRELOAD when
            // none was stored.
            preloadReport.preloadErrorMsg = PreloadRecords.states[bundleName]?.str ?: BundleSource.NO_PRELOAD.str
            // The url is bundlePath when the app context is an XhsReactActivity, and that
            // context's class name otherwise.
            XYUtilsCenter.getAppContext().run {
                if (this is XhsReactActivity)
                    preloadReport.url = bundlePath
                else
                    preloadReport.url = javaClass.name
            }
        }

        TrackerManager.tracker.trackEvent(
                TrackerEventDetail.Builder().apply {
                    eventName = "rn_engine_preload_tracker"
                    sampleRate(1.0)
                    putString("preloadErrorMsg", preloadReport.preloadErrorMsg)
                    putInt(preloadReport.isPreload, "isPreload")
                    putString("type", preloadReport.type)
                    putString("url", preloadReport.url)
                }
        )

        state = InstanceState.USING
        // Counts uses; release stops keeping the engine warm once this reaches 6.
        retryCount++
        priority = System.currentTimeMillis().toInt()
        // Cleared so that a later destroyInstance does not record PRELOAD_BUT_DESTROY and later
        // uses are reported as engine reuse.
        preloaded = false

        synchronized(this) {
            idleTimer?.cancel()
            idleTimer = null
        }

        refCount.incrementAndGet()
    }

    /**
     * Loads from BundleManager.getBundleDir(bundleName) and returns loadBusinessBundle's success
     * flag.
     */
    fun runBundle(instance: CatalystInstance, userData: Any?): Boolean {
        // Holds the read lock for this bundle name, so the bundle directory is not replaced while
        // it loads.
        return KeyedLocks.withReadLock(bundleName) {
            ReactInstanceUtil.loadBusinessBundle(
                    instance,
                    BundleManager.getBundleDir(bundleName),
                    bundleName,
                    false,

                    )
        }
    }

    /**
     * Before the bundle runs, attaches its type, its local version and, if one exists on disk, its
     * manifest to the catalyst instance, and starts chunk prefetching from that manifest. Does
     * nothing until the context and its catalyst instance exist.
     */
    fun prepareBundle(bundleName: String) {
        val engine1 = reactInstanceManager.currentReactContext
        if (engine1 == null || engine1.catalystInstance == null) return

        // Without an application, the version is an empty string.
        val version = if (AppState.application != null) {
            BundleManager.getLocalBundle(bundleName)?.version ?: ""
        } else {
            ""
        }
        // 读取 manifest 并写入 instance
        var manifest: ReactManifest? = null
        // Read from the bundle's folder under BundleManager.getRootDir(); a missing file leaves
        // manifest null and skips prefetching.
        val manifestPath = BundleManager.getRootDir() +  "/" + bundleName + "/manifest.json"

        val file = File(manifestPath)
        if (file.exists()) {
            val json = file.readText()
            manifest = Gson().fromJson(json, ReactManifest::class.java)
            // bundlePath and matchedPath come from the current activity when it is an
            // XhsReactActivity; otherwise they are empty strings.
            manifest.setTrackInfo(TrackInfo(
                    bundleName,
                    version,
                    (reactInstanceManager.currentReactContext?.currentActivity as? XhsReactActivity)?.bundlePath ?: "",
                    (reactInstanceManager.currentReactContext?.currentActivity as? XhsReactActivity)?.matchedPath?:"" ))

            val url = manifest?.remote
            // Each preload entry is converted with toInt, so a non-numeric entry throws here; each
            // numeric one is prefetched immediately.
            url?.preload?.forEach { name ->
                RemoteChunkPrefetch.prefetchChunk(manifest, name.toInt(), null, PreloadStage.PRELOAD)
            }


            // Chunk 0 is prefetched separately, as a cancelable task, after a 2000 ms delay.
            TaskDispatcher.scheduleCancelable(2000L, { RemoteChunkPrefetch.prefetchChunk(manifest, 0, null, PreloadStage.PRELOAD) }, "rn chunk prefetch")

        }

        val instance = reactInstanceManager.currentReactContext?.catalystInstance

        // 业务类型
        instance?.putExtraInfoItem("bundleType", bundleName)
        // bundleType and bundleVersion are written even when there is no manifest.
        instance?.putExtraInfoItem("bundleVersion", version)

        // 引擎准备时，直接读取 manifest 并写入 instance
        if (manifest != null && instance != null) {
            instance.putExtraInfoItem("manifest", manifest)
        }
    }

    /**
     * Reports whether the engine's bundle shipped with the app or was downloaded, and stores the
     * local version in the ApmReporter. It is skipped when there is no application, and errors are
     * only logged.
     */
    fun reportBundleTrack() {
        try {
            if (AppState.application == null) return
            val engineBundle = ReactBundleManager.getLocalBundleVersion(bundleName)
            val assetsBundle = ReactBundleManager.getBuildInBundleVersion(bundleName)
            (userData as ApmReporter?)?.let { reporter -> reporter.artifactVersion = engineBundle ?: "" }
            // Equal local and built-in versions mean BUILD_IN (for example, both "1.2"), and any
            // difference means DOWN_LOAD; two nulls also compare equal here.
            if (assetsBundle == engineBundle) {
                bundleTrack?.source = BundleOrigin.BUILD_IN
            } else {
                bundleTrack?.source = BundleOrigin.DOWN_LOAD
            }
            bundleTrack?.reportBundleHit()
        } catch (e: Exception) {
            AppLog.logError( "XhsRNInstanceManager", "reportBundleTrack error: $e")
        }
    }

    /**
     * Starts the idle countdown only when no user holds the engine and no timer is already set.
     */
    fun startIdleTimer() {
        synchronized(this) {
            val undestroyable = refCount.get() > 0
            // 没有使用方时，空闲超时后自动销毁
            if (!undestroyable) {
                if (idleTimer == null) {
                    val millis = WarmUpConfig.instanceDestroyTimeoutMs
                    // Interval equals duration, so onTick is a no-op and only onFinish matters:
                    // destroy after instanceDestroyTimeoutMs.
                    idleTimer = object : CountDownTimer(millis, millis) {
                        override fun onFinish() {
                            idleDestroyAction.invoke()
                        }

                        override fun onTick(millisUntilFinished: Long) = Unit
                    }.start()
                }
            }
        }
    }


    companion object {
        // Records the load result and runs the actions queued while the bundle was loading
        @JvmStatic
        fun drainPendingTasks(manager: XhsRNInstance, loaded: Boolean) {
            // Copies and clears the queue under the lock, then runs the tasks outside it, so a
            // task that calls setup runs at once (paused is now false) instead of being queued
            // again.
            val tasks: List<() -> Unit>
            synchronized(manager.pendingTasks) {
                // loading takes the load result, so after a failure setup still runs actions
                // immediately, but a later destroy2 tries the load again.
                manager.loading = loaded
                manager.paused = false
                tasks = manager.pendingTasks.toList()
                manager.pendingTasks.clear()
            }
            for (task in tasks) {
                task()
            }
        }
    }
}
