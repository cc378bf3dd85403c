package app.home

import app.config11.SigTipsEvent
import app.log.AppLog
import com.dorbevo.sigma.home.HomeActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理提示事件：ShowBadge 显示通知，HideBadge 隐藏底部 Tab 的 Badge
 */
class TipsEventHandler(private val activity: HomeActivity) : FlowCollector<SigTipsEvent> {
    /**
     * Every event is logged before it is dispatched.
     */
    override suspend fun emit(value: SigTipsEvent) {
        AppLog.logDebug(activity.logTag, "SigTipsEventBus: $value")
        when (value) {
            is SigTipsEvent.ShowBadge -> {
                HomeActivity.showSigNotify(activity, true)
            }

            is SigTipsEvent.HideBadge -> {
                // Hides only the bottom tab notice; does nothing when binding or bottomTabWidget is
                // null.
                activity.binding?.bottomTabWidget?.hideSigNotice(false)
                AppLog.logDebug(activity.logTag, "HideBadgeEvent: 用户点击2tab气泡/图标，隐藏Badge")
            }
        }
    }
}
