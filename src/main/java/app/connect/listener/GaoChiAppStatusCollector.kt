/*
 * Handles an app-status response for GaoChiConnectFragment by looking only at the first list
 * entry. A connected entry leads to a state reducer being dispatched to the fragment's view model,
 * followed by a callback run against the current state, while a disconnected entry calls
 * onDisconnected. A failed response is only logged under the fragment's tag.
 */
package app.connect.listener

import app.dispatch.ActionDispatcher
import app.log.AppLog
import app.response.BaseResponse
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.state.GaochiConnectState

internal suspend fun GaoChiAppStatusCollector(response: BaseResponse<List<AppStatusDto>>, fragment: GaoChiConnectFragment) {
    if (response.success) {
        val statusList = response.data
        // Null data or an empty list changes nothing.
        if (statusList != null) {
            if (statusList.isNotEmpty()) {
                val appStatus = statusList[0]
                if (appStatus != null) {
                    // A null isConnect counts as not connected, so it also reaches onDisconnected.
                    if (appStatus.isConnect == true) {
                        val viewModel = fragment.viewModel
                        viewModel.dispatch { ActionDispatcher(16).invoke(this) as GaochiConnectState }
                        withState(viewModel, IndexedCallback(viewModel, 17))
                    } else {
                        fragment.viewModel.onDisconnected()
                    }
                }
            }
        }
    } else {
        AppLog.logError(fragment.tag, response.msg)
    }
}
