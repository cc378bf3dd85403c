package app.connect.listener

import app.response.BaseResponse
import chat.events.RefreshConnectedListEvent
import com.hjq.toast.Toaster
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment

internal suspend fun GaoChiRefreshConnectedListCoroutine(response: BaseResponse<Any>, fragment: GaoChiConnectFragment) {
    // Both checks run independently, so one response can trigger both the refresh and the Toaster.show
    // message call.
    if (response.code == 0) {
        fragment.viewModel.onDisconnected()
        LittleBus.getEventBus<Any>("RefreshConnectedListEvent").post(RefreshConnectedListEvent())
    }
    if (!response.success) {
        Toaster.show(response.msg)
    }
}
