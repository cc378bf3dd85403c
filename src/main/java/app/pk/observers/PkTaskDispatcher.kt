/*
 * Small function objects that each capture one owner and perform a single action when invoked:
 * loading more rankings, matching a recovery session fence, exiting shoe editing, returning a map
 * view's context, or building the AMap location service. They share no state with one another;
 * each reads only its captured field plus the static helpers it calls.
 */
package app.pk.observers

import com.amap.api.location.AMapLocationClient
import com.dorbevo.sigma.run.notification.RunActiveRecoveryGate
import com.dorbevo.sigma.run.pk.UserTotalRankingListInfoDialog
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import app.location.service.AMapLocationService
import app.location.service.LocationServiceProxy
import app.log.AppLog
import app.map2.MapCommonManager
import app.map.location.MapLocationController
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.RunAccountSessionFence
import app.storage.KeyValueStore

/**
 * 排行榜弹窗回调：加载更多排行数据。
 */
class PkTaskDispatcher(val fragment: UserTotalRankingListInfoDialog) : () -> Unit {
    override fun invoke() {
        fragment.loadMoreRankings()
    }
}

/**
 * 仅当当前会话与给定会话一致且恢复开关打开时返回当前会话，否则返回 null。
 */
class PkTokenClearErasedLocal(
    val token: RunAccountSessionFence
) : () -> RunAccountSessionFence? {
    override fun invoke(): RunAccountSessionFence? {
        // With no current fence there is nothing to match, so null is returned before the recovery
        // gate is consulted.
        val current = ApplicationRunActiveRecovery.currentFence() ?: return null
        // A fence equal to the captured token still yields null while recovery is disabled; both
        // conditions must hold.
        return if (current == token && RunActiveRecoveryGate.isRecoveryEnabled()) current else null
    }
}

/**
 * 鞋子编辑页二次确认后的退出处理。
 */
class StartLocHostReset(
    val fragment: ShoeEditFragment
) : () -> Unit {
    override fun invoke() {
        AppLog.logDebug("ShoeEditFragment", "C 页二次确认：退出")
        // 取消进行中的任务，并通知监听方退出
        fragment.job?.cancel(null)
        // The job is cancelled before the listener hears onCancel; a null job or listener silently
        // skips that step.
        fragment.listener?.onCancel()
    }
}

/** 返回 MapCommonManager 所持视图的 context。 */
class MapCommonManagerInit(
    val manager: MapCommonManager
) : () -> android.content.Context? {
    override fun invoke(): android.content.Context? {
        return manager.mapView.context
    }
}

/** 返回 MapLocationController 所持视图的 context。 */
class MapLocationControllerInit(
    val controller: MapLocationController
) : () -> android.content.Context? {
    override fun invoke(): android.content.Context? {
        return controller.mapView.context
    }
}

/**
 * 创建高德定位实现，并在首次使用时向 SDK 标记隐私已展示并同意。
 */
class XhsLocationManagerInit(
    val locationService: LocationServiceProxy
) : () -> Any? {
    override fun invoke(): Any? {
        // The mock flag is read from the key-value store only for this log line; it does not
        // change the returned impl.
        AppLog.logDebug("XhsLocationManager", "本次定位使用 GAODE SDK (mock=${KeyValueStore.create("NAVI_MOCK_KEY").getBoolean("USER_MOCK_INFO_KEY", false)})")
        val appContext = locationService.application
        val impl = AMapLocationService(appContext)
        // The privacy calls run only when this call flips started from false to true on this impl.
        if (impl.started.compareAndSet(false, true)) {
            // 仅首次：向高德 SDK 标记隐私已展示并同意。
            AMapLocationClient.updatePrivacyShow(appContext, true, true)
            AMapLocationClient.updatePrivacyAgree(appContext, true)
            AppLog.logDebug("LBSAmapImpl", "isMock=${KeyValueStore.create("NAVI_MOCK_KEY").getBoolean("USER_MOCK_INFO_KEY", false)}（高德 mock 状态在 option 上逐次生效）")
        }
        return impl
    }
}
