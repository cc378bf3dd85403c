/*
 * Requests the total data through the view model's repository API, passing the forceRefresh flag.
 * Exceptions raised by the request flow are logged by the error handler, which ends the flow
 * without dispatching anything. Each response the flow emits goes to the collector. A usable
 * response first persists its need-generate flag and then dispatches the grouped geo list and the
 * full data to the view model.
 */
package app.diary.cluster

import app.dispatch5.CaseLambda
import app.log.AppLog
import app.callaren.CallaRenNewTotalRequest
import app.callaren.CallaRenNewTotalResponse
import app.response.BaseResponse
import app.storage.KeyValueStore
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class FetchCallaRenTotalDataAction(
    private val forceRefresh: Boolean,
    private val viewModel: CallaRenNewViewModel
) {
    suspend fun run() {
        val request = CallaRenNewTotalRequest(forceRefresh)
        viewModel.repository.api.value.getCallaRenNewTotalData(request)
            .catch { e ->
                CallaRenTotalDataErrorHandler.handle(e)
            }
            .collect(CallaRenTotalDataCollector(viewModel))
    }

    object CallaRenTotalDataErrorHandler {
        fun handle(e: Throwable) {
            AppLog.logError("CallaRenNewViewModel", "getCallaRenNewTotalData 请求或解析异常", e)
        }
    }

    class CallaRenTotalDataCollector(
        private val viewModel: CallaRenNewViewModel
    ) : FlowCollector<BaseResponse<CallaRenNewTotalResponse>> {

        override suspend fun emit(response: BaseResponse<CallaRenNewTotalResponse>) {
            val data = response.data
            // Success alone is not enough: a successful response with null data also falls to the
            // else branch and is only logged.
            if (response.success && data != null) {
                // A null geo list becomes an empty map. For example, entries with geoTypes A, A, B
                // become {A: [2 items], B: [1 item]}.
                val groupedAmap = (data.amapGeoList ?: emptyList()).groupBy { it.geoType }
                val totalData: CallaRenNewTotalResponse = data
                val needGenerate = data.needGenerate

                // The flag is stored before dispatch, so it is already current when the new state
                // is set.
                KeyValueStore.create("map_diary_cover").putBoolean2("need_generate_cover", needGenerate)

                viewModel.dispatch(CaseLambda(7, groupedAmap, totalData))
            } else {
                AppLog.logError("CallaRenNewViewModel", "getCallaRenNewTotalData 失败: " + response.msg)
            }
        }
    }
}
