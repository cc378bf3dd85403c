/*
 * Reacts to a connect result. On code 0 it stops the countdown, posts a refresh event for the
 * connected list and opens the auth page if a result was pending. An unsuccessful result shows its
 * message and clears the pending flag.
 */
package app.connect.listener

import com.hjq.toast.Toaster
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import chat.events.RefreshConnectedListEvent
import app.response.BaseResponse

/** 处理连接结果：成功时通知刷新已连接列表 */
class GarminConnectRefreshCollector(
    private val fragment: GarminConnectFragment
) : suspend (BaseResponse<*>) -> Unit {
    override suspend fun invoke(result: BaseResponse<*>) {
        // A nonzero code whose success is still true matches neither branch and is ignored.
        if (result.code == 0) {
            fragment.viewModel.cancelCountdown(null)
            LittleBus.getEventBus<Any>("RefreshConnectedListEvent")
                .post(
                    RefreshConnectedListEvent()
                )
            // The flag is cleared before navigating, so each time it is set leads to at most one
            // auth page opening.
            if (fragment.hasPendingResult) {
                fragment.hasPendingResult = false
                fragment.goToGarminAuthPage()
            }
        } else if (!result.success) {
            Toaster.show(result.msg)
            if (fragment.hasPendingResult) {
                fragment.hasPendingResult = false
            }
        }
    }
}
