/*
 * Requests the school user's delivery info and collects the results; failures are logged in catch
 * and not rethrown, and only successful responses reach the view model.
 */
package app.run.coroutine

import android.util.Log
import app.log.AppLog
import com.dorbevo.sigma.run.fragment.ByteMarker
import com.dorbevo.sigma.run.viewmodel.SchoolGameAddressViewModel
import kotlinx.coroutines.flow.catch

class FetchSchoolUserDeliveredCoroutine(
    private val viewModel: SchoolGameAddressViewModel
) {
    suspend operator fun invoke() {
        viewModel.repository.api.fetchSchoolUserDelivered()
            .catch { e ->
                AppLog.logError("SchoolGameAddress", "获取收件人信息信息失败", e)
            }
            .collect { response ->
                if (response.success) {
                    val winnerDelivered = response.data?.winnerDeliveredInfo
                    Log.d(
                        "SchoolGameAddress",
                        "获取收件人信息信息成功 ${winnerDelivered?.receiver} ${winnerDelivered?.receiverPhone}"
                    )
                    // winnerDelivered is null when the response has no data, yet it is still
                    // dispatched with the value 4.
                    viewModel.dispatch(ByteMarker(winnerDelivered, 4))
                }
            }
    }
}
