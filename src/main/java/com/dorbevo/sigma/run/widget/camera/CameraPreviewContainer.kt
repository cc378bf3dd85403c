/*
 * A FrameLayout that inflates a camera preview layout, turns touches on its PreviewView into pinch
 * zoom, tap-to-focus and drag-down-to-close callbacks, and hands camera work to a CameraXManager.
 * initCamera must run with a lifecycle owner before a live preview appears: it sets the back lens,
 * the rotation and an orientation listener, then binds the camera once ProcessCameraProvider
 * resolves on the main thread. Zoom is held twice, in the local currentZoom and in the manager's
 * currentZoom; ZoomScaleListener reads the manager's value when a pinch starts and writes each
 * step back through setZoomRatio. Before each photo, showCaptureFlash copies the guide frame's
 * crop ratios and the preview size into the manager, so the guide frame style shapes the captured
 * crop.
 */
package com.dorbevo.sigma.run.widget.camera

import android.content.Context
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.Display
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.camera.CameraXManager
import app.log.AppLog
import app.photo.cache.DeviceOrientationListener

/**
 * 相机预览容器
 * 包含 PreviewView 和 InfoOverlayView
 * 提供简洁的相机预览界面
 */
class CameraPreviewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The getter is renamed so the generated JVM getter does not clash with the explicit
     * getPreviewView() method declared below.
     */
    @get:JvmName("previewViewField") lateinit var previewView: PreviewView
    /**
     * Static image view shown in place of the live preview; showLivePreview hides it again, and
     * clicks on it go to onPreviewClickListener.
     */
    private lateinit var previewImage: ImageView
    lateinit var overlayView: InfoOverlayView
    lateinit var photoOverlay: View
    lateinit var guideFrame: CameraGuideFrameView
    lateinit var hintText: TextView
    lateinit var scaleDetector: ScaleGestureDetector
    /**
     * Defaults to the shared instance; every method reads this field when called, so
     * setCameraManager affects later calls only.
     */
    @JvmField var cameraManager: CameraXManager = CameraXManager.getInstance()

    /**
     * Local zoom used as the base for pinch steps; it is refreshed from the manager in
     * onScaleBegin and syncZoomState and reset to 1.0 in switchCamera.
     */
    private var currentZoom: Float = 1.0f

    // 按下时的时间和位置，用于识别点击对焦
    var touchDownTime: Long = 0L
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f
    /**
     * Set by ZoomScaleListener.onScaleBegin and cleared on ACTION_DOWN and ACTION_UP; while true,
     * a gesture can be neither a tap nor a drag.
     */
    var isScaling: Boolean = false
    /**
     * Milliseconds; used both as the longest press that still counts as a tap and as the minimum
     * gap between two focus taps.
     */
    val tapTimeout: Long = 300L
    /**
     * Pixels; the same value bounds tap movement in view coordinates and starts a downward drag in
     * raw screen coordinates.
     */
    val tapMoveThreshold: Float = 20.0f

    var onPreviewClickListener: (() -> Unit)? = null
    var onZoomGestureListener: ((Float) -> Unit)? = null
    /**
     * Receives the view-local x and y of the lifting finger.
     */
    var onTapToFocusListener: ((Float, Float) -> Unit)? = null
    var onDragToCloseListener: (() -> Unit)? = null

    fun getInfoOverlayView(): InfoOverlayView? {
        return overlayView
    }

    fun getPreviewView(): PreviewView {
        return previewView
    }

    /**
     * Reads the manager's value, which can differ from the local currentZoom until the next pinch
     * or syncZoomState.
     */
    fun getCurrentZoomRatio(): Float {
        return cameraManager.currentZoom
    }

    fun getGuideFrameStyle(): GuideFrameStyle {
        return guideFrame.style
    }

    fun setCameraManager(manager: CameraXManager) {
        cameraManager = manager
    }

    init {
        // In the layout editor nothing is inflated and the lateinit views stay unset.
        if (!isInEditMode) {
            // 运行时初始化
            AppLog.logDebug("CameraPreviewContainer", "初始化 CameraPreviewContainer，启用手势缩放支持")
            // attachToRoot is true, so the layout's children become direct children of this
            // FrameLayout and findViewById below can reach them.
            LayoutInflater.from(context).inflate(R.layout.widget_camera_preview_container, this, true)

            previewView = findViewById(R.id.preview_view)
            previewImage = findViewById(R.id.iv_preview_image)
            overlayView = findViewById(R.id.info_overlay)
            photoOverlay = findViewById(R.id.photo_overlay)
            guideFrame = findViewById(R.id.guide_frame)

            hintText = findViewById(R.id.tv_camera_hint)

            overlayView.setVisibility(GONE)
            AppLog.logDebug("CameraPreviewContainer", "InfoOverlayView已设置为不可见（马拉松场景不显示水印）")

            // 初始化手势检测器
            scaleDetector = ScaleGestureDetector(context, ZoomScaleListener())

            // 设置触摸监听器，拦截所有触摸事件
            AppLog.logDebug("CameraPreviewContainer", "设置手势缩放功能...")
            // Gesture state lives in locals captured by the listener lambda; lastFocusTime
            // outlives single gestures so that focus taps can be spaced out.
            var startRawX = 0f
            var startRawY = 0f
            var lastRawX = 0f
            var lastRawY = 0f
            var isDragging = false
            var lastFocusTime = 0L
            // The scale detector sees each event before the switch, so onScaleBegin can set
            // isScaling during a MOVE ahead of the tap and drag checks; returning true consumes
            // every event on the preview.
            previewView.setOnTouchListener { _, event ->
                scaleDetector.onTouchEvent(event)
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        touchDownTime = System.currentTimeMillis()
                        touchDownX = event.x
                        touchDownY = event.y
                        startRawX = event.rawX
                        startRawY = event.rawY
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                        isDragging = false
                        isScaling = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                        // 单指向下拖动超过阈值视为拖动关闭
                        val dy = lastRawY - startRawY
                        // Example: a down at rawY 500 and a move to rawY 530 with a 10px sideways
                        // shift gives dy 30, above both 20 and 10, so the gesture becomes a drag
                        // and stays one until the finger lifts, even if it moves back up.
                        if (!isScaling && event.pointerCount == 1 && dy > tapMoveThreshold && dy > Math.abs(lastRawX - startRawX)) {
                            isDragging = true
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        val now = System.currentTimeMillis()
                        // Movement for a tap is measured in view coordinates from the down point,
                        // unlike the drag test, which uses raw screen coordinates.
                        val moved = Math.abs(event.x - touchDownX) > tapMoveThreshold ||
                            Math.abs(event.y - touchDownY) > tapMoveThreshold
                        // A drag takes priority, so a drag release never also triggers focus.
                        if (isDragging) {
                            onDragToCloseListener?.invoke()
                        } else if (!isScaling && !moved && now - touchDownTime < tapTimeout && now - lastFocusTime > tapTimeout) {
                            // 短按且未移动，视为点击对焦
                            lastFocusTime = now
                            onTapToFocusListener?.invoke(event.x, event.y)
                        }
                        isDragging = false
                        isScaling = false
                    }
                }
                true
            }
            AppLog.logDebug("CameraPreviewContainer", "手势缩放设置完成")

            // 预览图片点击回调
            previewImage.setOnClickListener { onPreviewClickListener?.invoke() }

            AppLog.logDebug("CameraPreviewContainer", "初始化对焦指示器")
            // Created hidden and added after the inflated children, so it draws above them.
            val focusIndicator = ImageView(context).apply {
                setImageResource(R.drawable.focus_indicator)
                visibility = GONE
                scaleType = ImageView.ScaleType.CENTER
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            this.addView(focusIndicator)
            AppLog.logDebug("CameraPreviewContainer", "对焦指示器创建完成")

            AppLog.logDebug("CameraPreviewContainer", "CameraPreviewContainer 初始化完成，手势缩放已启用")
        }
    }

    /**
     * 初始化相机：使用后置摄像头，并启用设备方向监听
     */
    fun initCamera(lifecycleOwner: LifecycleOwner) {
        val manager = cameraManager
        val view = previewView
        // Each call forces the back lens, overriding any earlier switchCamera choice.
        manager.lensFacing = CameraSelector.LENS_FACING_BACK
        AppLog.logDebug("CameraXManager", "📷 相机初始化：强制设置为后置摄像头")
        // From API 30 the rotation comes from DisplayManager's default display, falling back to 0
        // when that display is null; older versions use the deprecated
        // WindowManager.defaultDisplay.
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
                .getDisplay(Display.DEFAULT_DISPLAY)?.rotation ?: 0
        } else {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        }
        manager.targetRotation = rotation
        AppLog.logDebug("CameraXManager", "初始设备旋转角度: " + rotation)
        // The listener is built with the manager current at this call and is stored on that
        // manager.
        val listener = DeviceOrientationListener(context, manager)
        manager.orientationListener = listener
        // The listener is enabled only when the device reports it can detect orientation;
        // otherwise the initial rotation above stays in use.
        if (listener.canDetectOrientation()) {
            manager.orientationListener?.enable()
            AppLog.logDebug("CameraXManager", "方向监听器已启用")
        } else {
            AppLog.logWarn("CameraXManager", "设备不支持方向检测")
        }
        // The provider resolves asynchronously; the listener runs on the main executor, so
        // bindCamera runs on the UI thread, and get() throws if the future failed.
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener(
            {
                manager.cameraProvider = providerFuture.get()
                manager.bindCamera(lifecycleOwner, view)
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     * 设置拍照提示
     * @param text 提示文字
     * @param show 是否显示
     */
    fun setCaptureHint(text: String?, show: Boolean) {
        // Hiding leaves the old text in place; only showing replaces it.
        hintText.setVisibility(if (show) VISIBLE else GONE)
        if (show) {
            hintText.setText(text)
            // The redraw is posted so it runs after the visibility and text changes are applied.
            post { invalidate() }
        }
        AppLog.logDebug("CameraPreviewContainer", "设置拍照提示: show=" + show + ", text=" + text)
    }

    /**
     * 显示实时预览
     */
    fun showLivePreview() {
        previewImage.setVisibility(GONE)
        previewView.setVisibility(VISIBLE)
    }

    /**
     * 设置预览图片资源
     */
    fun setPreviewImage(resId: Int) {
        previewImage.setImageResource(resId)
    }

    /**
     * 设置预览图片URI
     */
    fun setPreviewImageUri(uri: Uri?) {
        // A null uri keeps whatever image was shown before.
        if (uri != null) {
            previewImage.setImageURI(uri)
        }
    }

    /**
     * 设置位置信息
     */
    fun setLocation(location: String) {
        overlayView.setLocation(location)
    }

    /**
     * 设置时间格式
     */
    fun setTimeFormat(format: String) {
        overlayView.setTimeFormat(format)
    }

    /**
     * 设置时间更新启用状态
     */
    fun setTimeUpdateEnabled(enabled: Boolean) {
        overlayView.setTimeUpdateEnabled(enabled)
    }

    /**
     * 切换相机
     */
    fun switchCamera(dialogFragment: BaseDialogFragment?) {
        // 重置缩放状态
        currentZoom = 1.0f
        AppLog.logDebug("CameraPreviewContainer", "📷 切换相机，重置手势缩放状态")
        val manager = cameraManager
        val view = previewView
        // Any lens value other than front switches to front; front switches to back.
        manager.lensFacing = if (manager.lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        val isFront = manager.lensFacing == CameraSelector.LENS_FACING_FRONT
        // Resets the manager's zoom and its zoom timestamp together, so the new camera starts at
        // 1.0x with no pending throttle from the old one.
        manager.currentZoom = 1.0f
        manager.lastZoomTime = 0L
        AppLog.logDebug("CameraXManager", "摄像头切换时重置变焦状态: 1.0x，清除防抖限制")
        // The switch callback fires before startCamera, with the new facing already stored.
        manager.onCameraSwitched?.invoke(isFront)
        manager.startCamera(dialogFragment, view)
        AppLog.logDebug("CameraXManager", "Camera switched to " + (if (isFront) "front" else "back"))
    }

    /**
     * 强制同步缩放状态
     */
    fun syncZoomState() {
        currentZoom = cameraManager.currentZoom
        AppLog.logDebug("CameraPreviewContainer", "强制同步缩放状态: " + currentZoom)
    }

    /**
     * 显示拍照蒙层效果
     * 添加闪烁效果来模拟拍照时的闪光感
     */
    fun showCaptureFlash() {
        // 设置裁剪比例以匹配CameraGuideFrameView
        cameraManager.cropRatios = getCropRatios()
        // Width and height in pixels; both are 0 if the preview has not been laid out yet.
        cameraManager.previewSize = Pair(previewView.getWidth(), previewView.getHeight())
        AppLog.logDebug(
            "CameraPreviewContainer", "📸 拍照: PreviewView尺寸=" + previewView.getWidth() + "x" + previewView.getHeight()
        )

        // 显示蒙层效果
        AppLog.logDebug("CameraPreviewContainer", "显示拍照蒙层效果")
        try {
            photoOverlay.setVisibility(VISIBLE)
            // The overlay fades up to 0.8 in 50ms, then down to 0 in 150ms, and is hidden at the
            // end, about 200ms in all.
            photoOverlay.animate().alpha(0.8f).setDuration(50).withEndAction {
                photoOverlay.animate().alpha(0f).setDuration(150).withEndAction {
                    photoOverlay.setVisibility(GONE)
                    photoOverlay.setAlpha(0f)
                }.start()
            }.start()
            AppLog.logDebug("CameraPreviewContainer", "拍照蒙层动画已启动")
        } catch (e: Exception) {
            AppLog.logError("CameraPreviewContainer", "显示拍照蒙层失败", e)
            // 如果蒙层出现问题，直接隐藏
            photoOverlay.setVisibility(GONE)
        }

        // 使用CameraXManager拍照
        cameraManager.takePhotoWithWatermark(context, InfoOverlayView(context).apply {
            setVisibility(GONE)
        })
    }

    /**
     * 显示监测框：引导框以实线显示
     */
    fun showMonitorFrame() {
        // copy keeps every other style field and changes only the frame flags.
        guideFrame.style = guideFrame.style.copy(showFrame = true, isDashed = false)
        guideFrame.setVisibility(VISIBLE)
        post { invalidate() }
    }

    /**
     * 更新相似度提示：提示文字按 offsetDp 上下移动，显示相似度百分比
     */
    fun updateSimilority(offsetDp: Int, similarity: Float) {
        // The dp offset is converted to pixels; for example 10dp at density 2.75 moves the hint
        // 27.5px, and a similarity of 87.26 shows as "87.3%", formatted with the default locale.
        hintText.setTranslationY(offsetDp * resources.displayMetrics.density)
        setCaptureHint(String.format(java.util.Locale.getDefault(), "%.1f%%", similarity), true)
    }

    /**
     * 开始处理：拍照（带蒙层），结果经 CameraXManager 的 uriCallback 返回
     */
    fun startProcessingWithDimensionDataShowAfter() {
        showCaptureFlash()
    }

    /**
     * 获取裁剪比例，根据当前引导框样式
     */
    fun getCropRatios(): FloatArray {
        // Ratios are fractions of the image; 0,0,1,1 covers the whole frame, so with neither frame
        // nor mask the photo is not cropped.
        val style = guideFrame.style
        if (!style.showFrame && !style.showMask) {
            // 既不显示引导框也不显示遮罩时，返回全图比例
            return floatArrayOf(0f, 0f, 1f, 1f)
        }
        // 返回引导框的比例
        return guideFrame.getFrameRatios()
    }

    /**
     * 设置引导框样式
     */
    fun setGuideFrameStyle(style: GuideFrameStyle?) {
        // A null style leaves the current one in place.
        style?.let { guideFrame.style = it }
        // Logs "null" when the style was left unchanged.
        AppLog.logDebug("CameraPreviewContainer", "设置引导框线样式: $style")
        post { invalidate() }
    }

    /**
     * 双指缩放手势监听，将缩放比例应用到相机
     */
    inner class ZoomScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Holds the zoom at the start of the pinch; onScaleEnd compares the final zoom against it.
         */
        private var lastScale: Float = 1.0f
        private var lastLogTime: Long = 0
        private val logIntervalMs: Long = 500

        /**
         * Zoom is multiplicative: a currentZoom of 2.0 and a factor of 1.1 give 2.2, which is then
         * clamped.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.getScaleFactor()
            AppLog.logDebug("CameraPreviewContainer", "手势缩放因子: " + scaleFactor)
            // 计算新的缩放比例
            val newZoom = currentZoom * scaleFactor

            // 获取相机的实际缩放范围
            var cameraMinZoom = 1.0f
            // These defaults apply when no camera is bound or its zoom state has no value yet.
            var cameraMaxZoom = 18.0f

            val cameraInfo = cameraManager.camera?.getCameraInfo()
            if (cameraInfo != null) {
                val zoomState = cameraInfo.getZoomState()
                if (zoomState != null) {
                    val zoomValue = zoomState.value
                    if (zoomValue != null) {
                        cameraMinZoom = zoomValue.minZoomRatio
                        cameraMaxZoom = zoomValue.maxZoomRatio
                    }
                }
            }

            AppLog.logDebug(
                "CameraPreviewContainer",
                "📷 相机实际缩放范围: cameraMinZoom = " + cameraMinZoom + "x, cameraMaxZoom = " + cameraMaxZoom + "x"
            )

            // 应用缩放范围限制（1.0x - 18x）
            val maxZoom = Math.min(18.0f, cameraMaxZoom)
            // The lower bound is fixed at 1.0 even when the camera reports a smaller minimum; with
            // a camera maximum of 10, a requested 12x clamps to 10x.
            val finalZoom = Math.max(1.0f, Math.min(newZoom, maxZoom))
            AppLog.logDebug(
                "CameraPreviewContainer",
                "手势缩放: " + currentZoom + "x -> " + finalZoom + "x (原始: " + newZoom + "x)"
            )
            AppLog.logDebug("CameraPreviewContainer", "应用缩放范围: 1.0x - " + maxZoom + "x (相机最大: " + cameraMaxZoom + "x)")

            // 应用缩放
            try {
                cameraManager.setZoomRatio(finalZoom)
                // 通知缩放状态变化
                onZoomGestureListener?.invoke(finalZoom)

                val currentTime = System.currentTimeMillis()
                if (currentTime - lastLogTime > logIntervalMs) {
                    val logMessage = String.format("%.1fx", finalZoom)
                    lastLogTime = currentTime
                }

                AppLog.logDebug("CameraPreviewContainer", "手势缩放应用成功: " + finalZoom + "x")
                // currentZoom advances only after setZoomRatio succeeds; if it throws, the next
                // step multiplies from the previous value.
                currentZoom = finalZoom
            } catch (e: Exception) {
                AppLog.logError("CameraPreviewContainer", "手势缩放应用失败", e)
            }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            AppLog.logDebug("CameraPreviewContainer", "🔍 手势缩放开始，当前缩放比例: " + currentZoom)
            // 记录起始缩放比例，直接从相机获取实际值以确保同步
            currentZoom = cameraManager.currentZoom
            lastScale = currentZoom
            isScaling = true
            AppLog.logDebug("CameraPreviewContainer", "🔍 从相机获取的实际缩放比例: " + currentZoom)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // Example: going from 2.0x to 2.3x is a change of 0.3, above the 0.1 band, so it is
            // logged as zoom in; changes within ±0.1 count as no change.
            val finalZoom = cameraManager.currentZoom
            AppLog.logDebug("CameraPreviewContainer", "🏁 手势缩放结束，最终缩放比例: " + finalZoom + "x")
            val zoomText = String.format("%.1fx", finalZoom)
            val change = finalZoom - lastScale
            val changeText = if (change > 0.1f) {
                "放大"
            } else if (change < -0.1f) {
                "缩小"
            } else {
                "无变化"
            }
            AppLog.logDebug(
                "CameraPreviewContainer",
                "手势缩放完成: " + zoomText + "，变化: " + String.format("%.1f", change) + "x (" + changeText + ")"
            )
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
