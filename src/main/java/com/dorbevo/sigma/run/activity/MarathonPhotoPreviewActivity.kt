/*
 * Shows one marathon photo in a styled frame, or a single-photo picker for replacing it, inside
 * one screen that switches between two states. onCreate reads the page config, start mode, frame
 * style, preview URL, marathon id and note id from the Intent, then calls initViews and
 * setupListeners before choosing a state. showPreviewMode sizes the image container from screen
 * metrics for the current PhotoType and removes any picker fragment. showSelectMode builds and
 * attaches a MarathonMaterialSelectFragment. The shared `mode` field records which state is
 * showing, and onBackPressed reads it to decide between returning to the preview and posting a
 * cancel event. A path stored in pendingMedalPath is shown once, in a PhotoPreviewFragment dialog,
 * on the next onResume.
 */
package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.album.api.data.CaptureConfig
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.fragment.MarathonMaterialSelectFragment
import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment
import com.lorvodex.configcenter.nativeapi.ClipboardImageHelper
import com.lorvodex.widgets.XYImageView
import analytics.events.MarathonTracker
import analytics.events.ReviewStatus
import app.run.listener.MarathonPhotoPreviewListener
import logging.Logger
import app.photo.PhotoType
import java.io.File

/**
 * 马拉松照片预览页
 * 预览模式下按框线样式展示图片，底部支持删除与替换操作（奖牌样式显示恢复平台奖牌按钮）
 * 选择模式下内嵌素材选择 Fragment
 */
class MarathonPhotoPreviewActivity : BaseActivity(null) {

    companion object {
        /**
         * Public so callers can put it into the "start_mode" extra; 0 selects the preview state
         * and 1 the picker, the only two values onCreate and onBackPressed act on.
         */
        const val DEFAULT_START_MODE = 0 // 默认启动模式：预览模式
        private const val TAG = "MarathonPhotoPreviewActivity"
    }

    /**
     * Picker configuration from the "page_config" extra; when null, showSelectMode builds one from
     * frameStyleType instead.
     */
    private var pageConfig: MaterialSelectPageCfg? = null
    /**
     * Updated by showPreviewMode (0) and showSelectMode (1), so after onCreate it tracks the
     * visible state and drives onBackPressed.
     */
    private var mode = DEFAULT_START_MODE
    /**
     * Raw style value, turned into a PhotoType via PhotoType.fromValue each time it is needed and
     * forwarded unchanged to both fragments.
     */
    private var frameStyleType: Int = 0
    private var previewUrl: String? = null
    /**
     * Defaults to 0 when the extra is missing and is passed as-is to the picker and to the medal
     * preview dialog.
     */
    private var marathonId: Long = 0
    private var noteId: String? = null

    private lateinit var deleteLayout: LinearLayout
    private lateinit var replaceLayout: LinearLayout
    private lateinit var recoverMedalLayout: LinearLayout


    private lateinit var closeButton: ImageView
    private lateinit var previewContainer: FrameLayout
    private lateinit var materialSelectContainer: FrameLayout
    private lateinit var imageContainer: FrameLayout
    private lateinit var placeholderImage: XYImageView

    private var materialSelectFragment: MarathonMaterialSelectFragment? = null
    /**
     * Public and mutable so code outside this class can set it; onResume consumes it and resets it
     * to null, so each value is shown at most once.
     */
    var pendingMedalPath: String? = null // 待显示的奖牌预览图片路径

    override fun getPageId(): String = "marathon"

    override fun getPageIndex(): Int = 0

    override fun getPageName(): String = "MarathonPhotoPreviewActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marathon_photo_preview)

        pageConfig = intent.getParcelableExtra("page_config")
        // A value other than 0 or 1 matches neither branch below, leaves both containers as the
        // layout declares them, and makes a back press take the cancel path.
        mode = intent.getIntExtra("start_mode", DEFAULT_START_MODE)
        frameStyleType = intent.getIntExtra("frame_style_type", 0)
        previewUrl = intent.getStringExtra("preview_url")
        marathonId = intent.getLongExtra("marathon_id", 0)
        noteId = intent.getStringExtra("note_id")

        // 接收并记录框线样式类型
        Logger.d(TAG, "接收到框线样式类型: $frameStyleType, 预览URL: $previewUrl, marathonId: $marathonId, noteId: $noteId")
        
        // 设置沉浸式状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentBar()
        // The transparent setting only takes effect once init() applies it, so it must come first.
        immersionBar.init()

        // initViews must run before setupListeners and before either show method, since both use
        // the lateinit views it assigns.
        initViews()
        setupListeners()

        // 根据启动模式显示对应页面（0：预览模式，1：选择模式）
        when (mode) {
            0 -> showPreviewMode()
            1 -> showSelectMode()
        }

        Logger.d(TAG, "MarathonPhotoPreviewActivity 创建成功, mode=$mode")
    }

    private fun initViews() {
        deleteLayout = findViewById(R.id.btn_delete)
        replaceLayout = findViewById(R.id.btn_replace)
        recoverMedalLayout = findViewById(R.id.btn_recover_medal)
        closeButton = findViewById(R.id.btn_close)
        previewContainer = findViewById(R.id.fl_preview_container)
        materialSelectContainer = findViewById(R.id.fl_material_select_container)
        imageContainer = findViewById(R.id.fl_image_container)
        placeholderImage = findViewById(R.id.iv_placeholder)
        Logger.d(TAG, "视图初始化完成")

        // 获取状态栏高度
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarHeightId > 0) {
            resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            0
        }

        // With a height of 0 no padding is applied, so both containers start at the very top of
        // the screen.
        if (statusBarHeight > 0) {
            // 给预览容器添加状态栏 padding
            previewContainer.setPadding(0, statusBarHeight, 0, 0)
            materialSelectContainer.setPadding(0, statusBarHeight, 0, 0)
            Logger.d(TAG, "应用状态栏 padding: $statusBarHeight")
        }
    }

    private fun setupListeners() {
        // 关闭按钮（500ms 防抖）
        ClickUtils.applySingleDebouncing(closeButton, 500L) {
            Logger.d(TAG, "点击关闭按钮")
            // Posts CANCEL with an empty path, the same event a back press sends from the preview
            // state.
            val event = MarathonTracker.MarathonFinishEvent(ReviewStatus.CANCEL, "")
            MarathonTracker.post(event)
            finish()
        }

        // 删除按钮（预览模式）
        ClickUtils.applySingleDebouncing(deleteLayout, 500L) {
            Logger.d(TAG, "点击删除按钮，切换到选择模式")
            // Delete and replace lead to the same picker; nothing is removed here, the preview
            // image only gets replaced by whatever the picker returns.
            showSelectMode()
        }

        // 替换按钮（预览模式）
        ClickUtils.applySingleDebouncing(replaceLayout, 500L) {
            Logger.d(TAG, "点击替换按钮，切换到选择模式")
            showSelectMode()
        }

        // 恢复领奖勋章按钮（预览模式，仅奖牌样式可见）
        ClickUtils.applySingleDebouncing(recoverMedalLayout, 500L) {
            Logger.d(TAG, "点击恢复领奖勋章按钮")
            // 发送恢复平台奖牌事件（预览模式下没有选择页 Fragment）
            MarathonTracker.post(MarathonTracker.MarathonFinishEvent(ReviewStatus.RECOVER_PLATFORM_MEDAL))
            finish()
        }
    }

    /**
     * 切换到预览模式
     */
    fun showPreviewMode() {
        // Set first so a back press during the rest of this setup is already treated as the
        // preview state.
        mode = 0
        previewContainer.visibility = android.view.View.VISIBLE
        materialSelectContainer.visibility = android.view.View.GONE

        // 移除选择页Fragment
        materialSelectFragment?.let {
            // commitAllowingStateLoss lets the removal run even after state has been saved,
            // instead of throwing. Dropping the reference means the next showSelectMode creates a
            // fresh picker that keeps nothing from the previous one.
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            materialSelectFragment = null
        }

        // Metrics are re-read on every call, so returning from the picker recomputes the frame for
        // the current screen size.
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        val density = displayMetrics.density
        
        // 获取状态栏高度
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarHeightId > 0) {
            resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            0
        }
        
        // 根据不同样式类型调整图片展示区域
        val photoType = PhotoType.fromValue(frameStyleType)
        when (photoType) {
            PhotoType.BIB_NUMBER -> {
                // 号码牌样式：左右间距0，上下间距上下一样
                placeholderImage.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                // The existing params object is mutated and then reassigned, which is what makes
                // the view request a new layout.
                val layoutParams = imageContainer.layoutParams as android.widget.FrameLayout.LayoutParams
                layoutParams.width = screenWidth
                
                // 根据图片比例计算高度 (332:192 ≈ 1.73:1)
                val realAspectRatio = 1.73f
                // Height follows from width: a 1080 px screen gives 1080 / 1.73 = 624.27,
                // truncated to 624 px.
                layoutParams.height = (screenWidth.toFloat() / realAspectRatio).toInt()
                
                // 计算上下间距
                val availableHeight = screenHeight - statusBarHeight
                // Continuing the example with a 2340 px screen and a 63 px status bar: available
                // is 2277, total space 1653, topMargin 826 and bottomMargin 827. An odd total
                // therefore leaves the two margins 1 px apart, which the equality log below shows.
                val totalVerticalSpace = availableHeight - layoutParams.height
                // If the image is taller than the available height, totalVerticalSpace is negative
                // and the top margin becomes negative too.
                layoutParams.topMargin = (totalVerticalSpace / 2.0f).toInt()
                val bottomMargin = totalVerticalSpace - layoutParams.topMargin
                
                layoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.TOP
                imageContainer.layoutParams = layoutParams
                
                // 打印 log
                Logger.d(TAG, "========== 号码牌预览模式 ==========")
                Logger.d(TAG, "屏幕宽度: ${screenWidth}px (${screenWidth/density}dp)")
                Logger.d(TAG, "屏幕高度: ${screenHeight}px (${screenHeight/density}dp)")
                Logger.d(TAG, "状态栏高度: ${statusBarHeight}px (${statusBarHeight/density}dp)")
                Logger.d(TAG, "可见区域高度: ${availableHeight}px (${availableHeight/density}dp)")
                Logger.d(TAG, "图片宽度: ${layoutParams.width}px (${layoutParams.width/density}dp)")
                Logger.d(TAG, "图片高度: ${layoutParams.height}px (${layoutParams.height/density}dp)")
                Logger.d(TAG, "图片宽高比: ${(layoutParams.width.toFloat() / layoutParams.height.toFloat())}")
                Logger.d(TAG, "设计稿宽高比: 332/192 = ${332f / 192f}")
                Logger.d(TAG, "topMargin: ${layoutParams.topMargin}px (${layoutParams.topMargin/density}dp)")
                Logger.d(TAG, "bottomMargin: ${bottomMargin}px (${bottomMargin/density}dp)")
                Logger.d(TAG, "上下间距是否相等: ${layoutParams.topMargin == bottomMargin}")
            }
            PhotoType.RACE_PHOTO -> {
                // 赛照样式：左右间距0，上下间距上下一样
                placeholderImage.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                val layoutParams = imageContainer.layoutParams as android.widget.FrameLayout.LayoutParams
                layoutParams.width = screenWidth
                
                // 根据图片比例计算高度 (332:423 ≈ 0.78:1)
                val realAspectRatio = 0.78f
                // Dividing by a ratio below 1 makes the frame taller than it is wide: a 1080 px
                // screen gives 1080 / 0.78 = 1384.6, truncated to 1384 px.
                layoutParams.height = (screenWidth.toFloat() / realAspectRatio).toInt()
                
                // 计算上下间距
                val availableHeight = screenHeight - statusBarHeight
                // Centring works as in the bib-number branch, e.g. (2277 - 1384) / 2 gives a top
                // margin of 446 and a bottom margin of 447.
                val totalVerticalSpace = availableHeight - layoutParams.height
                layoutParams.topMargin = (totalVerticalSpace / 2.0f).toInt()
                val bottomMargin = totalVerticalSpace - layoutParams.topMargin
                
                layoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.TOP
                imageContainer.layoutParams = layoutParams
                
                // 打印 log
                Logger.d(TAG, "========== 赛照预览模式 ==========")
                Logger.d(TAG, "屏幕宽度: ${screenWidth}px (${screenWidth/density}dp)")
                Logger.d(TAG, "屏幕高度: ${screenHeight}px (${screenHeight/density}dp)")
                Logger.d(TAG, "状态栏高度: ${statusBarHeight}px (${statusBarHeight/density}dp)")
                Logger.d(TAG, "可见区域高度: ${availableHeight}px (${availableHeight/density}dp)")
                Logger.d(TAG, "图片宽度: ${layoutParams.width}px (${layoutParams.width/density}dp)")
                Logger.d(TAG, "图片高度: ${layoutParams.height}px (${layoutParams.height/density}dp)")
                Logger.d(TAG, "图片宽高比: ${(layoutParams.width.toFloat() / layoutParams.height.toFloat())}")
                Logger.d(TAG, "设计稿宽高比: 332/423 = ${332f / 423f}")
                Logger.d(TAG, "topMargin: ${layoutParams.topMargin}px (${layoutParams.topMargin/density}dp)")
                Logger.d(TAG, "bottomMargin: ${bottomMargin}px (${bottomMargin/density}dp)")
                Logger.d(TAG, "上下间距是否相等: ${layoutParams.topMargin == bottomMargin}")
            }
            PhotoType.MEDAL -> {
                // 奖牌样式：线性缩放方案，设计稿框宽332dp、框高472dp、距顶部120dp（以375dp屏宽为基准）
                // 当屏幕宽度变化时，按屏幕宽度比例缩放框线尺寸
                placeholderImage.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                val layoutParams = imageContainer.layoutParams as android.widget.FrameLayout.LayoutParams
                
                // Same value as the outer density; it is re-read here only for the dp conversions
                // logged below.
                val density = resources.displayMetrics.density
                val actualSize = screenWidth.toFloat()
                val actualLayoutWidthFromPx = actualSize / density
                
                // 基准值：当屏幕宽度=375dp时，框宽332dp
                val baseWidth = 332f
                // 缩放比例 = 实际屏幕宽度(dp) / 375dp
                val scaleRatio = actualLayoutWidthFromPx / 375f
                // 计算实际框线尺寸 = 实际屏幕宽度(px) * 设计稿值 / 375.0
                val baseFrameWidthPx = actualSize * baseWidth / 375f
                val baseFrameHeightPx = actualSize * 472f / 375f
                val baseMarginTopPx = actualSize * 120f / 375f
                
                // 设置框线宽度和高度（转换为整数）
                layoutParams.width = baseFrameWidthPx.toInt()
                val frameWidth = layoutParams.width
                val frameWidthDp = baseFrameWidthPx / density
                
                // Height is scaled from width rather than from screen height, so the 332:472 shape
                // is kept on any screen, even when the frame runs past the bottom.
                layoutParams.height = baseFrameHeightPx.toInt()
                val frameHeight = layoutParams.height
                val frameHeightDp = baseFrameHeightPx / density
                
                // 设置框线到顶部距离
                layoutParams.topMargin = baseMarginTopPx.toInt()
                val marginTop = layoutParams.topMargin
                val marginTopDp = baseMarginTopPx / density
                
                layoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.TOP
                imageContainer.layoutParams = layoutParams
                
                // 打印 log
                Logger.d(TAG, "========== 奖牌预览模式（线性缩放方案）==========")
                Logger.d(TAG, "屏幕宽度: ${screenWidth}px (${actualLayoutWidthFromPx}dp)")
                Logger.d(TAG, "缩放比例: ${scaleRatio} (${actualLayoutWidthFromPx}dp / 375.0dp)")
                Logger.d(TAG, "")
                Logger.d(TAG, "【框线尺寸】")
                Logger.d(TAG, "设计稿尺寸: 332.0dp × 472.0dp")
                Logger.d(TAG, "实际框线宽度: ${frameWidthDp}dp (${frameWidth}px)")
                Logger.d(TAG, "实际框线高度: ${frameHeightDp}dp (${frameHeight}px)")
                Logger.d(TAG, "实际框线距离顶部: ${marginTopDp}dp (${marginTop}px)")
                Logger.d(TAG, "")
                Logger.d(TAG, "宽高比: ${332f / 472f}")
                Logger.d(TAG, "计算公式: 实际值 = 屏幕宽度(px) × 设计稿值 / 375.0")
            }
            PhotoType.OCCLUSION -> {
                // 遮挡式样式：宽度撑满，高度固定，位置固定
                // 宽度默认撑满整个屏幕
                // 高度固定：498dp
                // 上边距固定：47dp
                placeholderImage.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                val layoutParams = imageContainer.layoutParams as android.widget.FrameLayout.LayoutParams
                
                // 宽度撑满屏幕
                layoutParams.width = screenWidth
                // 高度固定：498dp
                layoutParams.height = (498f * density).toInt()
                // 上边距固定：47dp
                layoutParams.topMargin = (47f * density).toInt()
                
                layoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.TOP
                imageContainer.layoutParams = layoutParams
                
                // 打印 log
                Logger.d(TAG, "========== 遮挡式预览模式 ==========")
                Logger.d(TAG, "屏幕宽度: ${screenWidth}px (${screenWidth/density}dp)")
                Logger.d(TAG, "屏幕高度: ${screenHeight}px (${screenHeight/density}dp)")
                Logger.d(TAG, "图片宽度: ${layoutParams.width}px (${layoutParams.width/density}dp)")
                Logger.d(TAG, "图片高度: ${layoutParams.height}px (${layoutParams.height/density}dp)")
                Logger.d(TAG, "图片距离顶部: ${layoutParams.topMargin}px (${layoutParams.topMargin/density}dp)")
            }
            // The container's layout params are left untouched, so it keeps the size and margins
            // declared in the layout.
            PhotoType.DEFAULT -> {
                // 默认样式：使用默认设置
                placeholderImage.scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
            }
        }
        
        // 加载预览图片
        previewUrl?.let { url ->
            if (url.isNotEmpty()) {
                Logger.d(TAG, "加载预览图片URL: $url, frameStyleType: $frameStyleType")
                ClipboardImageHelper.loadUrlImage(placeholderImage, url)
            }
        }

        // 根据框线样式类型控制按钮显示
        val currentPhotoType = PhotoType.fromValue(frameStyleType)
        // The style is parsed again here; the delete and recover-medal buttons are mutually
        // exclusive, chosen only by whether PhotoType reports isMedal.
        if (currentPhotoType.isMedal()) {
            // 奖牌样式：显示恢复勋章按钮，隐藏删除按钮
            deleteLayout.visibility = android.view.View.GONE
            recoverMedalLayout.visibility = android.view.View.VISIBLE
            Logger.d(TAG, "奖牌预览模式：显示恢复平台奖牌按钮")
        } else {
            // 其他样式：显示删除按钮，隐藏恢复勋章按钮
            deleteLayout.visibility = android.view.View.VISIBLE
            recoverMedalLayout.visibility = android.view.View.GONE
            Logger.d(TAG, "预览模式：显示删除按钮 (frameStyleType=$currentPhotoType)")
        }

        Logger.d(TAG, "切换到预览模式")
    }

    /**
     * 切换到选择/替换模式
     * 在 fragment 中切换
     */
    fun showSelectMode() {
        // Containers are switched before the fragment check, so re-entering an already built
        // picker only changes visibility.
        mode = 1
        previewContainer.visibility = android.view.View.GONE
        materialSelectContainer.visibility = android.view.View.VISIBLE

        // 添加Fragment
        if (materialSelectFragment == null) {
            val config = pageConfig
            Logger.d(TAG, "showSelectMode - pageConfig是否为null: ${config == null}, frameStyleType: $frameStyleType, marathonId: $marathonId, noteId: $noteId")
            if (config != null) {
                Logger.d(TAG, "使用传入的pageConfig - cropShapeType: ${config.cropShapeType}, cropWidth: ${config.cropWidth}, cropHeight: ${config.cropHeight}")
            }
            
            // 如果没有传入pageConfig，根据样式类型创建配置
            val finalPageConfig = config ?: run {
                val photoType = PhotoType.fromValue(frameStyleType)
                
                // 根据photoType确定裁剪形状与比例
                val cropInfo = when (photoType) {
                    // Each entry pairs a cropShapeType value with the crop width and height passed
                    // to MaterialSelectPageCfg. OCCLUSION and DEFAULT share the same shape value
                    // but use different dimensions.
                    PhotoType.BIB_NUMBER -> {
                        // 号码牌样式：标准比例 332:192
                        Triple(2, 332f, 192f)
                    }
                    PhotoType.RACE_PHOTO -> {
                        // 赛照样式：标准比例 332:423
                        Triple(3, 332f, 423f)
                    }
                    PhotoType.MEDAL -> {
                        // 奖牌样式：标准比例 332:472
                        Triple(4, 332f, 472f)
                    }
                    PhotoType.OCCLUSION -> {
                        // 遮挡式样式：390dp宽 × 520dp高
                        Triple(0, 390f, 520f)
                    }
                    PhotoType.DEFAULT -> {
                        // 默认样式：使用号码牌比例
                        Triple(0, 332f, 192f)
                    }
                }
                
                val cropShapeType = cropInfo.first
                val cropWidth = cropInfo.second
                val cropHeight = cropInfo.third
                
                // Passed as customBundle while still empty.
                val cropConfig = Bundle()
                
                val captureConfig = CaptureConfig(needCapture = true)
                
                val mySceneHint = "marathon_photo_replace"
                // The built config allows picking exactly one photo (min and max are both 1),
                // crops it, turns capture on through CaptureConfig and turns the photo filter off.
                MaterialSelectPageCfg(
                    businessScene = mySceneHint,
                    selectedItemList = null,
                    maxSelectCount = 1,
                    isCrop = true,
                    cropShapeType = cropShapeType,
                    cropWidth = cropWidth,
                    cropHeight = cropHeight,
                    enablePhotoFilter = false,
                    watermarkUri = null,
                    watermarkOpacity = 1f,
                    minSelectCount = 1,
                    placeholderNum = 0,
                    materialType = "photo",
                    selectedStartIndex = 0,
                    albumSource = "album",
                    capaAlbumSource = "album",
                    channelTabId = "",
                    customBundle = cropConfig,
                    captureConfig = captureConfig,
                    defaultTab = "all",
                    extra = null,
                    needSdkTracker = false
                )
            }
            Logger.d(TAG, "最终使用的config - cropShapeType: ${finalPageConfig.cropShapeType}, cropWidth: ${finalPageConfig.cropWidth}, cropHeight: ${finalPageConfig.cropHeight}, 宽高比: ${finalPageConfig.cropWidth / finalPageConfig.cropHeight}")
            
            // The fragment gets the same style, marathon id and note id as this screen, plus
            // whichever config was chosen above.
            materialSelectFragment = MarathonMaterialSelectFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("page_config", finalPageConfig)
                    putInt("frame_style_type", frameStyleType)
                    putLong("marathon_id", marathonId)
                    putString("note_id", noteId)
                }
            }
            // replace swaps out anything already in the picker container; commitAllowingStateLoss
            // keeps this from throwing if state was already saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_material_select_container, materialSelectFragment!!)
                .commitAllowingStateLoss()
            Logger.d(TAG, "创建并添加素材选择Fragment，样式类型: $frameStyleType, marathonId: $marathonId, noteId: $noteId")
        }

        Logger.d(TAG, "切换到选择模式")
    }

    override fun onResume() {
        // Runs after super.onResume, which is where the dialog below can be shown without a
        // pending state save.
        super.onResume()

        // 检查是否有待处理的奖牌预览路径
        pendingMedalPath?.let { imagePath ->
            Logger.d(TAG, "onResume - 显示待处理的奖牌预览: $imagePath")
            // Cleared before anything that can fail, so a failure is not retried on the next
            // resume.
            pendingMedalPath = null // 清空待处理路径
            
            // 在 onResume 时显示 PhotoPreviewFragment
            try {
                val uri = android.net.Uri.fromFile(File(imagePath))
                val currentFrameStyleType = frameStyleType
                val currentMarathonId = marathonId
                val currentNoteId = noteId
                Logger.d(TAG, "显示奖牌预览页面，imagePath: $imagePath, imageUri: $uri, frameStyleType: $currentFrameStyleType, marathonId: $currentMarathonId, noteId: $currentNoteId")
        
                // The listener gets this Activity so the dialog can report back to it.
                val listener = MarathonPhotoPreviewListener(this)
        
                // 使用 Factory 方法创建 PhotoPreviewFragment，其余参数使用默认值
                val fragment = PhotoPreviewFragment.newInstance(
                    uri,
                    currentFrameStyleType,
                    listener,
                    marathonId = currentMarathonId,
                    noteId = currentNoteId,
                    sourceType = 0
                )
                // Shown as a dialog over the current state; mode is not changed.
                fragment.show(supportFragmentManager, "PhotoPreviewFragment")
                Logger.d(TAG, "PhotoPreviewFragment已显示，marathonId: $currentMarathonId, noteId: $currentNoteId")
            } catch (e: Exception) {
                Logger.e(TAG, "显示奖牌预览页面失败", e)
                // If the dialog cannot be shown, the flow still ends by posting COMPLETE with the
                // raw image path, skipping the preview step.
                MarathonTracker.post(MarathonTracker.MarathonFinishEvent(ReviewStatus.COMPLETE, imagePath))
            }
        }
    }

    override fun onBackPressed() {
        Logger.d(TAG, "用户按返回键或左滑，当前模式=$mode")
        // Back from the picker returns to the preview instead of closing, because showPreviewMode
        // resets mode to 0.
        if (mode == 1) {
            // 素材选择模式 -> 回到预览页
            Logger.d(TAG, "素材选择模式，回到预览页")
            showPreviewMode()
        } else {
            // 预览模式 -> 发送取消事件并关闭 Activity
            Logger.d(TAG, "预览模式，发送取消事件并关闭 Activity")
            val event = MarathonTracker.MarathonFinishEvent(ReviewStatus.CANCEL, "")
            MarathonTracker.post(event)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将结果传递给Fragment
        materialSelectFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both references are dropped so nothing held here outlives the destroyed Activity, and a
        // pending medal path is never shown afterwards.
        materialSelectFragment = null
        pendingMedalPath = null
        Logger.d(TAG, "MarathonPhotoPreviewActivity 销毁")
    }
}
