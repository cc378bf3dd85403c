/*
 * Shows a camera bottom bar whose three thumbnail slots mirror the first three entries of
 * thumbnailUris, and forwards thumbnail, shutter and switch-camera taps to the optional callbacks.
 * Every list change goes through addThumbnail, syncThumbnails, setThumbnailUris or
 * setControlsEnabled, and each of these rebuilds the slots with refreshThumbnailViews. Editing the
 * public thumbnailUris list directly does not update the views until refreshThumbnailViews is
 * called.
 */
package com.dorbevo.sigma.run.widget.camera

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import app.log.AppLog

/**
 * 相机底部控制栏
 * 包含缩略图列表、拍照按钮、切换镜头按钮
 */
class CameraBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Slot views fed by thumbnailUris indexes 0, 1 and 2, so the first slot always shows the
     * newest entry.
     */
    private val thumbnailView1: ImageView
    private val thumbnailView2: ImageView
    private val thumbnailView3: ImageView
    /**
     * Exposed so callers can reach the view, but taps on it should go through
     * onShutterClickListener, which is wired through the debounced handler in init.
     */
    val shutterButton: ImageView
    // 缩略图URI列表
    val thumbnailUris = mutableListOf<Uri>()
    /**
     * Cap on the list size; refreshThumbnailViews reads only three indexes, so a larger cap would
     * keep extra URIs that are never shown.
     */
    private val maxThumbnailCount = 3
    // 默认值配置
    companion object {
        private const val DEFAULT_VALUE = 0
    }
    // 回调
    var onThumbnailClickListener: ((ImageView, ImageView, ImageView) -> Unit)? = null
    /**
     * Null listeners make the matching tap a no-op; they can be assigned or replaced at any time
     * after construction.
     */
    var onShutterClickListener: (() -> Unit)? = null
    var onSwitchCameraClickListener: (() -> Unit)? = null
    init {
        // Inflates with attachToRoot true so the layout's children become children of this
        // LinearLayout; this must run before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.widget_camera_bottom_control_bar, this, true)

        // 初始化控件
        thumbnailView1 = findViewById(R.id.iv_thumbnail_1)
        thumbnailView2 = findViewById(R.id.iv_thumbnail_2)
        thumbnailView3 = findViewById(R.id.iv_thumbnail_3)
        shutterButton = findViewById(R.id.camera_shutter_button)
        val switchCameraView = findViewById<ImageView>(R.id.iv_switch_camera)

        // 缩略图区域点击
        findViewById<View>(R.id.thumbnail_container).setOnClickListener {
            // Passes all three slot views, including ones currently GONE, in slot order.
            onThumbnailClickListener?.invoke(thumbnailView1, thumbnailView2, thumbnailView3)
        }
        // 拍照按钮点击
        ClickUtils.applySingleDebouncing(shutterButton, 500L) {
            // applySingleDebouncing drops repeat taps within 500 ms, so a fast double tap triggers
            // one capture.
            onShutterClickListener?.invoke()
        }
        // 切换镜头按钮点击
        switchCameraView.setOnClickListener {
            onSwitchCameraClickListener?.invoke()
        }
    }
    /**
     * 添加缩略图
     */
    fun addThumbnail(uri: Uri) {
        try {
            // 添加到列表开头
            thumbnailUris.add(0, uri)

            // 只保留最多3张
            if (thumbnailUris.size > maxThumbnailCount) {
                // Insert-at-front then trim-the-tail keeps the newest three: with [B, C, D],
                // adding A gives [A, B, C, D], then D is removed.
                thumbnailUris.removeAt(thumbnailUris.size - 1)
            }

            refreshThumbnailViews()

            AppLog.logDebug("CameraBottomControlBar", "添加缩略图: $uri, 当前数量: ${thumbnailUris.size}")
        } catch (e: Exception) {
            AppLog.logError("CameraBottomControlBar", "添加缩略图失败", e)
        }
    }
    /**
     * 从缓存同步缩略图
     */
    fun syncThumbnails(uris: List<Uri>) {
        try {
            // Replaces the list instead of merging it; with five URIs, only the first three are
            // kept, in the caller's order.
            thumbnailUris.clear()
            val limitedUris = uris.take(maxThumbnailCount)
            thumbnailUris.addAll(limitedUris)

            refreshThumbnailViews()

            AppLog.logDebug("CameraBottomControlBar", "从缓存同步缩略图: 数量=${thumbnailUris.size}, URIs=${limitedUris.map { it.toString() }}")
        } catch (e: Exception) {
            AppLog.logError("CameraBottomControlBar", "同步缩略图失败", e)
        }
    }

    /**
     * 更新缩略图显示（私有方法）
     */
    fun refreshThumbnailViews() {
        // Hiding every slot first means slots past the list size stay GONE, for example after the
        // list shrinks from three to one.
        try {
            // 先隐藏所有缩略图
            thumbnailView1.visibility = View.GONE
            thumbnailView2.visibility = View.GONE
            thumbnailView3.visibility = View.GONE

            // 获取需要显示的URI
            val uri1 = thumbnailUris.getOrNull(0)
            val uri2 = thumbnailUris.getOrNull(1)
            val uri3 = thumbnailUris.getOrNull(2)

            if (uri1 != null) {
                thumbnailView1.setImageURI(uri1)
                thumbnailView1.visibility = View.VISIBLE
                AppLog.logDebug("CameraBottomControlBar", "显示第一张缩略图: $uri1")
            }
            if (uri2 != null) {
                thumbnailView2.setImageURI(uri2)
                thumbnailView2.visibility = View.VISIBLE
                AppLog.logDebug("CameraBottomControlBar", "显示第二张缩略图: $uri2")
            }
            if (uri3 != null) {
                thumbnailView3.setImageURI(uri3)
                thumbnailView3.visibility = View.VISIBLE
                AppLog.logDebug("CameraBottomControlBar", "显示第三张缩略图: $uri3")
            }

            AppLog.logDebug("CameraBottomControlBar", "缩略图显示更新完成: 总数=${thumbnailUris.size}")
        } catch (e: Exception) {
            AppLog.logError("CameraBottomControlBar", "更新缩略图显示失败", e)
        }
    }
    /**
     * 设置按钮启用状态
     */
    fun setControlsEnabled(enabled: Boolean) {
        // Only the thumbnails are dimmed; the shutter and switch-camera views keep their alpha and
        // their click handling.
        val alpha = if (enabled) 1.0f else 0.3f

        thumbnailView1.alpha = alpha
        thumbnailView2.alpha = alpha
        thumbnailView3.alpha = alpha

        if (!enabled) {
            // Disabling also empties the list, so re-enabling shows no thumbnails until new URIs
            // are added or synced.
            thumbnailUris.clear()
            refreshThumbnailViews()
        }
    }
    /**
     * 设置缩略图列表
     */
    fun setThumbnailUris(uris: List<Uri>) {
        // Same replacement as syncThumbnails but without the try/catch, so an exception reaches
        // the caller.
        thumbnailUris.clear()
        val limitedUris = uris.take(maxThumbnailCount)
        thumbnailUris.addAll(limitedUris)

        // 更新UI显示
        refreshThumbnailViews()
    }
}
