/*
 * Coordinates React Native bundle updates. updateBundles and forceDiffUpdate fetch the newest
 * resource list on the IO pool. getResourceDiff then stores pre-request rules, instance-cache
 * config and fonts from that response, and turns it into BundleInfo entries that
 * rnHotUpdateDiffSucceed persists and hands to ReactBundleUpdater. downloadBundle fetches one
 * bundle's metadata, checks it against an optional minimum version, downloads it and reports each
 * stage to HotUpdateTracker and a BundleLoadRecord. The isInHotUpdate flag and the
 * downloadingBundles map, guarded by downloadingBundlesLock, are the shared state that keeps runs
 * apart; path and local-version lookups delegate to BundleManager.
 */
package com.lorvodex.xhsreactnative.resource

import android.app.Activity
import android.content.Context
import android.util.Log
import apm.ApmSwitch
import app.reactnative.bundle.BundleManager
import bundle.BundleResponseMapper
import app.reactnative.bundle.BundleResourceSyncer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.lottie.TrackingTask
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.rn.bridge.requestpreload.XhsRequestPreload
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import com.lorvodex.utils.core.DeviceUtils
import com.lorvodex.utils.core.ThreadUtils
import com.lorvodex.xhsreactnative.ReactService
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import config.ConfigCenter
import app.discover.AppContainer
import devbundle.DevBundleNotifier
import network.NetworkErrorMapper
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import app.queue.TaskDispatcher
import app.log.AppLog
import app.log.LogBusiness
import app.prerequest.ReactPreRequestProvider
import app.prerequest.ResourceRuleHolder
import app.elvaro.CreateEvviNiaBean
import app.elvaro.ReactFontLoader
import app.elvaro.VersionUtils
import rnperf.BundleLoadRecord
import stats.UpdateStats
import rntrack.DevBundleCallback
import rntrack.HotUpdateTracker
import rntrack.MinVersionTracker
import app.firstscreen.RnInstanceCacheTask
import app.firstscreen.RnInstanceCacheUsageTask
import app.storage.KeyValueStore
import app.task.ThreadNamingRunnable
import threadpool.ThreadPools
import com.hjq.toast.Toaster
import tracker.TrackExecutor
import app.api.AppState
import webresource.InstancesConfig
import webresource.BundleInfo
import webresource.ReactBundleList
import app.webresource.ReactBundleRequest
import app.webresource.LabelRowKt
import app.webresource.WebResourceEntities
import app.webresource.ResultCode

/**
 * A single object, so every caller shares the same hot-update flag, download map and
 * instance-cache config.
 */
@Service(cache = 2)
object ReactBundleManager : app.bundle.BundleManager {
    /**
     * Store key under which handlerNewPreRequest writes the JSON form of newPreRequests;
     * MATCH_RULE_KEY below plays the same role for the older preRequest list.
     */
    const val MATCH_RULE_KEY_NEW: String = "matchRulesNew"
    private const val MATCH_RULE_KEY: String = "matchRules"
    private const val TAG: String = "ReactBundleManager"

    var preloadInstanceEndTime: Long = 0
    var preloadInstanceStartTime: Long = 0

    /**
     * Set to true at the start of updateBundles and downloadBundle. It is cleared when the update
     * is refused, when there is no diff, on error, and when a download completes. It is volatile
     * because those writes happen on IO threads while callers read it from others. On a non-empty
     * diff this object leaves it set.
     */
    @Volatile
    var isInHotUpdate: Boolean = false

    /**
     * Holds the type whose download is being started. It is set just before
     * ReactBundleUpdater.downloadBundle is called and reset to "" as soon as the resulting
     * observable reaches flatMap.
     */
    @Volatile
    var currentBundleTypeDowning: String = ""
    /**
     * Outcome text of the latest directDownRnBundle run, written in its success, install-failure
     * and error branches.
     */
    var downloadBundleMessage: String = ""

    /**
     * Keys are bundle types that downloadBundle is currently handling; the values are only
     * placeholders. Keys are inserted under downloadingBundlesLock and removed in the error and
     * completion callbacks.
     */
    @JvmField val downloadingBundles = ConcurrentHashMap<String, Any>()
    @JvmField val downloadingBundlesLock = Any()

    /**
     * Replaced on every diff response by handlerInstanceConfig, and may become null if the
     * response carries none.
     */
    @Volatile
    private var mInstanceCacheConfig: InstancesConfig? = null

    /**
     * Full hot update: checks the switch, fetches the resource diff off the main thread and
     * forwards a non-empty result to rnHotUpdateDiffSucceed. It returns at once; all work happens
     * in the Rx chain.
     */
    fun updateBundles(source: String, isForce: Boolean = false) {
        AppLog.logDebug(TAG, "updateBundles")
        // Re-entry guard: while a previous run still holds the flag, the call only logs and
        // returns.
        if (this.isInHotUpdate) {
            AppLog.logInfo(LogBusiness.RN_LOG, TAG, "")
            return
        }
        this.isInHotUpdate = true
        // Start tracking is recorded only when APM is not disabled.
        if (!ApmSwitch.isDisabled()) {
            HotUpdateTracker.startTime = System.currentTimeMillis()
            HotUpdateTracker.source = source
            HotUpdateTracker.isForce = isForce
            TrackExecutor.execute(Runnable { HotUpdateTracker.trackStart(source) })
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The emitter emits itself purely as a trigger item. When canUpdateBundle refuses, the
        // flag is cleared and the stream completes, so the fetch, diff and subscribe handlers
        // never run.
        Observable.create<Any> { emitter ->
            if (canUpdateBundle()) {
                emitter.onNext(emitter)
            } else {
                isInHotUpdate = false
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.from(ThreadPools.ioExecutor))
            .map { BundleResourceSyncer().fetchNewestResources() }
            .flatMap { diffObservable ->
                AppLog.logInfo(LogBusiness.RN_LOG, TAG, "rn diff complete")
                // Cost spans from the call to diff arrival, including the thread hop; for example,
                // a call at 1000 ms with the diff at 1450 ms records 450.
                val cost = System.currentTimeMillis() - currentTimeMillis
                if (!ApmSwitch.isDisabled()) {
                    TrackExecutor.execute(TrackingTask("diff", "diff", cost))
                }
                // getResourceDiff stores rules, instance config and fonts as side effects before
                // it yields the list.
                getResourceDiff(diffObservable)
            }
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ list ->
                if (list != null && list.size == 0) {
                    // Only an empty, non-null list counts as no diff, and only then does this
                    // branch clear the flag.
                    AppLog.logInfo(LogBusiness.RN_LOG, TAG, "no diff!")
                    isInHotUpdate = false
                } else {
                    // 3: forced update, 1: cold start, 2: otherwise
                    val updateType = if (isForce) 3 else if (isColdStart()) 1 else 2
                    // The list is copied into a fresh ArrayList before it is handed over.
                    rnHotUpdateDiffSucceed(ArrayList(list!!), updateType)
                }
            }, { throwable ->
                AppLog.logError(LogBusiness.RN_LOG, TAG, "rn diff error", throwable)
                // Clearing the flag on error lets the next updateBundles call proceed instead of
                // returning early forever.
                isInHotUpdate = false
            })
    }

    /**
     * Same fetch-and-diff chain as updateBundles, but the result is narrowed to the given types
     * and always sent with update type 3. It neither reads nor sets isInHotUpdate, so it can run
     * alongside an ongoing update; it is still gated by canUpdateBundle.
     */
    fun forceDiffUpdate(bundleTypes: Array<String>) {
        if (!ApmSwitch.isDisabled()) {
            HotUpdateTracker.startTime = System.currentTimeMillis()
            HotUpdateTracker.source = "diff"
            HotUpdateTracker.isForce = true
            TrackExecutor.execute(Runnable { HotUpdateTracker.trackStart("diff") })
        }
        val currentTimeMillis = System.currentTimeMillis()
        Observable.create<Any> { emitter ->
            if (canUpdateBundle()) {
                emitter.onNext(emitter)
            } else {
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.from(ThreadPools.ioExecutor))
            .map { BundleResourceSyncer().fetchNewestResources() }
            .flatMap { diffObservable ->
                AppLog.logInfo(LogBusiness.RN_LOG, TAG, "rn diff complete")
                val cost = System.currentTimeMillis() - currentTimeMillis
                if (!ApmSwitch.isDisabled()) {
                    TrackExecutor.execute(TrackingTask("diff", "diff", cost))
                }
                getResourceDiff(diffObservable)
            }
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ list ->
                val bundles = list ?: ArrayList()
                // With a non-empty diff [A, B, C] and bundleTypes ["A"], only A is forwarded. With
                // bundleTypes ["X"], an empty list is still forwarded with type 3.
                if (list != null && list.size == 0) {
                    AppLog.logInfo(LogBusiness.RN_LOG, TAG, "no diff!")
                } else {
                    rnHotUpdateDiffSucceed(ArrayList(bundles.filter { it.resourceType in bundleTypes }), 3)
                }
            }, { throwable ->
                AppLog.logError(LogBusiness.RN_LOG, TAG, "rn diff error", throwable)
            })
    }

    fun trackCacheUsage(
        bundleType: String,
        isHit: Boolean,
        isPreload: Boolean,
        pageName: String,
        index: Int,
        count: Int
    ) {
        // Posts the usage task regardless of the APM switch, unlike trackCache below.
        TrackExecutor.execute(RnInstanceCacheUsageTask(bundleType, index, pageName, isHit, isPreload, count))
    }

    fun preloadInstance() {
        // Warm-up is queued on TaskDispatcher under the name "warmupInstance", so this returns
        // before any instance is created.
        TaskDispatcher.post("warmupInstance", Runnable { XhsRNInstanceManager.warmupInstance() })
    }

    fun handlerInstanceConfig(instancesConfig: InstancesConfig?) {
        // Called by getResourceDiff with each diff response's instance config.
        this.mInstanceCacheConfig = instancesConfig
    }

    fun trackCache(bundleType: String, cacheCount: Int, usedCount: Int, maxCount: Int) {
        // Cache statistics are sent only while APM is not disabled.
        if (!ApmSwitch.isDisabled()) {
            TrackExecutor.execute(RnInstanceCacheTask(bundleType, cacheCount, usedCount, maxCount))
        }
    }

    fun printCacheInstanceLog(): Boolean {
        // Reads a stored switch that defaults to false when never written.
        return KeyValueStore.getDefault().getBoolean("rn_impression_help", false)
    }

    /**
     * Allows an update only when the stored "rn_hot_update_flag" is true (an unset flag counts as
     * true) and BundleManager is not already updating. When refusing, it logs both values.
     */
    private fun canUpdateBundle(): Boolean {
        return if (KeyValueStore.getDefault().getBoolean("rn_hot_update_flag", true) && !BundleManager.isUpdating.get()) {
            true
        } else {
            AppLog.logInfo(
                LogBusiness.RN_LOG,
                TAG,
                "正在执行资源热更新，或者资源热更新开关已经关闭${KeyValueStore.getDefault()
                    .getBoolean("rn_hot_update_flag", true)}${BundleManager.isUpdating.get()}"
            )
            false
        }
    }

    /**
     * Returns the text between the last "/" and the last "." of the link, e.g. "a/b/pkg.zip" gives
     * "pkg". If the link has no "." after its last "/", the end index falls before the start and
     * substring throws, so "" is returned. A link without any "/" starts from index 0.
     */
    fun getBundleZipName(downloadLink: String): String {
        return try {
            downloadLink.substring(
                downloadLink.lastIndexOf("/") + 1,
                downloadLink.lastIndexOf(".")
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Downloads a bundle from an explicit link, installs it and saves it as a local bundle,
     * recording the outcome in downloadBundleMessage and a toast. The version argument goes into
     * the download request only when non-empty.
     */
    fun directDownRnBundle(
        downloadLink: String,
        resourceType: String,
        branchName: String,
        version: String = ""
    ) {
        ReactBundleUpdater.downloadBundle(
            if (version.isEmpty()) BundleInfo(
                resourceType,
                downloadLink,
                bundleZipName = getBundleZipName(downloadLink)
            ) else BundleInfo(
                resourceType,
                downloadLink,
                version = version,
                bundleZipName = getBundleZipName(downloadLink)
            ), false, null
        )
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ bundle ->
                val zipPath = BundleManager.getBundleDir(bundle.resourceType + "_temp.zip")
                // The archive is read from "<resourceType>_temp.zip" inside the bundle directory.
                if (BundleManager.installBundle(bundle.resourceType, zipPath, true)) {
                    // Toasts are shown only once an application instance is set, so the call is
                    // skipped when there is none.
                    if (AppState.application != null) {
                        Toaster.show("")
                    }
                    downloadBundleMessage = ""
                    // Before saving, the version argument is overwritten: it takes the stored
                    // "<type>Debug" value if present, otherwise "0.0.0".
                    val debugVersion = KeyValueStore.getDefault().getString(bundle.resourceType + "Debug", null)
                    if (debugVersion != null) {
                        bundle.version = debugVersion
                    } else {
                        bundle.version = "0.0.0"
                    }
                    // An empty branch name keeps whatever branchName the downloaded bundle already
                    // carries.
                    if (branchName.isNotEmpty()) {
                        bundle.branchName = branchName
                    }
                    BundleManager.saveBundle(bundle)
                    // The listener is notified on the UI thread after the bundle has been saved.
                    ThreadUtils.runOnUiThread(Runnable { DevBundleNotifier.onBundleInstalled() })
                } else {
                    // When installBundle fails, the same fixed message is both toasted and stored.
                    if (AppState.application != null) {
                        Toaster.show("\u4e0b\u8f7dbundle\u51fa\u9519,zip \u6587\u4ef6\u4e0d\u5b58\u5728")
                    }
                    downloadBundleMessage = "\u4e0b\u8f7dbundle\u51fa\u9519,zip \u6587\u4ef6\u4e0d\u5b58\u5728"
                }
            }, {
                if (AppState.application != null) {
                    Toaster.show("")
                }
                downloadBundleMessage = ""
            })
    }

    /**
     * Builds a fixed branch download link from the type and branch, then on an IO task unregisters
     * the current bundle and starts directDownRnBundle. onFinish runs as soon as
     * directDownRnBundle returns, which is once its subscription is made, not necessarily after
     * installation.
     */
    private fun downloadDevBranchBundle(
        bundleType: String,
        branchName: String,
        callback: DevBundleCallback,
        onFinish: Function0<Unit>
    ) {
        val downloadLink =
            "https://bundle-storage.example/data/formula-static/hammer/72/$bundleType/branch/$branchName/output_android_hbc.zip"
        TaskDispatcher.postIo(object : ThreadNamingRunnable("downloadBundle") {
            override fun execute() {
                BundleManager.unregisterBundle(bundleType)
                directDownRnBundle(downloadLink, bundleType, branchName)
                onFinish.invoke()
            }
        })
    }

    /**
     * Looks up the bundle for a given version and downloads the link that matches the Hermes
     * version. "69" selects the 69 link and any other value the 72 link. onFinish runs on both the
     * success and the error path.
     */
    private fun downloadReleaseVersionBundle(
        bundleType: String,
        version: String,
        hermesVersion: String,
        callback: DevBundleCallback,
        onFinish: Function0<Unit>
    ) {
        val service = AppContainer.getInstance().httpService?.getService(ReactService::class.java)
        service!!.fetchReactBundleResource(bundleType, version)
            .subscribeOn(TaskDispatcher.ioScheduler())
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ response ->
                val hermesLink = if (hermesVersion == "69") {
                    response.data.isHermes69
                } else {
                    response.data.isHermes72
                }
                // A missing or empty link throws before unregisterBundle, so the installed bundle
                // stays registered.
                if (hermesLink.isNullOrEmpty()) {
                    throw NullPointerException()
                }
                BundleManager.unregisterBundle(bundleType)
                directDownRnBundle(hermesLink, bundleType, "", version)
                onFinish.invoke()
            }, { throwable ->
                Log.e(TAG, "Error downloading React bundle: " + throwable.message)
                onFinish.invoke()
            })
    }

    /**
     * Always invokes onFinish exactly once, synchronously, whatever bundleType is.
     */
    fun downloadBundleInDebugMode(bundleType: String?, onFinish: Function0<Unit>) {
        ConfigCenter.instance.getValue(true, "andr_download_bundle_dev", object : TypeToken<Boolean>() {}.type) as Boolean
        if (!bundleType.isNullOrEmpty()) {
            AppContainer.getInstance().loadCallback?.buildType()
        }
        onFinish.invoke()
    }

    /**
     * Updates a single bundle in several steps: fetch its metadata, optionally compare it with
     * minVersion, download it, then report through function2, HotUpdateTracker, UpdateStats and a
     * BundleLoadRecord. Concurrent calls for the same type are collapsed to one.
     */
    fun downloadBundle(
        bundleType: String,
        activity: Activity? = null,
        minVersion: String? = null,
        createEvviNiaBean: CreateEvviNiaBean? = null,
        function2: Function2<Boolean, ResultCode, Unit>? = null
    ) {
        AppLog.logInfo(LogBusiness.RN_LOG, TAG, "downloadBundle $bundleType")
        var localVersion = ""
        var pageUrl = ""
        var sourcePage = ""
        var instanceId = ""
        var sessionId = ""
        // Page URL, source, instance id, session id and local version are filled only for an
        // XhsReactActivity; in every other case they stay "" in the record.
        val context: Context = activity ?: XYUtilsCenter.getApplication()
        if (context is XhsReactActivity) {
            localVersion = getLocalBundleVersion(bundleType) ?: ""
            pageUrl = context.getPageUrl()
            sourcePage = context.presenter.params["source"] ?: ""
            instanceId = context.getHybridContext()?.id ?: ""
            sessionId = context.getSessionId()
        }

        // The lock makes the check and the insert one step. A second call for a type already in
        // the map gets (false, IGNORE) and returns without touching isInHotUpdate.
        synchronized(downloadingBundlesLock) {
            if (downloadingBundles.containsKey(bundleType)) {
                AppLog.logInfo(LogBusiness.RN_LOG, TAG, "Bundle $bundleType is already being downloaded")
                function2?.invoke(false, ResultCode.IGNORE)
                return
            }
            downloadingBundles[bundleType] = Any()
        }
        isInHotUpdate = true
        // These are Ref holders so the lambdas and BundleDownloadListener can share them. Their
        // values are read after the download observable is produced and in the final callbacks.
        val hasStart = Ref.BooleanRef()
        var fetchSucceed = false
        var downloadZipSuccess = false
        val currentTimeMillis = System.currentTimeMillis()
        val downloadStartTime = Ref.LongRef()
        // The record is registered under the bundle type, replacing any earlier record for it.
        val record = BundleLoadRecord()
        record.stageStartTime = System.currentTimeMillis()
        BundleLoadRecord.records[bundleType] = record
        val updateStat = UpdateStats.obtain(bundleType)
        // Stays null when no HTTP service is available.
        var fetchSignal: Observable<LabelRowKt>? = null
        val service = AppContainer.getInstance().httpService?.getService(ReactService::class.java)
        if (service != null) {
            val request = ReactBundleRequest()
            request.resource = bundleType
            request.deviceId = DeviceUtils.getDeviceId()
            request.platform = "android"
            AppContainer.getInstance().sessionHeaders?.getSessionId()
            request.sid = ""
            request.versionName = VersionCodeProvider.getVersionName()
            fetchSignal = service.fetchReactBundleV1(request)
                ?.map { BundleResponseMapper.invoke(it) }
                ?.subscribeOn(TaskDispatcher.ioScheduler())
        }
        // Without a service, the empty observable only completes. The completion handler then
        // clears the flag and map entry, and function2 is never invoked.
        val source = fetchSignal ?: Observable.empty()
        source
            .map { item ->
                fetchSucceed = true
                HotUpdateTracker.trackStageSucceed("simple_get", bundleType, System.currentTimeMillis() - currentTimeMillis)
                // Only an item with all six fields present becomes a real BundleInfo; otherwise a
                // placeholder with empty strings is passed on.
                if (item.name != null && item.source != null && item.force != null && item.updateWhen != null
                    && item.version != null && item.md5 != null
                ) {
                    // When minVersion is given and the remote version is lower, e.g. min "2.0.0"
                    // against remote "1.9.0", the stat is marked reason "3" and needUpdate "0",
                    // and a force-update event is posted. An equal or higher remote version
                    // instead records the remote version and time. Both cases still reach the
                    // BundleInfo built at the end.
                    if (minVersion != null) {
                        val compareResult = VersionUtils.compareVersions(minVersion, item.version)
                        if (compareResult != VersionUtils.VersionComparison.RIGHT_BIGGER_LEFT
                            && compareResult != VersionUtils.VersionComparison.EQUAL
                        ) {
                            updateStat.updateReason = "3"
                            updateStat.needUpdate = "0"
                            TaskDispatcher.post("trackForceUpdate", Runnable {
                                MinVersionTracker.trackForceUpdate(minVersion, item, createEvviNiaBean)
                            })
                            val localBundleVersion = getLocalBundleVersion(bundleType) ?: ""
                            if (VersionUtils.compareVersions(localBundleVersion, item.version) == VersionUtils.VersionComparison.EQUAL) {
                                AppLog.logDebug(
                                    "ReactMinVersion",
                                    "localVersion:$localBundleVersion, remoteVersion:${item.version} is equal, no need to update"
                                )
                                BundleInfo("", "", version = "", bundleZipName = "")
                            }
                        } else {
                            updateStat.remoteVersion = item.version ?: ""
                            updateStat.updateTime = System.currentTimeMillis()
                            AppLog.logDebug(
                                "ReactMinVersion",
                                "force update minVersion:$minVersion, remoteVersion:${item.version}"
                            )
                        }
                    }
                    BundleInfo(item.name!!, item.source!!, md5 = item.md5!!, version = item.version!!, updateWhen = item.updateWhen!!, path = "", force = item.force!!)
                } else {
                    BundleInfo("", "", version = "", bundleZipName = "")
                }
            }
            .map { bundle ->
                record.sessionId = sessionId
                record.localVersion = localVersion
                record.sourcePage = sourcePage
                record.pageUrl = pageUrl
                record.instanceId = instanceId
                record.bundleVersion = localVersion
                record.remoteVersion = bundle.version
                record.stage = 2
                record.status = 1
                record.stageStartTime = System.currentTimeMillis()
                currentBundleTypeDowning = bundle.resourceType
                record.downloadStartTime = System.currentTimeMillis()
                // Returns an observable, so the next step receives one observable per item, which
                // flatMap then flattens.
                ReactBundleUpdater.downloadBundle(bundle, true, BundleDownloadListener(hasStart, function2, downloadStartTime))
            }
            .flatMap { downloadObservable ->
                currentBundleTypeDowning = ""
                var result = downloadObservable
                // Only when the listener flagged a started download is the download stage reported
                // and the result passed through BundleDownloadedMapper. Otherwise the bundle
                // passes on unmapped.
                if (hasStart.element) {
                    downloadZipSuccess = true
                    HotUpdateTracker.trackStageSucceed("download", bundleType, System.currentTimeMillis() - downloadStartTime.element)
                    val downloadedMapper = BundleDownloadedMapper(updateStat, record)
                    result = downloadObservable.map { downloadedMapper.invoke(it) }
                }
                result
            }
            .`as`(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
            .subscribe({ bundle ->
                record.downloadEndTime = System.currentTimeMillis()
                // Success is judged by whether the bundle's files exist. An existing bundle with
                // no started download reports IGNORE instead of SUCCESS.
                if (bundleHasInit(bundle.resourceType, null)) {
                    HotUpdateTracker.trackStageSucceed("hot_update", bundleType, System.currentTimeMillis() - currentTimeMillis)
                    function2?.invoke(false, if (hasStart.element) ResultCode.SUCCESS else ResultCode.IGNORE)
                    ReactBundleUpdater.onBundleUpdateSuccess(bundle)
                } else {
                    ReactBundleUpdater.reportError(
                        bundleType,
                        HotUpdateTracker.ErrorType.DOWNLOAD_ERROR,
                        "$bundleType error reactBundle=${bundle.downloadLink} hasStart=${hasStart.element} downloadZipSuccess=$downloadZipSuccess"
                    )
                    HotUpdateTracker.trackStageFailed("hot_update", bundleType, System.currentTimeMillis() - currentTimeMillis, false, "")
                    function2?.invoke(false, ResultCode.FAIL)
                    AppLog.logInfo(LogBusiness.RN_LOG, TAG, "$bundleType error")
                }
            }, { throwable ->
                val stackTraceString = Log.getStackTraceString(throwable)
                val errorPrefix = ""
                // Stage attribution: with no metadata the failure counts as simple_get; with
                // metadata but no started download it counts as download; otherwise only the
                // hot_update failure below is recorded.
                if (!fetchSucceed) {
                    HotUpdateTracker.trackStageFailed(
                        "simple_get", bundleType, System.currentTimeMillis() - currentTimeMillis, false,
                        "simpleGet error: $stackTraceString"
                    )
                    record.setError(1, "simpleGet error")
                    record.report()
                } else if (!downloadZipSuccess) {
                    HotUpdateTracker.trackStageFailed(
                        "download", bundleType, System.currentTimeMillis() - currentTimeMillis, false,
                        "downloadBundle error: $stackTraceString"
                    )
                    record.setError(1, "downloadBundle error")
                    record.report()
                }
                HotUpdateTracker.trackStageFailed(
                    "hot_update", bundleType, System.currentTimeMillis() - currentTimeMillis, false,
                    errorPrefix + "" + stackTraceString
                )
                function2?.invoke(false, ResultCode.FAIL)
                // The UpdateStats entry is updated only if one is registered for this type.
                UpdateStats.registry[bundleType]?.errorMessage = errorPrefix + "" + stackTraceString
                UpdateStats.registry[bundleType]?.finish()
                ReactBundleUpdater.reportError(
                    bundleType,
                    HotUpdateTracker.ErrorType.DOWNLOAD_ERROR,
                    "download error $errorPrefix: $stackTraceString"
                )
                // The flag and the map entry are released only here and in the completion handler;
                // onNext alone leaves them set.
                isInHotUpdate = false
                downloadingBundles.remove(bundleType)
            }, {
                AppLog.logInfo(LogBusiness.RN_LOG, TAG, "download $bundleType complete")
                isInHotUpdate = false
                downloadingBundles.remove(bundleType)
            })
    }

    /**
     * Returns the same map instance, not a copy, so callers see live entries.
     */
    fun getDownloadingBundles(): ConcurrentHashMap<String, Any> {
        return downloadingBundles
    }

    /**
     * Same lock object that downloadBundle synchronizes on; callers must use it to stay consistent
     * with that check.
     */
    fun getDownloadingBundlesLock(): Any {
        return downloadingBundlesLock
    }

    /**
     * The context is ignored; only the type reaches BundleManager.
     */
    fun getBusinessBundlePath(type: String, context: Context? = null): String {
        return BundleManager.getBusinessBundlePath(type)
    }

    override fun getMainJsBundlePath(type: String, context: Context?): String {
        return BundleManager.getMainJsBundlePath(type)
    }

    /**
     * For "hammer-app" it checks the main JS file. Dev modules check the main JS path but count as
     * initialised even when the file is absent. All other types check the business bundle path.
     */
    override fun bundleHasInit(bundleType: String, context: Context?): Boolean {
        if (bundleType == "hammer-app") {
            return File(getMainJsBundlePath(bundleType, context)).exists()
        }
        val path: String
        if (!isDevModule(bundleType)) {
            path = getBusinessBundlePath(bundleType, context)
        } else {
            path = getMainJsBundlePath(bundleType, context)
        }
        return if (File(path).exists()) {
            true
        } else {
            isDevModule(bundleType)
        }
    }

    override fun isDevModule(bundleType: String): Boolean {
        // Reads the "isDebug" parameter for the type.
        return NetworkErrorMapper.getBundleBooleanParam(bundleType, "isDebug")
    }

    /**
     * Initialises BundleManager with a null argument.
     */
    fun initReactVersionFile() {
        BundleManager.initialize(null)
    }

    fun getLocalBundle(bundleType: String): BundleInfo? {
        return BundleManager.getLocalBundle(bundleType)
    }

    fun getLocalBundleIsForceUpdate(bundleType: String): Boolean {
        // Returns false when no local bundle exists.
        return getLocalBundle(bundleType)?.force ?: false
    }

    /**
     * Returns null for a null type or when no local bundle is stored.
     */
    override fun getLocalBundleVersion(bundleType: String?): String? {
        return if (bundleType == null) {
            null
        } else {
            getLocalBundle(bundleType)?.version
        }
    }

    override fun getLocalBundleBranchName(bundleType: String?): String? {
        return if (bundleType == null) {
            null
        } else {
            getLocalBundle(bundleType)?.branchName
        }
    }

    override fun getBuildInBundleVersion(bundleType: String): String? {
        // Reads from the built-in bundle map, not from downloaded bundles.
        return BundleManager.getBundleMap2()?.get(bundleType)?.version
    }

    /**
     * Converts each server resource into a BundleInfo, so the list keeps the same size. For
     * example, 3 resources with the middle one missing md5 give 3 entries, the middle being an
     * empty placeholder. Patch info is attached only when both patch and patchMd5 are present. A
     * null resources list yields null.
     */
    fun getBundleList(response: WebResourceEntities): List<BundleInfo>? {
        return response.resources?.map { item ->
            if (item.name != null && item.source != null && item.force != null && item.updateWhen != null
                && item.version != null && item.md5 != null
            ) {
                val patch = if (item.patch != null && item.patchMd5 != null) {
                    BundleInfo.PatchInfo(item.patch!!, item.patchMd5!!)
                } else {
                    null
                }
                BundleInfo(
                    item.name!!, item.source!!, md5 = item.md5!!, version = item.version!!, updateWhen = item.updateWhen!!, path = "", force = item.force!!,
                    patchInfo = patch
                )
            } else {
                BundleInfo("", "", version = "", bundleZipName = "")
            }
        }?.let { ArrayList(it) }
    }

    fun getResourceDiff(it: Observable<WebResourceEntities>): Observable<List<BundleInfo>?> {
        // Runs on whatever thread emits the response; from updateBundles that is the IO pool. The
        // side effects happen before the list is built.
        return it.map { response ->
            handlerPreRequest(response)
            handlerNewPreRequest(response)
            handlerInstanceConfig(response.instancesConfig)
            handleFontAssets(response)
            getBundleList(response)
        }
    }

    /**
     * Persists the rules as JSON and replaces the provider's rule list. A serialisation failure is
     * only printed, and the list is still replaced. A null preRequest leaves both untouched.
     */
    fun handlerPreRequest(n1: WebResourceEntities) {
        val preRequest = n1.preRequest
        if (preRequest != null) {
            try {
                val json = Gson().toJson(preRequest)
                ResourceRuleHolder.resourceRule.store.putString(MATCH_RULE_KEY, json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ReactPreRequestProvider.ruleList = preRequest.toMutableList()
        }
    }

    /**
     * Same pattern as handlerPreRequest, applied to newPreRequests under MATCH_RULE_KEY_NEW and
     * the request-preload list.
     */
    fun handlerNewPreRequest(n1: WebResourceEntities) {
        val newPreRequests = n1.newPreRequests
        if (newPreRequests != null) {
            try {
                val json = Gson().toJson(newPreRequests)
                ResourceRuleHolder.resourceRule.store.putString(MATCH_RULE_KEY_NEW, json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            XhsRequestPreload.preRequestResource = newPreRequests.toMutableList()
        }
    }

    /**
     * First loads every built-in font that has a url, name and type. Then it downloads each server
     * font whose name is not a key of the built-in map; for example, a server font named "A" is
     * skipped when the built-in map holds key "A".
     */
    private fun handleFontAssets(n1: WebResourceEntities) {
        val assets = n1.assets
        val builtInAssets = BundleManager.loadFontMap()
        for ((_, asset) in builtInAssets) {
            val url = asset.url ?: continue
            val name = asset.name ?: continue
            val type = asset.type ?: continue
            ReactFontLoader.loadReactFont(url, name, type)
        }
        if (assets != null) {
            for (asset in assets) {
                val name = asset.name
                val type = asset.type
                val url = asset.url
                if (name != null && type != null && url != null && !builtInAssets.containsKey(name)) {
                    ReactFontLoader.downloadFont(url, name, type) { }
                }
            }
        }
    }

    /**
     * The list is written to the "need_update_list" store entry before checkAndUpdateBundles is
     * called, so it is stored by the time that update starts.
     */
    fun rnHotUpdateDiffSucceed(list: List<BundleInfo>, updateType: Int) {
        val bundleList = ReactBundleList(list)
        KeyValueStore.getDefault().putString("need_update_list", Gson().toJson(bundleList))
        ReactBundleUpdater.checkAndUpdateBundles(updateType)
    }

    fun isColdStart(): Boolean {
        AppState.coldStartMode
        return true
    }
}
