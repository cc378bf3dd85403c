/*
 * Captures a screenshot of a map view and sends it off for upload, reporting each stage to the
 * tracking and APM services. onViewCreated configures the map once, requests the total data from
 * callaRenNewViewModel and, on changes of that request's state, calls takeMapSnapshot. The map
 * answers through eventListener: a successful result with request code 3 records the file path and
 * screen sizes and passes to uploadScreenshot, which reports timing and launches the upload on the
 * IO dispatcher. The failure branches of the callback and of takeMapSnapshot report a generation
 * failure and call cleanupMapResources, which unregisters the listener, deletes the cached file
 * and drops the map reference.
 */
package com.dorbevo.sigma.valleno

import app.zalnoren.proto.EventType
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.valleno.state.MemoryGenerateState
import com.dorbevo.sigma.valleno.viewmodel.MemoryPicUploadViewModel
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentHomeGaodeValleNoBinding
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import app.valleno.upload.UploadMemoryMapContinuation
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.ApmTracker
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.redmap.SigmaMapView
import app.valleno.upload.ValleNoTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.AppLog
import app.map.polygon.MapDelegate
import app.map.event.MapEvent
import app.events.OnEventListener
import app.map2.TimedSnapshotCallback
import map.location.SnapShotInsets
import app.tracking.TrackEvent
import app.tracking.TrackerProvider
import app.state.reducer.UploadHelper
import java.util.Collections
import kotlin.coroutines.resume

class HomeValleNoGaoDeFragment : BaseFragment(R.layout.fragment_home_gaode_ghost_map), MavericksView {

    val viewBinding by viewBinding(FragmentHomeGaodeValleNoBinding::bind)
    /**
     * Set in onViewCreated and cleared by cleanupMapResources and onDestroyView; every later use
     * goes through ?., so once it is cleared, snapshots, listener removal and refreshMap do
     * nothing.
     */
    private var sigmaMapView: SigmaMapView? = null
    private var mapDelegate: MapDelegate? = null

    internal val callaRenNewViewModel: CallaRenNewViewModel by fragmentViewModel()

    internal val memoryPicUploadViewModel: MemoryPicUploadViewModel by fragmentViewModel()

    @Volatile
    private var mapInitialized = false

    /**
     * Set at the end of takeMapSnapshot and read by uploadScreenshot for the snapshot cost; set at
     * 10,000 ms with a callback at 10,750 ms, the reported duration is 750.
     */
    var snapshotStartTime: Long = 0L

    /**
     * Sent as the "source" attribute on every tracking and APM event of this fragment.
     */
    private val source = "3"
    /**
     * Read once from the arguments; a missing bundle or key yields an empty string, which is then
     * passed to every ValleNoTracker call.
     */
    internal val pageId by lazy { arguments?.getString("page_id", "") ?: "" }
    internal val bizTag = "map_diary"

    /**
     * Bound to the main looper; onDestroyView clears all of its pending messages.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Filled by the snapshot callback from the same JSON result as the file path, and empty until
     * a matching callback arrives.
     */
    @JvmField internal var screenWidthDp: String = ""
    @JvmField internal var screenHeightDp: String = ""
    /**
     * Empty until a snapshot with request code 3 succeeds; cleanupMapResources deletes the file
     * only when this is non-empty.
     */
    private var screenshotFilePath: String = ""

    // 地图截图结果回调
    private val eventListener = object : OnEventListener {
        override fun onEvent(event: MapEvent) {
            if (event is MapEvent.TakeSnapshot) {
                val result = event.model
                val code = result.code
                // A zero code with a null data object does not return here, so it falls through to
                // the failure branch below and is reported like a non-zero code.
                if (code == 0) {
                    val data = result.data
                    if (data != null) {
                        try {
                            // The path is stored only once the request code matches, so an
                            // ignored callback keeps the path that cleanupMapResources deletes.
                            val requestCode = data.optInt("requestCode", -1)
                            // A mismatched or missing request code (missing reads as -1) is only
                            // logged: the listener stays registered and no cleanup runs, so a
                            // later callback can still be handled.
                            if (requestCode == 3) {
                                screenshotFilePath = data.optString("filePath", "")
                                screenWidthDp = data.optString("screen_width_dp", "")
                                screenHeightDp = data.optString("screen_height_dp", "")
                                AppLog.logDebug(
                                    "HomeValleNoGaoDeFragment",
                                    "地图截屏成功，存储路径: $screenshotFilePath"
                                )
                                ValleNoTracker.trackScreenshotDone(pageId, bizTag)
                                uploadScreenshot(screenshotFilePath)
                                return
                            }
                            AppLog.logError(
                                "HomeValleNoGaoDeFragment",
                                "请求码不匹配，忽略此次截图回调: $requestCode"
                            )
                            return
                        } catch (e: Throwable) {
                            AppLog.logError("HomeValleNoGaoDeFragment", "解析截屏JSON异常: ${e.message}")
                            ValleNoTracker.trackGenerateFailed(
                                pageId, bizTag, "截图失败", "SDK回调数据异常: ${e.message}"
                            )
                            cleanupMapResources()
                            return
                        }
                    }
                }
                // Reached for a non-zero code or for a zero code without data.
                val message = result.msg
                AppLog.logError("HomeValleNoGaoDeFragment", "截屏失败: code=$code, msg=$message")
                ValleNoTracker.trackGenerateFailed(
                    pageId, bizTag, "截图失败", "SDK回调code非0: code=${result.code}, msg=$message"
                )
                cleanupMapResources()
            }
        }
    }

    /**
     * Bridges the callback-based UploadHelper into a suspend call: the caller resumes with the
     * first returned URL, or with an empty string when that URL is missing or uploadFiles throws
     * synchronously.
     */
    internal suspend fun uploadImage(filePath: String): String = suspendCancellableCoroutine { continuation ->
        try {
            UploadHelper.uploadFiles(
                Collections.singletonList(filePath),
                // One file goes up, so its URL is the first of the list handed back.
                { urls -> continuation.resume(urls.firstOrNull().orEmpty()) },
                { }
            )
            continuation.invokeOnCancellation { }
        } catch (e: SecurityException) {
            AppLog.logError("HomeValleNoGaoDeFragment", "权限异常，无法上传图片: ${e.message}")
            continuation.resume("")
        } catch (e: Throwable) {
            AppLog.logError("HomeValleNoGaoDeFragment", "图片上传异常: ${e.message}")
            continuation.resume("")
        }
    }

    /**
     * Registers eventListener before requesting the snapshot, so the listener is in place before
     * the map can answer, then reports the start to the tracker and to APM.
     */
    private fun takeMapSnapshot() {
        try {
            sigmaMapView?.addMapEventListener(eventListener)
            ValleNoTracker.trackScreenshotStart(pageId, bizTag)
            val snapshotOptions = SnapShotInsets(0, 0)
            val mapCommonManager = sigmaMapView?.getMapCommonManager()
            // With no common manager no snapshot is requested, yet the start events are still
            // reported and snapshotStartTime is still set.
            if (mapCommonManager != null) {
                AppLog.logDebug("MapCommonManager", "homeGhosttakeSnapShot Taking map snapshot attempt")
                val startTime = System.currentTimeMillis()
                mapCommonManager.mapView.takeSnapshot(TimedSnapshotCallback(startTime, snapshotOptions, mapCommonManager))
            }
            AppLog.logDebug("HomeValleNoGaoDeFragment", "已调用takeSnapShot方法")

            // The same start is reported twice, as a click event to the tracker and to the APM
            // tracker at sample rate 1.0, with matching page, note, source and session attributes.
            val tracker = TrackerProvider.get()
            val trackEvent = TrackEvent.Builder()
            trackEvent.eventId = 89330
            trackEvent.pageName = "running_note_editing"
            trackEvent.eventName = "running_start_snapshot"
            trackEvent.putAttr("run_session_id", u_2.d)
            trackEvent.putAttr("note_id", u_2.b)
            trackEvent.putAttr("source", source)
            trackEvent.eventType = EventType.CLICK
            tracker.track(trackEvent)

            val noteId = u_2.b
            val detail = TrackerEventDetail.Builder()
            detail.eventName = "running_start_snapshot"
            detail.sampleRate(1.0)
            detail.put("page_name", "running_note_editing")
            detail.put("note_id", noteId)
            detail.put("source", source)
            detail.put("run_session_id", u_2.d)
            ApmTracker.instance.report(detail)

            // Set last, so the cost measured in uploadScreenshot excludes the time spent on the
            // tracking calls above.
            snapshotStartTime = System.currentTimeMillis()
        } catch (e: Throwable) {
            AppLog.logError("HomeValleNoGaoDeFragment", "执行地图截屏失败: ${e.message}")
            ValleNoTracker.trackGenerateFailed(pageId, bizTag, "截图失败", "触发截图异常: ${e.message}")
            cleanupMapResources()
        }
    }

    /**
     * Reports a successful snapshot (status "1") to both trackers, then a cost event with the time
     * since snapshotStartTime, and only then starts the upload.
     */
    private fun uploadScreenshot(filePath: String) {
        AppLog.logDebug("HomeValleNoGaoDeFragment", "开始上传截图: $filePath")

        val tracker = TrackerProvider.get()
        val resultEvent = TrackEvent.Builder()
        resultEvent.eventId = 89106
        resultEvent.pageName = "running_container_page"
        resultEvent.eventName = "running_snapshot_result"
        resultEvent.putAttr("run_session_id", u_2.d)
        resultEvent.putAttr("note_id", u_2.b)
        resultEvent.putAttr("source", source)
        resultEvent.putAttr("status", "1")
        val action = EventType.IMPRESSION
        resultEvent.eventType = action
        tracker.track(resultEvent)

        val noteId = u_2.b
        val detail = TrackerEventDetail.Builder()
        detail.eventName = "running_snapshot_result"
        detail.sampleRate(1.0)
        detail.put("page_name", "running_container_page")
        detail.put("note_id", noteId)
        detail.put("source", source)
        detail.put("status", "1")
        detail.put("run_session_id", u_2.d)
        ApmTracker.instance.report(detail)

        val costTracker = TrackerProvider.get()
        val costEvent = TrackEvent.Builder()
        costEvent.eventId = 89873
        costEvent.pageName = "running_container_page"
        costEvent.eventName = "running_take_snap_cost"
        costEvent.putAttr("note_id", u_2.b)
        costEvent.putAttr("source", source)
        // putLongAttr takes the value first and the key second.
        costEvent.putLongAttr(System.currentTimeMillis() - snapshotStartTime, "duration")
        costEvent.eventType = action
        costTracker.track(costEvent)

        // The upload runs on the IO dispatcher; its returned key goes to the server as the memory map.
        lifecycleScope.launch(Dispatchers.IO) {
            UploadMemoryMapContinuation(this@HomeValleNoGaoDeFragment, filePath).invoke()
        }
    }

    /**
     * 清理地图资源
     */
    fun cleanupMapResources() {
        try {
            sigmaMapView?.removeMapEventListener(eventListener)
            // 从本地缓存中删除截图文件
            if (screenshotFilePath.isNotEmpty()) {
                // The path is kept after deletion, so a second call passes the same path again.
                UploadHelper.deleteLocalCacheFile(screenshotFilePath)
            }
            sigmaMapView = null
            handler.postDelayed({
            }, 500)
        } catch (e: Throwable) {
            AppLog.logError("HomeValleNoGaoDeFragment", "清理地图视图资源失败: ${e.message}")
        }
    }

    /**
     * Reports the task as interrupted on each destruction of the view, whether or not the upload
     * had already started.
     */
    override fun onDestroyView() {
        AppLog.logError("HomeValleNoGaoDeFragment", "onDestroyView sportMapView?.onDestroy:")
        // 清理Handler中的所有延迟任务，防止Fragment销毁后执行
        handler.removeCallbacksAndMessages(null)
        
        // 移除地图事件监听
        sigmaMapView?.removeMapEventListener(eventListener)
        sigmaMapView = null
        mapInitialized = false
        
        ValleNoTracker.trackGenerateFailed(pageId, bizTag, "任务中断", "Fragment销毁")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the navigation bar transparent and lets the layout react to the soft keyboard.
        ImmersionBar.with(this)
            .transparentNavigationBar()
            .keyboardEnable(true)
            .init()
        
        // 检查地图是否已经初始化（防止重复初始化）
        AppLog.logDebug("HomeValleNoGaoDeFragment", "需要截图，开始初始化地图")
        // mapInitialized is reset when the view is destroyed, so a recreated view sets the map
        // up again.
        if (!mapInitialized) {
            mapInitialized = true
            sigmaMapView = viewBinding.mapView
            sigmaMapView?.getXYMapView()?.setMapCustomStyle("042e08382a175818e0359fac9c0df8a0")
            // Zoom is limited to levels 3 through 18.
            sigmaMapView?.getXYMapView()?.setMiniZoomLevel(3f)
            sigmaMapView?.getXYMapView()?.setMaxZoomLevel(18f)

            mapDelegate = MapDelegate(viewBinding.mapView, requireContext()) { }
            mapDelegate?.setupMap()

            // The request goes out before the subscription below, and Mavericks onEach also
            // delivers the current state on subscribing, so takeMapSnapshot can run before any
            // response arrives.
            callaRenNewViewModel.fetchCallaRenTotalData()
            // Both values are ignored, so any change of either the response or the request state,
            // success or not, triggers a new snapshot; uniqueOnly keeps a recreated view from
            // receiving an already delivered pair again.
            callaRenNewViewModel.onEach(
                CallaRenNewState::totalResponse,
                CallaRenNewState::requestTotalState,
                uniqueOnly()
            ) { _, _ ->
                takeMapSnapshot()
            }

            AppLog.logDebug("HomeValleNoGaoDeFragment", "HomeValleNoGaoDeFragment初始化完成")
        } else {
            AppLog.logDebug("HomeValleNoGaoDeFragment", "地图已经初始化，跳过重复初始化")
        }

        memoryPicUploadViewModel.onEach(MemoryGenerateState::picUrl) {
        }

        memoryPicUploadViewModel.onEach(MemoryGenerateState::uploadErrorMessage) {}

    }

    override fun getPageName(): String = "HomeValleNoGaoDeFragment"


    /**
     * Empty: state changes are handled only through the onEach subscriptions in onViewCreated.
     */
    override fun invalidate() {
    }

    override fun getPageId(): String {
        // Returns an empty string, unrelated to the pageId property read from the arguments.
        return ""
    }
    override fun getPageIndex(): Int {
        return 34
    }

    companion object {
        // Redraws the fragment's map (SetupMapContinuation's delayed refreshes).
        fun refreshMap(fragment: HomeValleNoGaoDeFragment) {
            // Does nothing while the map reference is null, as before onViewCreated or after
            // cleanup or onDestroyView.
            fragment.sigmaMapView?.getXYMapView()?.refresh()
        }
    }
}
