/*
 * Turns a fragment id, arriving by push or from another caller, into a downloaded video and a
 * popup. A push cancels any running fetch and download, then launches fetchAndPresent. That path
 * reuses the cached DTO and file when the ids match; otherwise it fetches the detail, stores it in
 * the "fragment" key-value store and downloads the video through the download proxy. It then shows
 * the dialog on the main thread. The dialog goes to the popup scheduler when an allowed activity
 * is in front; otherwise it waits in the pending fields until onActivityResumed, which needs
 * registerActivityTracker to have been called.
 */
package com.sellafen.slytherin.biz_common.fragment

import android.app.Activity
import android.app.Application
import android.os.Bundle

import app.download8.DownloadManagerProxy

import app.download3.DownloadTaskPriority
import app.download3.TimeoutOption

import download2.DownloadListener

import app.download7.CrossPlatformEventBridge

import app.fragment.ActivityWhitelists
import app.fragment.FragmentShowAction
import app.fragment.PieceReadyResult

import app.log.AppLog

import app.network.toFlow

import app.dispatch4.PopupScheduler

import app.scope.ApplicationScope

import app.storage.KeyValueStore

import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import com.google.gson.Gson
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import com.lorvodex.utils.XYUtilsCenter

import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionApiHolder
import fragment.FragmentDetailFlow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import evvinia.RnViewUtils

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

/**
 * 影迹碎片（PieceFragment）下载管理器
 * 负责：
 * 1. 查询/接收推送 fragmentId
 * 2. 调 API 获取详情
 * 3. 下载视频到本地
 * 4. 弹窗展示 RN 页面
 *
 * 弹窗时机策略：
 * - 在前台 → 可白名单内 Activity： 立即弹窗 （Activity 未 finishing）
 * - 后台     → 缓存待弹窗，等 onResume 时以可白名单 Activity 弹窗
 *
 */
object FragmentDownloadManager {

    private const val TAG = "FragmentDownloadManager"

    /** 收到推送时在主线程回调 */
    var pendingPushCallback: (() -> Unit)? = null
    /**
     * Shared by fetchFragmentDetail and ackFragmentShown for every API call.
     */
    private val apiClient = PieceCollectionApiHolder()
    /**
     * Serializes the DTO into the "fragment_dto" key and parses it back in loadFragmentDto.
     */
    private val gson = Gson()

    // ==================== 前台 Activity 追踪 ====================

    /** 当前前台 Activity（WeakReference 防泄漏） */
    @JvmField var foregroundActivity: WeakReference<Activity>? = null

    // ==================== 待弹窗缓存（后台时使用） ====================

    /** 待弹窗的 FragmentDto */
    @JvmField var pendingFragment: FragmentDto? = null

    /** 待弹窗的 source */
    @JvmField var pendingSource: String? = null

    /** 待弹窗的来源标记 */
    @JvmField var pendingFromPush: Boolean = false

    /** 待跨平台事件：(eventKey -> data)，在 Activity onResume 时发送 */
    private var pendingCrossPlatformEvent: Pair<String, String>? = null

    /** 当前触发碎片拉取/弹窗的 Job，仅允许同时执行一个 */
    private var activeJob: Job? = null

    /**
     * 注册 Activity 生命周期，追踪前台 Activity
     */
    fun registerActivityTracker(application: Application) {
        // Only resume and pause matter here; the other callbacks are left empty, so creation, stop
        // and destroy do not change the tracked state.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                // Each resume replaces the reference, so the most recently resumed activity counts
                // as the foreground one.
                foregroundActivity = WeakReference(activity)

                // 若有待弹窗 Dialog，立即弹出
                pendingFragment?.takeIf { isActivityAllowedForPopup(activity) }?.let { pending ->
                    val src = pendingSource
                    val fromPush = pendingFromPush
                    // The pending fields are cleared before showing, so if showFragmentDialog
                    // parks the fragment again, that new value is not wiped. If a fragment is
                    // already playing, the pending one is simply dropped.
                    pendingFragment = null
                    pendingSource = null
                    pendingFromPush = false
                    AppLog.logInfo(FragmentDownloadManager.TAG, "flushPendingDialog: fragmentId=${pending.fragmentId}, activity=${activity.javaClass.simpleName}")
                    // The pending fragment is consumed only when this activity passes the
                    // whitelist check; otherwise it stays cached for a later resume.
                    showFragmentDialog(pending, src, fromPush)
                }

                // 若为 React 页面 Activity，发送待发送事件
                if (ActivityWhitelists.reactActivities.contains(activity.javaClass.name)) {
                    // The cross-platform event is only flushed on React page activities, so it can
                    // wait through several resumes of other activities.
                    flushPendingCrossPlatformEvent(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // The identity check clears the reference only when the paused activity is the one
                // being tracked, not some other activity.
                if (foregroundActivity?.get() === activity) {
                    foregroundActivity = null
                }
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    // ==================== 待跨平台事件发送 ====================

    /**
     * 尝试发送待发送的跨平台事件。
     *
     * 在 Activity onResume 时调用。
     */
    private fun flushPendingCrossPlatformEvent(activity: Activity) {
        val pending = pendingCrossPlatformEvent
        if (pending != null) {
            val (eventKey, data) = pending
            // The event is cleared before dispatch, so it is sent at most once: a failed dispatch
            // is logged and not retried.
            pendingCrossPlatformEvent = null
            AppLog.logInfo(TAG, "flushPendingCrossPlatformEvent: eventKey=$eventKey, activity=${activity.javaClass.simpleName}")
            runCatching {
                CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent(eventKey, data))
            }.onFailure { e ->
                AppLog.logError(TAG, "flushPendingCrossPlatformEvent failed: ${e.message}")
            }
        }
    }

    // ==================== 推送入口 ====================

    @JvmStatic
    fun onPushReceived(fragmentIdStr: String) {
        // A non-numeric id, such as "abc" or an empty string, is ignored without logging.
        val fragmentId = fragmentIdStr.toLongOrNull() ?: return
        // While the Sig card is downloading, the push is dropped rather than queued, and nothing
        // is cancelled.
        if (sigCardDownloading.get()) {
            AppLog.logInfo(TAG, "onPushReceived: Sig card is downloading, drop push fragmentId=$fragmentId")
            return
        }
        // 推送来的新碎片有更高的优先级，会取消现在正在下载的旧碎片，来优先下载新的碎片
        ApplicationScope.instance.launch(Dispatchers.Main) {
            // Posted to the main thread, so the callback runs asynchronously and may run after the
            // new job has already started.
            pendingPushCallback?.invoke()
        }
        // The old job and download are cancelled before the new job is assigned; only one job is
        // tracked in activeJob.
        cancelActiveJobAndDownload("onPushReceived fragmentId=$fragmentId")
        activeJob = ApplicationScope.instance.launch { fetchAndPresent(fragmentId) }
    }

    /**
     * 拉取并下载碎片，成功后在主线程弹窗
     */
    suspend fun fetchAndPresent(fragmentId: Long) {
        // A null result (fetch failure, no video URL, dropped while playing, or failed download)
        // means no dialog is shown.
        val pieceResult = fetchAndDownload(fragmentId) ?: return
        withContext(Dispatchers.Main) {
            // Hands on the downloaded video's local path, as the prefetch path does; fromPush is
            // true, because this path is only used for push-driven fetches.
            showFragmentDialog(pieceResult.dto, pieceResult.localVideoPath, true)
        }
    }

    // ==================== 下载并返回结果 ====================

    /**
     * Sig 卡片是否正在下载
     */
    val sigCardDownloading = AtomicBoolean(false)

    /**
     * 拉取、下载碎片视听资源，并返回 [PieceReadyResult]，失败返回 null。
     *
     * 已下载命中检查：
     * 1. 本地缓存中 fragmentId 与目标匹配
     * 2. 视频本地路径已存在（非空文件）
     *
     * 命中条件满足时跳过 Fragment 详情拉取和视频下载，直接构造 [PieceReadyResult] 返回。
     *
     * @param fragmentId 目标影迹碎片 ID
     * @return [PieceReadyResult] 包含 Fragment DTO 和本地视频路径；失败返回 null
     */
    suspend fun fetchAndDownload(fragmentId: Long): PieceReadyResult? {
        // ===== 已下载命中检查 =====
        val cachedDto = loadFragmentDto()
        // A cache hit needs both the same id and a non-empty file at the stored path. For example,
        // a stored id of 42 with a push of 43 falls through to a fresh fetch.
        if (cachedDto != null && cachedDto.fragmentId == fragmentId) {
            val cachedPath = KeyValueStore.create("fragment")
                .getString("fragment_local_video_path", null)
            val cachedFile = if (cachedPath != null) File(cachedPath) else null
            if (cachedFile != null && cachedFile.exists() && cachedFile.length() > 0) {
                AppLog.logInfo(TAG, "fetchAndDownload: cache hit, skip download. fragmentId=$fragmentId, path=$cachedPath")
                // The third argument is true here and false after a fresh download in
                // prepareAndGetResult, which tells the two outcomes apart.
                return PieceReadyResult(cachedDto, cachedPath, true)
            }
        }

        // 1. 调 API 获取碎片详情
        val fragmentDto = fetchFragmentDetail(fragmentId) ?: return null
        // 2. 下载媒体资源，并返回
        return prepareAndGetResult(fragmentDto)
    }

    // ==================== 获取碎片详情 ====================

    private suspend fun fetchFragmentDetail(fragmentId: Long): FragmentDto? {
        // Filled in from inside collect; when the flow throws, catch only logs, so the value stays
        // null.
        var result: FragmentDto? = null
        FragmentDetailFlow(apiClient.api.getFragmentDetail(fragmentId))
            .toFlow()
            .catch { e ->
                AppLog.logError(TAG, "fetchFragmentDetail error: fragmentId=$fragmentId, ${e.message}")
            }
            .collect { response ->
                if (response.success) {
                    result = response.data
                    AppLog.logInfo(TAG, "fetchFragmentDetail success: fragmentId=$fragmentId")
                } else {
                    AppLog.logError(
                        TAG,
                        "fetchFragmentDetail failed: fragmentId=$fragmentId, code=${response.code}, msg=${response.msg}"
                    )
                }
            }
        // Null when the response is unsuccessful, when the flow failed, or when nothing was
        // emitted.
        return result
    }

    // ==================== 上报碎片展示 ====================

    /**
     * 通知服务端碎片已展示，上报 ACK。
     * 静默处理，不做重试：失败时仅记录日志。
     *
     * @param fragmentId 碎片 ID
     */
    @JvmStatic
    fun ackFragmentShown(fragmentId: Long?) {
        // 0. fragmentId 为 null 则直接返回
        if (fragmentId == null) {
            // A null id is logged as an error, and no request is made.
            AppLog.logError(TAG, "ackFragmentShown: fragmentId is null, skip ack")
            return
        }
        // 1. 上报碎片已显示
        ApplicationScope.instance.launch {
            // Fire-and-forget: collect() only drives the request, the response is not checked, and
            // errors are logged without a retry.
            apiClient.api.ackFragmentShown(fragmentId)
                .toFlow()
                .catch { e ->
                    AppLog.logError(TAG, "ackFragmentShown failed: fragmentId=$fragmentId, $e")
                }
                .collect()
        }
    }

    /**
     * 取消当前活跃的下载 Job 和 XYDownloader 下载。
     * 用于碎片被新碎片替代时，停止正在进行的拉取和下载。
     */
    fun cancelActiveJobAndDownload(reason: String) {
        val job = activeJob
        // The cancel is cooperative; a suspended downloadVideo reacts through its
        // invokeOnCancellation handler, which also cancels the proxy download.
        if (job != null && job.isActive) {
            AppLog.logWarn(TAG, "cancelActiveJobAndDownload: cancelling activeJob, reason=$reason")
            job.cancel()
        }
        // 同时取消正在进行的 XYDownloader 下载
        val url = activeDownloadUrl
        // Also covers a download that is still recorded even though its job is no longer active.
        if (url != null) {
            AppLog.logWarn(TAG, "cancelActiveJobAndDownload: cancelling XYDownloader url=$url, reason=$reason")
            DownloadManagerProxy.INSTANCE.cancel(url)
        }
    }

    // ==================== 本地存储 ====================

    /**
     * 读取本地缓存的碎片信息，不存在或解析失败返回 null
     */
    fun loadFragmentDto(): FragmentDto? {
        // A missing key returns null at once.
        val json = KeyValueStore.create("fragment").getString("fragment_dto", null) ?: return null
        // Malformed or incompatible JSON yields null instead of throwing.
        return runCatching { gson.fromJson(json, FragmentDto::class.java) }.getOrNull()
    }

    /**
     * 碎片下载目录，不存在时创建
     */
    fun getFragmentDir(): String {
        // Resolves to filesDir/fragment; the result of mkdirs is not checked, and the path is
        // returned either way.
        val dir = File(XYUtilsCenter.getApplication().filesDir, "fragment")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    // ==================== 下载并返回结果 ====================

    /**
     * 下载碎片视频，返回 [PieceReadyResult]。
     * 没有视频地址或下载失败时返回 null
     *
     * @param fragmentDto 碎片数据
     * @return [PieceReadyResult] 对象
     */
    suspend fun prepareAndGetResult(fragmentDto: FragmentDto): PieceReadyResult? {
        // 碎片变更时清空下载目录，删除旧视频文件
        val oldDto = loadFragmentDto()
        // Cleanup only happens when a different id was stored before; on the first run (no stored
        // DTO), nothing is deleted.
        if (oldDto != null && oldDto.fragmentId != fragmentDto.fragmentId) {
            // 碎片进入资源下载的时候，如果视频已经在播放，不需要清除旧视频产生的视听资源，也不需要再继续下载
            if (RnViewUtils.initialized) {
                // Returning here skips storing the new DTO, so the stored DTO and video path still
                // describe the fragment that is playing.
                AppLog.logInfo(TAG, "prepareAndGetResult: video is playing, drop new fragmentId=${fragmentDto.fragmentId}")
                return null
            }
            val dir = File(XYUtilsCenter.getApplication().filesDir, "fragment")
            if (dir.exists()) {
                // Deletes the whole directory, including the cached video, so a later cache check
                // for the old id misses; getFragmentDir recreates the directory on download.
                val deleted = dir.deleteRecursively()
                AppLog.logInfo(TAG, "clearDownloadDir: path=${dir.absolutePath}, deleted=$deleted")
            }
        }
        // 存储碎片信息
        KeyValueStore.create("fragment")
            .putString("fragment_dto", gson.toJson(fragmentDto))
        // The DTO is already stored at this point, so a fragment without a video URL still
        // replaces the cached DTO even though null is returned.
        val videoUrl = fragmentDto.mediaAnimationUrl
        if (videoUrl.isNullOrEmpty()) {
            // 没有视频资源，返回 null
            return null
        }
        // The local path is stored only after a successful download, so a failure leaves the
        // previous path value in place.
        val videoLocalPath = downloadVideo(videoUrl) ?: return null
        KeyValueStore.create("fragment")
            .putString("fragment_local_video_path", videoLocalPath)
        return PieceReadyResult(fragmentDto, videoLocalPath, false)
    }

    /**
     * 当前正在下载的视频 url
     */
    private var activeDownloadUrl: String? = null

    /**
     * 下载视频到本地
     *
     * @return 本地文件路径，失败返回 null
     */
    private suspend fun downloadVideo(videoUrl: String): String? {
        // The file name is the last URL segment without its query: ".../a/b.mp4?x=1" gives
        // "b.mp4", and a URL ending in "/" gives "fragment_video".
        val fileName = videoUrl.substringAfterLast("/").substringBefore("?").ifEmpty { "fragment_video" }
        val localFile = File(getFragmentDir(), fileName)
        // 如果文件已存在，跳过下载
        if (localFile.exists() && localFile.length() > 0) {
            AppLog.logInfo(TAG, "downloadVideo: file already exists, skip. path=${localFile.absolutePath}")
            return localFile.absolutePath
        }

        // url 变化时取消之前的下载任务
        val previousUrl = activeDownloadUrl
        // Only a different URL that is still in flight is cancelled; asking again for the same URL
        // does not cancel its own task.
        if (previousUrl != null && previousUrl != videoUrl) {
            AppLog.logInfo(TAG, "downloadVideo: cancelling previous download, url=$previousUrl")
            DownloadManagerProxy.INSTANCE.cancel(previousUrl)
        }
        // Recorded so that cancelActiveJobAndDownload can stop this download from outside the
        // coroutine.
        activeDownloadUrl = videoUrl

        try {
            // Suspends until the listener reports a result: error, cancel or an empty path resume
            // with null, and a finish with a non-empty path resumes with that path.
            return suspendCancellableCoroutine<String?> { continuation ->
                DownloadManagerProxy.INSTANCE.enqueueWithParams(
                    videoUrl,
                    null,
                    getFragmentDir(),
                    object : DownloadListener {
                        override fun onStart() {}

                        override fun onProgress(progress: Int) {}

                        override fun onProgress(progress: Long, total: Long) {}

                        override fun onWait() {}

                        override fun onError(msg: String) {
                            AppLog.logError(TAG, "downloadVideo onError: $msg")
                            // Errors are turned into a null result instead of an exception, so
                            // callers only need to check for null.
                            continuation.resume(null)
                        }

                        override fun onCancel() {
                            AppLog.logWarn(TAG, "downloadVideo onCancel")
                            continuation.resume(null)
                        }

                        override fun onFinish(filePath: String?) {
                            AppLog.logInfo(TAG, "downloadVideo onFinished: localPath=${filePath}")
                            // An empty path from the downloader is treated the same as a failure.
                            val path = filePath?.takeIf { it.isNotEmpty() }
                            continuation.resume(path)
                        }

                        override fun onPause() {}
                    },
                    localFile.absolutePath,
                    DownloadTaskPriority.DOWNLOAD_NORMAL,
                    false,
                    "fragment",
                    TimeoutOption.DEFAULT_10,
                    0,
                    false,
                    null
                )

                // Cancelling the coroutine (for example by job.cancel in
                // cancelActiveJobAndDownload) forwards the cancel to the proxy for this URL.
                continuation.invokeOnCancellation {
                    AppLog.logWarn(TAG, "downloadVideo cancelled by coroutine, url=$videoUrl")
                    DownloadManagerProxy.INSTANCE.cancel(videoUrl)
                }
            }
        } finally {
            // The field is cleared only if no newer download has replaced it meanwhile, so a later
            // URL stays cancellable.
            if (activeDownloadUrl == videoUrl) {
                activeDownloadUrl = null
            }
        }
    }

    // ==================== 弹窗展示 ====================

    /**
     * 准备并调用展示窗。
     * 在前台时直接弹窗，在后台时缓存等 onResume 弹窗。
     *
     * @param fragmentDto 碎片数据
     * @param source      调用来源
     * @param fromPush    是否通过推送触发
     */
    @JvmStatic fun showFragmentDialog(fragmentDto: FragmentDto, source: String?, fromPush: Boolean) {
        // 碎片页面已在播放，则不让新碎片接入
        if (RnViewUtils.initialized) {
            // While a fragment page is playing, the new fragment is dropped, not cached.
            AppLog.logInfo(TAG, "showFragmentDialog: PieceFragment already playing, drop fragmentId=${fragmentDto.fragmentId}")
            return
        }
        val activity = foregroundActivity?.get()
        // A tracked activity that is finishing or destroyed counts as background, so the fragment
        // is parked instead.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // 在可弹窗白名单，直接弹窗
            if (isActivityAllowedForPopup(activity)) {
                // The popup goes through the scheduler under the "fragment_popup" key, and the
                // lambda passes the scheduler's argument on to FragmentShowAction.
                PopupScheduler.commit(
                    "fragment_popup",
                    { FragmentShowAction(fragmentDto, source, fromPush).invoke(it) }
                )
            } else {
                // In the foreground on a disallowed activity, the fragment is dropped and not
                // cached, unlike the background case.
                AppLog.logInfo(
                    TAG,
                    "showFragmentDialog: activity=${activity.javaClass.simpleName} is not allowed, drop fragmentId=${fragmentDto.fragmentId}"
                )
            }
        } else {
            // 缓存等待后弹
            AppLog.logInfo(TAG, "showFragmentDialog: app in background, pending fragmentId=${fragmentDto.fragmentId}")
            // Overwrites any earlier pending fragment, so only the latest one is shown on resume.
            pendingFragment = fragmentDto
            pendingSource = source
            pendingFromPush = fromPush
        }
    }

    /**
     * Activity 是否允许弹窗：Activity 存活、不在排除名单且在白名单中；
     * React 页面 Activity 还需深链在白名单中
     */
    fun isActivityAllowedForPopup(activity: Activity): Boolean {
        // 1. Activity 是否存活（未 finishing）
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }

        // 2. Activity 类名是否在白名单中
        val className = activity.javaClass.name
        // The deep link is read from the "rn_raw_uri" intent extra and is only used for React page
        // activities.
        val deepLink = activity.intent?.getStringExtra("rn_raw_uri")
        // The exclusion list is checked first, so a class found in both the exclusion and allowed
        // lists is rejected.
        if (className in ActivityWhitelists.singleActivities) {
            return false
        }
        if (className in ActivityWhitelists.allowedActivities) {
            // 3. 若为 React 页面 Activity，额外校验深链
            if (className in ActivityWhitelists.reactActivities) {
                return deepLink?.let { deepLinkOnly ->
                    deepLinkOnly.substringBefore("?") in ActivityWhitelists.deepLinks   // 如果是RN页面，根据 deep link 判断
                } ?: false
            }
            // Allowed non-React activities pass without any deep link check.
            return true
        }
        // Classes in neither list are never allowed to show the popup.
        return false
    }
}
