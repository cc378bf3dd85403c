/*
 * Runs a queue of track-snapshot tasks inside a map fragment and reports each finished cover to
 * the cross-platform layer. ScreenshotTaskManager drives the order through taskCallback.
 * onTaskStarted copies the task's noteId, source and scene into fragment fields, and every later
 * step reads those fields. The trail-detail result is handed to TrackDetailResultHandler,
 * drawTrackOnMap draws the route and markers, and a TakeSnapshot map event passes the image file
 * to ScreenshotUploadTask. Every failure path reports an empty-cover ListNote through
 * taskManager.onResult so the queue keeps moving. State is shared with GlobalScreenshotTaskManager
 * (taskMap, processedNoteIds, processing flag), which the companion uses for the quota check and
 * which is reset when the view is destroyed.
 */
package com.dorbevo.sigma.valleno

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.download7.CrossPlatformEventBridge
import app.config4.ConfigSyncManager
import app.events.OnEventListener
import app.valleno.upload.ValleNoTracker
import app.valleno.upload.ListNote
import app.valleno.upload.ScreenshotUploadTask
import app.log.AppLog
import map.location.ZIndex
import app.map.event.MapEvent
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions
import map.model.XYUISettings
import app.map4.MapProvider
import app.scope.ApplicationScope
import app.state.reducer.UploadHelper
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentValleNoBinding
import com.dorbevo.sigma.run.detail.ScreenParam
import com.dorbevo.sigma.run.repository.TrackSection
import com.dorbevo.sigma.run.state.ValleNoState
import com.dorbevo.sigma.run.viewmodel.ValleNoViewModel
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.redmap.SigmaMapView
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

// 个人轨迹幽灵图截图 Fragment
class PersonTrackValleNoFragment :
    BaseFragment(R.layout.fragment_ghost_map), MavericksView {

    // 地图View
    internal var mapView: SigmaMapView? = null

    /**
     * The bubble view and its text are inflated in onCreateView and kept detached; they are only
     * used as an icon view for the end marker. endMarker holds the last end marker added so the
     * next draw can clear it first.
     */
    private var markerView: View? = null
    private var markerTextView: TextView? = null
    private var endMarker: XYMarker? = null

    /**
     * Fixed scale passed to ScreenParam.create for every trail-detail request.
     */
    private val density: Float = 1f

    // ViewModel
    private val viewModel: ValleNoViewModel by fragmentViewModel()

    // ViewBinding 委托
    private val viewBinding: FragmentValleNoBinding by viewBinding { fragment: PersonTrackValleNoFragment ->
        FragmentValleNoBinding.bind(fragment.requireView())
    }
    /**
     * Posts to the main thread. It is only used for the delayed re-trigger in onAllCompleted, and
     * its queue is emptied in onDestroyView so that callback cannot run after the view is gone.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // 参数：截图任务列表
    private val pendingArgs by lazy {
        // Reads back the list that newInstance stored in the Bundle. Missing arguments give an
        // empty list, so the task manager starts with no tasks instead of failing.
        arguments?.getParcelableArrayList<ValleNoPageArgs>(KEY_ARGS_LIST) ?: arrayListOf()
    }
    /**
     * These hold defaults until onTaskStarted overwrites them with the current task's source,
     * scene and noteId. Tracking, uploads and failure reports all read these fields, so they
     * always describe the task started most recently.
     */
    internal var source: String = "4"
    @JvmField internal var businessType: String? = "list_compensate"
    @JvmField internal var noteId: String? = null
    private var screenshotPath: String? = null
    // When the current task's snapshot was requested; the snapshot-cost event reports the time since.
    internal var snapshotStartTime = 0L

    // 轨迹详情数据缓存
    internal var sections: List<TrackSection> = emptyList()

    // 任务管理器
    internal lateinit var taskManager: ScreenshotTaskManager
    /**
     * Emptied in onCreate before the manager starts. Nothing else in this class adds to it.
     */
    @JvmField internal val completedTasks = mutableListOf<ListNote>()

    /**
     * 追加截图任务到队尾
     *
     * @param tasks 要追加的任务列表
     */
    fun addTasks(tasks: List<ValleNoPageArgs>) {
        // taskManager is lateinit. If onCreate failed before assigning it, the access below throws
        // and the catch block only logs the error.
        try {
            if (tasks.isEmpty()) {
                AppLog.logDebug(FragmentFactory.TAG, "追加任务列表为空，忽略")
                return
            }

            // 检查是否还有剩余次数
            if (!FragmentFactory.hasRemainingQuota()) {
                AppLog.logDebug(FragmentFactory.TAG, "MPA_TAKE_COUNT已用完，无法追加任务")
                return
            }

            AppLog.logDebug(FragmentFactory.TAG, "开始追加任务到队尾，新增任务数量: ${tasks.size}")

            taskManager.enqueue(tasks)
        } catch (e: Exception) {
            AppLog.logError(FragmentFactory.TAG, "追加任务到队尾失败: ${e.message}")
        }
    }

    /**
     * 任务管理器回调
     */
    private val taskCallback = object : ScreenshotTaskManager.TaskCallback {
        // Each failure branch below builds ListNote(noteId, "") and passes it to onResult so the
        // manager can move to the next task. The stopped branch returns without reporting a
        // result.
        override fun onTaskStarted(task: ValleNoPageArgs, index: Int, total: Int) {
            val noteId = task.noteId
            val source = task.source
            AppLog.logDebug(
                FragmentFactory.TAG,
                "开始处理任务 [${index + 1}/$total], noteId: $noteId, source: $source"
            )

            // 检查任务管理器是否已停止
            if (this@PersonTrackValleNoFragment::taskManager.isInitialized && taskManager.stopped) {
                AppLog.logWarn(FragmentFactory.TAG, "任务管理器已停止，跳过任务处理")
                return
            }

            // 检查Fragment状态
            if (!isAdded || isDetached || isRemoving) {
                AppLog.logWarn(
                    FragmentFactory.TAG,
                    "Fragment 状态异常，跳过任务处理: isAdded=$isAdded, isDetached=$isDetached, isRemoving=$isRemoving"
                )
                val failedTask = ListNote(task.noteId, "")
                taskManager.onResult(failedTask)
                return
            }

            // 检查Context
            val context = this@PersonTrackValleNoFragment.context
            if (context == null) {
                AppLog.logWarn(FragmentFactory.TAG, "Context 不可用，跳过任务处理")
                val failedTask = ListNote(task.noteId, "")
                taskManager.onResult(failedTask)
                return
            }

            // 设置当前任务信息
            this@PersonTrackValleNoFragment.noteId = task.noteId
            this@PersonTrackValleNoFragment.source = task.source
            this@PersonTrackValleNoFragment.businessType = task.scene

            // 追踪开始生成
            if (noteId != null) {
                ValleNoTracker.trackGenerateStart(noteId, businessType, task.sportSource)
            }

            // 通知全局管理器：任务开始处理
            if (noteId != null) {
                // Only updates an entry that already exists in the shared taskMap. An unknown
                // noteId leaves the map unchanged.
                GlobalScreenshotTaskManager.taskMap[noteId]?.status =
                    GlobalScreenshotTaskManager.TaskStatus.PROCESSING
            }

            // 加载轨迹详情
            try {
                // This only starts the request. Its outcome arrives later through the onAsync
                // subscription in onViewCreated, which either calls onResult or hands the data to
                // TrackDetailResultHandler. The catch block covers only exceptions thrown
                // synchronously.
                loadTrailDetail(
                    noteId = task.noteId,
                    density = density,
                    context = context
                )
            } catch (e: Exception) {
                AppLog.logError(FragmentFactory.TAG, "加载轨迹详情异常: ${e.message}")
                if (noteId != null) {
                    ValleNoTracker.trackGenerateFailed(
                        noteId,
                        businessType,
                        "轨迹详情接口失败",
                        e.message ?: ""
                    )
                }
                // 即使加载失败，也通知完成并继续下一个任务
                val failedTask = ListNote(task.noteId, "")
                taskManager.onResult(failedTask)
            }
        }

        // completedCount appears to be zero-based, so the log adds 1. For example, the first of
        // three completions logs [1/3].
        override fun onTaskCompleted(task: ListNote, completedCount: Int, totalCount: Int) {
            // 检查Fragment状态
            if (!isAdded || isDetached || isRemoving) {
                AppLog.logWarn(
                    FragmentFactory.TAG,
                    "Fragment 状态异常，跳过RN通知: isAdded=$isAdded, isDetached=$isDetached, isRemoving=$isRemoving"
                )
                return
            }

            val noteId = task.noteId
            val coverUrl = task.coverImgUrl
            AppLog.logDebug(
                FragmentFactory.TAG,
                "任务完成发送RN通知 [${completedCount + 1}/$totalCount], noteId: $noteId coverUrl: $coverUrl"
            )

            // 发送RN事件通知
            try {
                // Both values go through string templates, so a null noteId or coverImgUrl is sent
                // as the text "null". An example payload is {"noteId":"n1","coverImgUrl":""} for a
                // failed task.
                val mapList = JSONObject()
                    .put("noteId", "${task.noteId}")
                    .put("coverImgUrl", "${task.coverImgUrl}")
                    .toString()
                CrossPlatformEventBridge.dispatchEvent(
                    CrossPlatformEvent("list_cover_complete", mapList)
                )
            } catch (t: Throwable) {
                AppLog.logError(FragmentFactory.TAG, "发送RN通知异常: ${t.message}")
            }
        }

        // If GlobalScreenshotTaskManager still has pending events and this fragment's activity has
        // the same simple class name as the bound one, re-triggering is posted after 100 ms and
        // the method returns, so the fragment stays. Every other case falls through to removal.
        override fun onAllCompleted(tasks: List<ListNote>) {
            AppLog.logDebug(FragmentFactory.TAG, "所有任务已完成，总计: ${tasks.size} 尝试再次检查一下还有没有缓存事件需要处理")
            // 检查是否还有缓存事件
            val pendingCount = GlobalScreenshotTaskManager.getPendingCount()
            if (pendingCount > 0) {
                AppLog.logDebug(FragmentFactory.TAG, "检测到还有 $pendingCount 个缓存事件待处理，尝试追加到当前队列")

                // 尝试从当前Activity获取新任务
                val currentActivity = activity
                if (currentActivity == null) {
                    AppLog.logWarn(FragmentFactory.TAG, "Activity为空，准备清理Fragment")
                } else if (GlobalScreenshotTaskManager.currentActivity
                        ?.javaClass?.simpleName == currentActivity.javaClass.simpleName
                ) {
                    mainHandler.postDelayed({
                        GlobalScreenshotTaskManager.triggerScreenshotTasks(currentActivity)
                    }, 100)
                    return
                } else {
                    AppLog.logWarn(FragmentFactory.TAG, "Activity不是当前绑定的Activity，准备清理Fragment")
                }
            } else {
                AppLog.logDebug(FragmentFactory.TAG, "没有缓存事件，准备清理Fragment")
            }

            // 安全清理Fragment
            removeFragmentSafely()
        }

        // Removal still goes through removeFragmentSafely's checks. If the queue still holds
        // unstarted tasks, the fragment stays.
        override fun onTooHigh() {
            AppLog.logWarn(FragmentFactory.TAG, "系统负载过高，暂停截图任务")
            // 清理Fragment
            removeFragmentSafely()
        }

    }

    /**
     * Mavericks calls invalidate on every state change. This body reads state and renders nothing;
     * the work is done by the onAsync subscription instead.
     */
    override fun invalidate() {
        withState(viewModel) { }
    }

    /**
     * Processing starts here, before any view exists. Trail-detail requests can be sent before
     * onViewCreated subscribes, and uniqueOnly delivery is what lets the first result still reach
     * that subscription. If construction or start throws, taskManager may stay uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLog.logDebug(FragmentFactory.TAG, "onCreate 初始化开始")

        // 使用任务管理器处理批量任务
        try {
            // requireContext throws IllegalStateException when the fragment is not attached, which
            // the first catch branch reports separately.
            taskManager = ScreenshotTaskManager(requireContext(), pendingArgs)
            taskManager.listener = taskCallback
            AppLog.logDebug(FragmentFactory.TAG, "开始批量截图任务")
            // 清空已完成任务列表
            completedTasks.clear()
            taskManager.start()
        } catch (e: IllegalStateException) {
            AppLog.logError(FragmentFactory.TAG, "onCreate 初始化失败 - Fragment未附加到Context: ${e.message}")
        } catch (t: Throwable) {
            AppLog.logError(FragmentFactory.TAG, "onCreate 初始化失败: ${t.message}")
        }
    }

    /**
     * Passing container with attachToRoot=false gives the bubble the container's layout params
     * without adding it. The view shown on screen is still the one BaseFragment builds from
     * fragment_ghost_map.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // 加载气泡视图，参数 root 可以为 null 或 container，attachToRoot=false
        markerView = inflater.inflate(R.layout.circle_text_layout, container, false)
        // 安全获取 TextView
        markerTextView = markerView?.findViewById(R.id.circleTextView)
        // Text size is in sp, so it follows the user's font scale.
        markerTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
        markerTextView?.setTextColor(Color.BLACK)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The order matters. Setting stopped first makes any later onTaskStarted return early. Then
     * the shared taskMap and processing flag are reset so the global manager does not treat these
     * tasks as in flight. Pending handler posts are dropped, and the map listener is removed so
     * snapshot events no longer reach this fragment.
     */
    override fun onDestroyView() {
        AppLog.logError(
            FragmentFactory.TAG,
            "PersonTrackValleNoFragment: onDestroyView sportMapView.onDestroyView() from activity=${activity?.javaClass?.simpleName}"
        )

        // 停止新的任务处理
        if (::taskManager.isInitialized) {
            taskManager.stopped = true
            GlobalScreenshotTaskManager.setProcessingState(false)
            AppLog.logDebug("ScreenshotTaskManager", "任务管理器已停止，不再处理新任务")
        }

        // 清理临时队列中的任务
        try {
            GlobalScreenshotTaskManager.taskMap.clear()
            GlobalScreenshotTaskManager.isProcessing = false
            AppLog.logDebug("GlobalScreenshotTaskManager", "已清理所有处理中任务，并重置队列状态为未处理中")
        } catch (t: Throwable) {
            AppLog.logError(FragmentFactory.TAG, "清理临时任务队列异常: ${t.message}")
        }
        // 清理handler
        mainHandler.removeCallbacksAndMessages(null)

        // 移除地图事件监听
        mapView?.removeMapEventListener(screenshotCallback)
        mapView = null
        super.onDestroyView()
    }

    /**
     * The early return leaves mapView null, so later drawTrackOnMap calls do nothing and no
     * snapshot callback is registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // 1. 基础空安全检查
            if (context == null) {
                AppLog.logError(FragmentFactory.TAG, "onViewCreated: Context 不可用")
                return
            }

            // 2. 初始化地图：创建 SigmaMapView，设置自定义样式，隐藏指南针/比例尺
            mapView = SigmaMapView(
                context = requireContext(),
                vendor = MapProvider.GAODE,
                sportEnabled = false
            ).apply {
                // getXYMapView may return null, in which case style and UI settings are skipped
                // silently.
                getXYMapView()?.setMapCustomStyle(PERSON_TRACK_STYLE_ID)
                getXYMapView()?.setUISettings(XYUISettings())
            }
            // 将地图View添加到布局
            viewBinding.mapContainer.addView(mapView)

            // 3. 沉浸式状态栏
            val immersionBar = ImmersionBar.with(this)
            // Makes the navigation bar transparent over the map. init applies the configured
            // ImmersionBar settings.
            immersionBar.transparentNavigationBar()
            immersionBar.init()

            // 4. 订阅 ViewModel 异步状态变化
            viewModel.onAsync(
                ValleNoState::trailDetailAsync,
                uniqueOnly(),
                onFail = { taskManager.onResult(ListNote(noteId, "")) },
                onSuccess = { TrackDetailResultHandler(this@PersonTrackValleNoFragment).handle(it) }
            )

            // 5. 注册截图回调
            mapView?.addMapEventListener(screenshotCallback)

        } catch (t: Throwable) {
            // 捕获并打印地图初始化异常
            AppLog.logError(FragmentFactory.TAG, "onViewCreated 初始化失败: ${t.message}")
        }
    }

    /**
     * 地图截图回调
     */
    private val screenshotCallback = object : OnEventListener {
        // Only TakeSnapshot events are handled. Any other MapEvent is ignored.
        override fun onEvent(event: MapEvent) {
            if (event is MapEvent.TakeSnapshot) {
                val model = event.model
                val json = model.data
                // A non-zero code or missing data counts as a failed snapshot. It is tracked and
                // then reported both to the global manager and to this fragment's queue, so each
                // one can advance.
                if (model.code != 0 || json == null) {
                    noteId?.let {
                        ValleNoTracker.trackGenerateFailed(
                            it, businessType, "截图失败",
                            "SDK回调code非0: code=${model.code}, msg=${model.msg}"
                        )
                    }
                    // 标记任务完成，继续后续任务
                    val failedTask = ListNote(noteId, "")
                    GlobalScreenshotTaskManager.onTaskResult(failedTask)
                    taskManager.onResult(failedTask)
                    return
                }
                try {
                    // Missing keys fall back to an empty path and -1, so data without a
                    // requestCode is ignored as a mismatch.
                    val filePath = json.optString("filePath", "")
                    val requestCode = json.optInt("requestCode", -1)
                    // Only a callback tagged with requestCode 4 is treated as this fragment's
                    // snapshot. A mismatch is logged and neither manager is told, so the task is
                    // not advanced from here.
                    if (requestCode == 4) {
                        if (!TextUtils.isEmpty(filePath)) {
                            // screenshotPath is recorded only for a non-empty path.
                            // removeFragmentSafely uses it to decide whether to clean up saved
                            // screenshots. The success handler still runs with an empty path.
                            screenshotPath = filePath
                        }
                        AppLog.logDebug(FragmentFactory.TAG, "noteid=$noteId, 地图截屏成功，存储路径: $filePath")
                        onScreenshotSucceeded(filePath)
                    } else {
                        AppLog.logError(FragmentFactory.TAG, "请求码不匹配，忽略此次截图回调: $requestCode")
                    }
                } catch (t: Throwable) {
                    AppLog.logError(FragmentFactory.TAG, "解析 JSON 异常: ${t.message} 忽略本次")
                    noteId?.let {
                        ValleNoTracker.trackGenerateFailed(
                            it, businessType, "截图失败",
                            "SDK回调数据异常: ${t.message}"
                        )
                    }
                    // 标记任务完成
                    val failedTask = ListNote(noteId, "")
                    GlobalScreenshotTaskManager.onTaskResult(failedTask)
                    taskManager.onResult(failedTask)
                }
            }
        }
    }

    /**
     * 截图成功后的处理
     */
    private fun onScreenshotSucceeded(filePath: String) {
        // Success is not reported to either task manager here. The upload task receives this
        // fragment together with the note and path.
        noteId?.let { ValleNoTracker.trackScreenshotDone(it, businessType) }

        // The task fields are copied into locals so every tracking event below reports the same
        // note and source.
        val currentNoteId = noteId
        val currentSource = source

        // 截图结果曝光埋点
        TrackerFactory.getTracker().track(
            TrackEvent.Builder().apply {
                eventId = 89106
                pageName = "running_container_page"
                eventName = "running_snapshot_result"
                attr("run_session_id", u_2.d)
                attr("note_id", currentNoteId)
                attr("source", currentSource)
                attr("status", "1")
                eventType = EventType.IMPRESSION
            }
        )
        TrackerManager.report(
            TrackerEventDetail.Builder().apply {
                name = "running_snapshot_result"
                sampleRate(1.0)
                put("page_name", "running_container_page")
                put("note_id", currentNoteId ?: "")
                put("source", currentSource)
                put("status", "1")
                put("run_session_id", u_2.d)
            }
        )
        // 截图耗时埋点
        TrackerFactory.getTracker().track(
            TrackEvent.Builder().apply {
                eventId = 89873
                pageName = "running_container_page"
                eventName = "running_take_snap_cost"
                attr("note_id", currentNoteId)
                attr("source", currentSource)
                // The elapsed time is measured from snapshotStartTime. For example, a start of
                // 10_000 and a current time of 10_850 report a duration of 850.
                metric(System.currentTimeMillis() - snapshotStartTime, "duration")
                eventType = EventType.IMPRESSION
            }
        )

        // 上传截图
        val uploadNoteId = noteId ?: ""
        val uploadBusinessType = businessType
        // ApplicationScope is not tied to this fragment, so the upload keeps running after the
        // view or the fragment is destroyed.
        ApplicationScope.instance.launch(Dispatchers.IO) {
            ScreenshotUploadTask(
                filePath = filePath,
                noteId = uploadNoteId,
                cacheKey = uploadBusinessType.orEmpty(),
                fragment = this@PersonTrackValleNoFragment
            ).run()
        }
    }

    /**
     * 加载轨迹详情
     */
    private fun loadTrailDetail(
        noteId: String?,
        density: Float,
        context: Context,
    ) {
        // ScreenParam is built from the live context and the fixed density. The result is
        // published to ValleNoState.trailDetailAsync.
        viewModel.loadTrailDetail(noteId, ScreenParam.create(context, density))
    }


    /**
     * Clears the map, draws each section as a polyline, hides the location marker, then adds a
     * centered start icon and an end marker. Every step goes through mapView, so a null map view
     * makes the call do nothing.
     */
    internal fun drawTrackOnMap(
        sections: List<TrackSection>,
        centerLat: Double,
        centerLng: Double,
        endLat: Double,
        endLng: Double,
        zoom: Float,
        startLat: Double,
        startLng: Double,
    ) {
        // 清理地图上已有的内容
        mapView?.getXYMapView()?.recycle()

        // 遍历轨迹分段，绘制折线
        sections
            .map { it.section to it.points.map { point -> RedMapPoint(point.latitude, point.longitude, point.locatetime) } }
            .map { (section, pointList) ->
                section to pointList.toCollection(ArrayList())
            }
            .forEach { (section, points) ->
                // 绘制轨迹折线
                mapView?.getMapPolylineManager()?.drawSection(section, points)
                // 地图移动到中心点并缩放
                mapView?.getXYMapView()?.animateCameraToZoom(XYLatLng(centerLat, centerLng), zoom)
            }

        // 关闭当前位置标识
        mapView?.getXYMapView()?.changeLocationMarkerVisible(false)

        // drawStartMarker
        try {
            val context = this@PersonTrackValleNoFragment.context
            if (context == null) {
                AppLog.logWarn(FragmentFactory.TAG, "drawStartMarker: Context 不可用")
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    22f,
                    Resources.getSystem().displayMetrics,
                )

                // decodeResource can return null. In that case no start marker is added and no
                // error is logged.
                val bmp: Bitmap? =
                    BitmapFactory.decodeResource(context.resources, R.drawable.start_run)
                if (bmp != null) {
                    // Build marker options and add to the main map view
                    mapView?.getXYMapView()?.addMarker(
                        XYMarkerOptions().apply {
                            position = XYLatLng(startLat, startLng)
                            iconBitmap = bmp
                            // Anchors of 0.5 centre the icon on the coordinate instead of pinning
                            // its bottom edge to it.
                            anchorU = 0.5f
                            anchorV = 0.5f
                            setZIndex(ZIndex.ZIndexNormal)
                        }
                    )
                }
            }
        } catch (t: Throwable) {
            AppLog.logError(FragmentFactory.TAG, "drawStartMarker 异常: ${t.message}")
        }
        // drawEndMarker
        try {
            val context = this@PersonTrackValleNoFragment.context
            if (context == null) {
                AppLog.logWarn(FragmentFactory.TAG, "drawEndMarker: Context 不可用")
            } else {
                // Removes the marker from the previous draw so repeated calls do not stack end
                // markers. It is null on the first draw.
                endMarker?.clear()

                if (TextUtils.isEmpty(null)) {
                    val bmp: Bitmap? =
                        BitmapFactory.decodeResource(context.resources, R.drawable.ic_default_end)
                    endMarker = mapView?.getXYMapView()?.addMarker(
                        XYMarkerOptions().apply {
                            position = XYLatLng(endLat, endLng)
                            iconBitmap = bmp
                            anchorU = 0.5f
                            anchorV = 0.5f
                            setZIndex(ZIndex.ZIndexNormal)
                        }
                    )
                } else {
                    // 使用气泡视图作为终点标记
                    markerTextView?.text = null
                    endMarker = mapView?.getXYMapView()?.addMarker(
                        XYMarkerOptions().apply {
                            position = XYLatLng(endLat, endLng)
                            iconView = markerView
                            anchorU = 0.5f
                            anchorV = 0.5f
                            setZIndex(ZIndex.ZIndexNormal)
                        }
                    )
                }
            }
        } catch (t: Throwable) {
            AppLog.logError(FragmentFactory.TAG, "drawEndMarker 异常: ${t.message}")
        }
    }

    /**
     * 检查并安全移除Fragment
     */
    fun removeFragmentSafely() {
        // Any exception, including an uninitialized taskManager, is caught and only logged.
        try {
            // 检查任务队列中是否还有待处理的任务
            val currentIndex = taskManager.currentIndex
            val totalCount = taskManager.tasks.size
            // currentIndex below the task count means tasks remain. For example, index 2 with 3
            // tasks keeps the fragment, and index 3 with 3 tasks continues to removal.
            if (currentIndex < totalCount) {
                AppLog.logDebug(FragmentFactory.TAG, "检测到队列中还有待处理任务，取消移除Fragment")
                return
            }

            // 检查Fragment是否仍然有效
            if (!isAdded || isDetached || isRemoving) {
                AppLog.logWarn(
                    FragmentFactory.TAG,
                    "Fragment 状态异常，无法移除: isAdded=$isAdded, isDetached=$isDetached, isRemoving=$isRemoving"
                )
                return
            }

            // 检查Activity是否正在销毁
            if (activity?.isFinishing == true || activity?.isDestroyed == true) {
                AppLog.logWarn(FragmentFactory.TAG, "Activity 正在销毁，无需移除 Fragment")
                return
            }

            // 移除地图事件监听并清理截图文件
            mapView?.removeMapEventListener(screenshotCallback)
            // Cleanup runs only if this fragment recorded a snapshot path, and it clears the whole
            // person_track screenshot group, not just that single file.
            if (!TextUtils.isEmpty(screenshotPath)) {
                UploadHelper.cleanMapScreenshots("person_track")
            }
            mapView = null

            // 所有条件满足，执行移除
            val fm = activity?.supportFragmentManager
            if (fm != null && !fm.isDestroyed && isAdded && !isDetached && !isRemoving) {
                // commitNowAllowingStateLoss removes the fragment synchronously and does not throw
                // when the activity's state has already been saved.
                fm.beginTransaction()
                    .remove(this)
                    .commitNowAllowingStateLoss()
                AppLog.logDebug(FragmentFactory.TAG, "PersonTrackValleNoFragment已移除")
            } else {
                AppLog.logWarn(
                    FragmentFactory.TAG,
                    "无法安全移除Fragment: fm=${fm != null}, isAdded=$isAdded, isDetached=$isDetached, isRemoving=$isRemoving"
                )
            }
        } catch (t: Throwable) {
            AppLog.logError(FragmentFactory.TAG, "清理并移除Fragment失败: ${t.message}")
        }
    }

    /**
     * BaseFragment gets an empty page name and id and index 0 for this page.
     */
    override fun getPageName(): String = ""

    override fun getPageId(): String = ""

    override fun getPageIndex(): Int = 0

    /**
     * Every FragmentFactory.TAG reference in the class resolves to this companion.
     */
    companion object FragmentFactory {
        private const val TAG = "PersonTrackValleNo"
        private const val KEY_ARGS_LIST = "key_args_list"
        /**
         * Applied to the map through setMapCustomStyle in onViewCreated.
         */
        private const val PERSON_TRACK_STYLE_ID = "YOUR_MAP_STYLE_ID"

        // 截图次数上限（MPA_TAKE_COUNT）
        private val takeCount = ConfigSyncManager.getListTakeCoverCount()

        /**
         * 检查是否还有剩余配额
         */
        fun hasRemainingQuota(): Boolean {
            // Counts notes already processed plus notes currently in the shared task map. With a
            // limit of 5, three processed notes and two in the map give 5 < 5, which is false, so
            // no quota remains. takeCount is read once, when the companion is first initialized.
            val processedCount =
                GlobalScreenshotTaskManager.processedNoteIds.size + GlobalScreenshotTaskManager.taskMap.size
            return processedCount < takeCount
        }

        /**
         * Returns null when the quota is used up, so callers must handle a missing fragment.
         */
        fun newInstance(args: List<ValleNoPageArgs>): PersonTrackValleNoFragment? {
            // 检查是否还有剩余配额
            if (!hasRemainingQuota()) {
                AppLog.logDebug(TAG, "MPA_TAKE_COUNT已用完，不再处理截图任务")
                return null
            }

            AppLog.logDebug(TAG, "本次处理 ${args.size} 个任务，剩余次数: $takeCount")

            // The list is copied into an ArrayList because Bundle stores Parcelable lists only as
            // ArrayList.
            return PersonTrackValleNoFragment().apply {
                arguments = Bundle().apply {
                    // ValleNoPageArgs 实现了 Parcelable 接口
                    putParcelableArrayList(KEY_ARGS_LIST, ArrayList(args))
                }
            }
        }
    }

}
