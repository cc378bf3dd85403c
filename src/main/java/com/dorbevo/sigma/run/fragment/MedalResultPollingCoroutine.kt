/*
 * Polls the medal result endpoint about once a second for a PhotoPreviewFragment. It stops when
 * the server reports the custom medal finished or failed, when the fragment stops uploading or is
 * removed, or after 60 rounds. Each round builds a MedalResultRequest from the fragment's
 * marathonId, noteId and the upload recordId, resolves the MedalApi from uploadLock.postApi and
 * collects one response Flow. Status 2 stores the image URL in cachedText, clears isUploading
 * (ending the loop), rebuilds the dialog text and adds a glow Lottie view and a medal image view
 * to the fragment's container. Other statuses and unsuccessful responses go through
 * onMedalUploadFailed. The function touches views directly, so it has to be resumed on the main
 * thread.
 */
package com.dorbevo.sigma.run.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import app.request.MedalResultRequest
import app.resources.LanguageManager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.service.MedalApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch

/**
 * 轮询查询奖牌采集结果的协程函数
 * 每1秒查询一次，最多60次（60秒）
 */
internal suspend fun pollMedalResult(fragment: PhotoPreviewFragment, recordId: String) {
    // Counts rounds actually sent. It is bumped after the delay, so the first query goes out one
    // second after the call and the 60th about 60 seconds later, plus the time each request takes.
    var pollCount = 0
    val maxPollCount = 60

    // Both conditions are re-read every round. The status-2 branch clears isUploading, which ends
    // the loop and also skips the timeout failure at the bottom.
    while (pollCount < maxPollCount && fragment.isUploading) {
        // One try covers the delay, the request and the whole collect block. Flow.catch below only
        // handles errors from upstream of it, so anything thrown inside collect (casts, view
        // setup, onMedalUploadFailed) lands in the outer catch instead.
        try {
            // 检查 Fragment 状态，如果已销毁则停止轮询
            if (!fragment.isAdded) {
                AppLog.logDebug("PhotoPreviewFragment", "Fragment已销毁，停止轮询")
                // Returns without reporting a failure, since there is no UI left to update.
                return
            }
            // The delay is a suspension point, so cancelling the coroutine that runs this function
            // surfaces here as a CancellationException, which the outer catch handles.
            delay(1000) // 每1秒查询一次
            pollCount++

            AppLog.logDebug("PhotoPreviewFragment", "轮询奖牌采集结果，第${pollCount}次，recordId=$recordId")

            // A fresh request is built every round, so marathonId and noteId are re-read from the
            // fragment each time.
            val queryRequest = MedalResultRequest(
                userMarathonSportRecordId = fragment.marathonId,
                userMarathonMedalUploadRecordId = recordId,
                noteId = fragment.noteId
            )

            // A postApi value that is not a lazy MedalApi throws here, and the outer catch turns that
            // into a capture failure.
            val medalApi = (fragment.uploadLock.postApi as Lazy<*>).value as MedalApi
            // collect suspends until this round's Flow completes. Rounds therefore never overlap,
            // and the next delay starts only after every emitted response has been handled.
            medalApi.getMedalResult(queryRequest)
                .catch { e ->
                    // 捕获Flow收集过程中的异常
                    AppLog.logError("PhotoPreviewFragment", "查询奖牌结果异常捕获 - 异常类型: ${e.javaClass.simpleName}")
                    AppLog.logError("PhotoPreviewFragment", "查询奖牌结果异常捕获 - 异常消息: ${e.message}")
                    // The error is swallowed, so the Flow completes normally and the while loop
                    // goes on. An endpoint that keeps failing upstream only stops polling through
                    // the 60-round limit or a change to isUploading or isAdded.
                    AppLog.logError("PhotoPreviewFragment", "查询奖牌结果异常捕获 - 完整堆栈: ", e)
                    // 异常不中断轮询，继续尝试
                }
                .collect { response ->
                    // 检查 Fragment 状态，如果已销毁则停止处理
                    if (!fragment.isAdded) {
                        AppLog.logDebug("PhotoPreviewFragment", "Fragment已销毁，停止处理结果")
                        // return@collect only leaves the handling of this one response. The while
                        // loop keeps running, and its own isAdded check at the top returns on the
                        // next round.
                        return@collect
                    }

                    AppLog.logDebug("PhotoPreviewFragment", "收到查询响应 - success: ${response.success}")
                    AppLog.logDebug("PhotoPreviewFragment", "收到查询响应 - msg: ${response.msg}")
                    AppLog.logDebug("PhotoPreviewFragment", "收到查询响应 - code: ${response.code}")
                    AppLog.logDebug("PhotoPreviewFragment", "收到查询响应 - data: ${response.data}")

                    // There are three outcomes: success with data goes to the status switch,
                    // success without data is only logged and queried again, and success=false
                    // fails the capture at once.
                    if (response.success) {
                        val data = response.data
                        if (data != null) {
                            AppLog.logDebug("PhotoPreviewFragment", "奖牌采集状态: ${data.userCustomMedalStatus}, URL: ${data.userCustomMedalImgUrl}")

                            // Going by the existing comments, 1 means still capturing and 2 means
                            // done. Every other value, including unknown codes, is handled as a
                            // failure in the else branch.
                            when (data.userCustomMedalStatus) {
                                1 -> {
                                    // 奖牌采集中，继续轮询
                                    AppLog.logDebug("PhotoPreviewFragment", "奖牌采集中，继续轮询")
                                }
                                // In this branch cachedText is written and scanJob cancelled
                                // before the isAdded check. Both therefore happen even when the
                                // fragment is gone, and only the view updates are skipped.
                                2 -> {
                                    // 奖牌采集完成，取消轮询
                                    fragment.cachedText = data.userCustomMedalImgUrl

                                    AppLog.logDebug("PhotoPreviewFragment", "奖牌采集完成，imgUrl=${fragment.cachedText}")

                                    // 取消定时任务
                                    fragment.scanJob?.cancel()

                                    // 检查 Fragment 状态，如果已销毁则不处理
                                    if (!fragment.isAdded) {
                                        AppLog.logDebug("PhotoPreviewFragment", "Fragment已销毁，不处理采集完成事件")
                                        // Leaving here keeps isUploading true, so the loop runs
                                        // another round and exits through the isAdded check at its
                                        // top.
                                        return@collect
                                    }
                                    // 更新 UI
                                    fragment.isUploading = false
                                    // Clearing isUploading makes the loop condition false once
                                    // this collect returns, so no more queries are sent.
                                    fragment.isMedalPending = true
                                    fragment.stopScanAnimation()
                                    // 恢复 Dialog 的返回键处理
                                    fragment.dialog?.setCancelable(true)
                                    AppLog.logDebug("PhotoPreviewFragment", "恢复 Dialog 的返回键处理")
                                    // 显示重拍按钮
                                    fragment.retakeButton.visibility = View.VISIBLE
                                    fragment.retakeButton.isEnabled = true
                                    AppLog.logDebug("PhotoPreviewFragment", "显示重拍按钮，采集完成后允许重拍")
                                    fragment.titleView?.text = LanguageManager.getLocalizedString(R.string.marathon_scanComplete)
                                    fragment.subtitleView?.text = LanguageManager.getLocalizedString(R.string.marathon_medalInPassport)
                                    fragment.aiGenerateText?.visibility = View.VISIBLE
                                    fragment.confirmButton.text = LanguageManager.getLocalizedString(R.string.common_confirm)
                                    fragment.confirmButton.isEnabled = true
                                    fragment.confirmButton.alpha = 1.0f

                                    AppLog.logDebug("PhotoPreviewFragment", "奖牌采集完成，UI已更新，imgUrl=${fragment.cachedText}")

                                    // 调整标题位置：标题容器顶部 = 奖牌底部 + 56dp
                                    val displayMetrics = fragment.resources.displayMetrics
                                    val density = displayMetrics.density
                                    // Sizes scale with the screen width in pixels rather than with
                                    // density, so the design's proportions for a 375-unit-wide
                                    // screen hold on any device. Only the 56dp gap below uses
                                    // density.
                                    val screenWidth = displayMetrics.widthPixels

                                    // 设计稿数据（基于375dp屏幕宽度）
                                    val designMedalTopDp = 244  // 奖牌距离屏幕顶部的设计稿值
                                    val designMedalHeightDp = 300  // 奖牌高度的设计稿值

                                    // 转换为实际像素值
                                    val medalTopPx = (designMedalTopDp * screenWidth / 375.0f).toInt()
                                    // Integer product first, then a float division. For a
                                    // 1080px-wide screen: top = 244*1080/375 = 702.72 → 702,
                                    // height = 300*1080/375 = 864, so the medal bottom is 1566px.
                                    val medalHeightPx = (designMedalHeightDp * screenWidth / 375.0f).toInt()

                                    // 计算奖牌底部（距离屏幕顶部的像素值）
                                    val medalBottomPx = medalTopPx + medalHeightPx

                                    // 标题与奖牌底部的固定间距
                                    val bottomMarginDp = 56  // 间距（dp）
                                    // With density 3.0 the gap is 168px, so the title top in the
                                    // example above becomes 1566 + 168 = 1734px.
                                    val bottomMarginPx = (bottomMarginDp * density).toInt()

                                    // 计算目标位置：标题距离屏幕顶部的距离
                                    val targetTitleTopPx = medalBottomPx + bottomMarginPx

                                    // 调整标题容器位置
                                    val titleContainer = fragment.titleView?.parent
                                    // Only the title's parent is moved. When titleView is null or
                                    // its parent is not a ViewGroup, nothing is repositioned and
                                    // nothing is logged.
                                    if (titleContainer is ViewGroup) {
                                        val layoutParams = titleContainer.layoutParams
                                        when (layoutParams) {
                                            is ConstraintLayout.LayoutParams -> {
                                                layoutParams.topMargin = targetTitleTopPx
                                                // Assigning the params back requests a new layout
                                                // pass. Changing topMargin on the existing object
                                                // alone does not request one.
                                                titleContainer.layoutParams = layoutParams
                                                AppLog.logDebug("PhotoPreviewFragment", "采集完成标题容器位置已调整：奖牌底部 ${medalBottomPx}px (${medalBottomPx / density}dp)，标题距离顶部 ${targetTitleTopPx}px (${targetTitleTopPx / density}dp)，距离奖牌底部 56dp（固定值）")
                                            }
                                            else -> {
                                                AppLog.logWarn("PhotoPreviewFragment", "标题容器的 LayoutParams 类型不是 ConstraintLayout.LayoutParams，实际类型: ${layoutParams?.javaClass?.simpleName}")
                                                // Any MarginLayoutParams accepts the computed
                                                // margin, but how the parent applies it depends on
                                                // that parent's layout type.
                                                if (layoutParams is ViewGroup.MarginLayoutParams) {
                                                    layoutParams.topMargin = targetTitleTopPx
                                                    titleContainer.layoutParams = layoutParams
                                                    AppLog.logDebug("PhotoPreviewFragment", "使用 MarginLayoutParams 调整标题容器位置")
                                                } else {
                                                    AppLog.logError("PhotoPreviewFragment", "无法调整标题容器位置：LayoutParams 不支持 margin 设置")
                                                }
                                            }
                                        }
                                    }

                                    // 采集完成：创建奖牌容器、发光圆圈 Lottie 并加载奖牌图片
                                    val medalUrl = fragment.cachedText
                                    // This inner try keeps a failure while building the medal
                                    // views from reaching the outer catch, which would report the
                                    // whole capture as failed. The photo view is still hidden
                                    // after it.
                                    try {

                                        val displayMetrics = fragment.resources.displayMetrics
                                        val density = displayMetrics.density
                                        val screenWidth = displayMetrics.widthPixels
                                        // widthDp feeds only the scale value and the log output
                                        // below.
                                        val widthDp = screenWidth.toFloat() / density

                                        // 设计稿数据（基于375dp屏幕宽度，单位：dp）
                                        val designMedalContainerWidthDp = 210
                                        val designMedalContainerHeightDp = 300
                                        val designMedalTopDp = 244

                                        // 发光圆圈设计稿数据
                                        val designGlowCircleSizeDp = 310  // 发光圆圈尺寸 310x310dp

                                        // 计算等比例缩放后的实际值（基于屏幕宽度，单位：px）
                                        val medalTopPx = (designMedalTopDp * screenWidth / 375.0f).toInt()
                                        val medalContainerWidthPx = (designMedalContainerWidthDp * screenWidth / 375.0f).toInt()
                                        val medalContainerHeightPx = (designMedalContainerHeightDp * screenWidth / 375.0f).toInt()
                                        // At 1080px wide the container is 210*1080/375 = 604.8 →
                                        // 604 by 864px, and the glow circle is 310*1080/375 =
                                        // 892.8 → 892px square. The glow's top is 222*1080/375 =
                                        // 639.36 → 639px, about 63px above the medal's 702px top.
                                        val glowCircleSizePx = (designGlowCircleSizeDp * screenWidth / 375.0f).toInt()
                                        // 发光圆圈距离屏幕顶部：设计稿值 222 按屏幕宽度缩放
                                        val glowCircleTopPx = (222 * screenWidth / 375.0f).toInt()

                                        // 缩放比例（用于日志输出）
                                        val scale = widthDp / 375.0f

                                        // 创建奖牌容器（直接使用设计稿中的宽高比和位置，已适配屏幕宽度）
                                        fragment.medalContainer = FrameLayout(fragment.requireContext()).apply {
                                            val layoutParams = FrameLayout.LayoutParams(
                                                medalContainerWidthPx,
                                                medalContainerHeightPx
                                            ).apply {
                                                gravity = android.view.Gravity.CENTER_HORIZONTAL
                                                topMargin = medalTopPx
                                            }
                                            this.layoutParams = layoutParams
                                        }

                                        // 创建 ImageView（放在奖牌容器中，完全填充容器）
                                        fragment.imageView = android.widget.ImageView(fragment.requireContext()).apply {
                                            layoutParams = FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT
                                            )
                                            scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                                        }
                                        // Every status-2 response builds new medalContainer,
                                        // imageView and animationView objects and overwrites the
                                        // fragment's references to the previous ones.
                                        fragment.medalContainer?.addView(fragment.imageView)

                                        // 创建凸圆环 Lottie 动画容器（放在主容器的下层，奖牌容器之前）
                                        fragment.animationView = LottieAnimationView(fragment.requireContext()).apply {
                                            // 动画容器尺寸与发光圆圈尺寸一致
                                            val animationContainerSizePx = glowCircleSizePx  // 发光圆圈尺寸

                                            val layoutParams = FrameLayout.LayoutParams(
                                                animationContainerSizePx,
                                                animationContainerSizePx
                                            ).apply {
                                                // X 轴：居中
                                                gravity = android.view.Gravity.CENTER_HORIZONTAL
                                                // Y 轴：固定位置
                                                topMargin = glowCircleTopPx
                                            }
                                            this.layoutParams = layoutParams

                                            // 设置凸圆环动画资源
                                            setAnimation(R.raw.medal_glow)

                                            // 设置动画属性：不透明，播放一次
                                            this.alpha = 1.0f
                                            // repeatCount 0 means a single run with no repeats.
                                            repeatCount = 0  // 播放一次

                                            // 使用 Outline 裁剪成圆形，只显示发光圆圈部分
                                            outlineProvider = android.view.ViewOutlineProvider.BACKGROUND
                                            // The BACKGROUND outline takes its shape from the
                                            // view's background, so the oval ShapeDrawable below
                                            // yields a circular outline. clipToOutline hides any
                                            // drawing outside that circle.
                                            clipToOutline = true

                                            // 确保透明背景，这样发光圆圈周围不会显示背景色
                                            background = android.graphics.drawable.ShapeDrawable(android.graphics.drawable.shapes.OvalShape()).apply {
                                                // Color 0 has zero alpha, so the oval supplies only
                                                // the outline shape and paints nothing itself.
                                                paint.color = 0x00000000  // 完全透明
                                            }
                                        }

                                        // 将动画容器添加到主容器的下层（放在奖牌容器之前，确保在奖牌下层）
                                        fragment.container.addView(fragment.animationView, 0)

                                        // The glow was inserted at index 0, so it draws beneath
                                        // every other child of container. The medal container is
                                        // appended after it and draws on top.
                                        val animationTopDp = glowCircleTopPx / density
                                        AppLog.logDebug("PhotoPreviewFragment", "发光圆圈已添加到主容器下层，X 轴居中，Y 位置: ${glowCircleTopPx}px (${animationTopDp}dp)")

                                        // Debug output only; nothing in this run of log calls
                                        // affects layout.
                                        AppLog.logDebug("PhotoPreviewFragment", "========== 发光圆圈 Lottie 动画配置（固定位置方案）==========")
                                        AppLog.logDebug("PhotoPreviewFragment", "屏幕宽度: ${screenWidth}px (${widthDp}dp)")
                                        AppLog.logDebug("PhotoPreviewFragment", "缩放比例: $scale (${widthDp}dp / 375.0dp)")
                                        AppLog.logDebug("PhotoPreviewFragment", "")
                                        AppLog.logDebug("PhotoPreviewFragment", "【设计稿数据】")
                                        AppLog.logDebug("PhotoPreviewFragment", "  发光圆圈：${designGlowCircleSizeDp} × ${designGlowCircleSizeDp}dp，距离屏幕顶部 224dp（固定位置）")
                                        AppLog.logDebug("PhotoPreviewFragment", "  奖牌容器：${designMedalContainerWidthDp} × 290dp，距离屏幕顶部 ${designMedalTopDp}dp")
                                        AppLog.logDebug("PhotoPreviewFragment", "【实际应用配置】")
                                        AppLog.logDebug("PhotoPreviewFragment", "  发光圆圈尺寸: ${glowCircleSizePx}px × ${glowCircleSizePx}px (${glowCircleSizePx/density}dp × ${glowCircleSizePx/density}dp)")
                                        AppLog.logDebug("PhotoPreviewFragment", "  发光圆圈距离屏幕顶部: ${glowCircleTopPx}px (${glowCircleTopPx/density}dp)")
                                        AppLog.logDebug("PhotoPreviewFragment", "  奖牌容器距离屏幕顶部: ${medalTopPx}px (${medalTopPx/density}dp)")
                                        AppLog.logDebug("PhotoPreviewFragment", "  奖牌容器尺寸: ${medalContainerWidthPx}px × ${medalContainerHeightPx}px (${medalContainerWidthPx/density}dp × ${medalContainerHeightPx/density}dp)")
                                        AppLog.logDebug("PhotoPreviewFragment", "计算公式: 实际值 = 屏幕宽度(px) × 设计稿值 / 375.0")
                                        AppLog.logDebug("PhotoPreviewFragment", "")
                                        AppLog.logDebug("PhotoPreviewFragment", "【位置说明】")
                                        AppLog.logDebug("PhotoPreviewFragment", "  发光圆圈是独立的，距离屏幕顶部固定为 224dp")
                                        AppLog.logDebug("PhotoPreviewFragment", "  奖牌有跳动动画，但发光圆圈位置不变")

                                        // 添加奖牌容器到布局
                                        fragment.container.addView(fragment.medalContainer)

                                        // 使用 Glide 加载图片到奖牌容器中的 ImageView
                                        if (!medalUrl.isNullOrEmpty()) {
                                            // The image view sits in medalContainer, which is
                                            // already attached to container before this load
                                            // starts. Glide.with(fragment) ties the request to the
                                            // fragment's lifecycle.
                                            Glide.with(fragment)
                                                .load(medalUrl)
                                                .centerCrop()
                                                .listener(object : RequestListener<Drawable> {
                                                    // On a remote failure the photo at fragment.imageUri
                                                    // is loaded instead. Returning false still lets
                                                    // Glide pass the failure on to the target.
                                                    override fun onLoadFailed(
                                                        e: GlideException?,
                                                        model: Any?,
                                                        target: Target<Drawable>,
                                                        isFirstResource: Boolean
                                                    ): Boolean {
                                                        AppLog.logError("PhotoPreviewFragment", "加载奖牌URL失败: $medalUrl", e)
                                                        AppLog.logError("PhotoPreviewFragment", "尝试使用本地图片")
                                                        // 加载失败时使用本地图片
                                                        val imageUri = fragment.imageUri
                                                        // The fallback load is posted to the image view, so
                                                        // it starts after this callback returns rather than
                                                        // inside the failing request. When imageUri is null
                                                        // the view stays empty.
                                                        if (imageUri != null) fragment.imageView?.post {
                                                            // There is no centerCrop transform here, but the
                                                            // ImageView's CENTER_CROP scale type still fills the
                                                            // container.
                                                            Glide.with(fragment)
                                                                .load(imageUri)
                                                                .listener(object : RequestListener<Drawable> {
                                                                    override fun onLoadFailed(
                                                                        e: GlideException?,
                                                                        model: Any?,
                                                                        target: Target<Drawable>,
                                                                        isFirstResource: Boolean
                                                                    ): Boolean {
                                                                        AppLog.logError("PhotoPreviewFragment", "Glide加载本地图片失败: $imageUri", e)
                                                                        return false
                                                                    }

                                                                    override fun onResourceReady(
                                                                        resource: Drawable,
                                                                        model: Any,
                                                                        target: Target<Drawable>,
                                                                        dataSource: DataSource,
                                                                        isFirstResource: Boolean
                                                                    ): Boolean {
                                                                        AppLog.logDebug("PhotoPreviewFragment", "本地图片加载成功")

                                                                        return false // 让Glide继续处理图片显示
                                                                    }
                                                                })
                                                                .into(fragment.imageView!!)
                                                        }
                                                        return false
                                                    }

                                                    override fun onResourceReady(
                                                        resource: Drawable,
                                                        model: Any,
                                                        target: Target<Drawable>,
                                                        dataSource: DataSource,
                                                        isFirstResource: Boolean
                                                    ): Boolean {
                                                        AppLog.logDebug("PhotoPreviewFragment", "奖牌图片加载成功")

                                                        return false // 让Glide继续处理图片显示
                                                    }
                                                })
                                                .into(fragment.imageView!!)

                                            // Logged as soon as the request is queued; the image
                                            // arrives asynchronously in the listener above.
                                            AppLog.logDebug("PhotoPreviewFragment", "奖牌动画容器已创建，开始加载图片: $medalUrl")
                                        } else {
                                            // A null or empty URL skips the network and shows the
                                            // local photo directly. When imageUri is also null,
                                            // the medal view stays blank.
                                            AppLog.logWarn("PhotoPreviewFragment", "奖牌URL为空，使用本地图片")
                                            val imageUri = fragment.imageUri
                                            if (imageUri != null) {
                                                Glide.with(fragment)
                                                    .load(imageUri)
                                                    .centerCrop()
                                                    .listener(object : RequestListener<Drawable> {
                                                        override fun onLoadFailed(
                                                            e: GlideException?,
                                                            model: Any?,
                                                            target: Target<Drawable>,
                                                            isFirstResource: Boolean
                                                        ): Boolean {
                                                            AppLog.logError("PhotoPreviewFragment", "Glide加载本地图片失败: $imageUri", e)
                                                            return false
                                                        }

                                                        override fun onResourceReady(
                                                            resource: Drawable,
                                                            model: Any,
                                                            target: Target<Drawable>,
                                                            dataSource: DataSource,
                                                            isFirstResource: Boolean
                                                        ): Boolean {
                                                            AppLog.logDebug("PhotoPreviewFragment", "本地图片加载成功")
                                                            return false
                                                        }
                                                    })
                                                    .into(fragment.imageView!!)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Errors here are only logged. isUploading was already
                                        // cleared above, so the capture still counts as complete
                                        // and polling does not resume.
                                        AppLog.logError("PhotoPreviewFragment", "创建奖牌动画容器失败", e)
                                    }

                                    // 隐藏拍摄的照片大图，避免遮挡奖牌动画（但保留在内存中）
                                    fragment.photoView?.visibility = View.GONE
                                }
                                else -> {
                                    // 状态异常，关闭轮询并提示采集失败
                                    AppLog.logWarn("PhotoPreviewFragment", "奖牌采集状态异常: ${data.userCustomMedalStatus}")
                                    // The flag is set before scanJob is cancelled and
                                    // onMedalUploadFailed runs, so the failure handling already
                                    // sees it. A null msg reaches that call as the text "null"
                                    // through toString.
                                    fragment.isMedalUploadFailed = true
                                    fragment.scanJob?.cancel()
                                    // 调用onMedalUploadFailed来统一处理
                                    fragment.onMedalUploadFailed(response.msg.toString())
                                }
                            }
                        } else {
                            // This is not handled as a failure. Nothing changes and the next round
                            // queries again, so repeated empty data keeps polling until the
                            // 60-round limit.
                            AppLog.logError("PhotoPreviewFragment", "查询响应数据为空 - success=true但data=null")
                        }
                    } else {
                        // An upstream exception is swallowed by Flow.catch, but a response with
                        // success=false ends the capture right away.
                        AppLog.logError("PhotoPreviewFragment", "查询奖牌结果失败 - success=false, msg=${response.msg}, code=${response.code}")
                        // 查询接口返回失败，停止采集并提示用户
                        fragment.isMedalUploadFailed = true
                        fragment.scanJob?.cancel()
                        // 调用onMedalUploadFailed来统一处理
                        fragment.onMedalUploadFailed(response.msg.toString())
                    }
                }
        } catch (e: Exception) {
            // 检查是否是 Job 取消异常（这是正常的，不应该作为错误处理）
            if (e is CancellationException) {
                // On the JVM, coroutine cancellation is this java.util.concurrent type, so a
                // cancelled coroutine ends polling here without any failure message.
                AppLog.logDebug("PhotoPreviewFragment", "轮询任务被取消（可能是Fragment销毁）")
                return
            }
            // Other exceptions end polling with the localized capture-failed message while the
            // fragment is still added. When it is not added, no return is taken and the loop
            // continues as long as isUploading stays true.
            AppLog.logError("PhotoPreviewFragment", "轮询异常: ${e.message}", e)
            // 查询接口抛出异常（网络异常等），停止采集并提示用户
            if (fragment.isAdded) {
                fragment.onMedalUploadFailed(LanguageManager.getLocalizedString(R.string.marathon_medalCaptureFailed))
                return
            }
        }
    }

    // 如果超过最大次数仍未完成，统一处理为采集失败
    if (fragment.isUploading && fragment.isAdded) {
        // Every other exit from the loop is a return or a cleared isUploading. Only a loop that
        // ran all 60 rounds can get here with the flag still set.
        AppLog.logDebug("PhotoPreviewFragment", "轮询超时，统一处理为采集失败")
        fragment.onMedalUploadFailed("奖牌采集超时，请重试")
    }
}
