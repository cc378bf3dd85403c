/*
 * Shows a full-screen, bottom-anchored camera dialog: a preview with a guide frame picked from the
 * frame_style_type argument, hidden until camera permission is granted, and, for each captured
 * photo, a PhotoPreviewFragment whose callbacks either drop that photo from the thumbnail cache or
 * close this dialog. onViewCreated must run setupViews, which assigns the lateinit
 * previewContainer and bottomControlBar, before setupListeners wires them to cameraManager.
 * onResume then requests permission, and initCamera runs initCameraUi. With a share card request
 * id in the arguments, the fragment registers with ActionRegistry, which can also start the
 * camera, and it reports failures and dismissal to it.
 */
package com.dorbevo.sigma.run.fragment

import app.zalnoren.proto.EventType
import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.photo.cache.PhotoUriCacheManager
import analytics.events.ActionRegistry
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.camera.CameraXManager
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer
import com.dorbevo.sigma.run.widget.camera.GuideFrameStyle
import extras.ExtraParams
import app.fragment.ActionLambda
import app.log.AppLog
import app.recovery.RunLogSink
import app.permission2.PermissionUtils
import app.photo.PhotoType
import app.resources.LanguageManager
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class MarathonCameraFragment : BaseDialogFragment(R.layout.marathon_camera_fragment) {
    
    /**
     * Assigned in setupViews. onDestroyView checks isInitialized before using it, while the other
     * methods assume setupViews has already run.
     */
    lateinit var previewContainer: CameraPreviewContainer
    /**
     * Assigned in setupViews and starts INVISIBLE. initCamera makes it visible only after the
     * camera starts without throwing.
     */
    lateinit var bottomControlBar: CameraBottomControlBar

    /**
     * Lazy, built by ActionLambda case 10: without a share-card request the shared manager is
     * reused; with one, a manager of its own is built.
     */
    val cameraManager: CameraXManager by lazy { ActionLambda(this, 10).invoke() as CameraXManager }
    
    /**
     * Set by initCamera before the camera is started, so it stays true even if that start throws.
     * Later initCamera and onResume calls then return early.
     */
    private var cameraInitialized = false
    /**
     * Makes only the first onResume request permission; later resumes just re-check the grant.
     */
    private var permissionChecked = false  // 标记是否已检查过权限
    private var hasShownInitialUI = false // 标记是否已显示相机UI
    
    // 下拉关闭手势相关变量
    private var dragStartY = 0f
    /**
     * Downward distance in raw pixels from the touch that began the drag. It is never negative,
     * because upward moves are clamped to 0.
     */
    private var dragOffset = 0f
    /**
     * Compared with a strict greater-than, so a drag of exactly 60 px snaps back instead of
     * closing.
     */
    private val dismissThreshold = 60f // 下拉关闭阈值
    // State of the Java pull-down listener, PullDownTouchListener(this, 1)
    @JvmField var startY = 0f
    @JvmField var currentY = 0f
    @JvmField var isDragging = false
    /**
     * Shares the 60 px dismiss threshold used by the Kotlin drag handler in setupViews.
     */
    @JvmField val dragThreshold = dismissThreshold
    
    // 缩略图缓存管理器
    @JvmField val thumbnailCache = PhotoUriCacheManager.getInstance()

    /**
     * The frameless style is set in init so it is in place before the dialog is created.
     */
    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentTheme)
    }

    /**
     * The factory calls requireView, so this binding may only be read once the view exists.
     * setupViews is its first reader.
     */
    private val viewBinding by viewBinding(MarathonCameraFragmentBindingFactory())

    /**
     * Fills the window, pushes the top bar below the status bar, and hides the preview and
     * controls until initCamera shows them. It then starts the slide-up entry and routes a
     * pull-down on either the root view or the preview container to closeCamera.
     */
    private fun setupViews(view: View) {
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            // MATCH_PARENT in both dimensions, so the dialog fills the whole window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        ImmersionBar.with(this).apply {
            transparentNavigationBar()
            init()
        }
        val topBar = view.findViewById<View>(R.id.top_bar)
        val marginLayoutParams = topBar.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is the status bar height plus 34 dp, converted with the system display
        // metrics. At density 3 with a 72 px status bar, that is 72 + 102 = 174 px.
        marginLayoutParams.topMargin = ImmersionBar.getStatusBarHeight(this) + android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 34f, android.content.res.Resources.getSystem().displayMetrics).toInt()
        topBar.layoutParams = marginLayoutParams
        viewBinding.llPermission.visibility = View.GONE // 隐藏权限提示视图
        previewContainer = view.findViewById(R.id.camera_preview_container)
        // 只有当分享卡片请求存在时才设置相机管理器
        if (shareCardRequestId != null) {
            previewContainer.setCameraManager(cameraManager)
        }
        bottomControlBar = view.findViewById(R.id.bottom_controls)
        // 初始隐藏预览容器和底部控制栏，等待权限授予
        previewContainer.visibility = View.INVISIBLE
        bottomControlBar.visibility = View.INVISIBLE
        AppLog.logDebug("MarathonCameraFragment", "相机UI初始隐藏，等待权限授予")
        // 设置初始控件状态：隐藏相册快捷入口和切换镜头按钮
        bottomControlBar.findViewById<View>(R.id.thumbnail_container)?.visibility = View.GONE
        bottomControlBar.findViewById<View>(R.id.iv_switch_camera)?.visibility = View.GONE
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            closeCamera()
        }
        AppLog.logDebug("MarathonCameraFragment", "视图初始化完成，等待权限授予后再初始化相机UI")
        // Posted so it runs after layout, when view.height holds the measured height used as the
        // starting offset. The view then eases from that offset back to 0 over 260 ms.
        view.post {
        try {
            AppLog.logDebug("MarathonCameraFragment", "开始执行浮层上移动画")
            // 设置初始位置在屏幕底部
            val displayHeight = view.height
            AppLog.logDebug("MarathonCameraFragment", "浮层高度: ${displayHeight}px")
            view.translationY = displayHeight.toFloat()
            AppLog.logDebug("MarathonCameraFragment", "初始位置: translationY = ${displayHeight}px")
            
            // 上浮动画到原始位置
            view.animate()
                .translationY(0f)
                .setDuration(260)
                .setInterpolator(DecelerateInterpolator(1.5f))
                .setListener(FloatingAnimatorListener(view))
                .start()
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "浮层上移动画执行失败", e)
            // 如果动画失败，直接设置位置
            view.translationY = 0f
        }
        }

        // 为整个Fragment根视图设置下拉关闭手势
        AppLog.logDebug("MarathonCameraFragment", "设置下拉关闭手势到Fragment根视图")
        // Consumes every down, move, up and cancel event, so the root view receives the whole
        // gesture. Example: down at rawY 500 and up at 570 gives an offset of 70, which is above
        // 60 and closes the dialog. Up at 550 gives 50, and the view returns to 0.
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragStartY = event.rawY
                    // Each new touch restarts the offset, so a previous drag's distance cannot
                    // trigger a close.
                    dragOffset = 0f
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Clamped at 0, so dragging above the start point never moves the sheet
                    // upward.
                    dragOffset = (event.rawY - dragStartY).coerceAtLeast(0f)
                    v.translationY = dragOffset
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 下拉距离超过阈值则关闭，否则回到原位
                    if (dragOffset > dismissThreshold) {
                        closeCamera()
                    } else {
                        // Short drags jump back to 0 without animation.
                        v.translationY = 0f
                    }
                    true
                }
                else -> false
            }
        }
        // 为相机预览容器设置下拉关闭手势
        try {
            // Looks the container up again through the fragment's view and gives it a
            // drag-to-close callback. If it is not found, only a warning is logged.
            val previewContainer = this.view?.findViewById<CameraPreviewContainer>(R.id.camera_preview_container)
            previewContainer?.let {
                AppLog.logDebug("MarathonCameraFragment", "为相机预览容器设置下拉关闭回调")
                it.onDragToCloseListener = {
                    closeCamera()
                }
                AppLog.logDebug("MarathonCameraFragment", "相机预览容器下拉关闭回调设置完成")
            } ?: AppLog.logWarn("MarathonCameraFragment", "未找到相机预览容器")
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "设置相机预览容器下拉关闭回调失败", e)
        }
    }
    
    /**
     * Configures the now-visible preview in this order: location text, then guide frame and hint
     * chosen from frame_style_type, then the time overlay, then thumbnails restored from the
     * cache, and finally the live preview. Any exception is caught and logged here. Because
     * showLivePreview comes last, an earlier failure leaves the live preview unstarted.
     */
    private fun initCameraUi() {
        try {
            AppLog.logDebug("MarathonCameraFragment", "开始初始化相机UI，hasCameraInit=$cameraInitialized")

            // 从arguments获取位置信息
            val location = arguments?.getString("location") ?: "示例路1号"
            
            // A missing location argument falls back to a fixed placeholder text.
            previewContainer.setLocation(location)
            
            // 从arguments获取样式类型并设置引导框样式，默认为-1
            val frameStyleType = arguments?.getInt("frame_style_type", -1) ?: -1
            // A missing frame_style_type reads as -1 here, whereas showPhotoPreview defaults it to
            // 0. newInstance always stores this key, so the defaults apply only to arguments built
            // without it.
            AppLog.logDebug("MarathonCameraFragment", "MarathonCameraFragment 收到的样式类型: $frameStyleType")
            
            // 检查 arguments 内容
            val argumentsKeys = arguments?.keySet()?.joinToString()
            AppLog.logDebug("MarathonCameraFragment", "arguments 内容: $argumentsKeys")
            
            // Used as an expression, this when must cover every PhotoType value. Adding a
            // PhotoType therefore needs a branch here and in the hint switch below.
            val frameStyle = when (PhotoType.fromValue(frameStyleType)) {
                PhotoType.BIB_NUMBER -> {
                    AppLog.logDebug("MarathonCameraFragment", "使用马拉松号码牌样式")
                    GuideFrameStyle(
                        widthRatio = 0.88533336f,
                        topMarginRatio = 0.512f,
                        heightRatio = 0.74666667f,
                        color = Color.WHITE,
                        strokeWidth = 3f,
                        showCornerMarkers = true,
                        cornerMarkerLength = 6f,
                        gridLineType = GuideFrameStyle.GridLineType.NUMBER_PLATE,
                        frameStyleType = PhotoType.BIB_NUMBER
                    )
                }
                PhotoType.RACE_PHOTO -> {
                    AppLog.logDebug("MarathonCameraFragment", "使用马拉松照片样式")
                    GuideFrameStyle(
                        widthRatio = 0.88533336f,
                        topMarginRatio = 1.128f,
                        heightRatio = 0.42666668f,
                        color = Color.WHITE,
                        strokeWidth = 3f,
                        showCornerMarkers = true,
                        cornerMarkerLength = 6f,
                        frameStyleType = PhotoType.RACE_PHOTO
                    )
                }
                PhotoType.MEDAL -> {
                    AppLog.logDebug("MarathonCameraFragment", "使用奖牌样式")
                    GuideFrameStyle(
                        widthRatio = 0.88533336f,
                        topMarginRatio = 1.2586666f,
                        heightRatio = 0.32f,
                        color = Color.WHITE,
                        strokeWidth = 3f,
                        showCornerMarkers = true,
                        cornerMarkerLength = 6f,
                        frameStyleType = PhotoType.MEDAL
                    )
                }
                PhotoType.OCCLUSION -> {
                    AppLog.logDebug("MarathonCameraFragment", "使用遮挡式样式")
                    // 按屏幕尺寸（dp）计算 4:3 区域之外的留白比例
                    val screenHeightDp = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() / resources.displayMetrics.density
                    // heightRatio below is half the screen height left outside a region whose
                    // height is 4/3 of the screen width, divided by that width. Example: 360 dp
                    // wide and 800 dp high gives (800 - 480) / 2 / 360 ≈ 0.444.
                    val screenWidthDp = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() / resources.displayMetrics.density
                    GuideFrameStyle(
                        widthRatio = 1f,
                        topMarginRatio = 1.3333334f,
                        heightRatio = (screenHeightDp - 4f * screenWidthDp / 3f) / 2f / screenWidthDp,
                        color = Color.TRANSPARENT,
                        strokeWidth = 0f,
                        showCornerMarkers = false,
                        showMask = true,
                        maskColor = Color.BLACK,
                        frameStyleType = PhotoType.OCCLUSION
                    )
                }
                // This is the only branch with no frameStyleType argument, so the style keeps
                // GuideFrameStyle's own default for it.
                PhotoType.DEFAULT -> {
                    // 普通样式
                    AppLog.logDebug("MarathonCameraFragment", "使用默认穿框样式")
                    GuideFrameStyle(
                        widthRatio = 0.8f,
                        topMarginRatio = 0.2f,
                        heightRatio = 0.4f,
                        color = Color.WHITE,
                        strokeWidth = 6f,
                        showCornerMarkers = true,
                        cornerMarkerLength = 20f,
                        gridLineType = GuideFrameStyle.GridLineType.QUARTERS
                    )
                }
            }
            
            previewContainer.setGuideFrameStyle(frameStyle)
            
            // 根据PhotoType设置提示文案显示
            when (PhotoType.fromValue(frameStyleType)) {
                // The second argument decides whether the hint is shown. It is true for bib
                // number, race photo and medal, and false for occlusion and default, which still
                // pass a string.
                PhotoType.BIB_NUMBER -> {
                    previewContainer.setCaptureHint(LanguageManager.getLocalizedString(R.string.marathon_placeBibInFrame), true)
                    AppLog.logDebug("MarathonCameraFragment", "显示号码牌拍照提示")
                }
                PhotoType.RACE_PHOTO -> {
                    previewContainer.setCaptureHint(LanguageManager.getLocalizedString(R.string.post_shootInFrame), true)
                    AppLog.logDebug("MarathonCameraFragment", "显示照片拍照提示")
                }
                PhotoType.MEDAL -> {
                    previewContainer.setCaptureHint(LanguageManager.getLocalizedString(R.string.marathon_placeMedalInFrame), true)
                    AppLog.logDebug("MarathonCameraFragment", "显示奖牌拍照提示")
                }
                PhotoType.OCCLUSION -> {
                    previewContainer.setCaptureHint(LanguageManager.getLocalizedString(R.string.marathon_placeBibInFrame), false)  // 遮挡式样式不显示提示
                    AppLog.logDebug("MarathonCameraFragment", "遮挡式样式，不显示拍照提示")
                }
                PhotoType.DEFAULT -> {
                    previewContainer.setCaptureHint(LanguageManager.getLocalizedString(R.string.marathon_placeBibInFrame), false)  // 默认样式不显示提示
                    AppLog.logDebug("MarathonCameraFragment", "隐藏拍照提示")
                }
            }
            
            // 更新时间显示
            AppLog.logDebug("MarathonCameraFragment", "尝试更新时间显示...")
            // Kept in its own try, so a failing time update does not abort the rest of the setup.
            try {
                previewContainer.overlayView.updateTime()
                AppLog.logDebug("MarathonCameraFragment", "时间更新成功")
            } catch (e: Exception) {
                AppLog.logError("MarathonCameraFragment", "更新时间失败，可能是View未完全初始化", e)
            }
            
            previewContainer.overlayView.visibility = View.GONE
            
            // 从缓存恢复最新的缩略图显示
            val recentUris = thumbnailCache.getRecentUris()
            // A non-empty cache repopulates the thumbnail strip and enables the controls. An empty
            // one empties the bar's list and disables them.
            if (recentUris.isNotEmpty()) {
                AppLog.logDebug("MarathonCameraFragment", "从缓存恢复最新缩略图显示: 数量=${recentUris.size}")
                bottomControlBar.syncThumbnails(recentUris)
                // 启用控件
                bottomControlBar.setControlsEnabled(true)
            } else {
                AppLog.logDebug("MarathonCameraFragment", "缓存为空，重置缩略图显示为初始状态")
                // The list is cleared in place through a cast, so thumbnailUris must be an
                // ArrayList at runtime. Otherwise the cast throws, and the outer catch skips
                // showLivePreview.
                bottomControlBar.let { bar ->
                    // 清空内存中的缩略图列表，确保显示空状态
                    (bar.thumbnailUris as ArrayList<Uri>).clear()
                    bar.refreshThumbnailViews()
                }
                // 无缓存时禁用控件
                bottomControlBar.setControlsEnabled(false)
            }
            
            // 显示实时预览
            previewContainer.showLivePreview()
            
            AppLog.logDebug("MarathonCameraFragment", "相机UI初始化完成")
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "初始化相机UI时发生异常", e)
        }
    }
    
    /**
     * Reached from three places: the permission grant callback, onResume after a later grant, and
     * the ActionRegistry callback registered in onViewCreated. The two guards below make repeat or
     * no-longer-wanted calls return before anything is started.
     */
    fun initCamera() {
        // 存在分享卡片请求但已不在等待中时不再初始化
        val requestId = shareCardRequestId
        if (requestId != null && !ActionRegistry.isPending(requestId)) {
            return
        }
        // 已初始化则不重复执行
        if (cameraInitialized) {
            return
        }
        
        // The impression is tracked once per fragment, because cameraInitialized is set right
        // after and blocks later passes. camera_auth_result is always true here.
        TrackerFactory.getTracker().track(
            TrackEvent2.EventBuilder().apply {
                eventId = 84604
                pageName = "running_container_page"
                eventName = "running_camera_auth_impression"
                param("camera_auth_result", true)
                eventType = EventType.IMPRESSION
            }
        )

        cameraInitialized = true
        
        // 隐藏权限提示视图
        viewBinding.llPermission.visibility = View.GONE
        
        try {
            // The preview and controls become visible only if this call returns normally. On an
            // exception they stay hidden, and camera_failed is reported when a share card request
            // exists.
            previewContainer.initCamera(this)
            AppLog.logDebug("MarathonCameraFragment", "CameraX initialized successfully")
            // 初始化成功后显示预览容器和底部控制栏
            previewContainer.visibility = View.VISIBLE
            bottomControlBar.visibility = View.VISIBLE
            AppLog.logDebug("MarathonCameraFragment", "相机UI已显示")
            // 初始化相机UI
            initCameraUi()
            AppLog.logDebug("MarathonCameraFragment", "相机UI初始化成功（权限已授予）")
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "Failed to initialize CameraX", e)
            reportFailure("camera_failed")
        }
    }

    /**
     * Builds views before listeners, because setupListeners reads the lateinit fields that
     * setupViews assigns. Any exception is logged and reported as camera_failed. An exception in
     * setupViews also skips listener setup and ActionRegistry registration.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // 获取传递的参数
            val locationInfo = arguments?.getString("location")
            AppLog.logDebug("MarathonCameraFragment", "相机参数 - 地点: $locationInfo")
            
            setupViews(view)
            setupListeners()
            // 设置渐变遮罩
            try {
                AppLog.logDebug("MarathonCameraFragment", "渐变遮罩已在布局文件中配置完成")
            } catch (e: Exception) {
                AppLog.logError("MarathonCameraFragment", "设置渐变遮罩失败", e)
            }
            
            // Registration lets ActionRegistry start the camera through initCamera. onDestroyView
            // removes it again.
            shareCardRequestId?.let {
                ActionRegistry.register(it, this) {
                    initCamera()
                }
            }
            AppLog.logDebug("MarathonCameraFragment", "onViewCreated 完成")
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "onViewCreated 发生异常", e)
            e.printStackTrace()
            reportFailure("camera_failed")
        }
    }

    /**
     * Inflates the same layout that is passed to the constructor, with attachToRoot false, because
     * DialogFragment places the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.marathon_camera_fragment, container, false)
    }

    /**
     * Slides the overlay down by its own height over 260 ms and calls onEnd once the animation
     * ends or is cancelled. If starting the animation throws, onEnd runs immediately, so the
     * caller's dismissal is not lost.
     */
    private fun animateOverlayDown(overlay: View, onEnd: () -> Unit) {
        try {
            AppLog.logDebug("MarathonCameraFragment", "开始执行浮层下移动画")
            // 获取浮层高度
            val displayHeight = overlay.height
            AppLog.logDebug("MarathonCameraFragment", "浮层高度: ${displayHeight}px")
            overlay.animate()
                .translationY(displayHeight.toFloat()) // 移动到屏幕底部
                .setDuration(260)
                .setInterpolator(DecelerateInterpolator(1.5f))
                .setListener(MarathonCameraFragmentAnimationListener(onEnd))
                .start()
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "浮层下移动画执行失败", e)
            // 如果动画失败，直接回调
            onEnd()
        }
    }

    /**
     * Connects cameraManager's results to the UI. A captured photo's Uri opens showPhotoPreview,
     * and the Int that comes with it is ignored. Zoom and torch changes refresh the preview and
     * overlay, while save, state and error results are only logged. Reading cameraManager here
     * forces its lazy creation during onViewCreated.
     */
    private fun bindCameraManagerCallbacks() {
        // 拍照成功后回调
        cameraManager.uriCallback = { photoUri: Uri, _: Int ->
            showPhotoPreview(photoUri)
        }
        cameraManager.saveCallback = { success: Boolean, fileUri: Uri?, _: String? ->
            if (success && fileUri != null) {
                AppLog.logDebug("MarathonCameraFragment", "保存成功，Uri: $fileUri")
            } else {
                AppLog.logError("MarathonCameraFragment", "保存失败")
            }
        }
        cameraManager.zoomCallback = { _: Float ->
            previewContainer.syncZoomState()
        }
        cameraManager.torchCallback = { _: Boolean ->
            previewContainer.overlayView.updateTorchState()
        }
        cameraManager.stateCallback = { cameraReady: Boolean ->
            AppLog.logDebug("MarathonCameraFragment", "相机状态通过CameraListener: cameraReady=$cameraReady")
        }
        cameraManager.errorCallback = { errorMessage: String ->
            AppLog.logWarn("MarathonCameraFragment", "相机错误: $errorMessage")
        }
    }
    
    /**
     * Wires user input: pinch zoom, tap to focus and the shutter go to cameraManager. Thumbnail
     * taps go to MarathonImagePreviewAction, and camera switching goes through previewContainer.
     * It requires setupViews to have assigned previewContainer and bottomControlBar; otherwise the
     * access throws and the catch only logs.
     */
    private fun setupListeners() {
        try {
            AppLog.logDebug("MarathonCameraFragment", "开始设置监听器")
            
            // 设置缩放手势监听
            previewContainer.onZoomGestureListener = { scaleFactor ->
                cameraManager.handleZoomGesture(scaleFactor)
            }
            // The shutter hands the overlay view and the context to cameraManager. The resulting
            // Uri comes back through the uriCallback set in bindCameraManagerCallbacks.
            bottomControlBar.let { bottomControlBar ->
                // 设置缩略图点击事件
                bottomControlBar.onThumbnailClickListener = MarathonImagePreviewAction(this)
                
                // 设置快门按钮点击事件
                bottomControlBar.onShutterClickListener = {
                    cameraManager.takePhotoWithWatermark(requireContext(), previewContainer.overlayView)
                }
                
                // 设置切换相机按钮点击事件
                bottomControlBar.onSwitchCameraClickListener = {
                    previewContainer.switchCamera(this@MarathonCameraFragment)
                }
            }
            
            // 设置点击对焦监听
            previewContainer.onTapToFocusListener = { x: Float, y: Float ->
                cameraManager.handleTapToFocus(x, y)
            }
            
            // 设置点击预览监听
            cameraManager.javaClass.let {
                // Leaves the preview with no click listener. The tap-to-focus listener set above
                // is separate.
                previewContainer.onPreviewClickListener = null
            }
            
            // 设置相机回调
            bindCameraManagerCallbacks()
            
            AppLog.logDebug("MarathonCameraFragment", "监听器设置完成")
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "设置监听器时发生异常", e)
            e.printStackTrace()
        }
    }
    
    /**
     * Reads the capture settings from the arguments and opens PhotoPreviewFragment for photoUri as
     * a child dialog. onResult(false) removes the photo from the thumbnail cache and resyncs the
     * bar. onResult(true) and onCancel both close this camera. Any exception while building it
     * reports photo_failed.
     */
    fun showPhotoPreview(photoUri: Uri) {
        try {
            AppLog.logDebug("MarathonCameraFragment", "显示照片预览: $photoUri")
            
            // 获取传递的参数
            val frameStyleType = arguments?.getInt("frame_style_type", 0) ?: 0
            val marathonId = arguments?.getLong("marathon_id", 0L) ?: 0L
            val noteId = arguments?.getString("note_id")
            val sourceType = arguments?.getInt("source_type", 0) ?: 0
            val enablePhotoFilter = arguments?.getBoolean("enable_photo_filter", false) ?: false
            
            // 获取裁剪参数
            val isCrop = arguments?.getBoolean("is_crop", false) ?: false
            val cropShapeType = arguments?.getInt("crop_shape_type", 0) ?: 0
            val cropWidth = arguments?.getFloat("crop_width", 100f) ?: 100f
            val cropHeight = arguments?.getFloat("crop_height", 100f) ?: 100f
            
            // 获取水印参数
            val watermarkUri = arguments?.getString("watermark_uri")
            val watermarkOpacity = arguments?.getFloat("watermark_opacity", 1f) ?: 1f
            
            // containsKey keeps an absent shoe id as null, rather than the 0 that getLong would
            // return.
            val shoesId = if (arguments?.containsKey("shoes_id") == true) arguments?.getLong("shoes_id") else null
            val shoesTitle = arguments?.getString("shoes_title")
            val shoesPicUrl = arguments?.getString("shoes_pic_url")
            
            AppLog.logDebug("MarathonCameraFragment", "传递参数给预览页面: frameStyleType=$frameStyleType, marathonId=$marathonId, noteId=$noteId, sourceType=$sourceType, enablePhotoFilter=$enablePhotoFilter, shoesId=$shoesId")
            
            // 创建照片预览Fragment并传递参数
            val previewFragment = PhotoPreviewFragment.newInstance(
                photoUri,
                frameStyleType,  // 传递样式类型
                object : PhotoPreviewFragment.CaptureCallback {
                    override fun onResult(isCollectionFailed: Boolean) {
                        RunLogSink.logLine("重拍照片，删除最新的照片，isCollectionFailed=", isCollectionFailed, "MarathonCameraFragment")
                        if (isCollectionFailed) {
                            // 奖牌采集失败，关闭拍照Fragment
                            AppLog.logDebug("MarathonCameraFragment", "奖牌采集失败，关闭拍照Fragment")
                            closeCamera()
                        } else {
                            // 从缓存中移除当前照片
                            thumbnailCache.removeUri(photoUri)
                            
                            // 更新底部控制栏的缩略图显示
                            bottomControlBar.setThumbnailUris(thumbnailCache.getAllUris())
                            bottomControlBar.refreshThumbnailViews()
                            
                            // 如果删除后缓存为空，禁用控件
                            if (thumbnailCache.size() == 0) {
                                // With the last photo removed, the controls are disabled, matching
                                // the empty-cache state set by initCameraUi.
                                bottomControlBar.setControlsEnabled(false)
                            }
                            
                            AppLog.logDebug("MarathonCameraFragment", "已删除照片: $photoUri")
                        }
                    }
                    
                    override fun onCancel() {
                        AppLog.logDebug("MarathonCameraFragment", "确认照片，退回到马拉松拍照页")
                        closeCamera()
                    }
                    
                },
                0,
                marathonId,  // 传递马拉松ID
                noteId,  // 传递笔记ID
                sourceType,  // 传递来源类型
                enablePhotoFilter,  // 传递照片滤镜开关
                isCrop,  // 传递是否裁剪
                cropShapeType,  // 传递裁剪形状类型
                cropWidth,  // 传递裁剪宽度
                cropHeight,  // 传递裁剪高度
                watermarkUri,  // 传递水印URI
                watermarkOpacity,  // 传递水印透明度
                shoesId,
                shoesTitle,
                shoesPicUrl
            )
            // Copies the share card request id into the preview fragment's arguments, when it has
            // a bundle, so that fragment sees the same request.
            shareCardRequestId?.let {
                previewFragment.arguments?.putString("share_card_media_request_id", it)
            }
            // Shown through childFragmentManager, so the preview dialog belongs to this fragment
            // rather than to the activity.
            previewFragment.show(childFragmentManager, "PhotoPreviewFragment")
            
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "显示照片预览失败", e)
            e.printStackTrace()
            reportFailure("photo_failed")
        }
    }
    
    
    /**
     * Releases the camera only if setupViews got far enough to assign previewContainer. It then
     * unregisters from ActionRegistry and clears the thumbnail cache; an error while clearing is
     * only logged.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::previewContainer.isInitialized) {
            // Uses previewContainer.cameraManager rather than the lazy cameraManager field, so
            // releasing here does not build the lazy one.
            previewContainer.cameraManager.release()
        }
        shareCardRequestId?.let { ActionRegistry.unregister(this, it) }
        
        // 清理缓存
        try {
            val cacheSize = thumbnailCache.size()
            AppLog.logDebug("MarathonCameraFragment", "Fragment销毁，当前缓存照片数量: $cacheSize")
            thumbnailCache.clear()
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "获取缓存信息失败", e)
        }
    }
    
    /**
     * ActionRegistry.dismiss is skipped during a configuration change, when the activity is being
     * recreated rather than left.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations != true) {
            shareCardRequestId?.let { ActionRegistry.dismiss(it) }
        }
    }
    
    override fun onPause() {
        super.onPause()
        AppLog.logDebug("MarathonCameraFragment", "onPause调用")
    }
    
    /**
     * The first resume requests permission. Later resumes check the grant directly, so a
     * permission granted outside the request, for example in system settings, starts the camera on
     * return. Nothing is done once the camera is initialized.
     */
    override fun onResume() {
        super.onResume()
        AppLog.logDebug("MarathonCameraFragment", "onResume调用, hasCheckedPermission=$permissionChecked, hasCameraInit=$cameraInitialized")
        
        if (!permissionChecked) {
            // 首次Resume，检查权限
            permissionChecked = true
            AppLog.logDebug("MarathonCameraFragment", "首次Resume，开始检查权限")
            checkCameraPermission()
        } else {
            // 非首次Resume，检查权限状态
            AppLog.logDebug("MarathonCameraFragment", "非首次Resume，检查权限状态")
            if (!cameraInitialized) {
                // 检查权限是否已经授予但相机尚未初始化
                val hasPermission = ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                
                if (hasPermission) {
                    // 权限已经授予但相机未初始化，立即初始化相机
                    AppLog.logDebug("MarathonCameraFragment", "检测到权限已授予，开始初始化相机")
                    initCamera()
                } else {
                    // 权限确实未授权，不需要处理
                    AppLog.logDebug("MarathonCameraFragment", "权限未授予，无需处理")
                }
            } else {
                // 相机已初始化，不需要处理
                AppLog.logDebug("MarathonCameraFragment", "相机已初始化，无需处理")
            }
        }
    }
    
    /**
     * Asks for CAMERA through PermissionUtils with localized rationale texts. A grant calls
     * initCamera. A denial only logs, leaving the preview and controls hidden until a later
     * onResume finds the permission granted.
     */
    private fun checkCameraPermission() {
        AppLog.logDebug("MarathonCameraFragment", "检查相机权限，当前状态: hasCameraInit=$cameraInitialized")
        val permissionExtras = ArrayList<Any?>()
        permissionExtras.add(ExtraParams.create())
        val requiredPermissions = arrayOf(Manifest.permission.CAMERA)
        PermissionUtils.requestPermissions(
            this, 
            requiredPermissions, 
            { initCamera() }, 
            { AppLog.logDebug("MarathonCameraFragment", "相机权限未授予: $permissionExtras") }, 
            LanguageManager.getLocalizedString(R.string.permission_declaration), 
            LanguageManager.getLocalizedString(R.string.permission_cameraDesc)
        )
    }
    
    /**
     * The close button's click as ActionClickListener (case 24) dispatches it: closes the camera.
     */
    fun doNotification() = closeCamera()

    fun closeCamera() {
        // Each branch ends in dismissFragment. It runs after the slide-down when a view exists,
        // and directly when there is no view or when starting the animation throws.
        try {
            AppLog.logDebug("MarathonCameraFragment", "开始关闭相机Fragment")
            // 执行下移动画并在动画结束后关闭Fragment
            val view = view
            if (view != null) {
                animateOverlayDown(view) {
                    dismissFragment()
                }
            } else {
                // 如果没有view，直接关闭
                dismissFragment()
            }
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "关闭相机Fragment时发生异常", e)
            // 降级处理，直接关闭
            dismissFragment()
        }
    }
    
    /**
     * 关闭Fragment的通用方法
     */
    fun dismissFragment() {
        // Releases the camera through previewContainer, then dismisses, falling back to the
        // activity's back press if dismiss throws. onDestroyView releases the camera again once
        // the view is destroyed.
        try {
            // 释放相机相关资源
            try {
                // Throws if setupViews never assigned previewContainer. The inner catch logs it,
                // and dismissal still proceeds.
                previewContainer.cameraManager.release()
                AppLog.logDebug("MarathonCameraFragment", "相机资源已释放")
            } catch (e: Exception) {
                AppLog.logError("MarathonCameraFragment", "释放相机资源失败: ${e.message}")
            }
            
            try {
                AppLog.logDebug("MarathonCameraFragment", "动画已取消")
            } catch (e: Exception) {
                AppLog.logError("MarathonCameraFragment", "取消动画失败: ${e.message}")
            }
            
            // 关闭Fragment
            try {
                dismiss()
                AppLog.logDebug("MarathonCameraFragment", "Dialog已关闭")
            } catch (e: Exception) {
                AppLog.logError("MarathonCameraFragment", "关闭Dialog失败: ${e.message}")
                // 降级到 Activity 栈回退
                requireActivity().onBackPressed()
            }
        } catch (e: Exception) {
            AppLog.logError("MarathonCameraFragment", "动画完成后关闭Fragment时发生异常", e)
            // 降级处理，使用Activity栈回退
            try {
                // A second attempt at dismiss; the back press is used only if this also throws.
                dismiss()
            } catch (e: Exception) {
                requireActivity().onBackPressed()
            }
        }
    }
    
    /**
     * 在主线程上报失败原因
     */
    fun reportFailure(errorMessage: String) {
        // Does nothing without a share card request id. Otherwise it posts to the main looper, so
        // the failure reaches ActionRegistry on the main thread whichever thread calls this.
        shareCardRequestId?.let { requestId ->
            Handler(Looper.getMainLooper()).post {
                ActionRegistry.fail(requestId, errorMessage)
            }
        }
    }
    
    // 工厂对象，用于创建MarathonCameraFragment实例
    companion object Factory {
        /**
         * 创建新的马拉松拍照Fragment实例
         * @param location 地点信息
         * @param frameStyleType 样式类型
         * @param marathonId 马拉松ID
         * @param noteId 笔记ID
         * @param sourceType 来源类型
         * @return 马拉松拍照Fragment实例
         */
        fun newInstance(
            location: String?,
            frameStyleType: Int = 0,
            marathonId: Long = 0,
            noteId: String? = null,
            sourceType: Int = 0,
            enablePhotoFilter: Boolean = false,
            isCrop: Boolean = false,
            cropShapeType: Int = 0,
            cropWidth: Float = 100f,
            cropHeight: Float = 100f,
            watermarkUri: String? = null,
            watermarkOpacity: Float = 1f,
            shoesId: Long? = null,
            shoesTitle: String? = null,
            shoesPicUrl: String? = null
        ): MarathonCameraFragment {
            val fragment = MarathonCameraFragment()
            val args = Bundle().apply {
                // Nullable values are stored only when non-null, so readers get null or their own
                // default for them. All other values are always written, including their defaults.
                location?.let { putString("location", it) }
                putInt("frame_style_type", frameStyleType)
                putLong("marathon_id", marathonId)
                noteId?.let { putString("note_id", it) }
                putInt("source_type", sourceType)
                putBoolean("enable_photo_filter", enablePhotoFilter)
                putBoolean("is_crop", isCrop)
                putInt("crop_shape_type", cropShapeType)
                putFloat("crop_width", cropWidth)
                putFloat("crop_height", cropHeight)
                watermarkUri?.let { putString("watermark_uri", it) }
                putFloat("watermark_opacity", watermarkOpacity)
                shoesId?.let { putLong("shoes_id", it) }
                shoesTitle?.let { putString("shoes_title", it) }
                shoesPicUrl?.let { putString("shoes_pic_url", it) }
            }
            fragment.arguments = args
            return fragment
        }
    }
    
    /**
     * 从arguments中获取shareCardRequestId
     */
    val shareCardRequestId: String?
        get() = arguments?.getString("share_card_media_request_id")

    // ========== 页面监测方法 ==========

    override fun getPageId(): String {
        // Fixed page identifiers returned for the page monitoring methods that this class
        // overrides from BaseDialogFragment.
        return "running_page"
    }

    override fun getPageName(): String {
        return "running_capture_page"
    }

    override fun getPageIndex(): Int {
        return 84413
    }
}
