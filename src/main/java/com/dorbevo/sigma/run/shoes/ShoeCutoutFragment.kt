/*
 * Shows the cropped shoe photo under a scan animation while it uploads the photo to a CDN, submits
 * the resulting path for cutout recognition and then polls for the result. onViewCreated sets the
 * loading state and launches one coroutine that runs uploadToCdn and then requestRecognition in
 * order. A failure at either step goes to onRecognitionFailed, which passes a display message to
 * the listener. On success the coroutine stores the record id, unlocks the buttons and hands the
 * id to startPolling. recognizeJob and progressJob are shared by onDestroyView,
 * exitWhileRecognizing, startProgressTimer and startPolling, which cancel or replace them.
 */
package com.dorbevo.sigma.run.shoes

import shoe.edit.CutoutPollingCoroutine
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentShoeCutoutBinding
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.run.service.ShoesCutoutApi
import com.lorvodex.labsi18n.R as I18nR
import shoe.edit.CdnUploadCallback
import shoe.edit.CdnUploadProgressLogger
import shoe.edit.CutoutAnimationFailListener
import shoe.edit.ShoeCutoutResult
import app.clipboard2.DeferredProvider
import app.request.ShoesCutoutSubmitRequest
import app.response.BaseResponse
import app.state.reducer.UploadHelper
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ShoeCutoutFragment : BaseFragment(R.layout.fragment_shoe_cutout) {

    /**
     * Callbacks sent outward: onFailure comes from onRecognitionFailed, cancel from
     * exitWhileRecognizing, and onResult from the confirm button.
     */
    interface RecognitionListener {
        fun onSuccess()
        fun onFailure(errorCode: Int, errorMsg: String)
        fun onResult(result: ShoeCutoutResult, shoeSource: ShoeSource)
        fun cancel()
    }

    /**
     * Every call goes through ?., so with no listener set, failure, exit and confirm report
     * nothing outward.
     */
    var listener: RecognitionListener? = null

    // DeferredProvider case 15 creates the ShoesCutoutApi on the "edith" service, on first use.
    internal val apiProvider = lazy(DeferredProvider(15))

    /**
     * All uses are in onViewCreated or its view-scoped coroutine, so the binding is read only
     * while the view exists.
     */
    val binding: FragmentShoeCutoutBinding by viewBinding(FragmentShoeCutoutBinding::bind)

    // 识别循环作用域：支持取消，onDestroyView 时清理
    @JvmField var recognizeJob: Job? = null

    // 加载态进度计时 Job
    @JvmField var progressJob: Job? = null

    // 识别结果暂存
    var pendingResult: ShoeCutoutResult? = null

    // 加载态扫光动画（保存引用，方便 onDestroyView 清理）
    private var scanAnimation: LottieAnimationView? = null
    @JvmField var animationStarted: Boolean = false

    companion object {
        private const val TAG = "ShoeCutoutFragment"

        /**
         * Sends page-view event 106671 carrying shoe_recognize_status; the main flow passes
         * "success" and onRecognitionFailed passes "fail".
         */
        fun trackRecognizeResult(status: String) {
            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent.Builder()
            event.eventId = 106671
            event.pageName = "recognize_success_page"
            event.pageId = "Running_Shoes_page"
            event.eventType = EventType.PAGE_VIEW
            event.addParam("shoe_recognize_status", status)
            tracker.track(event)
        }
    }

    /**
     * Parsed again from the "cropped_uri" argument on every read; requireArguments throws if the
     * fragment has no arguments.
     */
    val croppedUri: Uri get() = Uri.parse(requireArguments().getString("cropped_uri"))

    // 识别记录 id，-1 表示未获取成功
    var pendingRecordId: Long = -1L

    /**
     * These three values match the page-view event that onViewCreated sends: 106673,
     * recognize_page, Running_Shoes_page.
     */
    override fun getPageId(): String = "Running_Shoes_page"

    override fun getPageName(): String = "recognize_page"

    override fun getPageIndex(): Int {
        return 106673
    }

    // ─── 生命周期 ──────────────────────────────────────────────────────────────

    override fun onDestroyView() {
        AppLog.logDebug(TAG, "onDestroyView - 取消所有协程，停止 Lottie")
        recognizeJob?.cancel()
        progressJob?.cancel()
        // Stops the animation and clears its drawable and failure listener before the reference is
        // dropped, so the view keeps nothing built from this fragment.
        scanAnimation?.cancelAnimation()
        scanAnimation?.setImageDrawable(null)
        scanAnimation?.setFailureListener(null)
        scanAnimation = null
        animationStarted = false
        // Super runs last, after the jobs and the animation are released.
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 预拉取 Lottie cache
        LottieCompositionFactory.fromUrl(
            requireContext().applicationContext,
            "https://cdn.example/fe-platform-file/shoe-scan-lottie"
        )

        // findViewById may give null, so every later use of scanAnimation is null-safe.
        scanAnimation = view.findViewById(R.id.lottie_scan_animation)
        animationStarted = false

        // setFailureListener 必须在 setAnimation / setAnimationFromUrl 之前
        scanAnimation?.setFailureListener(CutoutAnimationFailListener(this))

        // 切换为网络 URL
        scanAnimation?.setAnimationFromUrl("https://cdn.example/fe-platform-file/shoe-scan-lottie")

        AppLog.logDebug(TAG, "UI → loading 态")

        val tracker = TrackerFactory.getTracker()
        val event = TrackEvent.Builder()
        event.eventId = 106673
        event.pageName = "recognize_page"
        event.pageId = "Running_Shoes_page"
        event.eventType = EventType.PAGE_VIEW
        tracker.track(event)

        // ── 拍摄所得原片裁图，圆角 12dp ──
        binding.cvShoeImage.radius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)
        binding.ivOriginalPhoto.visibility = View.VISIBLE
        Glide.with(this).load(croppedUri).into(binding.ivOriginalPhoto)

        // ── 还原识别及未完成时的视图状态 ──
        binding.ivCutoutPhoto.visibility = View.GONE
        // Hiding the cutout image and the ring makes a recreated view start in the loading state.
        binding.flRingContainer.visibility = View.GONE

        // 如果动画还没启动就启一次
        if (!animationStarted) {
            binding.cvLottieContainer.visibility = View.VISIBLE
            scanAnimation?.let {
                it.playAnimation()
                AppLog.logDebug(TAG, "Lottie 扫光动画已启动")
            }
        }

        // 加载态文案
        binding.tvTitle.text = getString(I18nR.string.shoes_aiRecognizing)
        binding.tvSubtitle.text = getString(I18nR.string.shoes_collectEstimate)
        binding.btnRetake.visibility = View.GONE

        // 按钮默认禁用，识别成功后再解锁
        binding.btnConfirm.alpha = 0.5f
        // Stays disabled until the submit succeeds; the main coroutine then restores full alpha
        // and enables it.
        binding.btnConfirm.isEnabled = false

        // ── 用户操作监听 ──
        binding.ivClose.setOnClickListener { exitWhileRecognizing() }
        // Close and retake both exit at once through exitWhileRecognizing; only
        // showExitConfirmDialog asks first.
        binding.btnRetake.setOnClickListener { exitWhileRecognizing() }
        binding.btnConfirm.setOnClickListener {
            // Confirm stays inert until pendingResult holds a result, even when the button is
            // enabled; the result opens the next page through onResult.
            pendingResult?.let { listener?.onResult(it, ShoeSource.fromValue(arguments?.getString("source"))) }
        }

        // ── 主流程协程 ──
        recognizeJob?.cancel()
        // Cancelling the previous job keeps one main flow per view. The view lifecycle scope
        // cancels this one if the view is destroyed during the upload or the submit.
        recognizeJob = viewLifecycleOwner.lifecycleScope.launch {
            // Only a String result counts as a CDN path. A missing path or an upload error gives
            // null, which takes the failure branch with code -1.
            val cutoutPath = uploadToCdn(croppedUri) as? String
            // Example: a null upload result calls onRecognitionFailed with -1 and "", and the user
            // sees the try-again-later message.
            if (cutoutPath == null) {
                onRecognitionFailed(this@ShoeCutoutFragment, -1, "")
                return@launch
            }
            // Destructuring follows SubmitResult's declared order: recordId, errorCode, serverMsg.
            val (recordId, errorCode, serverMsg) = requestRecognition(cutoutPath)
            // Any nonzero code fails. 400020 shows the not-running-shoe message; others, including
            // the default -1, show try-again-later.
            if (errorCode != 0) {
                onRecognitionFailed(this@ShoeCutoutFragment, errorCode, serverMsg ?: "")
                return@launch
            }
            // A null recordId becomes -1, the field's unset marker, and polling still starts with
            // it.
            pendingRecordId = recordId ?: -1
            AppLog.logDebug(TAG, "全部就绪 → 切换识别结果态，recordId=$pendingRecordId")
            trackRecognizeResult("success")
            binding.cvLottieContainer.visibility = View.GONE
            binding.btnRetake.visibility = View.VISIBLE
            binding.btnConfirm.alpha = 1f
            binding.btnConfirm.isEnabled = true
            // startPolling cancels any running progressJob and takes over that field.
            startPolling(pendingRecordId)
        }
    }

    /**
     * Asks before leaving page B: quit cancels the recognition and tells the listener, stay keeps
     * the page. Not cancelable, so one of the two must be chosen.
     */
    fun showExitConfirmDialog() {
        val fragment = CommonAlertDialogFragment().apply {
            title = this@ShoeCutoutFragment.getString(I18nR.string.shoes_exitConfirmMessage)
            cancelText = this@ShoeCutoutFragment.getString(I18nR.string.common_quit)
            // Quit runs the same exit path as the close button.
            cancelAction = { exitWhileRecognizing() }
            showCancelButton = true
            confirmText = this@ShoeCutoutFragment.getString(I18nR.string.shoes_stay)
            // With a null confirmAction, the stay button runs no code of this fragment.
            confirmAction = null
            showConfirmButton = true
            cancelable = false
            canceledOnTouchOutside = false
        }
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        fragment.show(childFragmentManager, "ShoeCutoutExitDialog")
    }

    /**
     * 识别中直接退出：取消协程并通知外部。
     */
    fun exitWhileRecognizing() {
        AppLog.logDebug(TAG, "B 页正在识别中，直接退出")
        // The jobs are cancelled before the listener is told, so the main flow and polling stop
        // before cancel is reported.
        recognizeJob?.cancel()
        progressJob?.cancel()
        listener?.cancel()
    }

    /**
     * 识别失败处理
     */
    fun onRecognitionFailed(fragment: ShoeCutoutFragment, errorCode: Int, errorMsg: String) {
        // A detached fragment returns here without tracking or notifying, since getString needs an
        // attached fragment.
        if (!fragment.isAdded) return
        AppLog.logError(TAG, "onRecognitionFailed: errorCode=$errorCode, errorMsg=$errorMsg")
        trackRecognizeResult("fail")
        // Only 400020 has its own message; every other code, including -1, maps to the generic
        // one.
        val displayMsg = when (errorCode) {
            400020 -> fragment.getString(I18nR.string.shoes_notRunningShoe)
            else -> fragment.getString(I18nR.string.common_tryAgainLater)
        }
        fragment.listener?.onFailure(errorCode, displayMsg)
    }

    /**
     * 启动（或重启）加载态进度 Job。
     */
    fun startProgressTimer(fragment: ShoeCutoutFragment, duration: Long) {
        // Shares progressJob with startPolling, so starting either one cancels the other. This job
        // only waits duration milliseconds.
        fragment.progressJob?.cancel()
        fragment.progressJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            delay(duration)
        }
    }

    /**
     * Polls the cutout result for recordId through [CutoutPollingCoroutine], replacing any running
     * progress job; the view's lifecycle scope cancels it when the view is destroyed.
     */
    fun startPolling(recordId: Long) {
        progressJob?.cancel()
        progressJob = viewLifecycleOwner.lifecycleScope.launch {
            CutoutPollingCoroutine(this@ShoeCutoutFragment, recordId).poll()
        }
    }

    /**
     * 提交抠图识别请求并等待结果。
     */
    suspend fun requestRecognition(cutoutPath: String): SubmitResult {
        // If the flow emits nothing, or fails before emitting, this default survives: errorCode -1
        // and a null recordId. The caller then takes the failure branch with code -1.
        var result = SubmitResult(errorCode = -1, serverMsg = "")
        (apiProvider.value as ShoesCutoutApi)
            .submitCutout(ShoesCutoutSubmitRequest(cutoutPath))
            .catch { }.collect { response ->
            result = if (response is BaseResponse) {
                // A nonzero code takes precedence over errCode. Example: code 0 and errCode 400020
                // give 400020; code 500 gives 500; both zero mean success.
                val errorCode = if (response.code != 0) response.code else response.errCode
                // A null msg becomes "".
                val errorMsg = response.msg ?: ""
                SubmitResult(recordId = response.data?.uploadRecordId, errorCode = errorCode, serverMsg = errorMsg)
            } else {
                // A non-BaseResponse emission fails with -1 and has no recordId.
                SubmitResult(errorCode = -1, serverMsg = "response is not BaseResponse")
            }
        }
        // Each emission overwrites result, so if the flow emits more than once, the last response
        // decides.
        return result
    }

    /**
     * 上传图片到 CDN。
     */
    suspend fun uploadToCdn(uri: Uri): String? = suspendCancellableCoroutine<String?> { cont ->
        val filePath = uri.path
        // A Uri without a path cannot be uploaded, so the upload is skipped.
        if (filePath == null) {
            AppLog.logError(TAG, "uri.path 为空: $uri")
            // A null path resumes with null instead of throwing. The caller turns it into failure
            // code -1.
            cont.resume(null, null)
        } else {
            try {
                // Uploads one path. The continuation goes to CdnUploadCallback, because this block
                // does not resume it on the success path.
                UploadHelper.uploadFiles(
                    listOf(filePath),
                    CdnUploadCallback(cont),
                    CdnUploadProgressLogger.instance
                )
            } catch (e: Exception) {
                AppLog.logError(TAG, "CDN 上传异常", e)
                // isActive prevents resuming a continuation that was cancelled or already resumed
                // by the callback; resuming it twice would throw.
                if (cont.isActive) cont.resume(null, null)
            }
        }
    }

    /**
     * 抠图提交结果
     */
    data class SubmitResult(
        val recordId: Long? = null,
        val errorCode: Int = 0,
        val serverMsg: String? = null
    )
}
