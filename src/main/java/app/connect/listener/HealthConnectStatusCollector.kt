/*
 * Reads the first app status from a status response and steers the connect view models. A
 * connected app resets the connect flow and dispatches any warning info with code 18. When
 * isZalnoRenApp is true, it also dispatches code 16 to samsungHealthViewModel. A disconnected app
 * dispatches code 13.
 */
package app.connect.listener

import app.dispatch4.DispatchFunction
import app.animation4.SwitchCallback
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import app.log.AppLog
import app.dispatch3.AudioPlayer
import app.response.BaseResponse
import com.airbnb.mvrx.withState

class HealthConnectStatusCollector(
    private val fragment: CommonHealthConnectFragment
) : suspend (BaseResponse<*>) -> Unit {
    override suspend fun invoke(response: BaseResponse<*>) {
        if (response.success) {
            // Only the first element is used; null data or an empty list ends the call without any
            // dispatch.
            val statusList = response.data as List<*>?
            val firstStatus = statusList?.takeIf { it.isNotEmpty() }?.get(0) as AppStatusDto?

            firstStatus?.let { status ->
                val isConnected = status.isConnect == true
                if (isConnected) {
                    fragment.viewModel.resetConnect()
                    status.warnInfo?.let { fragment.viewModel.dispatch(AudioPlayer(it, 18)) }
                    if (fragment.isZalnoRenApp()) {
                        val viewModel = fragment.samsungHealthViewModel
                        withState(viewModel, DispatchFunction(viewModel, 16))
                    }
                } else {
                    val viewModel = fragment.viewModel
                    withState(viewModel, SwitchCallback(viewModel, 13))
                }
            }
        } else {
            // A failure is only logged, with the response message under the fragment's tag.
            AppLog.logError(fragment.tag, response.msg)
        }
    }
}
