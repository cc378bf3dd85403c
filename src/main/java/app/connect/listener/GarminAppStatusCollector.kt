/*
 * Handles an app-status response for GarminConnectFragment, reading only the first list entry. For
 * a connected entry it dispatches one state reducer and runs a callback against the current state.
 * If warnInfo is present, it then dispatches a second reducer that carries it. A disconnected
 * entry cancels the countdown. Null or empty data does nothing, and a failed response is only
 * logged.
 */
package app.connect.listener

import app.dispatch4.DispatchFunction
import app.log.AppLog
import app.response.BaseResponse
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.state.GarminConnectState

internal suspend fun GarminAppStatusCollector(response: BaseResponse<List<AppStatusDto>>, fragment: GarminConnectFragment) {
    if (response.success) {
        val statusList = response.data
        if (statusList != null) {
            if (statusList.isNotEmpty()) {
                val appStatus = statusList[0]
                if (appStatus != null) {
                    // A null isConnect is treated as not connected and cancels the countdown.
                    if (appStatus.isConnect == true) {
                        val viewModel = fragment.viewModel
                        viewModel.dispatch { StateCopyFunction(18).invoke(this) as GarminConnectState }
                        withState(viewModel, IndexedCallback(viewModel, 18))
                        val warnInfo = appStatus.warnInfo
                        if (warnInfo != null) {
                            fragment.viewModel.dispatch { DispatchFunction(warnInfo, 19).invoke(this) as GarminConnectState }
                        }
                    } else {
                        fragment.viewModel.cancelCountdown(null)
                    }
                }
            }
        }
    } else {
        AppLog.logError(fragment.tag, response.msg)
    }
}
