/*
 * Shows a full-screen, bottom-anchored dialog that asks for camera permission and then opens a
 * live shoe-photo preview with a guide frame. onResume drives the permission request, and
 * startCamera runs once after a grant. CameraXManager callbacks are attached in bindListeners and
 * cleared in onDestroyView. A successful capture goes to callback.onCaptured and then through
 * dismissWithAnimation to dismissAndNotify, which calls callback.onClosed. Every close path ends
 * in that slide-down dismissal.
 */
package com.dorbevo.sigma.run.shoes

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.immersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.camera.CameraXManager
import com.dorbevo.sigma.run.databinding.FragmentShoeCameraBinding
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer
import com.dorbevo.sigma.run.widget.camera.GuideFrameStyle
import com.lorvodex.labsi18n.R as I18nR
import app.log.AppLog
import app.permission2.PermissionUtils

/**
 * 自定义拍照界面 Fragment
 *
 * 功能流程：
 *   - 打开时：动态申请相机权限
 *   - 权限通过后：隐藏权限引导 UI 并显示相机预览
 */
class ShoeCameraFragment : BaseDialogFragment(R.layout.fragment_shoe_camera) {

    /**
     * Set by the host. On a capture it gets onCaptured first and then onClosed, and on any other
     * close it gets only onClosed. It is cleared in onDetach, so later events reach no one.
     */
    var callback: ResultCallback? = null
    /**
     * Makes startCamera idempotent, because a grant callback and a later onResume may both call
     * it.
     */
    private var cameraStarted = false
    /**
     * Makes the permission dialog appear only on the first resume. Later resumes only check the
     * current grant.
     */
    private var permissionRequested = false

    /** ViewBinding 引用 */
    val viewBinding by viewBinding(FragmentShoeCameraBinding::bind)

    /** 相机预览容器 */
    lateinit var previewContainer: CameraPreviewContainer

    /** 底部控制栏 */
    private lateinit var bottomControlBar: CameraBottomControlBar

    /** 相机管理器 */
    val cameraXManager = CameraXManager.getInstance()

    /**
     * Not cancelable, so back presses and outside touches don't dismiss the dialog directly. The
     * key listener in setupViews sends back through the close animation instead.
     */
    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentTheme)
        isCancelable = false
    }
    interface ResultCallback {
        fun onCaptured(uri: Uri, source: ShoeSource)
        fun onClosed()
    }

    companion object {
        private const val TAG = "ShoeCameraFragment"
        private const val PAGE_ID = "Running_Shoes_page"
        private const val PAGE_NAME = "camera_page"
        private const val PAGE_INDEX = 106669
    }

    override fun getPageId() = PAGE_ID
    override fun getPageName() = PAGE_NAME
    override fun getPageIndex() = PAGE_INDEX

    /**
     * Reads the "source" argument on every call. When there are no arguments, null is passed to
     * ShoeSource.fromValue.
     */
    fun getSource(): ShoeSource {
        return ShoeSource.fromValue(arguments?.getString("source"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_shoe_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            setupViews(view)
            bindListeners()

            view.post { }
        } catch (e: Exception) {
            AppLog.logError(TAG, "onViewCreated error", e)
        }
    }

    private fun setupViews(view: View) {
        // 全屏 Window，内容贴底显示
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // Fills the window so the slide-down in dismissWithAnimation can move the whole
            // content off the bottom edge.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // 监听返回键
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Reacting only to ACTION_UP starts the close animation once per press instead of
                // on both key events.
                dismissWithAnimation()
                true
            } else false
        }

        // topBar 顶部外边距 = 状态栏高度 + 34dp（避让状态栏）
        immersionBar {
            transparentNavigationBar()
        }
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val topBar = view.findViewById<View>(R.id.top_bar)
        val lp = topBar.layoutParams as ViewGroup.MarginLayoutParams
        // Converts 34dp with the system display metrics and adds it to the status bar height. For
        // example, a 24px status bar at density 2.0 gives 24 + 68 = 92px top margin.
        lp.topMargin = statusBarHeight + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics
        ).toInt()
        topBar.requestLayout()

        // ---- 预览容器引用 ----
        previewContainer = view.findViewById(R.id.camera_preview_container)
        bottomControlBar = view.findViewById(R.id.bottom_controls)

        // 默认隐藏相机 UI（权限未通过前）
        previewContainer.visibility = View.INVISIBLE
        // These stay hidden until startCamera makes them visible, so no camera UI shows before
        // permission is granted.
        bottomControlBar.visibility = View.INVISIBLE
        viewBinding.ivShoeOutline.visibility = View.INVISIBLE
        viewBinding.tvTopHint.visibility = View.INVISIBLE

        // 隐藏底部控制栏中不需要的元素（缩略图 + 切换摄像头）
        bottomControlBar.findViewById<View>(R.id.thumbnail_container)?.visibility = View.GONE
        bottomControlBar.findViewById<View>(R.id.iv_switch_camera)?.visibility = View.GONE

        // 默认隐藏权限引导 UI
        viewBinding.llPermission.visibility = View.GONE

        // 关闭按钮
        viewBinding.ivClose.setOnClickListener { dismissWithAnimation() }

    }

    /**
     * 初始化相机预览，只执行一次
     * 权限未通过时不执行此方法
     */
    fun startCamera() {
        // Set before any other work, so a repeated call returns at once even if a later step
        // throws.
        if (cameraStarted) return
        cameraStarted = true

        // 隐藏权限引导 UI
        viewBinding.llPermission.visibility = View.GONE

        // 显示相机 UI
        previewContainer.visibility = View.VISIBLE
        bottomControlBar.visibility = View.VISIBLE
        viewBinding.ivShoeOutline.visibility = View.VISIBLE
        viewBinding.tvTopHint.visibility = View.VISIBLE

        // 初始化 CameraX
        previewContainer.initCamera(this)

        // 设置引导框样式
        val halfScreenStyle = GuideFrameStyle(
            widthRatio = 0.85641026F,
            heightRatio = 0.85641026F,
            topMarginRatio = 0.4897436F,
            maskColor = Color.WHITE,
            strokeWidth = 3f
        )
        // The style is applied before showLivePreview, so the preview first appears with this
        // guide frame.
        previewContainer.setGuideFrameStyle(halfScreenStyle)
        previewContainer.setCaptureHint(getString(I18nR.string.shoes_alignSideView), true)

        // 隐藏 overlayView
        previewContainer.overlayView.visibility = View.GONE

        // 显示实时相机预览画面
        previewContainer.showLivePreview()

        AppLog.logDebug(TAG, "CameraX 初始化完成，source=${getSource()}")
    }

    /**
     * 绑定拍照 / 点击回调
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        // CameraXManager 拍照结果回调
        cameraXManager.uriCallback = { uri: Uri, _: Int ->
            handleCaptureSuccess(uri)
        }

        // Errors are only logged. The dialog stays open and the host is not notified.
        cameraXManager.errorCallback = { errorType ->
            handleCaptureError(errorType)
        }

        // --- 快门按钮 ---
        bottomControlBar.onShutterClickListener = {
            takePhoto()
        }

        // --- 点击测光 / 对焦 ---
        previewContainer.onTapToFocusListener = { x, y ->
            previewContainer.cameraManager.handleTapToFocus(x, y)
        }

        // --- 拖拽关闭手势 ---
        previewContainer.onDragToCloseListener = {
            dismissWithAnimation()
        }
    }

    /**
     * 快门点击处理
     */
    private fun takePhoto() {
        val source = getSource()
        // The shutter handler does not itself call cameraXManager. The photo result comes back
        // only through the uriCallback registered in bindListeners.
        previewContainer.showMonitorFrame()
        previewContainer.updateSimilority(-50, 93.5f)
        viewBinding.llPermission.apply {
            visibility = View.INVISIBLE
            // The delayed runnable is posted on llPermission's view and runs about 1000ms after
            // the tap.
            postDelayed({
                previewContainer.startProcessingWithDimensionDataShowAfter()
            }, 1000);
        }

        AppLog.logDebug(TAG, "takePhoto 调用：source=${source.value}")
    }

    /**
     * 拍照成功的回调
     */
    private fun handleCaptureSuccess(uri: Uri) {
        val source = getSource()
        AppLog.logDebug(TAG, "拍照成功回调：uri=$uri, source=${source.value}")
        // onCaptured is called before the close starts, so the host sees the uri before onClosed.
        callback?.onCaptured(uri, source)
        dismissWithAnimation()
    }

    /**
     * 拍照失败的回调
     */
    private fun handleCaptureError(errorType: Any?) {
        AppLog.logDebug(TAG, "拍照失败：$errorType")
    }

    /**
     * 执行关闭动画
     */
    fun dismissWithAnimation() {
        val dvView = view
        val closeAction = {
            dismissAndNotify()
        }

        if (dvView != null) {
            // A zero or negative height, for example before layout, skips the animation and closes
            // at once.
            val height = dvView.height.takeIf { it > 0 }
            if (height != null) {
                val interpolator = DecelerateInterpolator(1.5f)
                // Slides the content down by its own height over 260ms. For example, a 1920px view
                // ends at translationY 1920, just below the window, and only then is dismissed.
                dvView.animate()
                    .translationY(height.toFloat())
                    .setDuration(260)
                    .setInterpolator(interpolator)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            closeAction()
                        }
                    })
                    .start()
            } else {
                closeAction()
            }
        } else {
            closeAction()
        }
    }

    private fun dismissAndNotify() {
        // dismiss() can throw once the fragment's state has been saved. The fallback uses
        // dismissAllowingStateLoss, and any error from that is ignored.
        try {
            dismiss()
        } catch (_: Exception) {
            try {
                dismissAllowingStateLoss()
            } catch (_: Exception) {}
        }
        // Runs whether or not either dismiss call succeeded, so the host is always told about the
        // close.
        callback?.onClosed()
    }

    override fun onDestroyView() {
        AppLog.logDebug(TAG, "onDestroyView - 释放相机资源")
        super.onDestroyView()
        // previewContainer may be unset if setupViews threw, since onViewCreated catches that
        // exception.
        if (::previewContainer.isInitialized) {
            previewContainer.cameraManager.release()
        }
        // The manager comes from getInstance, and these lambdas capture this fragment. Nulling
        // them keeps later results from reaching a destroyed view.
        cameraXManager.uriCallback = null
        cameraXManager.errorCallback = null
    }

    override fun onDestroy() {
        AppLog.logDebug(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDetach() {
        AppLog.logDebug(TAG, "onDetach - Fragment 已从 Activity 解绑，callback=$callback")
        // Cleared after logging, so no host method is called once the fragment is detached.
        callback = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume, a grant starts the camera and a denial closes the dialog. On later
        // resumes, for example after returning from system settings, the camera starts if
        // permission is now granted and it has not started yet.
        if (!permissionRequested) {
            permissionRequested = true
            PermissionUtils.requestPermissions(
                target = this,
                permissions = arrayOf(Manifest.permission.CAMERA),
                onGranted = { startCamera() },
                onDenied = { dismissWithAnimation() }
            )
        } else if (!cameraStarted && ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        }
    }

}
