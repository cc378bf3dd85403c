package com.dorbevo.sigma.run.shoes

import android.os.Bundle
import android.view.View
import app.log.AppLog
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment

/**
 * 跑鞋流程 A 面：相册选图 Fragment。
 *
 * 职责：
 * 1. 视图创建后根据状态栏高度增加顶部内边距；
 * 2. 提供底部提示文字；
 * 3. 选图结果、拍照入口、关闭操作通过 [SelectListener] 通知 Activity。
 */
class ShoeAlbumSelectFragment : MaterialSelectFragment() {

    interface SelectListener {
        /** 用户在相册页完成选图，返回所选图片路径。 */
        fun onResultSelected(path: String)
        /** 用户点击关闭按钮，关闭整个流程。 */
        fun onCloseRequested()
        /** 用户点击拍照入口，通知 Activity 处理拍照页跳转。 */
        fun onCaptureRequested()
    }

    var listener: SelectListener? = null

    companion object {
        private const val TAG = "ShoeAlbumSelectFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 读取系统 status_bar_height 资源并增加顶部内边距
        val statusBarHeight = context?.let { ctx ->
            val resourceId = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
            // When the system dimension is absent the height is 0, and the padding is left
            // unchanged.
            if (resourceId > 0) ctx.resources.getDimensionPixelSize(resourceId) else 0
        } ?: 0
        // The activity draws behind a transparent status bar, so this padding keeps the content
        // below it. It is added to the existing top padding once per created view.
        if (statusBarHeight > 0) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop + statusBarHeight,
                view.paddingRight,
                view.paddingBottom
            )
        }

        // 布局完成后显示底部提示文字
        view.post {
            // Posted so it runs after the view is attached. The hint view is optional in the
            // binding, and the block is skipped when it is null.
            // The base class keeps no binding; the hint view is looked up by its resource name.
            val hintId = view.resources.getIdentifier("select_album_hint", "id", view.context.packageName)
            (if (hintId != 0) view.findViewById<android.widget.TextView>(hintId) else null)?.apply {
                visibility = View.VISIBLE
                text = getHintText()
            }
        }
    }

    override fun onResult(data: String?) {
        AppLog.logDebug(TAG, "onResult - data=$data")
        // A null or empty path never reaches the listener.
        if (data.isNullOrEmpty()) {
            AppLog.logWarn(TAG, "onResult 收到空路径，忽略")
            return
        }
        listener?.onResultSelected(data)
    }

    override fun onCancel() {
        AppLog.logDebug(TAG, "onCancel - 清空已选图片，恢复相册页")
        // Both the items and their selected state are cleared together, and the adapters are
        // refreshed only when something was actually selected.
        if (selection.selectedItems.isNotEmpty()) {
            selection.selectedItems.clear()
            pendingItems.clear()
            adapters.forEach { it.notifyDataSetChanged() }
        }
    }


    override fun onClose() {
        AppLog.logDebug(TAG, "onClose - 通知 Activity 关闭流程")
        listener?.onCloseRequested()
    }

    /**
     * Once detached, the fragment sends no callbacks to the activity until a new listener is set.
     */
    override fun onDetach() {
        // Fragment 脱离时清理 listener
        listener = null
        super.onDetach()
    }

    override fun getHintText(): String = "尽量保持跑鞋无遮挡"

    override fun handleCaptureEvent() {
        AppLog.logDebug(TAG, "handleCaptureEvent - 通知 Activity 打开拍照页")
        listener?.onCaptureRequested()
    }
}
