/*
 * Shows an image in a crop view framed by one of several shapes chosen by an intent type code. It
 * reports the crop either to a static listener or, in share-card mode, to an ActionRegistry entry
 * keyed by a request id. onCreate checks the registry before any layout, then wires the buttons
 * and the blur toggle and reads the intent extras. It then configures ClipImageView with the
 * shape, the image sources, the watermark and a load-failure callback. finish and onDestroy settle
 * the registry entry: finish dismisses it, and onDestroy unregisters it and fails it unless the
 * activity is being recreated for a configuration change.
 */
package com.dorbevo.sigma.album.api.clip

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.clip.ClipFrameLogger
import app.clip.ClipResultListener
import app.clip.IdCardSizeLogger
import app.clip.PhotoSizeLogger
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.camvault.R
import app.filter.FilterProgressDialog
import app.resources.LanguageManager
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt
import app.log.AppLog
import analytics.events.ActionRegistry
import analytics.events.ResultState

class ClipActivity : BaseActivity(null) {
    var toolbarView: View? = null
    var cancelButton: TextView? = null
    var confirmButton: TextView? = null
    @JvmField
    var cropImageView: ClipImageView? = null
    var photoFilterLayout: ConstraintLayout? = null
    var photoFilterCheckBox: CheckBox? = null
    var cropHintView: TextView? = null
    var closeButton: ImageView? = null
    var animator: ValueAnimator? = null
    // Handed to the crop view with its sources; set only in share-card mode.
    var loadFailedCallback: (() -> Unit)? = null

    // 从Intent中获取参数
    var sourceName: String = ""
    /**
     * Picks the frame in onCreate: 1 is a circle, 2 a bib number, 3 a race photo, 4 a medal, 5 a
     * shoe photo, and any other value a rectangle sized from cropWidth and cropHeight.
     */
    var cropShapeType: Int = 0
    /**
     * Only the rectangle branch uses cropWidth and cropHeight. Both default to 100, which gives a
     * ratio of 1.
     */
    var cropWidth: Float = 100f
    var cropHeight: Float = 100f
    @JvmField
    var photoFilterEnabled: Boolean = false
    var watermarkUri: String? = null
    var watermarkOpacity: Float = 1f // 水印透明度参数
    @JvmField
    var autoFinish: Boolean = true
    var hintText: String = "" // 提示文本

    /**
     * A non-null value selects share-card mode. It is read again from the intent on every access.
     */
    val shareRequestId: String?
        get() = intent.getStringExtra("share_card_media_request_id")

    /**
     * Progress dialog created on first use and shown while the crop view runs a blur pass.
     */
    val viewModel: FilterProgressDialog by lazy { FilterProgressDialog(this) }

    companion object {
        /**
         * Static listener for callers outside share-card mode. onDestroy clears it in that mode so
         * it does not outlive the screen.
         */
        @JvmField
        var sharedResultListener: ClipResultListener? = null
    }

    /**
     * share-card 模式下返回按 requestId 构造的结果回调，否则返回静态回调
     */
    fun resultListener(): ClipResultListener? {
        // A new callback is built on each call. It holds only the request id, so every instance
        // acts on the same registry entry.
        val requestId = shareRequestId
        return if (requestId != null) {
            CropResultCallback(requestId)
        } else {
            sharedResultListener
        }
    }

    override fun finish() {
        // In share-card mode every way of closing (back, confirm, or a close driven by the
        // registry) reaches this dismiss.
        val requestId = shareRequestId
        if (requestId != null) {
            ActionRegistry.dismiss(requestId)
        }
        super.finish()
    }

    /**
     * 处理返回按钮点击
     * 触发取消回调
     */
    override fun onBackPressed() {
        AppLog.logDebug("ClipActivity", "onBackPressed")
        // onCancel is reported before finish, so the listener hears the cancel before finish
        // dismisses the request.
        resultListener()?.onCancel()
        finish() // 🔥 关键：确保关闭页面
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requestId = shareRequestId
        if (requestId != null) {
            // A request that is no longer pending means nothing waits for the result, so the
            // screen closes before inflating any layout.
            if (!ActionRegistry.isPending(requestId)) {
                finish()
                return
            }
            // The registered lambda lets the registry close this screen from outside.
            ActionRegistry.register(requestId, this) { finish() }
        }
        setContentView(R.layout.album_v2_activity_crop)
        toolbarView = findViewById(R.id.clToolBar)

        // 初始化ImmersionBar
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBar(toolbarView)
            .init()

        // 初始化视图
        cropImageView = findViewById(R.id.cropImage)
        cancelButton = findViewById(R.id.cancelButton)
        confirmButton = findViewById(R.id.confirmSend)

        // share-card 模式下去掉按钮背景
        if (shareRequestId != null) {
            cancelButton?.background = null
            confirmButton?.background = null
            confirmButton?.setTextColor(0xFFFFFFFF.toInt())
        }

        photoFilterLayout = findViewById(R.id.photoFilterCl)
        photoFilterCheckBox = findViewById(R.id.photoFilterCb)
        cropHintView = findViewById(R.id.cropHintText)
        closeButton = findViewById(R.id.ivCloseShoe)

        if (shareRequestId != null) {
            // This callback is passed to every configure call below. In share-card mode a failed
            // image load fails the request with photo_failed; otherwise it stays null.
            loadFailedCallback = {
                shareRequestId?.let { id ->
                    ActionRegistry.fail(
                        id,
                        "photo_failed"
                    )
                }
            }
        }

        // 修改取消按钮的点击区域
        val cancelView = cancelButton ?: findViewById<TextView>(R.id.cancelButton)
        // Grows the touch target by 40 dp on each side without changing how the button is drawn.
        val cancelPadding = SizeUtils.dp2px(40f)
        ClickUtils.expandClickArea(cancelView, cancelPadding, cancelPadding, cancelPadding, cancelPadding)
        cancelButton?.setOnClickListener {
            onBackPressed()
        }

        closeButton?.setOnClickListener {
            onBackPressed()
        }

        val confirmView = confirmButton ?: findViewById<TextView>(R.id.confirmSend)
        val confirmPadding = SizeUtils.dp2px(40f)
        ClickUtils.expandClickArea(confirmView, confirmPadding, confirmPadding, confirmPadding, confirmPadding)
        confirmButton?.setOnClickListener {
            // The reported result is the source path from the intent. In share-card mode a blank
            // path fails the request.
            resultListener()?.onResult(sourceName)
            if (autoFinish) {
                finish()
            }
        }

        // A tap anywhere on the row toggles the checkbox at most once per 500 ms, and the checkbox
        // listener below passes the new state to the crop view.
        ClickUtils.applySingleDebouncing(photoFilterLayout, 500L) {
            photoFilterCheckBox?.toggle()
        }
        photoFilterCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            cropImageView?.legacyMotionBlurEnabled = isChecked
        }
        // Every way a blur run ends (success, skip or error) dismisses the dialog that was shown
        // in onCancelled.
        cropImageView?.setFilterProcessListener(object : ClipImageView.FilterProcessListener {
            override fun onCancelled() {
                // The view reports onCancelled right before each new blur run starts, so the
                // dialog is shown here and dismissed when the run ends.
                viewModel.show()
            }

            override fun onSuccess() {
                // 处理完成
                viewModel.dismiss()
            }

            override fun onSkipped() {
                viewModel.dismiss()
            }

            override fun onError(throwable: Throwable?) {
                viewModel.dismiss()
            }
        })

        // 从Intent获取参数
        sourceName = intent.getStringExtra("source") ?: ""
        // Extras are read after the listeners are set but before any configure call, since
        // configure needs all of them.
        val displayUriString = intent.getStringExtra("key_image_uri") ?: ""
        cropShapeType = intent.getIntExtra("key_crop_shape_type", 0)
        cropWidth = intent.getFloatExtra("key_crop_width", 100f)
        cropHeight = intent.getFloatExtra("key_crop_height", 100f)
        photoFilterEnabled = intent.getBooleanExtra("key_enable_photo_filter", false)
        watermarkUri = intent.getStringExtra("key_watermark_uri")
        watermarkOpacity = intent.getFloatExtra("key_watermark_opacity", 1f) // 获取水印透明度参数
        autoFinish = intent.getBooleanExtra("key_auto_finish", true)
        hintText = intent.getStringExtra("key_hint_text") ?: "" // 获取提示文本参数
        AppLog.logDebug(
            "ClipActivity",
            "source: $sourceName, enablePhotoFilter: $photoFilterEnabled, autoFinish: $autoFinish"
        )

        AppLog.logDebug(
            "ClipActivity",
            "裁切参数 - cropShapeType: $cropShapeType, cropWidth: $cropWidth, cropHeight: $cropHeight, 宽高比: ${cropWidth/cropHeight}"
        )

        // The source path is always wrapped as a file URI, so an empty source yields a URI for an
        // empty path.
        val processedUri = Uri.fromFile(File(sourceName))

        // The displayed background falls back to the processed file when no separate image URI was
        // given.
        val backgroundUri = if (!displayUriString.isBlank()) Uri.parse(displayUriString) else processedUri

        when (cropShapeType) {
            1 -> {
                // Circle(110) gives a 220 by 220 frame. The last flag is false here and in the
                // rectangle branch, and true for the fixed-frame shapes.
                cropImageView?.configure(
                    processedUri,
                    Circle(110, null),
                    backgroundUri,
                    watermarkUri,
                    watermarkOpacity, // 传递水印透明度参数
                    loadFailedCallback,
                    false
                )
                cropHintView?.isVisible = false
            }

            2 -> {
                val density = resources.displayMetrics.density
                val screenWidth = resources.displayMetrics.widthPixels.toFloat()
                val widthDp = screenWidth / density
                // scale compares the width in dp with 375. At density 3 on a 1080 px screen that
                // is 360 / 375 = 0.96.
                val scale = widthDp / 375f
                // Frame sizes scale a 375-wide design to the screen. At 1080 px the bib frame is
                // 332 * 1080 / 375 = 956.16 by 552.96 with top 806.4, and BibNumber receives the
                // truncated 956 by 552.
                val cropFrameWidth = 332f * screenWidth / 375f
                val cropFrameHeight = 192f * screenWidth / 375f
                val cropFrameTop = screenWidth * 280f / 375f
                // post runs the logger later on the main thread, after the rest of onCreate has
                // finished.
                cropImageView?.post(
                    IdCardSizeLogger(
                        this,
                        cropFrameTop,
                        cropFrameHeight,
                        widthDp,
                        scale,
                        density,
                        cropFrameWidth
                    )
                )
                cropImageView?.configure(
                    processedUri,
                    BibNumber(
                        cropFrameWidth.toInt(),
                        cropFrameHeight.toInt(),
                        null,
                        332f / 192f,  // 号码布宽高比
                        12f
                    ),
                    backgroundUri,
                    watermarkUri,
                    watermarkOpacity,
                    loadFailedCallback,
                    true
                )
                cropHintView?.text = LanguageManager.getLocalizedString(R.string.marathon_placeBibInFrame)
                cropHintView?.isVisible = true
            }

            3 -> {
                val density = resources.displayMetrics.density
                val screenWidth = resources.displayMetrics.widthPixels.toFloat()
                val widthDp = screenWidth / density
                val scale = widthDp / 375f
                val cropFrameWidth = 332f * screenWidth / 375f
                // Uses the same 375-based scaling with a 332 by 423 design frame. At 1080 px the
                // height is 1218.24 and the top padding is 460.8.
                val cropFrameHeight = 423f * screenWidth / 375f
                val topPadding = screenWidth * 160f / 375f
                cropImageView?.post(
                    PhotoSizeLogger(
                        this,
                        topPadding,
                        cropFrameHeight,
                        widthDp,
                        scale,
                        density,
                        cropFrameWidth
                    )
                )
                cropImageView?.configure(
                    processedUri,
                    RacePhoto(
                        cropFrameWidth.toInt(),
                        cropFrameHeight.toInt(),
                        null,
                        332f / 423f,
                        12f
                    ),
                    backgroundUri, watermarkUri, watermarkOpacity, loadFailedCallback, true
                )
                cropHintView?.text =
                    LanguageManager.getLocalizedString(R.string.post_placeImageInFrame)
                cropHintView?.isVisible = true
            }

            4 -> {
                val density = resources.displayMetrics.density
                val screenWidth = resources.displayMetrics.widthPixels.toFloat()
                val widthDp = screenWidth / density
                val scale = widthDp / 375f
                val cropFrameWidth = 332f * screenWidth / 375f
                // The medal frame uses 332 by 472 design units and a top padding of 120.
                val cropFrameHeight = 472f * screenWidth / 375f
                val topPadding = screenWidth * 120f / 375f
                cropImageView?.post(
                    ClipFrameLogger(
                        this,
                        topPadding,
                        cropFrameHeight,
                        widthDp,
                        scale,
                        density,
                        cropFrameWidth
                    )
                )
                cropImageView?.configure(
                    processedUri,
                    Medal(
                        cropFrameWidth.toInt(),
                        cropFrameHeight.toInt(),
                        null,
                        332f / 472f,
                        12f
                    ),
                    backgroundUri,
                    watermarkUri,
                    watermarkOpacity,
                    loadFailedCallback,
                    true
                )
                cropHintView?.text =
                    LanguageManager.getLocalizedString(R.string.marathon_placeMedalInFrame)
                cropHintView?.isVisible = true
            }

            5 -> {
                // Only this shape shows the close button, which cancels just as the back button
                // does.
                closeButton?.isVisible = true
                cropImageView?.configure(
                    processedUri,
                    ShoePhoto(),
                    backgroundUri,
                    watermarkUri,
                    watermarkOpacity, // 传递水印透明度参数
                    loadFailedCallback,
                    true
                )
                // The hint appears only when the intent supplied text. Its shadow is offset here,
                // unlike the zero-offset shadow the other shapes get below.
                if (hintText.isNotEmpty()) {
                    cropHintView?.text = hintText
                    cropHintView?.isVisible = true
                    // 设置 text shadow
                    cropHintView?.post {
                        cropHintView?.setShadowLayer(
                            8f, // radius
                            1.5f, //dx
                            1.5f, //dy
                            Color.BLACK // shadow color
                        )
                    }
                } else {
                    cropHintView?.isVisible = false
                }
            }

            else -> {
                // The ratio uses the raw intent values, taken before any scaling or clamping
                // below.
                val ratio = cropWidth / cropHeight
                // share-card 模式下按屏幕尺寸等比缩放，宽高至少为 1
                val size = if (shareRequestId != null) {
                    // Fits the requested size inside the screen while keeping its proportions. For
                    // example, 300 by 400 on a 1080 by 2340 screen gives min(3.6, 5.85) = 3.6 and
                    // a 1080 by 1440 frame.
                    val fitScale = min(
                        resources.displayMetrics.widthPixels / cropWidth,
                        resources.displayMetrics.heightPixels / cropHeight
                    )
                    Pair(
                        (cropWidth * fitScale).roundToInt().coerceAtLeast(1),
                        (cropHeight * fitScale).roundToInt().coerceAtLeast(1)
                    )
                } else {
                    // Outside share-card mode the size is used as given, truncated to an int and
                    // never below 1, so 0.5 becomes 1.
                    Pair(cropWidth.coerceAtLeast(1f).toInt(), cropHeight.coerceAtLeast(1f).toInt())
                }
                cropImageView?.configure(
                    processedUri,
                    Rectangle(
                        size.first,
                        size.second,
                        null,
                        ratio
                    ),
                    backgroundUri,
                    watermarkUri,
                    watermarkOpacity, // 传递水印透明度参数
                    loadFailedCallback,
                    false
                )
                cropHintView?.isVisible = false
            }
        }
        // Shape 5 set its own shadow above, and only when it had hint text.
        if (cropShapeType != 5) {
            // 设置 text shadow
            cropHintView?.post {
                cropHintView?.setShadowLayer(
                    8f, // radius
                    0f, //dx
                    0f, //dy
                    Color.BLACK //shadow color
                )
            }
        }
        if (photoFilterEnabled) {
            photoFilterLayout?.isVisible = true
            // Setting isChecked fires the checkbox listener only if the state actually changes, so
            // blur is also set directly on the next line.
            photoFilterCheckBox?.isChecked = true
            cropImageView?.legacyMotionBlurEnabled = true
        } else {
            // isInvisible keeps the hidden row's layout space, whereas isVisible = false would
            // remove it.
            photoFilterLayout?.isInvisible = true
            cropImageView?.legacyMotionBlurEnabled = false
        }

        // 图片来源和 uri 都缺失时显式标记失败
        shareRequestId?.let { requestId ->
            val source = intent.getStringExtra("source")
            // These are the raw extras. Either a source or an image URI on its own is enough to
            // keep the request alive.
            if (source.isNullOrBlank()) {
                val uri = intent.getStringExtra("key_image_uri")
                if (uri.isNullOrBlank()) {
                    ActionRegistry.fail(requestId, "photo_failed")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
        animator = null

        val requestId = shareRequestId
        // Outside share-card mode only the static listener is released. In share-card mode the
        // crop view callbacks are detached and the request is unregistered before it is failed.
        if (requestId == null) {
            sharedResultListener = null
        } else {
            // Clear ImageView listener
            cropImageView?.setOnImageLoadFailed(null)
            cropImageView?.setFilterProcessListener(null)
            // 将请求从注册表中解绑
            ActionRegistry.unregister(this, requestId)
            // 配置更改时不结束请求
            if (!isChangingConfigurations) {
                ActionRegistry.fail(requestId, "activity_destroyed")
            }
        }
    }

    override fun getPageName(): String = "album"

    override fun getPageId(): String = "ClipActivity"

    override fun getPageIndex(): Int = 0

    /**
     * Result sink for share-card mode. A non-blank path completes the request with Success; a
     * blank path fails it; cancel and close dismiss it.
     */
    class CropResultCallback(private val requestId: String) : ClipResultListener {
        override fun onResult(path: String?) {
            // 路径为空时标记失败
            if (path.isNullOrBlank()) {
                ActionRegistry.fail(requestId, "photo_failed")
            } else {
                ActionRegistry.complete(requestId, ResultState.Success(path))
            }
        }
        override fun onCancel() {
            // 视为用户取消
            ActionRegistry.dismiss(requestId)
        }
        override fun onClose() {
            // 视为用户取消
            ActionRegistry.dismiss(requestId)
        }
    }
}
