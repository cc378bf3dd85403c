/*
 * Runs hot updates of React Native bundles. It reads a stored JSON list of bundles that need
 * updating, keeps those allowed on the current network, and either applies a binary patch or
 * downloads the full zip, checks its hash and installs it. When a bundle finishes, it sends local
 * broadcasts and prunes the stored list. Results travel as Pair(bundle, patched) through an RxJava
 * chain: true goes straight to the result consumer, and false starts a full download. Shared
 * per-type state lives in BundleRecord.registry, UpdateStats.registry and
 * ReactBundleManager.downloadingBundles, and downloads block the thread that calls them.
 */
package com.lorvodex.xhsreactnative.resource

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.AppState
import app.reactnative.bundle.BundleManager
import bundle.BundleResultConsumer
import app.reactnative.bundle.ErrorResult
import app.reactnative.bundle.KeyedLocks
import bundle.MainThreadTask
import app.elvaro.ReactResourceConfig
import download2.DownloadListener
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.schedulers.SingleScheduler
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.lottie.TrackingTask
import com.lorvodex.prefetch.bspatch.XyFolderPatchResult
import com.lorvodex.prefetch.external.XyFolderBsPatch
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.FileUtils
import com.lorvodex.utils.core.NetworkTypeUtils
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import app.bridge.util.DebugFlags
import app.queue.TaskDispatcher
import app.discover.AppContainer
import app.download3.DownloadTaskPriority
import app.download8.DownloadManagerProxy
import app.lookup.TaskExecutor
import app.config5.ConfigHolder
import app.log.AppLog
import app.log.LogBusiness as LogTag
import webresource.BundleInfo
import rntrack.HotUpdateTracker
import webresource.ReactBundleList
import network2.NetworkConnManager
import network2.NetworkType2
import app.rn.engine.WarmUpConfig
import app.startup.StartupTask
import stats.UpdateStats
import app.storage.KeyValueStore
import app.firstscreen.ReactModuleTrack
import app.firstscreen.TrackRunnable
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

object ReactBundleUpdater {

    /**
     * Read once, when the object is first touched, from remote config with a default of false; it
     * gates both the patch path in patchUpdateBundle and the patcher init in
     * checkAndUpdateBundles.
     */
    @JvmField
    val bsPatchEnabled: Boolean = ConfigHolder.instance.getValue(false, "android_rn_bspatch_switch",
            object : TypeToken<Boolean>() {}.type)

    /**
     * Guards the read-modify-write of the persisted "need_update_list" so two finishing bundles
     * cannot overwrite each other's removal.
     */
    @JvmField
    val lock = Any()

    /**
     * Single-thread scheduler, created on first use, so every bundle result and error handler runs
     * one at a time in arrival order.
     */
    @JvmField
    val scheduler: Lazy<Scheduler> = lazy { SingleScheduler() }

    @JvmStatic
    fun subscribeBundle(bundle: BundleInfo, observable: Observable<*>) {
        // The unchecked cast lets callers pass any Observable; both the consumer and the
        // DownloadErrorHandler then run on the single scheduler.
        val scheduled = (observable as Observable<Any>).observeOn(scheduler.value)
        // An unbound scope means the subscription is never disposed by a lifecycle, so it lives
        // until the source completes or errors.
        val converter = AutoDispose.autoDisposable<Any>(ScopeProvider.UNBOUND)
        val onNext = BundleResultConsumer.instance
        val onError = DownloadErrorHandler(bundle)
        scheduled.`as`(converter).subscribe({ onNext.invoke(it) }, { onError.invoke(it) })
    }

    /**
     * Removes the downloaded patch file and the temporary patched folder; any Throwable is
     * swallowed so cleanup never turns a finished update into a failure, and missing paths are
     * skipped.
     */
    @JvmStatic
    fun deleteFiles(patchPath: String, tempFolderPath: String) {
        try {
            val patchFile = File(patchPath)
            val tempFolder = File(tempFolderPath)
            if (patchFile.exists()) {
                patchFile.delete()
            }
            if (tempFolder.exists()) {
                tempFolder.deleteRecursively()
            }
        } catch (e: Throwable) {
            // cleanup failures are ignored
        }
    }

    /**
     * The network download happens synchronously inside this call, before the Observable is built,
     * so the caller's thread blocks; the returned Observable only replays the outcome, emitting
     * the bundle or the download error.
     */
    @JvmStatic
    fun downloadBundle(bundle: BundleInfo, force: Boolean, beforeDownload: (() -> Unit)?): Observable<BundleInfo> {
        // Shared with installBundle, which later reads the zip from this same path; e.g. type
        // "home" gives getBundleDir("home_temp.zip").
        val tempZipPath = BundleManager.getBundleDir(bundle.resourceType + "_temp.zip")
        val manager = ReactBundleManager
        // "0.0.0" stands in when no local bundle exists; since it contains dots, a missing bundle
        // never triggers the skip below.
        val localVersion = manager.getLocalBundle(bundle.resourceType)?.version ?: "0.0.0"
        // a local version without dots was downloaded directly and must not be replaced from the network
        if (!force && !localVersion.contains('.') && manager.bundleHasInit(bundle.resourceType, null)) {
            AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "bundle 存在本地直接下载的版本，取消网络下载")
            return Observable.create<BundleInfo> { emitter ->
                emitter.onNext(bundle)
                emitter.onComplete()
            }
        }
        // The same version already on disk and initialised also short-circuits, even with force
        // true; e.g. local "1.2.0" and remote "1.2.0".
        if (BundleManager.hasJsBundle(bundle.resourceType) && localVersion == bundle.version
                && manager.bundleHasInit(bundle.resourceType, null)) {
            AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "bundle ${bundle.resourceType} $localVersion 已经存在无需下载")
            return Observable.create<BundleInfo> { emitter ->
                emitter.onNext(bundle)
                emitter.onComplete()
            }
        }
        // Runs only when a download will really start.
        beforeDownload?.invoke()
        AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager",
                "bundle ${bundle.resourceType} 开始下载! 下载链接: ${bundle.downloadLink}")
        val startTime = System.currentTimeMillis()
        // The expected hash is lowercased before it is handed to the download manager.
        val result = downloadFile(bundle.downloadLink, bundle.hashValue.lowercase(Locale.ROOT), tempZipPath)
        val resourceType = bundle.resourceType
        val duration = System.currentTimeMillis() - startTime
        // Download time is tracked only outside debug builds, off this thread via TaskExecutor.
        if (!DebugFlags.isDebug()) {
            TaskExecutor.execute(TrackingTask("download", resourceType, duration))
        }
        val observable: Observable<BundleInfo>
        // On failure, downloadResult 1 and the message go into UpdateStats before the error
        // Observable is built, so the stats are set even if nobody subscribes.
        if (result.error != null) {
            UpdateStats.find(bundle)?.downloadResult = 1
            UpdateStats.find(bundle)?.errorMessage = result.error?.message ?: ""
            observable = Observable.create<BundleInfo> { emitter -> emitter.onError(result.error) }
        } else {
            // Success only means the zip was fetched; hash checking and unzipping happen
            // downstream in installBundle.
            observable = Observable.just(bundle)
        }
        return observable
    }

    // blocks until the download finishes, fails or is cancelled
    @JvmStatic
    fun downloadFile(url: String, md5: String, path: String): ErrorResult {
        // A one-count latch is released by whichever of onFinish, onCancel or onError fires, or at
        // once when there is no service. On finish, path is set only for a non-empty file path; on
        // error or missing service, error is set. A cancel leaves the result as created.
        val latch = CountDownLatch(1)
        val result = ErrorResult()
        // The HTTP service is only checked for presence and reset; the transfer itself is queued
        // through DownloadManagerProxy.
        val downloader = AppContainer.getInstance().httpService
        if (downloader != null) {
            downloader.reset()
            // Receives the parent directory of the target (empty when there is none) and the full
            // target path, at normal priority.
            DownloadManagerProxy.INSTANCE.enqueue(url, md5, File(path).parent.orEmpty(), object : DownloadListener {
                override fun onFinish(filePath: String?) {
                    if (!filePath.isNullOrEmpty()) {
                        result.path = filePath
                    }
                    latch.countDown()
                }

                override fun onCancel() {
                    latch.countDown()
                }

                override fun onError(errorMsg: String?) {
                    result.error = Exception(errorMsg)
                    latch.countDown()
                }

                override fun onProgress(progress: Int) {}

                override fun onProgress(current: Long, total: Long) {}

                override fun onWait() {}

                override fun onPause() {}

                override fun onStart() {}
            }, path, DownloadTaskPriority.DOWNLOAD_NORMAL, false)
        } else {
            // Without a service the latch is released at once, so await below returns immediately.
            result.error = IOException("no download service")
            latch.countDown()
        }
        try {
            // An interrupt is swallowed, and the result is returned as it stands at that moment.
            latch.await()
        } catch (e: InterruptedException) {
        }
        return result
    }

    @JvmStatic
    fun removeFromNeedUpdateList(bundleType: String) {
        // The whole load-edit-save runs under lock, as does the all-done handling, including
        // preloadInstance.
        synchronized(lock) {
            val listJson = KeyValueStore.getDefault().getString("need_update_list", null)
            // A missing or unparsable stored value yields null, and then nothing happens.
            val updateList: ReactBundleList? = if (listJson != null) {
                try {
                    Gson().fromJson(listJson, ReactBundleList::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            if (updateList != null) {
                val bundleList = updateList.bundleList
                if (bundleList != null) {
                    // Only the first entry with this type is removed; any duplicate stays for a
                    // later call.
                    val bundle = bundleList.firstOrNull { it.resourceType == bundleType }
                    if (bundle != null) {
                        AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "delete bundle ${bundle.resourceType} from need update list")
                        updateList.bundleList?.remove(bundle)
                        // The list is written back only when an entry was actually removed.
                        KeyValueStore.getDefault().putString("need_update_list", Gson().toJson(updateList))
                    }
                }
                // bundleList is the same object just edited, so its size reflects the removal. The
                // check also passes for an already-empty stored list, so a later call repeats the
                // end-of-update handling.
                if (bundleList != null && bundleList.size == 0) {
                    AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "all bundle updated!")
                    val manager = ReactBundleManager
                    manager.isInHotUpdate = false
                    if (!DebugFlags.isDebug()) {
                        // Maps the update source to a tracking key. "appstart" becomes "open", and
                        // "updateinterval" becomes "bridge" when forced or "expire" otherwise. Any
                        // other source passes through unchanged; e.g. "updateinterval" with
                        // isForce false gives "expire".
                        val durationKey = Ref.ObjectRef<String>()
                        val launchType = HotUpdateTracker.source
                        durationKey.element = launchType
                        if (launchType == "appstart") {
                            durationKey.element = "open"
                        } else if (launchType == "updateinterval") {
                            durationKey.element = if (HotUpdateTracker.isForce) "bridge" else "expire"
                        }
                        // Total time from HotUpdateTracker.startTime until the last bundle left
                        // the list.
                        val acquireTime = System.currentTimeMillis() - HotUpdateTracker.startTime
                        TaskExecutor.execute(TrackRunnable(acquireTime, durationKey, 0))
                    }
                    manager.preloadInstance()
                }
            }
        }
    }

    /**
     * Attaches an optional error and marks the record updated, both before its registry entry for
     * this type is removed.
     */
    @JvmStatic
    fun finishBundleRecord(bundle: BundleInfo, errorMsg: String?) {
        if (errorMsg != null) {
            BundleRecord.BundleLookup.find(bundle)?.errorMessage = errorMsg
        }
        BundleRecord.BundleLookup.find(bundle)?.markUpdated()
        BundleRecord.registry.remove(bundle.resourceType)
    }

    @JvmStatic
    fun installBundle(bundle: BundleInfo) {
        // hammer-app is not installed while any bundle is in use, not just itself; failure code 2
        // marks the install stage.
        if (bundle.resourceType == "hammer-app" && ReactModuleTrack.currentBundle.isNotEmpty()) {
            val errorMsg = "bundle ${ReactModuleTrack.currentBundle} 正在使用，无法更新 Fake App"
            AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", errorMsg)
            UpdateStats.find(bundle)?.setFailure(2, errorMsg)
            return
        }
        // A bundle that is currently in use is never replaced under it.
        if (ReactModuleTrack.currentBundle == bundle.resourceType) {
            val errorMsg = "bundle ${bundle.resourceType} 正在使用，无法更新"
            AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", errorMsg)
            UpdateStats.find(bundle)?.setFailure(2, errorMsg)
            return
        }
        val bundleManager = BundleManager
        val tempZipPath = BundleManager.getBundleDir(bundle.resourceType + "_temp.zip")
        val manager = ReactBundleManager
        val localVersion = manager.getLocalBundle(bundle.resourceType)?.version ?: "0.0.0"
        // When the version is already installed and initialised, only the leftover temp zip is
        // deleted.
        if (BundleManager.hasJsBundle(bundle.resourceType) && localVersion == bundle.version
                && manager.bundleHasInit(bundle.resourceType, null)) {
            FileUtils.deleteFile(FileUtils.getFileByPath(tempZipPath))
            AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "bundle ${bundle.resourceType} $localVersion 已经存在，无需解压")
            return
        }
        val startTime = System.currentTimeMillis()
        // Unzip start and package size are stamped on both the BundleRecord and the UpdateStats
        // entry.
        BundleRecord.BundleLookup.find(bundle)?.unzipStartTime = System.currentTimeMillis()
        UpdateStats.find(bundle)?.unzipStartTime = System.currentTimeMillis()
        val zipFile = File(tempZipPath)
        BundleRecord.BundleLookup.find(bundle)?.packageSize = zipFile.length()
        UpdateStats.find(bundle)?.packageSize = zipFile.length()
        // only unzip when the downloaded package matches the expected hash
        if (bundle.hashValue == FileUtils.md5(zipFile)) {
            // Measured before installBundle runs, so the reported check_hash time covers hashing
            // only.
            val duration = System.currentTimeMillis() - startTime
            bundleManager.installBundle(bundle.resourceType, tempZipPath, isDynamic = bundle.isDynamic ?: false)
            ReactModuleTrack.trackBundleSuccess("check_hash", bundle.resourceType, duration)
            BundleRecord.BundleLookup.find(bundle)?.unzipEndTime = System.currentTimeMillis()
            UpdateStats.find(bundle)?.unzipEndTime = System.currentTimeMillis()
        } else {
            val duration = System.currentTimeMillis() - startTime
            ReactModuleTrack.trackBundleEvent("check_hash", bundle.resourceType, duration, false, "bundle = $bundle")
            val md5Error = ReactModuleTrack.BundleStatus.MD5_ERROR
            HotUpdateTracker.trackStageFailed("copy_resource", bundle.resourceType, duration, HotUpdateTracker.isForce, "${md5Error.name}: bundle = $bundle")
            val errorMsg = "${md5Error.name}"
            UpdateStats.find(bundle)?.setFailure(2, errorMsg)
            BundleRecord.BundleLookup.find(bundle)?.errorMessage = errorMsg
        }
    }

    /**
     * Receivers read the status as an enum ordinal, so reordering ReactModuleTrack.BundleStatus
     * changes what they see. Update type 1 is always sent, and any non-success status is also
     * tracked as a hot_update stage failure.
     */
    @JvmStatic
    fun sendUpdateCompleteBroadcast(bundleType: String, status: ReactModuleTrack.BundleStatus, errMsg: String?) {
        val intent = Intent("broadcast_bundle_update_complete")
        intent.putExtra("broadcast_bundle_update_status", status.ordinal)
        intent.putExtra("broadcast_bundle_update_finish_bundle_type", bundleType)
        intent.putExtra("broadcast_bundle_update_type", 1)
        intent.putExtra("errorMsg", errMsg)
        AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "updateBundleComplete end :$bundleType,${status.name}")
        if (status != ReactModuleTrack.BundleStatus.SUCCESS) {
            HotUpdateTracker.trackStageFailed("hot_update", bundleType, System.currentTimeMillis() - HotUpdateTracker.startTime, HotUpdateTracker.isForce, "${status.name}: $errMsg")
        }
        // The application is preferred, with the utility context as fallback; if both are null,
        // the broadcast is dropped, though the failure tracking above has already run.
        val context: Context? = AppState.application ?: XYUtilsCenter.getAppContext()
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * Emits exactly one Pair and completes on every path; second is true only when the patch
     * applied and the folder was renamed. Failures use code 3, and false tells
     * checkAndUpdateBundles to fall back to a full download.
     */
    @JvmStatic
    fun patchUpdateBundle(bundle: BundleInfo, emitter: ObservableEmitter<Pair<BundleInfo, Boolean>>) {
        val bundleStatus = UpdateStats.find(bundle)
        // The patch route needs the switch and a patchInfo with a non-empty URL and MD5; otherwise
        // control drops to the full-update branch at the end.
        if (bsPatchEnabled && bundle.patchInfo != null && bundle.patchInfo.patchDownloadUrl.length != 0
                && bundle.patchInfo.patchMd5.length != 0) {
            bundleStatus?.updateType = 2
            if (bundle.resourceType == "hammer-app" && ReactModuleTrack.currentBundle.isNotEmpty()) {
                val errorMsg = "bundle ${ReactModuleTrack.currentBundle} 正在使用，无法差量更新 Fake App"
                AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", errorMsg)
                emitter.onNext(Pair(bundle, false))
                bundleStatus?.setFailure(3, errorMsg)
                emitter.onComplete()
                return
            }
            if (ReactModuleTrack.currentBundle == bundle.resourceType) {
                val errorMsg = "bundle ${bundle.resourceType} 正在使用，无法差量更新"
                AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", errorMsg)
                bundleStatus?.setFailure(3, errorMsg)
                emitter.onNext(Pair(bundle, false))
                emitter.onComplete()
                return
            }
            // A single-point download already running for this type blocks the patch.
            if (ReactBundleManager.currentBundleTypeDowning == bundle.resourceType) {
                val errorMsg = "bundle ${bundle.resourceType} 正在单点更新，无法差量更新"
                AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", errorMsg)
                bundleStatus?.setFailure(3, errorMsg)
                emitter.onNext(Pair(bundle, false))
                emitter.onComplete()
                return
            }
            // e.g. patch dir "/p", type "home", version "2.0.1" gives "/p/home_2.0.1.patch".
            val patchPath = BundleManager.getBsPatchDir() + "/" + bundle.resourceType + "_" + bundle.version + ".patch"
            val patchFile = File(patchPath)
            // create the patch file and its parent folder when missing
            if (!patchFile.exists() && FileUtils.createOrExistsDir(patchFile.parentFile)) {
                try {
                    patchFile.createNewFile()
                } catch (e: IOException) {
                    AppLog.logError("FileUtils", "createOrExistsFile failed", e)
                }
            }
            // extraInfo holds the patch URL as JSON, where a full update stores downloadLink
            // instead.
            BundleRecord.BundleLookup.find(bundle)?.let {
                val info = BundleUpdateExtraInfo(bundle.patchInfo.patchDownloadUrl)
                it.extraInfo = it.gson.toJson(info)
            }
            BundleRecord.BundleLookup.find(bundle)?.lastUsedTime = System.currentTimeMillis()
            BundleRecord.BundleLookup.find(bundle)?.localVersion =
                    ReactBundleManager.getLocalBundleVersion(bundle.resourceType) ?: ""
            BundleRecord.BundleLookup.find(bundle)?.updateType = 2
            bundleStatus?.downloadStartTime = System.currentTimeMillis()
            val logTag = LogTag.RN_LOG
            AppLog.logDebug(logTag, "ReactUpdateManager", "开始下载增量包 ${bundle.resourceType} url:" + bundle.patchInfo.patchDownloadUrl + " \$")
            // Blocks until the patch download ends; patchMd5 is passed as given, not lowercased as
            // in downloadBundle.
            val downloadResult = downloadFile(bundle.patchInfo.patchDownloadUrl, bundle.patchInfo.patchMd5, patchFile.absolutePath)
            BundleRecord.BundleLookup.find(bundle)?.downloadEndTime = System.currentTimeMillis()
            bundleStatus?.downloadEndTime = System.currentTimeMillis()
            val downloadError = downloadResult.error
            if (downloadError != null) {
                downloadError.printStackTrace()
                val errorMessage = "bundle ${bundle.resourceType} patch update error: ${Log.getStackTraceString(downloadResult.error)}"
                AppLog.logError(logTag, "ReactUpdateManager", errorMessage, downloadResult.error)
                bundleStatus?.setFailure(3, errorMessage)
                finishBundleRecord(bundle, errorMessage)
                emitter.onNext(Pair(bundle, false))
                emitter.onComplete()
            } else {
                val downloadedFile = File(downloadResult.path)
                AppLog.logDebug(logTag, "ReactUpdateManager",
                        "${bundle.resourceType}${patchFile.absolutePath}${downloadedFile.exists()} size:${downloadedFile.length()}")
                val downloadedPath = downloadResult.path
                // An empty path, e.g. after a cancel that set neither field, counts as a failure.
                if (downloadedPath.length == 0) {
                    finishBundleRecord(bundle, "downloaded path is empty")
                    bundleStatus?.setFailure(3, "downloaded path is empty")
                    emitter.onNext(Pair(bundle, false))
                    emitter.onComplete()
                    return
                }
                // The temp folder is the bundle folder with the version appended and no separator;
                // e.g. root "/r", type "home", version "2.0.1" gives "/r/home" and "/r/home2.0.1".
                val bundleFolderPath = "${BundleManager.getRootDir()}${File.separator}${bundle.resourceType}"
                val tempFolderPath = "$bundleFolderPath${bundle.version}"
                val patchLength = File(downloadedPath).length()
                bundleStatus?.packageSize = patchLength
                BundleRecord.BundleLookup.find(bundle)?.packageSize = patchLength
                // FolderPatchTask runs under a monitor keyed by resourceType, so patch work on the
                // same type does not overlap; it returns the patch result and whether the folder
                // rename succeeded.
                val patchResult = KeyedLocks.withKeyMonitor(bundle.resourceType,
                        FolderPatchTask(bundleStatus, bundle, bundleFolderPath, tempFolderPath, downloadedPath))
                val folderPatchResult: XyFolderPatchResult = patchResult.first
                val renamed: Boolean = patchResult.second
                // All three outcomes delete the patch file and the temp folder; only full success
                // skips finishBundleRecord and finishes the stats.
                if (folderPatchResult.result) {
                    if (renamed) {
                        AppLog.logInfo(logTag, "ReactUpdateManager", "bundle ${bundle.resourceType} 差量更新，重命名文件夹成功！")
                        deleteFiles(downloadedPath, tempFolderPath)
                        bundleStatus?.finishTime = System.currentTimeMillis()
                        bundleStatus?.finish()
                        emitter.onNext(Pair(bundle, true))
                        emitter.onComplete()
                    } else {
                        val errorMsg = "bundle ${bundle.resourceType}"
                        AppLog.logInfo(logTag, "ReactUpdateManager", errorMsg)
                        bundleStatus?.setFailure(3, errorMsg)
                        deleteFiles(downloadedPath, tempFolderPath)
                        finishBundleRecord(bundle, errorMsg)
                        emitter.onNext(Pair(bundle, false))
                        emitter.onComplete()
                    }
                } else {
                    AppLog.logInfo(logTag, "ReactUpdateManager", folderPatchResult.errMsg)
                    deleteFiles(downloadedPath, tempFolderPath)
                    finishBundleRecord(bundle, folderPatchResult.errMsg)
                    emitter.onNext(Pair(bundle, false))
                    emitter.onComplete()
                }
            }
            return
        }
        AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "bundle ${bundle.resourceType}")
        // Marks the attempt as a full update; false makes the caller download the zip.
        bundleStatus?.updateType = 1
        emitter.onNext(Pair(bundle, false))
        emitter.onComplete()
    }

    @JvmStatic
    fun checkAndUpdateBundles(scene: Int) {
        // run the start task on the main thread
        val startTask = MainThreadTask.instance
        // The main-thread task is only scheduled, not awaited, so the chain below starts right
        // away.
        AndroidSchedulers.mainThread().scheduleDirect(startTask)
        if (bsPatchEnabled) {
            // The patcher is pointed at the patch dir on every check while the switch is on.
            XyFolderBsPatch.INSTANCE.init(BundleManager.getBsPatchDir())
        }
        // The store is read on the subscribing thread; observeOn moves only the later steps onto
        // the IO scheduler.
        val needUpdateList: Observable<ReactBundleList> = Observable.create { emitter ->
            // Emits the stored update list, if it can be read, then completes
            var updateList: ReactBundleList? = null
            val configString = KeyValueStore.getDefault().getString("need_update_list", null)
            if (configString != null) {
                try {
                    updateList = Gson().fromJson(configString, ReactBundleList::class.java)
                } catch (unused: Exception) {
                }
            }
            if (updateList != null) {
                emitter.onNext(updateList)
            }
            emitter.onComplete()
        }
        val scheduled = needUpdateList.observeOn(TaskDispatcher.ioScheduler())
        // keep only the bundles that may be updated on the current network
        val updatableBundles: Observable<List<BundleInfo>> = scheduled.map { updateList: ReactBundleList ->
            updateList.bundleList.filter { bundle ->
                AppState.application != null && NetworkTypeUtils.isConnected() &&
                        (bundle.updateWhen == "wifi" && NetworkConnManager.networkType == NetworkType2._WIFI
                                || bundle.updateWhen == "always")
            }
        }
        // Each bundle goes through DownloadingCheck, and the survivors are mapped by
        // DownloadStartAction; flatMap merges the results, so their order is not guaranteed.
        val updateResults: Observable<Pair<BundleInfo, Boolean>> = updatableBundles.flatMap { bundles ->
            val bundleSource = Observable.fromIterable(bundles)
            val filter = DownloadingCheck
            val checkedBundles: Observable<BundleInfo> = bundleSource.filter { filter.invoke(it) as Boolean }
            val mapper = DownloadStartAction(scene)
            checkedBundles.flatMap { mapper.invoke(it) as Observable<Pair<BundleInfo, Boolean>> }
        }
        val converter = AutoDispose.autoDisposable<Pair<BundleInfo, Boolean>>(ScopeProvider.UNBOUND)
        updateResults.`as`(converter).subscribe({ result ->
            if (result.second) {
                val patchedBundle = result.first
                subscribeBundle(patchedBundle, Observable.create<Any> { emitter -> emitter.onNext(result.first) })
                ReactBundleManager.downloadingBundles.remove(result.first.resourceType)
            } else {
                val bundle = result.first
                val manager = ReactBundleManager
                // When a single-point download for this type is running, nothing happens here, and
                // its downloadingBundles entry is left in place.
                if (manager.currentBundleTypeDowning != bundle.resourceType) {
                    // A fresh BundleRecord and UpdateStats replace any earlier ones for this type;
                    // a prior patch attempt (updateType 2) is finished first so it is reported on
                    // its own.
                    val bundleRecord = BundleRecord()
                    BundleRecord.registry[bundle.resourceType] = bundleRecord
                    bundleRecord.updateScene = scene
                    BundleRecord.BundleLookup.find(bundle)?.localVersion =
                            manager.getLocalBundleVersion(bundle.resourceType) ?: ""
                    BundleRecord.BundleLookup.find(bundle)?.targetVersion = bundle.version
                    val previousStatus = UpdateStats.find(bundle)
                    if (previousStatus != null && previousStatus.updateType == 2) {
                        previousStatus.finish()
                    }
                    val bundleStatus = UpdateStats()
                    bundleStatus.startTime = System.currentTimeMillis()
                    UpdateStats.registry[bundle.resourceType] = bundleStatus
                    // Only scene 3 takes page details, and only when the app context is an
                    // XhsReactActivity; every other scene is labelled cold_start.
                    if (scene != 3) {
                        bundleStatus.launchSource = "cold_start"
                    } else {
                        val context = XYUtilsCenter.getAppContext()
                        if (context is XhsReactActivity) {
                            bundleStatus.pageKey = context.presenter.routeName ?: ""
                            bundleStatus.bundlePath = context.getBundlePath()
                            bundleStatus.bundleMd5 = context.getMatchedPath()
                            bundleStatus.perfSessionId = context.getSessionId()
                            bundleStatus.launchSource = context.presenter.params["source"] ?: ""
                        }
                    }
                    bundleStatus.localVersion = manager.getLocalBundleVersion(bundle.resourceType) ?: ""
                    bundleStatus.remoteVersion = bundle.version
                    bundleStatus.launchType = scene
                    bundleStatus.updateType = 1
                    val targetBundle = result.first
                    BundleRecord.BundleLookup.find(targetBundle)?.lastUsedTime = System.currentTimeMillis()
                    BundleRecord.BundleLookup.find(targetBundle)?.let {
                        val info = BundleUpdateExtraInfo(targetBundle.downloadLink)
                        it.extraInfo = it.gson.toJson(info)
                    }
                    BundleRecord.BundleLookup.find(targetBundle)?.updateType = 1
                    UpdateStats.find(targetBundle)?.downloadStartTime = System.currentTimeMillis()
                    // force false keeps the no-dot and same-version skips; the download runs now,
                    // and BundleCompleteHandler maps its result on the single scheduler.
                    val download = downloadBundle(targetBundle, false, null)
                    val completeHandler = BundleCompleteHandler(targetBundle)
                    subscribeBundle(bundle, download.map { completeHandler.invoke(it) })
                    // Cleared once downloadBundle returns, when its download has already ended.
                    ReactBundleManager.downloadingBundles.remove(result.first.resourceType)
                }
            }
        })
    }

    /**
     * A failed update of bundleType: the pages waiting on it hear that it ended with the status of
     * that name (a failed check counts as a failed download), and why.
     */
    @JvmStatic
    fun reportError(bundleType: String, errorType: HotUpdateTracker.ErrorType, message: String) {
        // Matches the error type to a status by enum name, e.g. a type named MD5_ERROR gives
        // MD5_ERROR; a name with no matching status gives DOWNLOAD_ERROR.
        val status = ReactModuleTrack.BundleStatus.values().firstOrNull { it.name == errorType.name }
            ?: ReactModuleTrack.BundleStatus.DOWNLOAD_ERROR
        sendUpdateCompleteBroadcast(bundleType, status, message)
    }

    /**
     * The order is: completion broadcast, save, finish broadcast, mark the record, remove from the
     * stored list (which may end the hot update and preload), finish stats, drop the engine
     * instance for this type, then an optional preload.
     */
    @JvmStatic
    fun onBundleUpdateSuccess(bundle: BundleInfo) {
        sendUpdateCompleteBroadcast(bundle.resourceType, ReactModuleTrack.BundleStatus.SUCCESS, null)
        BundleManager.saveBundle(bundle)
        val successIntent = Intent("broadcast_bundle_update_finish")
        successIntent.putExtra("broadcast_bundle_update_finish_bundle_type", bundle.resourceType)
        val context: Context? = AppState.application ?: XYUtilsCenter.getAppContext()
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(successIntent)
        }
        BundleRecord.BundleLookup.find(bundle)?.markUpdated()
        AppLog.logInfo(LogTag.RN_LOG, "ReactUpdateManager", "资源更新完成 : ${bundle.resourceType}")
        removeFromNeedUpdateList(bundle.resourceType)
        UpdateStats.find(bundle)?.finishTime = System.currentTimeMillis()
        UpdateStats.find(bundle)?.finish()
        XhsRNInstanceManager.removeInstance(bundle.resourceType)
        // Only types in WarmUpConfig.preloadBundleNames get a StartupTask posted to the "preload"
        // queue.
        if (WarmUpConfig.preloadBundleNames.contains(bundle.resourceType)) {
            TaskDispatcher.post("preload", StartupTask(bundle, 6))
        }
    }
}
