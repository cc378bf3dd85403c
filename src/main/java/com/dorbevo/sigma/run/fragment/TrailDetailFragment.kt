/*
 * Shows one recorded run as an animated track on a map, with a panel of run figures below it.
 * onCreate hands the note id to the view model, and onViewCreated builds the map and the floating
 * badge. After that, each Mavericks state change enters invalidate, which starts a MapRenderTask.
 * That task draws the end-marker bitmap on the IO dispatcher and converts the track points on
 * Default. It then calls SportDataOverlayRender on Main, which clears the map, grows the polylines
 * batch by batch inside renderJob, adds the end marker and rebuilds the panel. onDestroyView
 * cancels renderJob and recycles mapSnapshot.
 */
package com.dorbevo.sigma.run.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.router.args.TrailDetailArgs
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.CustomMapVenderLayoutBinding
import com.dorbevo.sigma.run.databinding.FragmentTrailDetailBinding
import com.dorbevo.sigma.run.databinding.ViewSportDataBinding
import com.dorbevo.sigma.run.detail.ScreenParam
import com.dorbevo.sigma.run.detail.TrailDetailRequest
import com.dorbevo.sigma.run.state.TrailDetailState
import com.dorbevo.sigma.run.viewmodel.TrailDetailViewModel
import com.lorvodex.redmap.SigmaMapView
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import com.dorbevo.sigma.run.repository.EmojiType
import app.signing.ParamProvider
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import map.model.XYLatLng
import map.model.XYUISettings
import map.model.XYMarkerOptions
import app.storage.KeyValueStore

/**
 * Implements MavericksView, so invalidate runs on each state change; the layout given to
 * BaseFragment supplies contentContainer, clToolBar and btnBack through viewBinding.
 */
class TrailDetailFragment : BaseFragment(R.layout.fragment_trail_detail),
    MavericksView {

    /** 屏幕缩放比，用于构造 ScreenParam。 */
    private val screenRatio = 0.88f //屏幕缩放

    /**
     * Resolved on first read, in onCreate for noteId, and read again on each marker build for
     * emojiText, so both reads see the same args for the fragment's life.
     */
    private val argsLazy: Lazy<TrailDetailArgs> = lazy {
        // A TrailDetailArgs stored under Mavericks.KEY_ARG, else one built from the link's noteId,
        // emojiText and distance extras.
        app.action.DelegatingLambda(this, 21).invoke() as TrailDetailArgs
    }

    /**
     * Assigned in onViewCreated; moveMapCamera and the overlay render use it, so they need the
     * view to have been created first.
     */
    lateinit var mapView: SigmaMapView

    /** 当前正在执行的轨迹动画协程。 */
    private var renderJob: Job? = null

    /** [circleTextLayout]/[circleTextView]：用于生成终点文字标记的布局与视图。 */
    private lateinit var circleTextLayout: View

    /**
     * Child of circleTextLayout; each marker build writes its text, so any two builds share this
     * one view.
     */
    private lateinit var circleTextView: TextView

    /**
     * Replaced on every render; the isInitialized check in the overlay render uses the old value
     * to remove the previous panel before adding the new one.
     */
    private lateinit var sportDataBinding: ViewSportDataBinding

    /** 终点标记 bitmap。 */
    private var mapSnapshot: Bitmap? = null

    /**
     * Only read here, by the location button's click handler; while null, a click does nothing.
     */
    var cameraCenter: XYLatLng? = null

    /**
     * Held by the fragment rather than the view, so the same root outlives a view recreation;
     * onViewCreated detaches it from any old parent for that reason.
     */
    private val customMapVenderBinding: Lazy<CustomMapVenderLayoutBinding> =
        lazy { CustomMapVenderLayoutBinding.inflate(layoutInflater) }

    companion object {
        private const val TAG = "TrailDetailFragment"
    }

    private val viewBinding: FragmentTrailDetailBinding by viewBinding(FragmentTrailDetailBinding::bind)

    /**
     * Scoped to this fragment; its state is what invalidate reads and passes to each render.
     */
    val viewModel: TrailDetailViewModel by fragmentViewModel()


    /**
     * 生命周期：onCreate 中发起轨迹详情请求。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs once per fragment instance, not per view, so a recreated view does not call init
        // again.
        super.onCreate(savedInstanceState)
        // The request carries the note id from the args and a ScreenParam built from the context
        // and screenRatio.
        viewModel.init(
            TrailDetailRequest(
                argsLazy.value.noteId,
                ScreenParam.create(
                    requireContext(),
                    screenRatio
                )
            )
        )
    }

    /**
     * onCreateView 时加载 circle_text 布局、缓存 TextView 并设置字体与颜色
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): android.view.View? {
        // Inflated without attaching (false), so it never shows on screen; it only serves as an
        // offscreen template drawn into the end-marker bitmap.
        circleTextLayout = inflater.inflate(R.layout.circle_text_layout, container, false)
        circleTextView = circleTextLayout.findViewById<android.widget.TextView>(R.id.circleTextView)
        // 字号 23sp
        circleTextView.setTextSize(
            android.util.TypedValue.COMPLEX_UNIT_SP,
            23f,
        )
        // Text size and color are set once here; the first measure in CircleTextBitmapTask fixes
        // the template's size from them.
        circleTextView.setTextColor(android.graphics.Color.BLACK)
        // The offscreen template is not returned; the page view comes from BaseFragment.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * onDestroyView 释放资源：
     * - 取消可能正在执行的渲染协程、回收位图等。
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The animation job lives in viewLifecycleOwner's scope; nulling it as well leaves the
        // next render nothing stale to cancel.
        renderJob?.cancel()
        renderJob = null
        // 释放终点标记 bitmap
        mapSnapshot?.recycle()
        mapSnapshot = null
    }

    /**
     * Set by MapRenderTask to the latest converted sections, or to an empty list when the state
     * has no track points.
     */
    private var sectionPairs: List<Pair<Int, ArrayList<RedMapPoint>>>? = null

    /**
     * 创建地图视图，添加地图厂商布局，并设置沉浸式标题栏。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag defaults to true and is written false on the first pass, so only the first view
        // creation ever passes autoRequestPermission = true.
        val prefs = KeyValueStore.create("_global_cache")
        val isFirst = prefs.getBoolean("_is_first_launch",true)
        if (isFirst) {
            prefs.putBoolean("_is_first_launch",false)
        }

        mapView = SigmaMapView(requireContext(), autoRequestPermission = isFirst)

        mapView.setMapStyle(2)

        mapView.getXYMapView().setUISettings(XYUISettings(true, true, 83))

        val mapContainer = viewBinding.contentContainer

        // The map goes in first, so the badge and the sport panel added later draw above it.
        mapContainer.addView(mapView)

        // A 60dp by 16dp box pinned top-end, 50dp from the top and 16dp from the end, using the
        // system display metrics; at density 3.0 that is 180px by 48px.
        val floatingBackLayoutParams = FrameLayout.LayoutParams(
            android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 60f, android.content.res.Resources.getSystem().displayMetrics).toInt(), android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f, android.content.res.Resources.getSystem().displayMetrics).toInt()
        ).apply {
            setMargins(
                0,
                android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 50f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
                android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 16f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
                0
            )
            gravity = Gravity.TOP or Gravity.END
        }
        (customMapVenderBinding.value.root.parent as? ViewGroup)?.removeView(customMapVenderBinding.value.root)
        viewBinding.contentContainer.addView(customMapVenderBinding.value.root, floatingBackLayoutParams)
        // Makes the status bar transparent and pads clToolBar as the title bar; init applies both.
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            titleBar(viewBinding.clToolBar).init()
        }


    }

    /** 将地图视角移动到 [centerLatLng]，坐标无效时仅记录日志。 */
    fun moveMapCamera(centerLatLng: XYLatLng, zoomLevel: Float) {
        // Logs every call; if ParamProvider.isValidCoordinate rejects the point, it logs an error
        // and leaves the camera where it was.
        Logger.info(TAG,
            "moveMapCamera() called with: centerLatLng = $centerLatLng, zoomLevel = $zoomLevel",
        )
        if (!ParamProvider.isValidCoordinate(centerLatLng.latitude, centerLatLng.longitude)) {
            Logger.error(TAG,
                "Invalid camera center location: $centerLatLng",
            )
            return
        }
        mapView.getXYMapView().moveCamera(centerLatLng,zoomLevel)


    }

    /**
     * [CircleTextBitmapTask]：生成终点标记 bitmap。优先使用参数中的文字，其次解析 state 中的 unicode 表情；
     * 都没有时使用默认终点图片。
     */
    private class CircleTextBitmapTask(
        private val fragment: TrailDetailFragment,
        private val state: TrailDetailState,
    ) {
        /**
         * Picks the text in three steps: emojiText from the args if it is non-empty, else the
         * state's emojiText parsed as a code point, else the default end image.
         */
        fun run(): Bitmap? {
            // 获取圆形圈中的文字：优先使用 arguments 中的 circleText，否则从 unicode 解析
            var displayText: String? = fragment.argsLazy.value.emojiText

            // 如果参数中的文字为空，尝试从 unicode 解析文本
            if (displayText.isNullOrEmpty()) {
                val unicode = state.sportData.emojiText
                displayText = if (unicode.isNullOrEmpty()) {
                    null
                } else {
                    // 支持 "U+1F332" 格式（Unicode码点，4-6位十六进制数字）
                    try {
                        // Needs "U+" followed by 4 to 6 hex digits; "U+41" or plain text fails the
                        // regex and gives null, which leads to the default image.
                        if (unicode.matches(Regex("^U\\+[0-9A-Fa-f]{4,6}$"))) {
                            val hexCode = unicode.substring(2) // 去掉 "U+"
                            val codePoint = hexCode.toInt(16)
                            // "U+110000" passes the regex, but 0x110000 is above 0x10FFFF and
                            // fails this check; "U+1F332" is valid and toChars returns a surrogate
                            // pair of two chars.
                            if (Character.isValidCodePoint(codePoint)) {
                                String(Character.toChars(codePoint))
                            } else null
                        } else null
                    } catch (e: Exception) {
                        // 解析失败时返回null
                        null
                    }
                }
            }

            // 根据displayText是否为空来决定渲染哪种覆盖物
            return if (TextUtils.isEmpty(displayText)) {
                // 使用图片覆盖物
                val res = fragment.requireContext().resources
                // decodeResource returns null when the resource can't be decoded as a bitmap; then
                // bitmapResult is null and the overlay render skips the whole map part.
                val earthPic = BitmapFactory.decodeResource(res, R.drawable.ic_default_end)
                earthPic
            } else {
                // 使用自定义文本布局
                fragment.circleTextView.text = displayText ?: ""
                val view = fragment.circleTextLayout
                // Measures only while the template has never been laid out; UNSPECIFIED lets it
                // take its wrap size. Later texts are drawn at that first size.
                if (view.width == 0 || view.height == 0) {
                    view.measure(
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                        android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                    )
                    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                }
                // createBitmap throws IllegalArgumentException for a zero width or height, so this
                // depends on the measure above giving a non-zero size.
                val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                view.draw(canvas)
                bmp
            }

        }
    }

    /**
     * [SectionPairsTask]：将 state 中 section 的 point 转为 [RedMapPoint].
     */
    private class SectionPairsTask(
        private val fragment: TrailDetailFragment,
        private val state: TrailDetailState,
    ) {
        /**
         * Returns one pair per section, in state order: the section number and a copy of its
         * points as RedMapPoint (latitude, longitude, locatetime). A null trackPoints gives an
         * empty list, and repeated section numbers stay separate pairs.
         */
        fun run(): List<Pair<Int, ArrayList<RedMapPoint>>> {
            val sections = state.trackPoints.orEmpty()
            val sectionTotal = sections.size
            val ptTotal = sections.sumOf { it.points.size }
            Logger.debug(TAG,"  ↳ 开始转换数据: $sectionTotal 个分段, 共 $ptTotal 个点")
            return sections.mapIndexed { index, ele ->
                val sectionStartTime = System.currentTimeMillis()

                val section = ele.section
                val points = ele.points

                // 转换 RedMapPoint
                val redMapPoints = mutableListOf<RedMapPoint>()
                points.forEach {
                    redMapPoints.add(
                        RedMapPoint(
                            it.latitude,
                            it.longitude,
                            it.locatetime,
                        )
                    )
                }


                // The pair type needs an ArrayList, so the points are copied from the mutable list
                // into one.
                val outPoints = ArrayList<RedMapPoint>()
                outPoints.addAll(redMapPoints)

                val sectionDuration = System.currentTimeMillis() - sectionStartTime
                // Only sections whose conversion took over 10ms are logged, which keeps long
                // tracks from flooding the log.
                if (sectionDuration > 10) { // 只记录耗时超过10ms的转换
                    Logger.debug(TAG,"    ↳ 分段[$index] 转换耗时: ${sectionDuration}ms (${ele.points.size}个点)")
                }

                section to outPoints
            }
        }
    }

    /**
     * [MapRenderTask]：在后台协程生成终点标记与轨迹点，再在主线程完成渲染.
     * - [state]：页面状态快照.
     * - [shouldRenderTag]：false 时不生成标记与轨迹，仅刷新运动数据.
     * - [routePointCount]：用于日志.
     */
    internal inner class MapRenderTask(
        private val fragment: TrailDetailFragment,
        private val state: TrailDetailState,
        private val shouldRenderTag: Boolean,
        private val routePointCount: Int,
    ) {
        private var bitmapResult: Bitmap? = null

        /**
         * Runs in three steps: the marker bitmap on IO, the conversion on Default, then the UI
         * render on Main. When shouldRenderTag is false, the first two are skipped and only the
         * panel is rebuilt.
         */
        suspend fun run() {
            // 1) 在 IO 线程生成终点标记 bitmap
            if (shouldRenderTag) {
                val bitmapTask = CircleTextBitmapTask(fragment, state)
                bitmapResult = withContext(Dispatchers.IO) {
                    // invalidate starts a new task on each state change without cancelling older
                    // ones, so this lock keeps two bitmap builds from writing the shared TextView
                    // and layout at once.
                    synchronized(fragment.circleTextLayout) { bitmapTask.run() }
                }
            }

            // 2) 在后台线程完成轨迹转换：section -> RedMapPoint 列表
            val pairs: List<Pair<Int, ArrayList<RedMapPoint>>> = if (!shouldRenderTag) {
                // With no sections, bitmapResult stays null as well, so the overlay render draws
                // nothing on the map.
                emptyList()
            } else {
                val convertStartTime = System.currentTimeMillis()
                val sectionTask = SectionPairsTask(fragment, state)
                val result = withContext(Dispatchers.Default) {
                    sectionTask.run()
                }
                Logger.info(TAG,"⏱️ [性能监控] 数据转换耗时: ${System.currentTimeMillis() - convertStartTime}ms (${routePointCount}个点)")
                result
            }
            // Stored on the fragment so that onDestroyView can recycle mapSnapshot.
            fragment.sectionPairs = pairs
            fragment.mapSnapshot = bitmapResult
            val renderStartTime = System.currentTimeMillis()


            val uiRenderTask = SportDataOverlayRender(shouldRenderTag,bitmapResult,fragment,pairs,state)
            // Views and map calls must run on the main thread.
            withContext(Dispatchers.Main) {
                uiRenderTask.run()
            }
            val renderDuration = System.currentTimeMillis() - renderStartTime
            Logger.info(TAG,"⏱️ [性能监控] UI渲染耗时: ${renderDuration}ms")
        }

    }

    /**
     * Runs on the main thread. The map part (clear, camera move, batched polyline animation, end
     * marker) runs only when shouldRenderTag is true and a bitmap exists; the sport panel is
     * rebuilt on every call.
     */
    private class SportDataOverlayRender(
        val shouldRenderTag: Boolean,
        val bitmapResult: Bitmap?,
        val fragment: TrailDetailFragment,
        val sectionPairs: List<Pair<Int, ArrayList<RedMapPoint>>>,
        val state: TrailDetailState,
    ) {

        fun run() {
            if (shouldRenderTag && bitmapResult != null) {
                val centerLatitude = state.centerLat
                val centerLongitude = state.centerLng
                val zoomLevel = state.zoomLevel
                val endLatitude = state.endLat
                val endLongitude = state.endLng
                val endBitmap = bitmapResult

                // 停止当前动画
                fragment.renderJob?.cancel()

                // 清除所有之前的视觉元素
                fragment.mapView.getMapPolylineManager().clearPolylines()
                // Clears the old polylines and the old end marker before anything is redrawn.
                fragment.mapView.getXYMapView().clear()

                // Moves the camera right away; the launched job moves it again before the first
                // batch.
                fragment.moveMapCamera(XYLatLng(centerLatitude, centerLongitude), zoomLevel)
                val totalPoints = sectionPairs.sumOf { it.second.size }

                // 根据总点数计算每批次处理的点数
                val batchSize = when {
                    // More points give larger batches, so the batch count and the per-batch delay
                    // stay workable. For example, 3000 points use 30 per batch, which makes 100
                    // batches of 30ms each.
                    totalPoints < 1500 -> 2
                    totalPoints < 2500 -> 10
                    totalPoints < 5000 -> 30
                    totalPoints < 10000 -> 50
                    else -> 100
                }

                // The batch count divides the total across sections, but chunked works per
                // section: 2 sections of 5 points with batchSize 2 give 6 chunks, not 5, so the
                // run takes 6 × 600ms = 3600ms.
                val totalBatches = Math.ceil(totalPoints.toDouble() / batchSize).toInt()
                val animationDuration = 3000L

                // 按批次平分 3 秒的动画总时长
                val intervalMs = if (totalBatches > 0) {
                    // Integer division: 7 batches give 428ms each. With 0 points the interval is
                    // 3000, but no batch runs, so the marker is added at once.
                    animationDuration / totalBatches
                } else {
                    animationDuration
                }

                Logger.info(
                    TAG,
                    "🎬 [性能监控] 动画开始 - 总点数: $totalPoints, 分段数: ${sectionPairs.size}, " +
                            "batchSize: $batchSize, 预计批次: $totalBatches, 每批间隔: ${intervalMs}ms, " +
                            "预计总耗时: ${totalBatches * intervalMs}ms"
                )
                // Launched in viewLifecycleOwner's scope, so it ends with the view; it is kept in
                // renderJob so that the next render can cancel it.
                fragment.renderJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.moveMapCamera(XYLatLng(centerLatitude, centerLongitude), zoomLevel)
                    sectionPairs.forEach { (section, points) ->
                        points.chunked(batchSize).forEach { batch ->
                            fragment.mapView.getMapPolylineManager().addPoints(section, batch)
                            delay(intervalMs)
                        }
                    }
                    // Added only after every batch has been drawn; a cancel before then leaves the
                    // track without an end marker.
                    fragment.mapView.getXYMapView().addMarker(XYMarkerOptions(position = XYLatLng(endLatitude, endLongitude), iconBitmap = endBitmap))
                }
            }

            val sportData = state.sportData
            // The panel spans the full width and sits at the bottom of contentContainer, above the
            // map.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM,
            )
            // The root is passed only so that the inflater can resolve layout params; the panel is
            // attached below, after the old one has been removed.
            val containerView = fragment.layoutInflater.inflate(
                R.layout.view_sport_data,
                fragment.viewBinding.root,
                false,
            )
            // Each state change renders a new panel: the earlier one (e.g. the placeholders shown before the answer) goes.
            if (fragment::sportDataBinding.isInitialized) fragment.viewBinding.contentContainer.removeView(fragment.sportDataBinding.root)
            fragment.sportDataBinding = ViewSportDataBinding.bind(containerView)
            fragment.viewBinding.contentContainer.addView(fragment.sportDataBinding.root, params)

            fragment.viewBinding.btnBack.setOnClickListener {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // Repeated quick taps are dropped. The zoom comes from the view model's state at tap
            // time, not from the render's snapshot.
            ClickUtils.applySingleDebouncing(fragment.sportDataBinding.locationButton) {
                fragment.cameraCenter?.let { center ->
                    withState(fragment.viewModel) { current ->
                        fragment.moveMapCamera(center, current.zoomLevel)
                    }
                }
            }
            val binding = fragment.sportDataBinding
            binding.locationButton.setMessageVisible(false)
            binding.tvDistance.text = sportData.distance
            binding.tvDuration.text = sportData.realDuration

            binding.tvPace.text = sportData.pace
            // 处理各项数据值：如果为空或"-1"则统一使用"-"进行兜底，避免展示异常数据
            val caloriesValue = if (sportData.calories.isNullOrBlank() || sportData.calories == "-1") "-" else sportData.calories
            binding.tvCalories.text = caloriesValue

            val stepFreqValue = if (sportData.avgStepFrequency.isNullOrBlank() || sportData.avgStepFrequency == "-1") "-" else sportData.avgStepFrequency
            binding.tvStepFreq.text = stepFreqValue

            val elevationValue = if (sportData.elevation.isNullOrBlank() || sportData.elevation == "-1") "-" else sportData.elevation
            binding.tvElevation.text = elevationValue

            // An exact "0" swaps the heart-rate row for the fast-pace row; any other value, null
            // included, keeps the heart-rate row.
            if (sportData.avgHeartRate == "0") {
                binding.llAvgHeartRate.visibility = View.GONE
                binding.llFastPace.visibility = View.VISIBLE
                binding.tvFastPace.text = sportData.fastPace
            } else {
                binding.llAvgHeartRate.visibility = View.VISIBLE
                binding.llFastPace.visibility = View.GONE

                val avg = if (sportData.avgHeartRate == "0") "--" else sportData.avgHeartRate
                binding.tvHeartRate.text = avg
            }
            // 查找RUNNING_LOAD数据
            val runningLoadIcon = sportData.emojiItemInfo?.find {
                it.type == EmojiType.RUNNING_LOAD.type
            }

            // 检查数据是否为空
            val hasEmojiIcon = runningLoadIcon?.emojiIcon?.isNotEmpty() ?: false
            val hasTextInfo = runningLoadIcon?.textInfo?.imageUrl?.isNotEmpty() ?: false
            val hasAvgSpeedEmojiIcon = sportData.noteEmojiInfo?.avgSpeedEmojiIcon?.isNotEmpty() ?: false
            val hasCaloriesEmojiIcon = sportData.noteEmojiInfo?.caloriesEmojiIcon?.isNotEmpty() ?: false
            val hasCaloriesEmojiCount = sportData.noteEmojiInfo?.let {
                !it.caloriesEmojiCount.isNullOrBlank() && !it.caloriesEmojiUnit.isNullOrBlank()
            } ?: false

            // 检查是否需要显示表情数据行
            val shouldShowFirstRow =
                hasEmojiIcon || hasTextInfo || hasAvgSpeedEmojiIcon || hasCaloriesEmojiIcon || hasCaloriesEmojiCount

            // The whole row is hidden only when all five flags are false.
            if (!shouldShowFirstRow) {
                // 如果数据都为空，隐藏整行布局
                binding.sportDataLastLineLayout.visibility = View.GONE
            } else {
                binding.sportDataLastLineLayout.visibility = View.VISIBLE

                // 处理emojiIcon和textInfo部分
                if (!hasEmojiIcon && !hasTextInfo) {
                    // 如果emojiIcon和textInfo都为空，隐藏跑步负荷布局
                    binding.sportDataRunningLoadLayout.visibility = View.GONE
                } else {
                    binding.sportDataRunningLoadLayout.visibility = View.VISIBLE
                    // 处理emojiIcon
                    if (hasEmojiIcon) {
                        // hasEmojiIcon is true only when both values are non-null, so the !! holds
                        // here.
                        val emojiUrl = runningLoadIcon!!.emojiIcon!!
                        ImageLoader.load(binding.sportDataRunningLoadIcon, emojiUrl)
                        binding.sportDataRunningLoadIcon.visibility = View.VISIBLE
                    } else {
                        binding.sportDataRunningLoadIcon.visibility = View.GONE
                    }

                    // 处理textInfo
                    if (hasTextInfo) {
                        val imageUrl = runningLoadIcon?.textInfo?.imageUrl

                        imageUrl?.let { ImageLoader.load(binding.sportDataRunningLoadDescIcon, it) }
                        binding.sportDataRunningLoadDescIcon.visibility = View.VISIBLE
                    } else {
                        binding.sportDataRunningLoadDescIcon.visibility = View.GONE
                    }
                }
                // There are three cases. With a count and an icon, it shows the icon and "≈" +
                // count + unit. With a count and no icon, it shows text that also adds the food
                // name, e.g. count "2", unit "x" and no food name give "≈2x". With only an icon,
                // it shows the icon alone.
                if (!hasCaloriesEmojiIcon && !hasCaloriesEmojiCount) {
                    binding.sportDataEqualConsumptionLayout.visibility = View.GONE
                } else {
                    binding.sportDataEqualConsumptionLayout.visibility = View.VISIBLE
                    // Either flag being true needs a non-null noteEmojiInfo, so the !! holds here.
                    val noteEmojiInfo = sportData.noteEmojiInfo!!
                    if (hasCaloriesEmojiCount){
                        if (hasCaloriesEmojiIcon){
                            val emojiUrl = noteEmojiInfo.caloriesEmojiIcon!!
                            ImageLoader.load(binding.sportDataEqualConsumptionIcon, emojiUrl)

                            val caloriesText = "≈" + noteEmojiInfo.caloriesEmojiCount + noteEmojiInfo.caloriesEmojiUnit
                            binding.sportDataEqualConsumptionDesc.text = caloriesText

                            // 显示图标和描述，隐藏纯文字
                            binding.sportDataEqualConsumptionIcon.visibility = View.VISIBLE
                            binding.sportDataEqualConsumptionDesc.visibility = View.VISIBLE
                            binding.sportDataEqualConsumptionText.visibility = View.GONE
                        }else{
                            val tvCaloriesText = noteEmojiInfo.let{
                                "≈" + it.caloriesEmojiCount + it.caloriesEmojiUnit + (it.caloriesFoodName?:"")
                            }
                            binding.sportDataEqualConsumptionText.text = tvCaloriesText
                            // 只显示纯文字，隐藏其他元素
                            binding.sportDataEqualConsumptionIcon.visibility = View.GONE
                            binding.sportDataEqualConsumptionDesc.visibility = View.GONE
                            binding.sportDataEqualConsumptionText.visibility = View.VISIBLE
                        }

                    }else{
                        binding.sportDataEqualConsumptionIcon.visibility = View.VISIBLE
                        ImageLoader.load(binding.sportDataEqualConsumptionIcon, noteEmojiInfo.caloriesEmojiIcon?: "")
                        binding.sportDataEqualConsumptionDesc.visibility = View.GONE
                        binding.sportDataEqualConsumptionText.visibility = View.GONE
                    }

                }

                // 处理avgSpeedEmojiIcon
                if (hasAvgSpeedEmojiIcon) {
                    // hasAvgSpeedEmojiIcon is true only when both parts are non-null.
                    val avgSpeedUrl = sportData.noteEmojiInfo!!.avgSpeedEmojiIcon!!
                    binding.sportDataPaceAnalogyLayout.visibility = View.VISIBLE
                    ImageLoader.load(binding.sportDataPaceAnalogyIcon, avgSpeedUrl)
                } else {
                    binding.sportDataPaceAnalogyLayout.visibility = View.GONE
                }
                // 设置对齐方式：跑步负荷不显示时靠左排列，消耗对比不显示时配速对比居中
                when {
                    // Without the running-load block, a visible consumption block goes left and
                    // the pace block is centered; if both are hidden, the pace block goes left.
                    // With both blocks visible, no gravity is set, and the freshly inflated panel
                    // keeps its layout values.
                    binding.sportDataRunningLoadLayout.visibility == View.GONE -> {
                        if(binding.sportDataEqualConsumptionLayout.visibility == View.VISIBLE){
                            binding.sportDataEqualConsumptionLayout.gravity = Gravity.LEFT
                            binding.sportDataPaceAnalogyLayout.gravity = (Gravity.CENTER)

                        }else{
                            binding.sportDataPaceAnalogyLayout.gravity = (Gravity.LEFT)
                        }
                    }

                    // Reached only when the running-load block is visible; with no consumption
                    // block, the pace block is centered.
                    binding.sportDataEqualConsumptionLayout.visibility == View.GONE -> {
                        binding.sportDataPaceAnalogyLayout.gravity = Gravity.CENTER
                    }
                }
            }
        }

    }

    /**
     * Reads the state once per change. shouldRenderTag is true when any section exists, even one
     * with no points, and routePointCount is used only for logging. Each call starts its own
     * MapRenderTask; only the animation job is cancelled, in the overlay render.
     */
    override fun invalidate() {
        withState(viewModel) { state ->
            val routePointCount = state.trackPoints.orEmpty().sumOf { it.points.size }
            val shouldRenderTag = state.trackPoints.orEmpty().isNotEmpty()
            viewLifecycleOwner.lifecycleScope.launch {
                MapRenderTask(this@TrailDetailFragment, state, shouldRenderTag, routePointCount).run()
            }
        }
    }


    /**
     * Page identifiers returned to BaseFragment.
     */
    override fun getPageIndex() = 84459
    override fun getPageName() = "map_detail"
    override fun getPageId(): String {
        return "mapdetail_page"
    }
}
