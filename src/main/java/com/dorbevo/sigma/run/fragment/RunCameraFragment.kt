/*
 * Shows a full-width camera overlay as a dialog anchored to the bottom of the run screen.
 * onViewCreated pauses a run that is in progress, hides the host activity's operation bar, sizes
 * the window, restores cached thumbnails, starts the live preview, slides the layer up from below,
 * and wires preview, zoom, bottom-bar and camera-manager callbacks to this fragment. Closing runs
 * the mirror slide-down and then dismissAfterAnimation. That method resumes the run only if
 * pausedByCamera shows this overlay paused it, restores the bar, releases the camera and
 * dismisses. onDestroyView restores the bar and releases the camera again, and onResume requests
 * camera permission on every resume.
 */
package com.dorbevo.sigma.run.fragment

import app.actions.ActionDispatcher
import android.animation.Animator
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.animation4.DispatchLambda
import app.animation4.SwitchCallback
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.sellafen.slytherin.biz_common.fragment.collection.PullDownTouchListener
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.camera.CameraXManager
import com.dorbevo.sigma.run.databinding.RunCameraFragmentSimplifiedBinding
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import com.dorbevo.sigma.run.widget.camera.CameraBottomControlBar
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer
import com.dorbevo.sigma.run.widget.camera.ZoomControlView
import app.ui.dispatch.ActionLambda
import app.fragment.ValueParser
import app.tasks.TaskDispatcher
import app.lambdas.StateResetLambda
import app.resources.LanguageManager
import app.log.AppLog
import app.permission2.PermissionUtils
import com.hjq.permissions.permission.PermissionLists
import app.photo.cache.PhotoUriCacheManager
import app.image.preview.CameraCallbackLambda
import app.image.preview.PreviewActionCallback
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * 跑步页相机浮层（弹窗式），可下滑关闭。
 */
class RunCameraFragment : BaseDialogFragment(R.layout.run_camera_fragment_simplified) {

    companion object {
    }

    /**
     * Bound lazily from requireView(), so it may be read only between onViewCreated and
     * onDestroyView; onViewCreated reads it to hide llPermission.
     */
    val viewBinding: RunCameraFragmentSimplifiedBinding by viewBinding { fragment: Fragment ->
        RunCameraFragmentSimplifiedBinding.bind(fragment.requireView())
    }

    // UI控件
    lateinit var previewContainer: CameraPreviewContainer
    /**
     * Assigned in onViewCreated together with previewContainer and bottomControls; none of them
     * may be touched before that.
     */
    lateinit var zoomControls: ZoomControlView
    lateinit var bottomControls: CameraBottomControlBar
    
    // 状态
    /** True while a button zoom request is being applied; zoom callbacks are dropped meanwhile. */
    @JvmField var isZoomAnimating = false
    /** Button zoom requests within zoomDebounceMs of the last accepted one are skipped. */
    @JvmField var lastZoomTime = 0L
    /**
     * Window length for the button zoom skipping described on lastZoomTime.
     */
    @JvmField val zoomDebounceMs = 300L
    /**
     * Set to true only when onViewCreated pauses an active, unpaused run. dismissAfterAnimation
     * resumes the run only while it is true and then clears it, so a run that was already paused
     * or never started is left as it was.
     */
    var pausedByCamera = false
    /**
     * Process-wide instance; onViewCreated installs its photo, save, zoom, switch, state and error
     * callbacks on it each time the overlay is shown.
     */
    val cameraManager = CameraXManager.getInstance()
    val animationDuration = 300L
    val swipeDistance = 60f
    var startY = 0f
    var isSwiping = false
    var zoomMax = 0f
    var isCameraReady = false
    var lastReqId = 0L

    /**
     * Shared cache that outlives this fragment, so reopening the overlay can show the most recent
     * thumbnails again.
     */
    @JvmField val thumbnailCache = PhotoUriCacheManager.getInstance()

    init {
        // Called from the constructor so the frameless style and theme are in place before the
        // dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentTheme)
    }

    /**
     * 通知父Activity恢复底部操作栏，并在需要时恢复语音播报和节拍器
     */
    fun restoreActivityUi() {
        // requireActivity throws when the fragment is detached; the catch turns that into a
        // warning, so both callers can call it late without crashing.
        try {
            val activity = requireActivity()
            // Only StartRunActivity hosts are updated; under any other activity this method does
            // nothing.
            val startRunActivity = activity as? StartRunActivity

            if (startRunActivity != null) {
                AppLog.logDebug("StartRunActivity", "RunCameraFragment已隐藏，显示底部操作栏")
                // Undoes the INVISIBLE set in onViewCreated.
                startRunActivity.viewBinding.icRunningOperation.root.visibility = View.VISIBLE
                // The flag is cleared there, so the second call from onDestroyView after
                // dismissAfterAnimation resumes voice at most once.
                startRunActivity.onRunCameraFragmentHidden()
            }
        } catch (e: Exception) {
            AppLog.logWarn("RunCameraFragment", "通知Activity Fragment隐藏失败: " + e.message)
        }
    }

    /**
     * Runs on every teardown, including a dismiss that bypassed dismissAfterAnimation, so UI
     * restore and camera release happen even without the close animation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        
        // 恢复Activity的UI
        try {
            restoreActivityUi()
        } catch (e: Exception) {
            AppLog.logWarn("RunCameraFragment", "onDestroyView中通知Activity Fragment隐藏失败: " + e.message)
        }
        
        // 释放相机资源（确保销毁时也能正确释放）
        previewContainer.cameraManager.release()
        
        try {
            // Logs only; the cache is not cleared here, which is what lets the next opening
            // restore thumbnails.
            AppLog.logDebug("RunCameraFragment", "Fragment销毁，当前缓存照片数量: ${thumbnailCache.size()}")
        } catch (e: Exception) {
            AppLog.logError("RunCameraFragment", "获取缓存信息失败", e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the permission check repeats whenever the
        // overlay returns to the foreground. The grant and denial handlers are wrapped into
        // lambdas that return Unit, as the callback parameters expect.
        PermissionUtils.requestPermissions(
            this,
            arrayOf(android.Manifest.permission.CAMERA),
            onGranted = ValueParser(this, 26).let { granted -> { granted.invoke(); Unit } },
            onDenied = PreviewActionCallback(
                7,
                this,
                mutableListOf(PermissionLists.camera())
            ).let { denied -> { denied.invoke(); Unit } },
            title = LanguageManager.getLocalizedString(R.string.permission_declaration),
            message = LanguageManager.getLocalizedString(R.string.permission_cameraDesc)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // activityViewModels shares the host activity's StartRunViewModel, so pauseRun and
            // resumeRun act on the same run the activity shows.
            val runViewModel: StartRunViewModel by activityViewModels()
            val runState = runViewModel.runState.value
            // Started and not paused leads to a pause and sets the flag. Started but already
            // paused, or not started at all, clears the flag, so closing the overlay does not
            // resume anything.
            if (runState.hasStartRun && !runState.hasPaused) {
                AppLog.logDebug("RunCameraFragment", "检测到正在跑步，自动暂停跑步")
                
                // 标记由相机触发的暂停
                pausedByCamera = true
                
                runViewModel.pauseRun()
                
                AppLog.logDebug("RunCameraFragment", "跑步已暂停")
            } else {
                AppLog.logDebug("RunCameraFragment", "当前未在跑步状态，无需暂停")
                pausedByCamera = false
            }
        } catch (e: Exception) {
            AppLog.logWarn("RunCameraFragment", "检查跑步状态失败: " + e.message)
        }

        // Fragment 显示后隐藏 Activity 底部操作栏
        try {
            val activity = requireActivity()
            val startRunActivity = activity as? StartRunActivity
            
            if (startRunActivity != null) {
                AppLog.logDebug("StartRunActivity", "RunCameraFragment已显示，隐藏底部操作栏")
                // INVISIBLE rather than GONE keeps the bar's layout space, so the run screen
                // behind does not reflow while the overlay is open.
                startRunActivity.viewBinding.icRunningOperation.root.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            AppLog.logWarn("RunCameraFragment", "通知Activity Fragment显示失败: " + e.message)
        }

        // Width is MATCH_PARENT; the height is screenHeight minus statusBarHeight minus
        // dialogHeight, e.g. 2400 - 80 - 60 = 2260 px, anchored to the bottom.
        val dialog = getDialog()
        // getDialog is null when the fragment is not shown as a dialog; the window is then not
        // resized and the layout decides the size.
        if (dialog != null) {
            val window = dialog.getWindow()
            if (window != null) {
                window.setGravity(Gravity.BOTTOM)
                val screenHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                val statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this)
                // The 20 dp gap is converted using the system display metrics, e.g. 20 dp at
                // density 3.0 gives 60 px.
                val dialogHeight = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 20f, android.content.res.Resources.getSystem().displayMetrics)
                val dialogMaxHeight = (screenHeight - statusBarHeight) - dialogHeight.toInt()
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogMaxHeight)
            }
        }
        
        val immersionBar = com.gyf.immersionbar.ImmersionBar.with(this)
        immersionBar.transparentNavigationBar()
        immersionBar.init()
        // The permission hint starts hidden.
        viewBinding.llPermission.visibility = View.GONE

        // 初始化UI控件
        previewContainer = view.findViewById(R.id.camera_preview_container)
        zoomControls = view.findViewById(R.id.zoom_controls)
        bottomControls = view.findViewById(R.id.bottom_controls)
        
        // 设置关闭按钮
        view.findViewById<View>(R.id.iv_close).setOnClickListener { closeCamera() }

        previewContainer.setTimeUpdateEnabled(false) // 默认不启动时间更新
        previewContainer.overlayView.visibility = View.GONE // 隐藏覆盖层
        
        // 有缓存的缩略图才显示，没有则重置为初始状态
        val cachedUris = thumbnailCache.getRecentUris()
        // A non-empty cache fills the bottom bar and enables its controls. An empty cache clears
        // any stale URIs held by the bar, redraws its thumbnails and disables the controls.
        if (cachedUris.isNotEmpty()) {
            AppLog.logDebug("RunCameraFragment", "从缓存恢复最新缩略图显示: 数量=" + cachedUris.size)
            bottomControls.syncThumbnails(cachedUris)
            bottomControls.setControlsEnabled(true)
        } else {
            AppLog.logDebug("RunCameraFragment", "缓存为空，重置缩略图显示为初始状态")
            val controls = bottomControls
            controls.thumbnailUris.clear()
            controls.refreshThumbnailViews()
            bottomControls.setControlsEnabled(false)
        }

        // 立即开始加载预览（在动画播放的同时进行）
        previewContainer.showLivePreview()

        // 设置浮层上移动画（与关闭动画同频约260ms）
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                try {
                    AppLog.logDebug("RunCameraFragment", "开始执行浮层上移动画")
                    val screenHeight = view.height
                    AppLog.logDebug("RunCameraFragment", "浮层高度: ${screenHeight}px")
                    // Starting at the layer's own height puts it fully below its resting place.
                    // For a height of 2260 px it moves from translationY 2260 to 0 over 260 ms.
                    view.translationY = screenHeight.toFloat()
                    AppLog.logDebug("RunCameraFragment", "初始位置: translationY = ${screenHeight}px")

                    val slideUp = view.animate()
                        .translationY(0f)
                        .setDuration(260L)
                        .setInterpolator(DecelerateInterpolator(1.5f))
                        .setListener(FloatingLayerAnimatorListener(view))
                    slideUp.start()
                } catch (e: Exception) {
                    AppLog.logError("RunCameraFragment", "浮层上移动画执行失败", e)
                    // On failure the layer is placed at its resting position at once, so it cannot
                    // stay off screen.
                    view.translationY = 0f
                }
                // Returning true lets the first frame draw.
                return true
            }
        })
        
        // 为RunCameraFragment设置下拉关闭手势
        AppLog.logDebug("RunCameraFragment", "设置下拉关闭手势到Fragment根视图")
        // The root view's touch handling for the pull-down close is delegated to
        // PullDownTouchListener.
        view.setOnTouchListener(PullDownTouchListener(this, 2))
        
        try {
            // Looks the preview container up again through getView(); the null check means the
            // close callback is only attached when the container exists.
            val rootView = getView()
            val cameraPreviewContainer = rootView?.findViewById<CameraPreviewContainer>(
                R.id.camera_preview_container
            )
            if (cameraPreviewContainer != null) {
                AppLog.logDebug("RunCameraFragment", "为相机预览容器设置下拉关闭回调")
                // The dispatcher object is adapted to the Kotlin function type the container
                // expects, the same pattern used for the other listeners below.
                cameraPreviewContainer.onDragToCloseListener = ActionLambda(this, 20).let { close -> { close(); Unit } }
                AppLog.logDebug("RunCameraFragment", "相机预览容器下拉关闭回调设置完成")
            } else {
                AppLog.logWarn("RunCameraFragment", "未找到相机预览容器")
            }
        } catch (e: Exception) {
            AppLog.logError("RunCameraFragment", "设置相机预览容器下拉关闭回调失败", e)
        }
        
        // ZoomControlView 事件监听
        zoomControls.onZoomChangedListener = RunCameraCallback(this, 0)
        
        // 预览容器缩放手势监听
        previewContainer.onZoomGestureListener = IndexedCallback(this, 29).let { gesture -> { zoom: Float -> gesture(zoom); Unit } }
        
        // 底部控制栏事件监听（使用 CameraBottomControlBar 统一处理）
        val controls = bottomControls
        controls.onThumbnailClickListener = RunCameraThumbnailClickHandler(this)
        controls.onShutterClickListener = app.fragment.ActionLambda(this, 11).let { shutter -> { shutter.invoke(); Unit } }
        controls.onSwitchCameraClickListener = TaskDispatcher(this, 20).let { switch -> { switch(); Unit } }
        
        // 点击聚焦监听（使用CameraPreviewContainer内置方法）
        previewContainer.onTapToFocusListener = ActionDispatcher(this, 2).let { focus -> { x: Float, y: Float -> focus.invoke(x, y); Unit } }
        
        // 点击预览监听
        previewContainer.onPreviewClickListener = null
        
        // 设置相机回调
        val manager = this.cameraManager
        // These callbacks are set on the shared manager, so events from the camera are routed to
        // whichever overlay instance set them last.
        manager.uriCallback = CameraCallbackLambda(this, 2).let { photo -> { uri: Uri, index: Int -> photo(uri, index); Unit } }
        // The save-result handler and the error handler are built without a reference to this
        // fragment.
        manager.saveCallback = SaveAlbumResultCallback().let { save -> { success: Boolean, uri: Uri?, path: String? -> save(success, uri, path); Unit } }
        manager.zoomCallback = SwitchCallback(this, 22).let { zoom -> { ratio: Float -> zoom(ratio); Unit } }
        manager.onCameraSwitched = DispatchLambda(this, 29).let { switched -> { isSelfie: Boolean -> switched(isSelfie); Unit } }
        manager.stateCallback = RunCameraCallback(this, 1)
        manager.errorCallback = StateResetLambda(21).let { error -> { message: String -> error(message); Unit } }
        
        AppLog.logDebug("RunCameraFragment", "监听器设置完成")
    }

    /**
     * 关闭Fragment，带动画效果（与 onViewCreated 中的打开动画镜像）
     */
    fun closeCamera() {
        // With a view, the layer slides down first and CollectionAction(this, 20) runs when the
        // slide ends. Without a view, or if setup throws, the overlay is dismissed at once with no
        // animation.
        try {
            AppLog.logDebug("RunCameraFragment", "开始关闭相机Fragment")
            
            // 使用RunCameraFragment的下滑动画
            val rootView = getView()
            if (rootView != null) {
                slideOutThen(rootView, CollectionAction(this, 20))
            } else {
                // 如果根视图为空，直接关闭
                dismissAfterAnimation()
            }
        } catch (e: Exception) {
            AppLog.logError("RunCameraFragment", "关闭相机Fragment时发生异常", e)
            dismissAfterAnimation()
        }
    }

    /**
     * 根据打开动画反向下滑并在结束后回调（约260ms）
     */
    fun slideOutThen(view: View, onEnd: () -> Any?) {
        
        // Mirrors the slide-in, with the same 260 ms and interpolator, ending one full view height
        // below, e.g. 2260 px. onEnd runs when the animation ends, when it is cancelled, or right
        // away if setting it up throws, so the close always goes on.
        try {
            AppLog.logDebug("RunCameraFragment", "开始执行浮层下移动画")
            val screenHeight = view.height
            AppLog.logDebug("RunCameraFragment", "浮层高度: ${screenHeight}px")
            
            val slideDown = view.animate()
                .translationY(screenHeight.toFloat())
                .setDuration(260L)
                .setInterpolator(DecelerateInterpolator(1.5f))
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.logDebug("RunCameraFragment", "浮层下移动画开始")
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.logDebug("RunCameraFragment", "浮层下移动画完成")
                        onEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.logDebug("RunCameraFragment", "浮层下移动画被取消")
                        onEnd()
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            
            slideDown.start()
        } catch (e: Exception) {
            AppLog.logError("RunCameraFragment", "浮层下移动画执行失败", e)
            onEnd()
        }
    }

    /**
     * 动画完成后关闭Fragment
     */
    fun dismissAfterAnimation() {
        
        // Steps run in order: resume the run if this overlay paused it, restore the host bar,
        // release the camera, then dismiss. Each step has its own catch, so a failure in one does
        // not skip the later steps.
        try {
            // 如果相机是自动暂停的，恢复跑步状态
            if (pausedByCamera) {
                try {
                    val runViewModel: StartRunViewModel by activityViewModels()
                    runViewModel.resumeRun()
                    AppLog.logDebug("RunCameraFragment", "跑步状态已恢复（相机自动暂停 → 自动恢复）")
                } catch (e: Exception) {
                    AppLog.logError("RunCameraFragment", "恢复跑步状态失败: ${e.message}")
                }
                // Cleared even if resumeRun threw, so a later call never tries to resume a second
                // time.
                pausedByCamera = false
            } else {
                AppLog.logDebug("RunCameraFragment", "打开相机前已是暂停状态，跳过恢复")
            }
            
            // 通知父Activity恢复UI
            try {
                restoreActivityUi()
            } catch (e: Exception) {
                AppLog.logError("RunCameraFragment", "通知Activity Fragment隐藏失败: ${e.message}")
            }
            
            // 释放相机资源
            try {
                val cameraPreviewContainer = previewContainer
                val cameraManager = cameraPreviewContainer.cameraManager
                cameraManager.release()
                AppLog.logDebug("RunCameraFragment", "相机资源已释放")
            } catch (e: Exception) {
                AppLog.logError("RunCameraFragment", "释放相机资源失败: ${e.message}")
            }
            
            try {
                // Only logs; no animation is cancelled here.
                AppLog.logDebug("RunCameraFragment", "动画已取消")
            } catch (e: Exception) {
                AppLog.logError("RunCameraFragment", "取消动画失败: ${e.message}")
            }
            
            // 安全关闭Dialog
            try {
                // dismiss tears down the view, so onDestroyView then repeats the UI restore and
                // the camera release.
                dismiss()
                AppLog.logDebug("RunCameraFragment", "Dialog已关闭")
            } catch (e: Exception) {
                AppLog.logError("RunCameraFragment", "关闭Dialog失败: ${e.message}")
                // If dismiss throws, the host activity's back handling is used as a fallback
                // close.
                requireActivity().onBackPressed()
            }
            
        } catch (e: Exception) {
            AppLog.logError("RunCameraFragment", "动画完成后关闭Fragment时发生异常", e)
            
            // Last-resort path for an exception outside the inner catches: dismiss again, else
            // fall back to back handling.
            try {
                dismiss()
            } catch (e2: Exception) {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the same layout given to the constructor; attachToRoot is false because the
        // fragment machinery attaches the view itself.
        return inflater.inflate(
            R.layout.run_camera_fragment_simplified,
            container,
            false
        )
    }

    /**
     * Fixed page id, name and index returned for the overridden BaseDialogFragment page methods.
     */
    override fun getPageId() = "running_page"
    override fun getPageName() = "running_capture_page"
    override fun getPageIndex() = 84413
}
