/*
 * Turns the edit screen's listener events into actions on the hosting ShoeAddActivity. Cancel
 * closes the activity. The retake event sets the cover-retake flag and shows the album picker. A
 * save opens the shoe detail page through the React Native router for any source other than
 * UNKNOWN, and it finishes the activity in every branch, even when no router is available.
 */
package com.dorbevo.sigma.run.shoes

import com.lorvodex.spi.service.service
import app.log.AppLog
import app.recovery.RunLogSink
import app.reactnative4.ReactNativeRouter

/**
 * 跑鞋添加流程回调 — ShoeEditFragment.Listener 的实现。
 *
 * 响应 ShoeEditFragment 按钮事件，处理 Activity 级别动作：
 * - 保存成功 → 按 source 处理（UNKNOWN/无来源直接 finish，其他打开 RN 跑鞋详情页后 finish）
 * - 重新拍摄 → 设置 Activity 的 retakeCoverMode 并显示相册 Fragment
 * - 取消 → finish
 */
class ShoeAddFlowCallback(
    private val activity: ShoeAddActivity,
) : ShoeEditFragment.Listener {

    override fun onCancel() {
        AppLog.logDebug("ShoeAddActivity", "C → 二次确认后关闭整个流程")
        activity.finish()
    }

    override fun onVisibilityChanged(isCreateMode: Boolean) {
        RunLogSink.logLine("C → 重新拍摄，isCreateMode=", isCreateMode, "ShoeAddActivity")
        // The flag is the inverse of the create mode: isCreateMode=false gives
        // retakeCoverMode=true. It is set before the album fragment is shown, so the value is
        // already in place when that fragment appears.
        activity.retakeCoverMode = !isCreateMode
        activity.showAlbumSelectFragment()
    }

    override fun onSourceChanged(shoesId: String, source: ShoeSource) {
        AppLog.logDebug("ShoeAddActivity", "C → 保存成功, shoesId=$shoesId, source=$source")
        when (source) {
            // UNKNOWN → 直接返回，不跳转
            ShoeSource.UNKNOWN -> activity.finish()
            // 其他 source → 使用 sigma:// 协议跳转到跑鞋详情页，再关闭当前流程
            else -> {
                // shoesId and source.value are inserted into the query as they are. For example,
                // shoesId=42 with PRERUN gives shoesId=42&source=prerun. The colour values use
                // %23, the URL-encoded '#'.
                val sigmaUrl =
                    "sigma://rn/snitch-rn/shoes-detail?shoesId=$shoesId&source=${source.value}&custom_backgroundColor=%230E0E11&custom_nav_bar_color=%23000000"
                AppLog.logDebug("ShoeAddActivity", "跳转跑鞋详情页: $sigmaUrl")
                // The service lookup can yield null; in that case the detail page is skipped and
                // only an error is logged.
                val router = ReactNativeRouter::class.service()
                if (router != null) {
                    router.openRN(sigmaUrl, activity, -1)
                } else {
                    AppLog.logError("ShoeAddActivity", "IRNService 不可用，无法打开跑鞋详情页")
                }
                // Runs whether or not the route was opened, so a save always ends this flow.
                activity.finish()
            }
        }
    }
}
