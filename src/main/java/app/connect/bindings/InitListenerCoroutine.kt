/*
 * Handles the app-status response for the health connect fragment. If the first entry is
 * connected, it resets the connect flow and, for one app variant, dispatches to
 * samsungHealthViewModel. If that entry is not connected, it finishes data import instead. A
 * failed response is only logged.
 */
package app.connect.bindings

import app.dispatch4.DispatchFunction
import app.log.AppLog
import app.response.BaseResponse
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto

suspend fun CommonHealthConnectFragment.initListener11(e : BaseResponse<List<AppStatusDto>>) {
    if (e.success) {
        // Only the first entry is considered; null or empty data does nothing.
        e.data?.firstOrNull()?.let {
            // A null isConnect counts as not connected.
            if (it.isConnect == true) {
                viewModel.resetConnect()
                if(isZalnoRenApp()){
                    val store = samsungHealthViewModel
                    withState(store, DispatchFunction(store, 16))
                }
            } else {
                viewModel.finishDataImport(null)
            }
            it.warnInfo?.also {
            }
        }
    } else {
        AppLog.logError(tag, e.msg)
    }
}
