/*
 * Lets the user pick or shoot a photo for a marathon or sports-note flow, then routes the cropped
 * result back according to the source_type argument. Every getter reads the fragment's arguments
 * Bundle, so the values are fixed by whoever created the fragment and fall back to 0, 0L or null
 * when absent. handleCaptureEvent takes a snapshot of the inherited crop settings through
 * createCropParameters and passes it, with the ids and shoe fields, to a MarathonCameraFragment
 * dialog. When a result arrives in onResult, source_type 0 or any unknown value goes to
 * deliverCompletion, while 1 to 3 report through ClipAvatarTracker and finish the host. Lifecycle
 * hooks adjust the header margin, rebind the close button on each start and drop leftover
 * selection on resume.
 */
package com.dorbevo.sigma.run.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.log.AppLog
import app.photo.PhotoType
import app.run.listener.MaterialPhotoPreviewListener
import analytics.events.ClipAvatarTracker
import analytics.events.MarathonTracker
import analytics.events.ReviewStatus
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.camvault.R
import com.dorbevo.sigma.run.activity.MarathonMaterialSelectActivity
import com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity
import java.io.File

/**
 * Subclass of MaterialSelectFragment that overrides capture, result delivery, close and resume
 * behavior; clipEnabled, the crop and watermark fields, enablePhotoFilter, selection, pendingItems
 * and adapters all come from the base class.
 */
class MarathonMaterialSelectFragment : MaterialSelectFragment() {

    companion object {
        const val defaultZero = 0
        private const val TAG = "MarathonMaterialSelectFragment"
    }

    /**
     * 裁切参数封装类
     * 用于封装所有与裁切相关的配置参数
     */
    data class CropParameters(
        val isCrop: Boolean,
        val cropShapeType: Int,
        val cropWidth: Float,
        val cropHeight: Float,
        val watermarkUri: String?,
        val watermarkOpacity: Float
    )

    /**
     * 从 Arguments 中获取 frameStyleType
     */
    fun getFrameStyleType(): Int {
        /**
         * Bundle.getInt returns 0 for a missing key, and the elvis covers null arguments, so a
         * missing style and an explicit 0 look the same and PhotoType.fromValue receives 0 in both
         * cases.
         */
        return arguments?.getInt("frame_style_type") ?: 0
    }

    /**
     * 获取 marathonId
     */
    fun getMarathonId(): Long {
        // Returns 0L both when arguments are null and when marathon_id was never put.
        return arguments?.getLong("marathon_id") ?: 0L
    }

    /**
     * 获取 noteId
     */
    fun getNoteId(): String? {
        // Null when either the arguments or the note_id key are absent; callers pass it on
        // unchanged.
        return arguments?.getString("note_id")
    }

    /**
     * 获取 sourceType
     */
    fun getSourceType(): Int {
        // Defaulting to 0 means a fragment created without source_type follows the marathon path
        // in onResult.
        return arguments?.getInt("source_type", 0) ?: 0
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 添加调试日志
        AppLog.logDebug(TAG, "onViewCreated - 接收到的参数: frameStyleType=${getFrameStyleType()}, marathonId=${getMarathonId()}, noteId=${getNoteId()}, sourceType=${getSourceType()}")
        AppLog.logDebug(TAG, "onViewCreated - arguments: $arguments")

        // 根据使用场景设置 UI
        val sourceType = getSourceType()
        // The scene name is only logged; the real branching on the same values happens in
        // onResult.
        val sceneName = when (sourceType) {
            0 -> "马拉松拍照"
            1 -> "运动笔记拍照"
            2 -> "运动笔记拍照(RN)"
            3 -> "相册选择(RN)"
            else -> "未知"
        }
        AppLog.logDebug(TAG, "onViewCreated - 使用场景: $sceneName")

        // 应用状态栏高度适配 headerLayout 的上边距
        try {
            // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
            // when it does not exist, which leaves statusBarHeight at 0 and skips the adjustment.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }

            if (statusBarHeight > 0) {
                val headerLayout = view.findViewById<View>(R.id.headerLayout)
                if (headerLayout != null) {
                    val layoutParams = headerLayout.layoutParams as? ViewGroup.MarginLayoutParams
                    // 按比例保留的状态栏高度，其余部分通过负的上边距抵消
                    val keptHeight = (statusBarHeight * 1.0).toInt()
                    layoutParams?.topMargin = -(statusBarHeight - keptHeight)
                    // Reassigning layoutParams makes the view request a new layout so the changed
                    // margin takes effect.
                    headerLayout.layoutParams = layoutParams
                    AppLog.logDebug(
                        TAG,
                        "应用状态栏适配，headerLayout marginTop: ${layoutParams?.topMargin}, statusBarHeight: $statusBarHeight"
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure here is logged and swallowed, so the screen still shows with the
            // header's existing margin.
            AppLog.logError(TAG, "应用状态栏适配失败", e)
        }
    }

    /**
     * 创建裁切参数对象
     * 封装所有与裁切相关的配置参数
     */
    fun createCropParameters(): CropParameters {
        // Copies the inherited crop and watermark properties into an immutable snapshot at call
        // time; later changes to those properties do not reach a CropParameters already created.
        val crop = CropParameters(
            clipEnabled,
            cropShapeType,
            cropWidth,
            cropHeight,
            watermarkUri,
            watermarkOpacity
        )

        AppLog.logDebug("$TAG", "========== 裁切参数信息 ==========")
        AppLog.logDebug("$TAG", "isCrop: ${crop.isCrop}")
        AppLog.logDebug("$TAG", "cropShapeType: ${crop.cropShapeType}")
        AppLog.logDebug("$TAG", "cropWidth: ${crop.cropWidth}")
        AppLog.logDebug("$TAG", "cropHeight: ${crop.cropHeight}")
        AppLog.logDebug("$TAG", "watermarkUri: ${crop.watermarkUri}")
        AppLog.logDebug("$TAG", "watermarkOpacity: ${crop.watermarkOpacity}")
        // enablePhotoFilter is logged alongside but is not part of CropParameters;
        // handleCaptureEvent passes it separately.
        AppLog.logDebug("$TAG", "enablePhotoFilter: $enablePhotoFilter")
        AppLog.logDebug("$TAG", "================================")

        return crop
    }

    override fun onStart() {
        super.onStart()
        // 在 onStart 中修改关闭按钮行为，确保在视图完全创建后执行
        modifyBackButtonBehavior()
    }

    /**
     * 修改关闭按钮行为，根据使用场景关闭不同的 Activity
     */
    private fun modifyBackButtonBehavior() {
        // Without a view there is nothing to bind, so it returns quietly.
        val view = view ?: return
        try {
            // 获取 backIv 视图
            val backIv = view.findViewById<View>(R.id.backIv)

            AppLog.logDebug(TAG, "modifyBackButtonBehavior - 尝试获取关闭按钮，backIv: ${backIv != null}")

            // 直接使用获取到的视图设置点击监听器
            if (backIv != null) {
                backIv.setOnClickListener {
                    AppLog.logDebug(TAG, "关闭按钮被点击，根据使用场景处理关闭逻辑")
                    onCancel()
                }
            }

            AppLog.logDebug(TAG, "modifyBackButtonBehavior - 成功设置关闭按钮的点击监听器")
        } catch (e: Exception) {
            AppLog.logError(TAG, "修改关闭按钮行为失败", e)
        }
    }

    /**
     * 重写 handleCapture 方法，启动马拉松专用的拍照页面（Dialog）
     */
    override fun handleCaptureEvent() {
        try {
            // requireActivity throws if the fragment is detached; the catch below only logs it, so
            // the capture tap then does nothing.
            val activity = requireActivity()
            // 确保是 FragmentActivity
            if (activity !is FragmentActivity) {
                // supportFragmentManager is needed to show the dialog, so a host that is not a
                // FragmentActivity silently aborts the capture.
                return
            }

            //直接用 arguments 里的值
            val arguments = this.arguments

            // The -1 default serves only this log line, to tell a missing key from an explicit 0;
            // the value actually passed on comes from getFrameStyleType, which defaults to 0.
            val argFrameStyleType = arguments?.getInt("frame_style_type", -1) ?: -1
            AppLog.logDebug(TAG, "从 arguments 读取样式类型: $argFrameStyleType")

            // 测试 getFrameStyleType() 方法
            AppLog.logDebug(TAG, "frameStyleType 属性值: ${getFrameStyleType()}")
            // 创建裁切参数对象
            val crop = createCropParameters()
            // 获取其他必要参数
            val frameStyleType = getFrameStyleType()
            val marathonId = getMarathonId()
            val noteId = getNoteId()
            val sourceType = getSourceType()

            // 从 arguments 获取商品相关参数
            val shoesId = if (arguments?.containsKey("shoes_id") == true) {
                arguments!!.getLong("shoes_id")
            } else {
                null
            }
            val shoesTitle = arguments?.getString("shoes_title")
            val shoesPicUrl = arguments?.getString("shoes_pic_url")

            // 启动 Dialog，传递已获取的裁切参数
            val cameraFragment = MarathonCameraFragment.Factory.newInstance(
                // The factory takes no title; a null location keeps the camera's own default.
                location = null,
                frameStyleType = frameStyleType,
                marathonId = marathonId,
                noteId = noteId,
                sourceType = sourceType,
                enablePhotoFilter = enablePhotoFilter,
                isCrop = crop.isCrop,
                cropShapeType = crop.cropShapeType,
                cropWidth = crop.cropWidth,
                cropHeight = crop.cropHeight,
                watermarkUri = crop.watermarkUri,
                watermarkOpacity = crop.watermarkOpacity,
                shoesId = shoesId,
                shoesTitle = shoesTitle,
                shoesPicUrl = shoesPicUrl
            )
            // The dialog is shown on the activity's fragment manager under the tag
            // marathon_camera, not on this fragment's child manager.
            cameraFragment.show(activity.supportFragmentManager, "marathon_camera")

            AppLog.logDebug(
                TAG,
                "已启动马拉松拍照页面，样式类型: $frameStyleType, marathonId: $marathonId, noteId: $noteId, sourceType: $sourceType, shoesId: $shoesId"
            )
        } catch (e: Exception) {
            AppLog.logError(TAG, "启动拍照页面失败", e)
        }
    }

    /**
     * 重写 onResult 方法，根据使用场景返回不同的结果
     */
    override fun onResult(data: String?) {
        // All four values are read again from arguments at result time rather than cached.
        val frameStyleType = getFrameStyleType()
        val marathonId = getMarathonId()
        val noteId = getNoteId()
        val sourceType = getSourceType()

        AppLog.logDebug(TAG, "onResult data: $data, frameStyleType: $frameStyleType, marathonId: $marathonId, noteId: $noteId, sourceType: $sourceType")

        // 输出详细的参数信息
        AppLog.logDebug(TAG, "onResult - arguments: $arguments")
        // marathon_id and note_id are read directly only to log them next to the getter values.
        val argMarathonId = arguments?.getLong("marathon_id", 0L)
        val argNoteId = arguments?.getString("note_id")
        AppLog.logDebug(TAG, "onResult - 从arguments直接读取: marathonId=$argMarathonId, noteId=$argNoteId")

        // 根据使用场景处理不同的结果
        when (sourceType) {
            // Source type 0 hands the path to deliverCompletion, which chooses between a medal
            // preview and a plain completion event.
            0 -> {
                // 马拉松任务：通过 EventBus 返回结果
                deliverCompletion(data)
            }
            // Sources 1 and 2 post a COMPLETE MarathonFinishEvent and then call reportClipAvatarOk
            // with the same path before finishing the host activity; a null or empty result does
            // nothing and the screen stays open.
            1, 2 -> {
                AppLog.logDebug(TAG, "运动笔记-裁切完成，返回结果给 launcher")
                // 运动笔记：发送完成事件并走 ClipEventBus，然后关闭 Activity
                if (!data.isNullOrEmpty()) {
                    MarathonTracker.post(
                        MarathonTracker.MarathonFinishEvent(
                            ReviewStatus.COMPLETE,
                            data
                        )
                    )
                    AppLog.logDebug(TAG, "运动笔记-通过 ClipEventBus 返回结果")
                    ClipAvatarTracker.reportClipAvatarOk(data)

                    val currentActivity = activity
                    if (currentActivity != null) {
                        AppLog.logDebug(TAG, "运动笔记-关闭 MaterialSelectActivity")
                        currentActivity.finish()
                    } else {
                        AppLog.logWarn(TAG, "运动笔记-Activity 为 null，但已通过 ClipEventBus 发送结果")
                    }
                }
            }
            // Source 3 differs from 1 and 2 only in that no MarathonFinishEvent is posted;
            // ClipAvatarTracker alone receives the path.
            3 -> {
                AppLog.logDebug(TAG, "相册选择(RN)-裁切完成，返回结果给 RN 侧")
                if (!data.isNullOrEmpty()) {
                    // 走 ClipEventBus，然后关闭 Activity
                    AppLog.logDebug(TAG, "相册选择(RN)-通过 ClipEventBus 返回结果")
                    ClipAvatarTracker.reportClipAvatarOk(data)

                    val currentActivity = activity
                    if (currentActivity != null) {
                        AppLog.logDebug(TAG, "相册选择(RN)-关闭 MaterialSelectActivity")
                        currentActivity.finish()
                    } else {
                        AppLog.logWarn(TAG, "相册选择(RN)-Activity 为 null，但已通过 ClipEventBus 发送结果")
                    }
                }
            }
            else -> {
                // Any other source type, for example 4, is logged and then handled exactly like 0.
                AppLog.logWarn(TAG, "未知的使用场景类型: ${getSourceType()}")
                // 默认为马拉松任务处理方式
                deliverCompletion(data)
            }
        }
    }

    /**
     * 恢复平台奖牌：通知等待结果的一方改用平台奖牌
     */
    fun handleMedalRecovery() {
        // Posts a finish event with status RECOVER_PLATFORM_MEDAL and no image path; the host
        // activity is not finished here.
        AppLog.logInfo(TAG, "点击恢复平台奖牌按钮")
        MarathonTracker.post(MarathonTracker.MarathonFinishEvent(ReviewStatus.RECOVER_PLATFORM_MEDAL))
    }

    /**
     * Routes a marathon result by the photo type derived from frame_style_type. For a medal type
     * with a non-empty path it stores the path in a MarathonPhotoPreviewActivity host, adds a
     * PhotoPreviewFragment in a MarathonMaterialSelectActivity host, and posts COMPLETE in any
     * other host. For a non-medal type it posts COMPLETE and finishes the host. A null or empty
     * path, even for a medal type, falls into the non-medal branch and then does nothing.
     */
    fun deliverCompletion(r: String?) {
        val frameStyleType = getFrameStyleType()
        // PhotoType.fromValue maps the raw style int; a missing frame_style_type reaches it as 0.
        val typeEnum = PhotoType.fromValue(frameStyleType)

        // 判断是否是奖牌类型，需要预览
        val isMedal = typeEnum.isMedal()

        // 如果是奖牌类型，设置 pendingMedalImagePath 或直接显示预览
        if (isMedal && r != null && r.isNotEmpty()) {
            AppLog.logDebug(TAG, "马拉松-奖牌类型，设置待显示的图片路径")

            val currentActivity = activity
            if (currentActivity is MarathonPhotoPreviewActivity) {
                AppLog.logDebug(TAG, "当前是 MarathonPhotoPreviewActivity，设置 pendingMedalImagePath")
                // Only the path is stored here; no event is posted and the activity stays open,
                // leaving the display to that activity.
                currentActivity.pendingMedalPath = r
            } else if (currentActivity is MarathonMaterialSelectActivity) {
                AppLog.logDebug(TAG, "当前是 MarathonMaterialSelectActivity，直接显示预览")
                // 直接在当前 Activity 中显示预览页面
                val activity = currentActivity
                val marathonId = getMarathonId()
                val noteId = getNoteId()
                val sourceType = getSourceType()

                try {
                    val imagePath = r
                    // r is treated as a local file path; Uri.fromFile turns it into a file URI for
                    // the preview.
                    val imageUri = Uri.fromFile(File(imagePath))

                    AppLog.logDebug("MarathonMaterialSelectActivity", "显示奖牌预览页面，imagePath: $imagePath, imageUri: $imageUri, frameStyleType: $frameStyleType, marathonId: $marathonId, noteId: $noteId, sourceType: $sourceType")

                    // 创建预览 Fragment
                    val previewFragment = PhotoPreviewFragment.newInstance(
                        imageUri = imageUri,
                        frameStyleType = frameStyleType,
                        callback = MaterialPhotoPreviewListener(),
                        marathonId = marathonId,
                        noteId = noteId,
                        sourceType = sourceType
                    )

                    // 使用 commitAllowingStateLoss，避免在 onSaveInstanceState() 之后提交导致 IllegalStateException
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // add with only a tag attaches the fragment without placing it in a container
                    // view.
                    transaction.add(previewFragment, "PhotoPreviewFragment")
                    transaction.commitAllowingStateLoss()

                    AppLog.logDebug("MarathonMaterialSelectActivity", "PhotoPreviewFragment已显示（使用showAllowingStateLoss），marathonId: $marathonId, noteId: $noteId, sourceType: $sourceType")
                } catch (e: Exception) {
                    // If building or committing the preview throws, the path still goes out as a
                    // COMPLETE event so the waiting side gets a result; the activity is not
                    // finished.
                    AppLog.logError("MarathonMaterialSelectActivity", "显示奖牌预览页面失败", e)
                    // 失败时也发送 EventBus 事件
                    MarathonTracker.post(
                        MarathonTracker.MarathonFinishEvent(
                            ReviewStatus.COMPLETE,
                            r
                        )
                    )
                }
            } else {
                // Fallback for a host that is neither the preview nor the select activity,
                // including a null activity: the path is posted as COMPLETE and nothing is
                // finished.
                AppLog.logWarn(TAG, "Activity 类型不匹配: ${currentActivity?.javaClass?.name}，发送完成事件")
                // 兜底：发送 EventBus 事件
                MarathonTracker.post(
                    MarathonTracker.MarathonFinishEvent(
                        ReviewStatus.COMPLETE,
                        r ?: ""
                    )
                )
            }
        } else {
            AppLog.logDebug(TAG, "马拉松-非奖牌类型，发送完成事件")
            // 通过 EventBus 发送选中的图片路径
            if (r != null && r.isNotEmpty()) {
                // The event is posted before the activity check, so it goes out even when activity
                // is null and nothing can be finished.
                MarathonTracker.post(
                    MarathonTracker.MarathonFinishEvent(
                        ReviewStatus.COMPLETE,
                        r
                    )
                )

                // 关闭 MaterialSelectActivity
                val currentActivity = activity
                if (currentActivity != null) {
                    AppLog.logDebug(TAG, "非奖牌类型，关闭 MaterialSelectActivity")
                    currentActivity.finish()
                } else {
                    AppLog.logWarn(TAG, "非奖牌类型-Activity 为 null，无法关闭")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 清理遗留的选中状态并刷新列表
        if (selection.selectedItems.isNotEmpty()) {
            AppLog.logDebug(TAG, "onResume - 检测到选中状态，清理并刷新 adapter")
            // 清理选中状态
            selection.selectedItems.clear()
            pendingItems.clear()
            AppLog.logDebug(TAG, "已清理选中状态")
            // 刷新 adapter 显示
            for (adapter in adapters) {
                adapter.notifyDataSetChanged()
                AppLog.logDebug(TAG, "已刷新 adapter")
            }
        }
    }
}
