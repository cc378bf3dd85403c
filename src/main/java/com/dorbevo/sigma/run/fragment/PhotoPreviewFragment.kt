/*
 * Shows a full-screen, frameless dialog that previews one photo and then branches on its frame
 * style. For the medal style it uploads the photo as soon as the view exists, plays a scan overlay
 * and blocks back until the upload fails or the user confirms. The occlusion style shows the photo
 * in a centred 3:4 card, and every other style shows it in a zoomable PhotoView, where confirm
 * opens ClipActivity with the crop settings. All configuration comes from the argument bundle that
 * newInstance fills. The optional share-card request id decides whether failures and dismissals go
 * to ActionRegistry and how ClipActivity returns its result. The boolean flags below order the
 * clicks: isFlowFinished, isMedalUploadFailed and isRetakeInProgress each make a listener return
 * early.
 */
package com.dorbevo.sigma.run.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
import com.flyjingfish.openimagelib.photoview.PhotoView
import com.flyjingfish.openimagelib.widget.TouchCloseLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.Toaster
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.run.R
import analytics.events.ActionRegistry
import config.ModeHolder
import app.log.AppLog
import app.photo.PhotoType
import app.resources.LanguageManager
import app.state.reducer.UploadHelper
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Collections

/**
 * 照片预览Fragment
 * 支持缩放预览、奖牌AI采集和裁切
 */
class PhotoPreviewFragment : BaseDialogFragment(R.layout.activity_photo_preview) {
    
    /**
     * Assigned in onViewCreated. Because these fields are lateinit, reading them before that point
     * throws UninitializedPropertyAccessException.
     */
    lateinit var retakeButton: TextView
    lateinit var confirmButton: TextView
    /**
     * On the default style it receives the zoomable PhotoView at child index 0. Its child and
     * padding clipping are turned off in onViewCreated.
     */
    lateinit var container: FrameLayout
    /**
     * Only hidden in onViewCreated. Nothing in this class fills or shows it.
     */
    private lateinit var viewPager: ViewPager2
    /**
     * Set only on the default image-loading branch and cleared in onDestroyView, so it stays null
     * for the medal and occlusion styles.
     */
    var photoView: PhotoView? = null
    private var touchCloseLayout: com.flyjingfish.openimagelib.widget.TouchCloseLayout? = null
    var titleView: TextView? = null  // 标题 TextView（显示"采集中"）
    var subtitleView: TextView? = null  // 副标题 TextView
    var aiGenerateText: TextView? = null  // AI生成文案 TextView
    private var photoContainer: CardView? = null  // 圆角容器（包含照片）
    /**
     * Sized to match the photo card in onViewCreated, shown when the medal scan starts, and hidden
     * again by stopScanAnimation.
     */
    @JvmField var lottieContainer: CardView? = null  // Lottie动画容器（遮盖在圆角容器上）
    private var scanAnimation: LottieAnimationView? = null  // Lottie扫光动画
    /**
     * Only suppresses the scan overlay when it is already true at the moment the medal flow checks
     * it. onDestroyView resets it.
     */
    @JvmField var isLottieFailed = false  // Lottie加载是否失败
    /**
     * When this is null, playMedalBounceAnimation logs and returns without animating.
     * onDestroyView clears it.
     */
    var medalContainer: FrameLayout? = null  // 跳动动画容器

    var imageView: ImageView? = null
    var animationView: LottieAnimationView? = null
    var imageUri: Uri? = null  // 图片Uri
    /**
     * Converted with PhotoType.fromValue wherever a branch is chosen. The three branches are
     * medal, OCCLUSION and every other value.
     */
    var frameStyleType: Int = 0  // 帧样式类型（PhotoType）
    /**
     * Values other than camera or album leave the retake button with the text it has in the
     * layout.
     */
    private var imageSource: Int = 0  // 图片来源（0=拍摄，1=相册）

    // 裁切参数默认值
    private val defaultCropWidth = 100f
    /**
     * Fallbacks for the crop and watermark getters when the bundle lacks the key. newInstance
     * always writes all three values, so these apply only to arguments built some other way.
     */
    private val defaultCropHeight = 100f
    private val defaultWatermarkOpacity = 1f
    var marathonId: Long = 0  // 马拉松ID（仅奖牌类型使用）
    var noteId: String? = null  // 笔记ID（仅奖牌类型使用）
    
    // 是否支持切换图片滤镜
    private var enablePhotoFilter: Boolean = false
    
    // 状态管理：是否正在上传图片
    var isUploading = false
    // 状态管理：奖牌是否等待确认
    var isMedalPending = false
    // 状态管理：奖牌采集是否失败
    var isMedalUploadFailed = false
    var pendingRequestId: String? = null
    // 标记是否正在处理重拍按钮点击（防止自动触发时重复处理）
    internal var isRetakeInProgress = false
    // 标记重拍已触发（在关闭 Dialog 前设置）
    var retakeTriggered = false
    // 标记流程是否已完成
    private var isFlowFinished = false
    // 标记确认按钮是否正在处理点击（处理中再次点击只记日志）
    var isConfirmProcessing = false

    /** A medal confirm finishes the flow, so later confirm clicks are turned away. */
    fun handleMedalConfirm() {
        // Sets the same flag that the confirm listener sets on the medal path. Once it is true,
        // that listener returns before any other check.
        isFlowFinished = true
    }
    // 标记是否已启动 ClipActivity（用于在 onDismiss 时判断是否已结束事件）
    private var isClipLaunched = false
    
    var cachedText: String? = null
    
    /**
     * Kept only in memory. newInstance sets it but does not write it to the arguments, and
     * onDestroyView nulls it, so any result reported after that point is dropped by the ?. calls.
     */
    var callback: CaptureCallback? = null

    private val modeHolder = ModeHolder(1)
    
    // 协程作用域（在Fragment销毁时取消）
    val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val ioScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    
    // 后台扫描任务（用于取消）
    var scanJob: Job? = null
    /** Holds the medal API, created on first use (kind 1 defers it). */
    val uploadLock = app.post.PostApiHolder(1)

    /**
     * Runs before the dialog is created, which setStyle requires. STYLE_NO_FRAME removes the
     * default dialog frame, so the window settings in onViewCreated control the whole screen.
     */
    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentTheme)
    }
    
    /**
     * Retake reports onResult(isMedalUploadFailed) after dismissing, and confirming a medal reports
     * onResult(true) before the host Activity is closed.
     */
    interface CaptureCallback {
        /**
         * Within this class it is called with false by the retake listener, which the failed-medal
         * path also triggers, and with true when a medal is confirmed.
         */
        fun onResult(success: Boolean)
        fun onCancel()
    }
    
    /**
     * 取消后台扫描任务
     */
    fun cancelCountdown() {
        // The safe call makes this a no-op when no job is held. Clearing the field means a second
        // call does nothing.
        scanJob?.cancel()
        scanJob = null
    }
    
    /**
     * 删除已上传的奖牌
     */
    suspend fun deleteUploadedMedal() = DiscardMedalCoroutine(this).run()

    /**
     * 在主线程上报请求失败
     */
    fun postRequestCallback() {
        // Does nothing without a share-card request id. The failure is posted to the main looper,
        // so it runs after the current main-thread work even when called from the main thread, as
        // the image-loading catch does.
        getShareCardRequestId()?.let { requestId ->
            Handler(Looper.getMainLooper()).post { ActionRegistry.fail(requestId, "image_load_failed") }
        }
    }
    
    /**
     * 上传图片到CDN（挂起函数）
     * 
     * @param imagePath 图片文件路径
     * @return CDN图片URL，失败时返回null
     */
    suspend fun uploadToCdn(imagePath: String): String? {
        // Turns the callback-style batch upload into a suspend call. Whichever outcome arrives
        // first resumes the coroutine: the first returned id on success, or null on failure or on
        // an exception thrown while starting.
        return suspendCancellableCoroutine<String?> { continuation ->
            try {
                AppLog.logDebug("PhotoPreviewFragment", "开始上传图片到CDN，imagePath=$imagePath")
                
                // Wrapped in a one-element list because batchUpload takes a list. Only the first
                // result is read back.
                val imagesToUpload = Collections.singletonList(imagePath)
                
                // A plain local object with no interface. Its members are reached only through the
                // lambdas passed to batchUpload below.
                val callback = object {
                        fun onSuccess(results: List<String>?) {
                            // A null or empty result list yields an empty string, not null. The
                            // medal caller checks with isNullOrEmpty, so it treats both as
                            // failure.
                            try {
                                // 从上传结果列表中获取第一项的URL
                                val uploadedUrl = results?.firstOrNull().orEmpty()
                                AppLog.logDebug("PhotoPreviewFragment", "图片上传成功，uploadedUrl=$uploadedUrl")
                                // isActive turns false once the coroutine has been resumed or
                                // cancelled, for example after mainScope is cancelled in
                                // onDestroyView. This makes a late or second callback do nothing
                                // instead of throwing on a double resume.
                                if (continuation.isActive) {
                                    // The no-op lambda is the cancellation handler for a value
                                    // that arrives after cancellation. A string needs no cleanup.
                                    continuation.resume(uploadedUrl) { _, _, _ -> }
                                }
                            } catch (e: Exception) {
                                AppLog.logError("PhotoPreviewFragment", "解析上传结果失败: ${e.message}", e)
                                if (continuation.isActive) {
                                    continuation.resume(null) { _, _, _ -> }
                                }
                            }
                        }

                        // Receives the failure code and message joined by one space, so code E1
                        // with message busy arrives as E1 busy.
                        fun onFail(error: Any?) {
                            AppLog.logWarn("PhotoPreviewFragment", "图片上传失败: $error")
                            if (continuation.isActive) {
                                continuation.resume(null) { _, _, _ -> }
                            }
                        }

                        fun onError(error: Any?) {
                            AppLog.logWarn("PhotoPreviewFragment", "图片上传错误: $error")
                            if (continuation.isActive) {
                                continuation.resume(null) { _, _, _ -> }
                            }
                        }
                    }
                // The batch's file ids go to onSuccess, its failure code and message to onFail.
                UploadHelper.batchUpload(
                    imagesToUpload,
                    PieceCollectionActions({ ids: List<String> -> callback.onSuccess(ids) }, 1),
                    { code: String, message: String -> callback.onFail("$code $message") },
                    PhotoPreviewUploadProgressLogger.INSTANCE,
                    { _: Any? -> },
                    { _: Any? -> }
                )
            } catch (e: Exception) {
                // Catches only exceptions raised while this block runs, such as from starting
                // batchUpload, and resumes with null so the caller takes its failure path.
                AppLog.logError("PhotoPreviewFragment", "上传到CDN异常: ${e.message}", e)
                if (continuation.isActive) {
                    continuation.resume(null) { _, _, _ -> }
                }
            }
        }
    }
    
    /**
     * 关闭 Dialog 并结束宿主 Activity
     */
    fun dismissAndFinishHost() {
        // Dismissing and finishing sit in separate try blocks so that a failed dismiss still lets
        // the host be finished. dismissAllowingStateLoss also works after the state has been
        // saved.
        try {
            dismissAllowingStateLoss()
            AppLog.logDebug("PhotoPreviewFragment", "Dialog 已关闭")
        } catch (e: Exception) {
            AppLog.logError("PhotoPreviewFragment", "关闭 Dialog 失败", e)
        }

        val host = activity
        try {
            // Skips a host that is already finishing or destroyed, and skips a null activity once
            // the fragment is detached.
            if (host != null && !host.isFinishing && !host.isDestroyed) {
                host.finish()
                AppLog.logDebug("PhotoPreviewFragment", "宿主 Activity 已关闭: ${host::class.java.simpleName}")
            } else {
                AppLog.logWarn("PhotoPreviewFragment", "宿主 Activity 已无效，跳过关闭")
            }
        } catch (e: Exception) {
            AppLog.logError("PhotoPreviewFragment", "关闭宿主 Activity 失败", e)
        }
    }

    /**
     * 显示奖牌跳动动画
     */
    fun playMedalBounceAnimation() {
        // Copied to a local val so the animator lambdas capture a non-null view even if the field
        // is cleared while the animation runs.
        val loadingAnimationContainer = medalContainer
        if (loadingAnimationContainer == null) {
            AppLog.logWarn("PhotoPreviewFragment", "medalAnimationContainer为null，无法显示跳动动画")
            return
        }

        try {
            val displayMetrics = resources.displayMetrics
            val density = displayMetrics.density
            val screenWidth = displayMetrics.widthPixels.toFloat()

            // Design offsets on a 375-wide canvas, scaled to the screen width in pixels. On a 1080
            // px screen the factor is 2.88, giving upward offsets of about 357, 150, 207 and 173
            // px.
            val translationY1 = -124f * screenWidth / 375f
            val translationY2 = -52f * screenWidth / 375f
            val translationY3 = -72f * screenWidth / 375f
            val translationY4 = screenWidth * -60f / 375f

            // Four translation segments are chained by start delay inside one set: 0–230 ms,
            // 230–390, 390–550 and 550–710 ms. Each segment starts from the previous segment's end
            // value, so the rise, drop, smaller rise and settle join without jumps.
            val animator1 = android.animation.ObjectAnimator.ofFloat(
                loadingAnimationContainer,
                "translationY",
                0f,
                translationY1
            ).apply {
                duration = 230
                startDelay = 0
                addUpdateListener(PhotoPreviewAnimatorUpdateListener())
            }

            val animator2 = android.animation.ObjectAnimator.ofFloat(
                loadingAnimationContainer,
                "translationY",
                translationY1,
                translationY2
            ).apply {
                duration = 160
                startDelay = 230
                addUpdateListener(PhotoPreviewAnimatorUpdateListenerAlt())
            }

            val animator3 = android.animation.ObjectAnimator.ofFloat(
                loadingAnimationContainer,
                "translationY",
                translationY2,
                translationY3
            ).apply {
                duration = 160
                startDelay = 390
                addUpdateListener(PreviewAnimatorUpdateListener())
            }

            val animator4 = android.animation.ObjectAnimator.ofFloat(
                loadingAnimationContainer,
                "translationY",
                translationY3,
                translationY4
            ).apply {
                duration = 160
                startDelay = 550
                addUpdateListener(PhotoPreviewAnimatorListener())
            }

            // Scale overshoots from 0.81 to 1.04, dips to 0.98 and settles at 1.0 by 550 ms,
            // matching the first three translation segments. The last translation segment runs
            // with the scale already at 1.0.
            val scaleAnimator1 = android.animation.ValueAnimator.ofFloat(0.81f, 1.04f).apply {
                duration = 230
                startDelay = 0
                addUpdateListener { animation ->
                    val scale = animation.animatedValue as Float
                    loadingAnimationContainer.scaleX = scale
                    loadingAnimationContainer.scaleY = scale
                }
            }

            val scaleAnimator2 = android.animation.ValueAnimator.ofFloat(1.04f, 0.98f).apply {
                duration = 160
                startDelay = 230
                addUpdateListener { animation ->
                    val scale = animation.animatedValue as Float
                    loadingAnimationContainer.scaleX = scale
                    loadingAnimationContainer.scaleY = scale
                }
            }

            val scaleAnimator3 = android.animation.ValueAnimator.ofFloat(0.98f, 1.0f).apply {
                duration = 160
                startDelay = 390
                addUpdateListener { animation ->
                    val scale = animation.animatedValue as Float
                    loadingAnimationContainer.scaleX = scale
                    loadingAnimationContainer.scaleY = scale
                }
            }

            // Fades in over the first 230 ms, the same window as the first rise and the first
            // scale step.
            val alphaAnimator = android.animation.ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 230
                startDelay = 0
                addUpdateListener(FrameLayoutAlphaListener(loadingAnimationContainer))
            }

            // All eight animators start together, and only their start delays set the order.
            // Changing one duration means shifting every later delay to keep the segments back to
            // back.
            val combinedAnimator = android.animation.AnimatorSet().apply {
                playTogether(
                    animator1,
                    animator2,
                    animator3,
                    animator4,
                    scaleAnimator1,
                    scaleAnimator2,
                    scaleAnimator3,
                    alphaAnimator
                )
                // The end listener receives the four computed offsets and the density instead of
                // recomputing them.
                addListener(
                    PhotoPreviewBadgeAnimatorListener(
                        this@PhotoPreviewFragment,
                        translationY1,
                        density,
                        translationY2,
                        translationY3,
                        translationY4
                    )
                )
            }

            combinedAnimator.start()
        } catch (e: Exception) {
            // Any exception while building or starting the animators is only logged.
            AppLog.logError("PhotoPreviewFragment", "显示奖牌跳动动画失败", e)
        }
    }
    
    /**
     * 奖牌采集失败：
     * 标记失败状态并停止动画，恢复 Dialog 可取消，
     * 显示重拍按钮、弹出失败提示，并自动触发重拍按钮。
     */
    fun onMedalUploadFailed(errorMsg: String) {
        // Failures reported after the fragment has left its host are dropped, because the dialog
        // and views below would no longer belong to a live screen.
        if (!isAdded) {
            AppLog.logDebug("PhotoPreviewFragment", "Fragment已销毁，不处理采集失败事件")
            return
        }
        // Clearing isUploading lifts the back-key block set up in onViewCreated. Setting
        // isMedalUploadFailed makes the confirm listener refuse every later click.
        isUploading = false
        isMedalUploadFailed = true
        stopScanAnimation()
        // 恢复 Dialog 的返回键处理（设置为可取消）
        dialog?.setCancelable(true)
        AppLog.logDebug("PhotoPreviewFragment", "恢复 Dialog 的返回键处理")

        // 让重拍按钮可见并可点击
        retakeButton.visibility = View.VISIBLE
        retakeButton.isEnabled = true
        AppLog.logDebug("PhotoPreviewFragment", "显示重拍按钮，采集失败后自动回到素材选择页")
        AppLog.logDebug("PhotoPreviewFragment", "奖牌采集失败，errorMsg=$errorMsg, isMedalUploadFailed=$isMedalUploadFailed")
        // 弹出失败提示
        try {
            Toaster.show(errorMsg)
            AppLog.logDebug("PhotoPreviewFragment", "已弹出采集失败提示 toast")
        } catch (e: Exception) {
            AppLog.logError("PhotoPreviewFragment", "弹 toast 失败", e)
        }
        // 自动触发重拍逻辑（与用户点击重拍一致）
        try {
            if (!isRetakeInProgress) {
                // performClick runs the debounced retake listener, which reports onResult(false)
                // and dismisses the dialog, so the button shown above is visible only briefly. If
                // a retake is already running, the flag check skips this second run.
                retakeButton.performClick()
                AppLog.logDebug("PhotoPreviewFragment", "已自动触发重拍按钮，isMedalUploadFailed=$isMedalUploadFailed")
            } else {
                AppLog.logDebug("PhotoPreviewFragment", "重拍按钮正在处理中，跳过自动触发")
            }
        } catch (e: Exception) {
            AppLog.logError("PhotoPreviewFragment", "触发重拍按钮失败", e)
        }

    }
    
    /**
     * Sends the image to ClipActivity with the crop settings read from the arguments. The result
     * comes back through the request-id extra when an id exists, and otherwise through the static
     * listener set below. The frameStyleType parameter is only logged.
     */
    fun launchClipActivity(frameStyleType: Int, imagePath: String) {
        try {
            AppLog.logDebug("PhotoPreviewFragment", "启动 ClipActivity，imagePath=$imagePath, frameStyleType=$frameStyleType")
            
            // 【调试日志】输出传递给 ClipActivity 的参数
            AppLog.logDebug("PhotoPreviewFragment", "========== 传递给 ClipActivity 的参数 ==========")
            AppLog.logDebug("PhotoPreviewFragment", "imagePath: $imagePath")
            AppLog.logDebug("PhotoPreviewFragment", "cropShapeType: ${getCropShapeType()}")
            AppLog.logDebug("PhotoPreviewFragment", "enablePhotoFilter: $enablePhotoFilter")
            AppLog.logDebug("PhotoPreviewFragment", "cropWidth: ${getCropWidth()} (转换为Int: ${getCropWidth().toInt()})")
            AppLog.logDebug("PhotoPreviewFragment", "cropHeight: ${getCropHeight()} (转换为Int: ${getCropHeight().toInt()})")
            AppLog.logDebug("PhotoPreviewFragment", "watermarkUri: ${getWatermarkUri()}")
            AppLog.logDebug("PhotoPreviewFragment", "watermarkOpacity: ${getWatermarkOpacity()}")
            AppLog.logDebug("PhotoPreviewFragment", "isMedal: ${getCropShapeType() == 4}")
            AppLog.logDebug("PhotoPreviewFragment", "==========================================")
            
            // 无 requestId 时通过静态监听接收裁切结果
            if (getShareCardRequestId() == null) {
                // A static field on ClipActivity, built with this fragment. Each later launch
                // without a request id replaces it.
                ClipActivity.sharedResultListener = PhotoClipCallback(this@PhotoPreviewFragment)
            }
            val clipActivityIntent = Intent(requireContext(), ClipActivity::class.java).apply {
                getShareCardRequestId()?.let { requestId ->
                    putExtra("share_card_media_request_id", requestId)
                }
            }
            // The source extra carries the full URI string, not a file path.
            clipActivityIntent.putExtra("source", imagePath)
            
            // 传递裁切参数
            clipActivityIntent.putExtra("key_crop_shape_type", getCropShapeType())
            clipActivityIntent.putExtra("key_enable_photo_filter", enablePhotoFilter)
            // Width and height are put as Float extras, so they have to be read back as floats.
            clipActivityIntent.putExtra("key_crop_width", getCropWidth())
            clipActivityIntent.putExtra("key_crop_height", getCropHeight())
            
            // 传递水印URI和透明度（仅当水印URI有效时）
            getWatermarkUri()?.takeIf { it.isNotEmpty() }?.let { watermarkUri ->
                clipActivityIntent.putExtra("key_watermark_uri", watermarkUri)
                // Opacity is sent only together with a non-empty watermark URI. Without a
                // watermark, ClipActivity receives neither extra.
                clipActivityIntent.putExtra("key_watermark_opacity", getWatermarkOpacity())
            }
            
            // 裁切形状类型 4 为奖牌：不自动完成
            if (getCropShapeType() == 4) {
                // Crop shape 4 is checked independently of frameStyleType. Only that shape sets
                // the auto-finish extra, which is left unset otherwise.
                clipActivityIntent.putExtra("key_auto_finish", false)
            }

            // ClipActivity 即将启动，标记已启动，避免 onDismiss 额外记录 dismiss
            if (getShareCardRequestId() != null) {
                // Set only when a request id exists. Without an id, onDismiss has nothing to
                // report anyway, so the flag only matters in that case.
                isClipLaunched = true
            }
            // If startActivity throws after the flag is set, a later dismiss goes unreported. The
            // catch reports launch_failed instead.
            startActivity(clipActivityIntent)
            AppLog.logDebug("PhotoPreviewFragment", "ClipActivity 已启动")
        } catch (e: Exception) {
            AppLog.logError("PhotoPreviewFragment", "启动 ClipActivity 失败", e)
            getShareCardRequestId()?.let { requestId -> ActionRegistry.fail(requestId, "launch_failed") }
        }
    }
    
    /**
     * 停止扫描动画
     */
    fun stopScanAnimation() {
        scanAnimation?.let { animation ->
            animation.cancelAnimation()
            AppLog.logDebug("PhotoPreviewFragment", "Lottie扫光动画已停止")
        }
        // The overlay is hidden even when the animation view is already null, for example after
        // onDestroyView.
        lottieContainer?.visibility = View.GONE
    }
    
    override fun onDestroy() {
        super.onDestroy()
        AppLog.logDebug("PhotoPreviewFragment", "PhotoPreviewFragment 销毁")
    }


    override fun onDestroyView() {
        // The scan job and the coroutine scope are cancelled before the view references are
        // cleared. A suspended upload then cannot resume into onMedalUploadFailed while the views
        // are being torn down.
        super.onDestroyView()
        
        // 先取消后台扫描任务，避免回调再访问视图
        cancelCountdown()
        scanJob?.cancel()
        scanJob = null
        
        // 取消协程作用域
        mainScope.cancel()
        
        // 清理View引用，避免内存泄漏
        medalContainer = null
        // 清理其他可能持有View引用的对象
        imageView = null
        // Lottie animations are cancelled before their references are dropped, so no running
        // animation keeps updating a detached view.
        animationView?.cancelAnimation()
        animationView = null
        scanAnimation?.cancelAnimation()
        // 释放Lottie动画View
        scanAnimation?.setImageDrawable(null)
        // Removing the failure listener drops the lambda that captures this fragment.
        scanAnimation?.setFailureListener(null)
        scanAnimation = null
        // The flags are reset so a re-created view starts clean. Otherwise isRetakeInProgress and
        // isFlowFinished would block the new buttons.
        isLottieFailed = false
        
        // 重置状态
        isRetakeInProgress = false
        isFlowFinished = false
        photoView = null  // PhotoView 也需要清理，避免持有 View 引用
        callback = null  // 清理回调引用
        
        AppLog.logDebug("PhotoPreviewFragment", "预览页面销毁")
    }

    /**
     * Runs on every dismissal, including the ones made by the retake listener and by medal
     * confirm.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Once ClipActivity has been started for a request id, no dismiss is reported for that
        // request.
        if (isClipLaunched) {
            return
        }
        // A null activity counts as not changing configurations, so the dismiss is still reported.
        // During a configuration change it is not.
        val shouldCancel = activity?.isChangingConfigurations != true
        if (shouldCancel) {
            getShareCardRequestId()?.let { requestId -> ActionRegistry.dismiss(requestId) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback of 0 covers both a missing key and a null bundle.
        frameStyleType = arguments?.getInt(ARG_FRAME_STYLE_TYPE, 0) ?: 0
        // 奖牌样式提前预加载 Lottie 动画
        if (PhotoType.fromValue(frameStyleType).isMedal()) {
            // Starts fetching, early in setup, the same URL that setAnimationFromUrl loads further
            // down. The returned task is not kept.
            LottieCompositionFactory.fromUrl(requireContext().applicationContext, LOTTIE_URL)
        }
        imageSource = arguments?.getInt(ARG_IMAGE_SOURCE, IMAGE_SOURCE_CAMERA) ?: IMAGE_SOURCE_CAMERA
        marathonId = arguments?.getLong(ARG_MARATHON_ID, 0L) ?: 0L
        noteId = arguments?.getString(ARG_NOTE_ID)
        enablePhotoFilter = arguments?.getBoolean("enable_photo_filter", false) ?: false
        
        AppLog.logDebug("PhotoPreviewFragment", "照片预览Fragment创建成功，frameStyleType=$frameStyleType, imageSource=$imageSource, marathonId=$marathonId, noteId=$noteId")
        
        // 【调试日志】输出所有接收到的裁切参数
        AppLog.logDebug("PhotoPreviewFragment", "========== 裁切参数接收情况 ==========")
        AppLog.logDebug("PhotoPreviewFragment", "isCrop: ${arguments?.getBoolean("is_crop", false) ?: false}")
        AppLog.logDebug("PhotoPreviewFragment", "cropShapeType: ${getCropShapeType()}")
        AppLog.logDebug("PhotoPreviewFragment", "cropWidth: ${getCropWidth()}")
        AppLog.logDebug("PhotoPreviewFragment", "cropHeight: ${getCropHeight()}")
        AppLog.logDebug("PhotoPreviewFragment", "watermarkUri: ${getWatermarkUri()}")
        AppLog.logDebug("PhotoPreviewFragment", "watermarkOpacity: ${getWatermarkOpacity()}")
        AppLog.logDebug("PhotoPreviewFragment", "enablePhotoFilter: $enablePhotoFilter")
        AppLog.logDebug("PhotoPreviewFragment", "=====================================")

        // 设置 Dialog 底部显示，并占满全屏
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            // MATCH_PARENT in both directions fills the screen, so the bottom gravity matters only
            // if the window ends up smaller. The black background replaces the theme's background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawableResource(android.R.color.black)
        }
        
        // 确保动画超出图片边界时不会被裁剪
        dialog?.window?.apply {
            // Clipping is turned off here and on the container further down, so the bouncing
            // medal, which rises by hundreds of pixels, can draw outside its parent's bounds.
            decorView?.setClipToOutline(false)
            if (decorView is ViewGroup) {
                (decorView as ViewGroup).setClipChildren(false)
            }
        }

        // 使用 ImmersionBar 处理状态栏和导航栏
        ImmersionBar.with(this).apply {
            transparentBar()
            init()
        }
        
        // 初始化视图
        retakeButton = view.findViewById(R.id.btn_retake)
        confirmButton = view.findViewById(R.id.btn_confirm)
        container = view.findViewById(R.id.fl_container)
        viewPager = view.findViewById(R.id.view_pager)
        titleView = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_subtitle)
        aiGenerateText = view.findViewById(R.id.tv_ai_generate)
        photoContainer = view.findViewById(R.id.fl_photo_container)
        lottieContainer = view.findViewById(R.id.cv_lottie_container)
        touchCloseLayout = view.findViewById(R.id.touch_close_layout)
        scanAnimation = view.findViewById(R.id.lottie_scan_animation)
        // 奖牌类型：绑定加载失败监听，并从URL加载Lottie动画文件
        if (PhotoType.fromValue(frameStyleType).isMedal()) {
            // The failure listener hides only the animation view. The later isLottieFailed check
            // keeps its container hidden as well.
            isLottieFailed = false
            scanAnimation?.setFailureListener { throwable ->
                AppLog.logError("PhotoPreviewFragment", "Lottie动画加载失败，使用ImageView降级方案", throwable)
                isLottieFailed = true
                scanAnimation?.visibility = View.GONE
            }
            scanAnimation?.setAnimationFromUrl(LOTTIE_URL)
        }
        
        // 计算圆角图片容器的尺寸（按照设计稿：332:472，基于375屏宽）
        val screenWidth = resources.displayMetrics.widthPixels
        val screenDensity = resources.displayMetrics.density
        // Design size is 332×472 on a 375 canvas. On a 1080 px screen this gives a 956×1359 px
        // card with a 345 px top margin, with values truncated by toInt.
        val photoWidth = (332f * screenWidth / 375f).toInt()
        val photoHeight = (472f * screenWidth / 375f).toInt()
        val containerTopMargin = (screenWidth * 120f / 375f).toInt()  // 距离顶部120（设计稿）
        
        // 设置圆角照片容器的尺寸和位置
        photoContainer?.let { container ->
            val layoutParams = container.layoutParams
            
            // The size is applied only when the parent is a ConstraintLayout. Otherwise the
            // layout's own size stays and a log line records the actual params type.
            if (layoutParams is androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
                layoutParams.width = photoWidth
                layoutParams.height = photoHeight
                layoutParams.topMargin = containerTopMargin
                container.layoutParams = layoutParams
                
                AppLog.logDebug("PhotoPreviewFragment", "圆角照片容器尺寸: ${photoWidth}px × ${photoHeight}px (${photoWidth/screenDensity}dp × ${photoHeight/screenDensity}dp)")
                AppLog.logDebug("PhotoPreviewFragment", "圆角照片容器距离顶部: ${containerTopMargin}px (${containerTopMargin/screenDensity}dp)")
            } else {
                AppLog.logDebug("PhotoPreviewFragment", "圆角照片容器的 LayoutParams 类型不是 ConstraintLayout.LayoutParams，实际类型: ${layoutParams?.javaClass?.simpleName}")
            }
        }
        
        // 设置Lottie动画容器的尺寸（与照片容器相同）
        lottieContainer?.let { container ->
            val layoutParams = container.layoutParams
            // Kept the same size as the photo card so the scan overlay covers it. The top margin
            // is not copied here.
            if (layoutParams is androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
                layoutParams.width = photoWidth
                layoutParams.height = photoHeight
                container.layoutParams = layoutParams
                
                AppLog.logDebug("PhotoPreviewFragment", "Lottie动画容器尺寸已同步: ${photoWidth}px × ${photoHeight}px")
            } else {
                AppLog.logDebug("PhotoPreviewFragment", "Lottie动画容器的 LayoutParams 类型不是 ConstraintLayout.LayoutParams，实际类型: ${layoutParams?.javaClass?.simpleName}")
            }
        }

        // 标题容器放在奖牌底部下方 24dp
        val photoBottom = containerTopMargin + photoHeight
        // The margin is set on the title's parent. With density 3: 72 px plus the card bottom of
        // 345 + 1359 = 1704 gives 1776 px.
        val titleTopMargin = (24f * screenDensity).toInt() + photoBottom
        titleView?.let { title ->
            val parent = title.parent
            if (parent != null && parent is ViewGroup) {
                val layoutParams = parent.layoutParams
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.topMargin = titleTopMargin
                    parent.layoutParams = layoutParams
                    AppLog.logDebug("PhotoPreviewFragment", "采集中标题容器位置已设置：奖牌底部 ${photoBottom}px (${photoBottom / screenDensity}dp)，标题距离顶部 ${titleTopMargin}px (${titleTopMargin / screenDensity}dp)，距离奖牌底部 24dp（固定值）")
                } else {
                    AppLog.logWarn("PhotoPreviewFragment", "采集中标题容器的 LayoutParams 类型不是 ConstraintLayout.LayoutParams，实际类型: ${layoutParams?.javaClass?.simpleName}")
                    // Fallback for parents that are not a ConstraintLayout but still support
                    // margins.
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.topMargin = titleTopMargin
                        parent.layoutParams = layoutParams
                        AppLog.logDebug("PhotoPreviewFragment", "使用 MarginLayoutParams 调整采集中标题容器位置")
                    } else {
                        AppLog.logWarn("PhotoPreviewFragment", "无法调整采集中标题容器位置：LayoutParams 不支持 margin 设置")
                    }
                }
            }
        }

        container.clipChildren = false
        container.clipToPadding = false
        // The listener returns true, so every touch that reaches this layout's own handling is
        // consumed there and its onTouchEvent never runs.
        touchCloseLayout?.setOnTouchListener { _, _ -> true }

        try {
            // Looks up the platform dimen by name. An identifier of 0 means it does not exist, and
            // the height then falls back to 0.
            val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
            if (statusBarHeight > 0 && view.findViewById<View>(R.id.ll_title_container) != null) {
                AppLog.logDebug("PhotoPreviewFragment", "应用状态栏 padding: $statusBarHeight")
            }
        } catch (e: Exception) {
            AppLog.logError("PhotoPreviewFragment", "应用状态栏 padding 失败", e)
        }
        
        viewPager.visibility = View.GONE

        // 打印屏幕信息
        val displayMetrics = resources.displayMetrics
        val displayWidth = displayMetrics.widthPixels
        val displayHeight = displayMetrics.heightPixels
        val displayDensity = displayMetrics.density
        
        AppLog.logDebug("PhotoPreviewFragment", "========== PhotoPreviewFragment - 屏幕信息 ==========")
        AppLog.logDebug("PhotoPreviewFragment", "屏幕宽度: ${displayWidth}px (${displayWidth/displayDensity}dp)")
        AppLog.logDebug("PhotoPreviewFragment", "屏幕高度: ${displayHeight}px (${displayHeight/displayDensity}dp)")
        AppLog.logDebug("PhotoPreviewFragment", "屏幕密度: $displayDensity")
        
        // 打印圆角照片容器的初始尺寸（初始化时尚未布局，使用代码设置的值）
        photoContainer?.let { container ->
            val layoutParams = container.layoutParams
            AppLog.logDebug("PhotoPreviewFragment", "========== PhotoPreviewFragment - 圆角容器初始参数 ==========")
            
            val initialWidth = layoutParams.width
            AppLog.logDebug("PhotoPreviewFragment", "容器宽度: ${initialWidth}px (${initialWidth/displayDensity}dp)")
            
            val initialHeight = layoutParams.height
            AppLog.logDebug("PhotoPreviewFragment", "容器高度: ${initialHeight}px (${initialHeight/displayDensity}dp)")
            
            if (initialWidth > 0 && initialHeight > 0) {
                AppLog.logDebug("PhotoPreviewFragment", "容器宽高比: ${initialWidth.toFloat() / initialHeight}")
            }
            AppLog.logDebug("PhotoPreviewFragment", "设计稿宽高比 (332/472): 0.7033898")
        }
        
        // 根据样式配置 UI
        val photoType: PhotoType = PhotoType.fromValue(frameStyleType)
        when (photoType) {
            // The confirm button stays enabled during scanning, so the user can leave while the
            // upload is still pending. That click sets isFlowFinished and finishes the host.
            PhotoType.MEDAL -> {
                // 奖牌样式：显示标题和副标题，显示圆角容器，AI采集中状态
                titleView?.visibility = View.VISIBLE
                subtitleView?.visibility = View.VISIBLE
                photoContainer?.visibility = View.VISIBLE  // 显示圆角容器
                
                // 设置初始文案
                titleView?.text = LanguageManager.getLocalizedString(R.string.marathon_medalAiScanning)
                confirmButton.text = LanguageManager.getLocalizedString(R.string.common_gotIt)

                // “我知道了”按钮可点击
                confirmButton.isEnabled = true
                confirmButton.alpha = 1.0f

                AppLog.logDebug("PhotoPreviewFragment", "设置奖牌UI：AI采集中状态，我知道了按钮可点击，显示圆角容器")
            }
            PhotoType.OCCLUSION -> {
                // 遮挡式样式：不显示标题和副标题，直接确认
                titleView?.visibility = View.GONE
                subtitleView?.visibility = View.GONE
                photoContainer?.visibility = View.VISIBLE

                confirmButton.text = LanguageManager.getLocalizedString(R.string.common_confirm)
                confirmButton.isEnabled = true
                confirmButton.alpha = 1.0f
                
                // 设置遮挡式样式的容器为 3:4 矩形（无圆角）
                val screenWidth = resources.displayMetrics.widthPixels
                val screenDensity = resources.displayMetrics.density
                val containerWidth = screenWidth  // 容器宽度 = 屏幕宽度
                // A 1080 px wide screen gives a 1440 px tall card, a 3:4 width-to-height box.
                val containerHeight = (screenWidth * 4f / 3f).toInt()  // 样式容器高度 = 宽度 * (4/3)，确保 3:4 比例
                
                photoContainer?.let { container ->
                    // 设置圆角为 0（矩形容器）
                    container.radius = 0f
                    AppLog.logDebug("PhotoPreviewFragment", "设置遮挡式样式容器为矩形（无圆角）")
                    
                    // 使用 ConstraintLayout.LayoutParams 设置容器尺寸，使其上下居中
                    val layoutParams = container.layoutParams
                    // Without ConstraintLayout params, the card keeps the medal-style size and
                    // margin set above, and only the radius change applies.
                    if (layoutParams is androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
                        layoutParams.width = containerWidth
                        layoutParams.height = containerHeight
                        
                        // 约束到父布局顶部和底部
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        
                        // 设置垂直居中（垂直偏移量 0.5 表示上下居中）
                        layoutParams.verticalBias = 0.5f
                        // 清除 marginTop，因为现在通过约束来定位
                        layoutParams.topMargin = 0
                        
                        container.layoutParams = layoutParams
                        AppLog.logDebug("PhotoPreviewFragment", "遮挡式样式容器尺寸: ${containerWidth}px × ${containerHeight}px (${containerWidth/screenDensity}dp × ${containerHeight/screenDensity}dp)")
                        AppLog.logDebug("PhotoPreviewFragment", "遮挡式样式容器已设置垂直居中约束")
                    }
                }
                
                AppLog.logDebug("PhotoPreviewFragment", "设置遮挡式样式UI：3:4 居中布局，直接确认状态")
            }
            else -> {
                // 号码牌/赛照：不显示标题和副标题，不显示圆角容器，直接显示可点击的确认按钮
                titleView?.visibility = View.GONE
                subtitleView?.visibility = View.GONE
                // With the card hidden, the image is loaded into the full-screen container as a
                // zoomable PhotoView instead.
                photoContainer?.visibility = View.GONE

                confirmButton.text = LanguageManager.getLocalizedString(R.string.common_confirm)
                confirmButton.isEnabled = true
                confirmButton.alpha = 1.0f

                AppLog.logDebug("PhotoPreviewFragment", "设置号码牌/赛照UI：直接确认状态")
            }
        }
        
        // 根据图片来源设置左下角按钮的文案
        when (imageSource) {
            IMAGE_SOURCE_CAMERA -> {
                retakeButton.text = LanguageManager.getLocalizedString(R.string.post_retake)
                AppLog.logDebug("PhotoPreviewFragment", "设置左下角按钮为：重拍（拍摄来源）")
            }
            IMAGE_SOURCE_ALBUM -> {
                retakeButton.text = LanguageManager.getLocalizedString(R.string.post_replace)
                AppLog.logDebug("PhotoPreviewFragment", "设置左下角按钮为：更换（相册来源）")
            }
        }
        
        // 加载图片
        val imageUriString = arguments?.getString(ARG_IMAGE_URI)
        // With no image_uri argument, nothing is loaded and no failure is reported.
        if (imageUriString != null) {
            imageUri = Uri.parse(imageUriString)
            AppLog.logDebug("PhotoPreviewFragment", "预览图片URI: ${imageUri.toString()}")
            if (getShareCardRequestId() != null && imageUri == null) {
                postRequestCallback()
            } else {
                imageUri?.let { uri ->
                    try {
                        // 判断是否为奖牌类型或遮挡式样式，如果是则加载图片到对应容器
                        val photoTypeForLoading = PhotoType.fromValue(frameStyleType)
                        if (photoTypeForLoading.isMedal()) {
                            // 奖牌类型：加载图片到圆角容器
                            AppLog.logDebug("PhotoPreviewFragment", "========== PhotoPreviewFragment - 开始加载奖牌图片 ==========")
                            // A fresh ImageView replaces whatever the card held and fills it with
                            // centre-crop, so the photo covers the rounded card. Glide.with(this)
                            // ties the request to the fragment's lifecycle.
                            val imageView = ImageView(requireContext()).apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            }
                            photoContainer?.apply {
                                removeAllViews()
                                addView(imageView)
                                post {
                                    // 布局完成后输出容器和 ImageView 的尺寸
                                    val containerWidth = resources.displayMetrics.widthPixels
                                    val containerHeight = (472 * containerWidth / 375f).toInt()
                                    AppLog.logDebug("PhotoPreviewFragment", "奖牌容器最终尺寸: ${containerWidth}px × ${containerHeight}px")
                                    AppLog.logDebug("PhotoPreviewFragment", "ImageView LayoutParams: ${imageView.layoutParams?.width}px × ${imageView.layoutParams?.height}px")
                                }

                                // 加载图片
                                Glide.with(this@PhotoPreviewFragment)
                                    .load(uri)
                                    .centerCrop()
                                    .into(imageView)
                                
                                AppLog.logDebug("PhotoPreviewFragment", "奖牌图片加载到圆角容器: $uri")
                            }
                        } else if (photoTypeForLoading == PhotoType.OCCLUSION) {
                            // 遮挡式样式：加载图片到矩形容器（无圆角）
                            AppLog.logDebug("PhotoPreviewFragment", "========== PhotoPreviewFragment - 开始加载遮挡式样式图片 ==========")
                            // Same loading as the medal branch, except that a result listener is
                            // attached when a request id exists, so the load outcome can be
                            // reported. Without an id the load is silent.
                            val imageView = ImageView(requireContext()).apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            }
                            photoContainer?.apply {
                                removeAllViews()
                                addView(imageView)
                                
                                // 加载图片
                                Glide.with(this@PhotoPreviewFragment)
                                    .load(uri)
                                    .centerCrop()
                                    .listener(if (getShareCardRequestId() != null) {
                                        // 有 requestId 时监听图片加载结果
                                        PhotoPreviewImageLoadListener(this@PhotoPreviewFragment)
                                    } else null)
                                    .into(imageView)
                                
                                AppLog.logDebug("PhotoPreviewFragment", "遮挡式样式图片加载到容器: $uri")
                            }
                        } else {
                            // 其他类型：创建 PhotoView 加载图片到主容器
                            val previewView = PhotoView(requireContext()).apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT
                                )
                                // Pinch zoom is bounded between 1× and 5×, with 3× as the medium
                                // step.
                                setZoomable(true)
                                maximumScale = 5.0f
                                mediumScale = 3.0f
                                minimumScale = 1.0f
                            }
                            // Added at index 0 in the next lines, so the photo sits beneath the
                            // container's other children.
                            photoView = previewView
                            
                            // 将 PhotoView 添加到容器
                            container.addView(previewView, 0)
                            
                            // 使用 Glide 加载图片
                            Glide.with(this@PhotoPreviewFragment)
                                .load(uri)
                                .into(previewView)
                            
                            AppLog.logDebug("PhotoPreviewFragment", "号码牌/赛照图片加载到主容器: $uri")
                        }
                    } catch (e: Exception) {
                        // Only exceptions thrown while setting up the load end up here. Glide
                        // delivers its own load failures to listeners, which only the occlusion
                        // branch attaches.
                        AppLog.logError("PhotoPreviewFragment", "加载图片失败", e)
                        postRequestCallback()
                    }
                }
            }
        }
        
        AppLog.logDebug("PhotoPreviewFragment", "预览页面初始化完成")
        
        // 设置按钮点击监听
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(retakeButton, 800L) {
            // 防止重复点击（如果已经在处理中，则忽略）
            if (isRetakeInProgress) {
                AppLog.logDebug("PhotoPreviewFragment", "重拍操作正在处理中，忽略重复点击")
                return@applySingleDebouncing
            }
            // 标记正在处理重拍
            isRetakeInProgress = true
            
            AppLog.logDebug("PhotoPreviewFragment", "retakeButton clicked, isMedalUploadFailed=$isMedalUploadFailed, imageSource=$imageSource")
            // The callback hears false before the dialog is dismissed. The flag set above stays
            // set until onDestroyView, so each view instance handles one retake.
            callback?.onResult(false)
            dismissAllowingStateLoss()
        }
        
        // Checks run in order: finished flow, failed medal, medal confirm, then the clip path. A
        // medal whose upload failed stops at the second check and only logs.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(confirmButton, 800L) {
            if (isFlowFinished) {
                AppLog.logDebug("PhotoPreviewFragment", "点击确认被拦截: isFlowFinished=true (点击确认)")
                return@applySingleDebouncing
            }
            AppLog.logDebug("PhotoPreviewFragment", "点击确认按钮，marathonId=$marathonId noteId=$noteId")
            // 奖牌采集失败时不允许确认
            if (isMedalUploadFailed) {
                AppLog.logDebug("PhotoPreviewFragment", "点击确认被拦截: isMedalUploadFailed=true (点击确认)")
                return@applySingleDebouncing
            }
            // A medal confirm reports success and closes both the dialog and the host, even while
            // the upload is still running.
            if (PhotoType.fromValue(frameStyleType).isMedal()) {
                isFlowFinished = true
                callback?.onResult(true)
                dismissAndFinishHost()
                return@applySingleDebouncing
            }
            // A missing or empty URI stops here with a warning, and nothing is reported to the
            // callback.
            val imagePath = imageUri?.toString()
            if (imagePath.isNullOrEmpty()) {
                AppLog.logWarn("PhotoPreviewFragment", "确认失败: imagePath 为空")
                return@applySingleDebouncing
            }
            launchClipActivity(frameStyleType, imagePath)
        }
        AppLog.logDebug("PhotoPreviewFragment", "监听器设置完成")

        // 返回键处理：正在采集奖牌时拦截返回
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && isUploading) {
                // Consumes only the key-up of back, and only while isUploading. The success path
                // never clears that flag, so back stays blocked until the dialog closes.
                AppLog.logDebug("PhotoPreviewFragment", "奖牌采集中，禁止返回和关闭")
                true  // 拦截返回键
            } else {
                false
            }
        }
        
        // The medal flow starts last, after the listeners exist, because an immediate failure
        // calls onMedalUploadFailed, which clicks the retake button.
        if (PhotoType.fromValue(frameStyleType).isMedal()) {
            AppLog.logDebug("PhotoPreviewFragment", "奖牌类型，启动AI采集流程，marathonId=$marathonId, noteId=$noteId")
            isUploading = true
            isMedalPending = false
            
            // 隐藏重拍按钮，采集中完全不显示
            retakeButton.visibility = View.GONE
            AppLog.logDebug("PhotoPreviewFragment", "隐藏重拍按钮，采集中完全不显示")
            
            // 禁用 Dialog 的返回键处理
            dialog?.setCancelable(false)
            AppLog.logDebug("PhotoPreviewFragment", "禁用 Dialog 的返回键处理")
            
            // 设置AI识别中副标题（固定15秒提示）
            subtitleView?.text = LanguageManager.getLocalizedString(R.string.marathon_scanCompleteWait)

            AppLog.logDebug("PhotoPreviewFragment", "奖牌AI采集流程已启动（固定15秒提示），marathonId=$marathonId, noteId=$noteId")
            
            // 显示扫光动画（如果Lottie已失败，跳过显示）
            if (!isLottieFailed) {
                // The overlay is shown only if the Lottie load has already failed by this point. A
                // later failure hides just the animation view.
                lottieContainer?.visibility = View.VISIBLE
                scanAnimation?.let { animation ->
                    animation.playAnimation()
                    AppLog.logDebug("PhotoPreviewFragment", "Lottie扫光动画已启动")
                }
            }

            // 奖牌类型使用单次上传逻辑，从 Uri 获取图片路径
            val imagePath = imageUri?.path ?: ""
            
            // A null URI, or one without a path, gives an empty string. That fails at once and
            // triggers the retake.
            if (imagePath.isEmpty()) {
                AppLog.logWarn("PhotoPreviewFragment", "图片路径为空，无法上传奖牌")
                onMedalUploadFailed("图片路径为空")
            } else {
                // Runs on the main dispatcher, and uploadToCdn suspends without blocking it. A
                // successful URL is only logged, leaving the screen in its scanning state.
                mainScope.launch {
                    val uploadedUrl = uploadToCdn(imagePath)
                    if (uploadedUrl.isNullOrEmpty()) {
                        onMedalUploadFailed("图片上传失败")
                    } else {
                        AppLog.logDebug("PhotoPreviewFragment", "奖牌图片上传完成，uploadedUrl=$uploadedUrl")
                    }
                }
            }
        }

    }

    /**
     * Each getter reads the arguments on every call, with no caching, and falls back to the
     * defaults above when the key or the bundle is missing.
     */
    private fun getCropHeight(): Float = arguments?.getFloat("crop_height", defaultCropHeight) ?: defaultCropHeight

    /**
     * Shape 4 is the value launchClipActivity treats as the medal crop.
     */
    private fun getCropShapeType(): Int = arguments?.getInt("crop_shape_type", 0) ?: 0

    private fun getCropWidth(): Float = arguments?.getFloat("crop_width", defaultCropWidth) ?: defaultCropWidth

    /**
     * Its presence switches the reporting mode: failures, dismissals and load results go to
     * ActionRegistry under this id, and ClipActivity receives the id instead of the static
     * listener.
     */
    fun getShareCardRequestId(): String? = arguments?.getString("share_card_media_request_id")

    fun getSourceType(): Int = arguments?.getInt(ARG_SOURCE_TYPE, 0) ?: 0

    private fun getWatermarkOpacity(): Float = arguments?.getFloat("watermark_opacity", defaultWatermarkOpacity) ?: defaultWatermarkOpacity

    private fun getWatermarkUri(): String? = arguments?.getString("watermark_uri")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_photo_preview, container, false)
    }

    override fun getPageId(): String = "photo_preview"

    override fun getPageName(): String = "photo_preview_page"

    override fun getPageIndex(): Int = 0

    companion object {
        /**
         * 奖牌 Lottie 扫光动画地址
         */
        private const val LOTTIE_URL = "https://media.example/fe-platform-file/104101b83243700t0ga061qt6lmjoju0007e3dmmf1v134"

        /**
         * 参数 key
         */
        private const val ARG_IMAGE_URI = "image_uri"
        private const val ARG_FRAME_STYLE_TYPE = "frame_style_type"
        private const val ARG_IMAGE_SOURCE = "image_source"
        /**
         * Public so callers can pass it explicitly. It is also the fallback when image_source is
         * missing.
         */
        const val IMAGE_SOURCE_CAMERA = 0
        private const val IMAGE_SOURCE_ALBUM = 1
        private const val ARG_MARATHON_ID = "marathon_id"
        private const val ARG_NOTE_ID = "note_id"  // 笔记ID
        private const val ARG_SOURCE_TYPE = "source_type"  // 操作来源类型

        /**
         * 创建照片预览 Fragment
         * 
         * 1. 必填参数：
         *    - imageUri: 图片 URI
         *    - frameStyleType: 帧样式类型
         *    - callback: 回调接口
         * 
         * 2. 可选参数：
         *    - imageSource: 图片来源
         *    - marathonId: 马拉松ID（奖牌功能需要）
         *    - noteId: 笔记ID（奖牌功能需要）
         *    - sourceType: 操作来源类型
         *    - enablePhotoFilter: 是否开启图片滤镜
         * 
         * 3. 裁切参数（可选传入覆盖默认值）：
         *    - isCrop: 是否需要裁切（默认：false）
         *    - cropShapeType: 裁切形状类型（默认：0）
         *    - cropWidth: 裁切宽度（默认：100f）
         *    - cropHeight: 裁切高度（默认：100f）
         *    - watermarkUri: 水印URI（默认：null）
         *    - watermarkOpacity: 水印透明度（默认：1.0f，0.0-1.0）
         *
         * 4. 跑鞋参数（可选）：shoesId、shoesTitle、shoesPicUrl
         */
        fun newInstance(
            imageUri: Uri,
            frameStyleType: Int,
            callback: CaptureCallback?,
            imageSource: Int = IMAGE_SOURCE_CAMERA,  // 图片来源，默认为拍摄来源
            marathonId: Long = 0L,  // 马拉松ID
            noteId: String? = null,  // 笔记ID
            sourceType: Int = 0,  // 操作来源类型
            enablePhotoFilter: Boolean = false,  // 是否开启图片滤镜（默认：false）
            isCrop: Boolean = false,  // 是否需要裁切（默认：false）
            cropShapeType: Int = 0,  // 裁切形状类型（默认：0）
            cropWidth: Float = 100f,  // 裁切宽度（默认：100f）
            cropHeight: Float = 100f,  // 裁切高度（默认：100f）
            watermarkUri: String? = null,  // 水印URI（null表示无水印）
            watermarkOpacity: Float = 1f,  // 水印透明度（0.0-1.0，默认1.0f）
            shoesId: Long? = null,  // 跑鞋ID
            shoesTitle: String? = null,  // 跑鞋标题
            shoesPicUrl: String? = null  // 跑鞋图片URL
        ): PhotoPreviewFragment {
            // Everything except the callback goes into the argument bundle, which the framework
            // restores when it re-creates the fragment. Null optional values are left out, so the
            // matching getters return null.
            return PhotoPreviewFragment().apply {
                this.arguments = Bundle().apply {
                    putString(ARG_IMAGE_URI, imageUri.toString())
                    putInt(ARG_FRAME_STYLE_TYPE, frameStyleType)
                    putInt(ARG_IMAGE_SOURCE, imageSource)
                    putLong(ARG_MARATHON_ID, marathonId)
                    noteId?.let { putString(ARG_NOTE_ID, it) }  // 只有在 noteId 不为 null 时才放入
                    putInt(ARG_SOURCE_TYPE, sourceType)
                    // Some keys are string literals rather than constants, and the getters above
                    // must use exactly the same literals.
                    putBoolean("enable_photo_filter", enablePhotoFilter)
                    putBoolean("is_crop", isCrop)
                    putInt("crop_shape_type", cropShapeType)
                    putFloat("crop_width", cropWidth)
                    putFloat("crop_height", cropHeight)
                    watermarkUri?.let { putString("watermark_uri", it) }  // 只有在 watermarkUri 不为 null 时才放入
                    putFloat("watermark_opacity", watermarkOpacity)
                    shoesId?.let { putLong("shoes_id", it) }  // 只有在 shoesId 不为 null 时才放入
                    shoesTitle?.let { putString("shoes_title", it) }  // 只有在 shoesTitle 不为 null 时才放入
                    shoesPicUrl?.let { putString("shoes_pic_url", it) }  // 只有在 shoesPicUrl 不为 null 时才放入
                }
                this.callback = callback
            }
        }
    }

}
