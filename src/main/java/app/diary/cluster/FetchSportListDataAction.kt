/*
 * Loads the sport list and reports progress to the view model as dispatched actions.
 * ActionDispatcher(22) is dispatched before the request starts, so it always precedes any result
 * dispatch. Afterwards exactly one outcome action follows for each failure or emitted response. A
 * thrown exception logs an error and dispatches CollectionDispatchFunction(19). An unsuccessful
 * response, or one with null data, logs at debug level and dispatches DispatchFunction(21). A
 * successful response with data dispatches ActionDispatcher carrying that data with 16.
 */
package app.diary.cluster

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import app.dispatch.ActionDispatcher
import app.log.AppLog
import app.callaren.CallaRenNewSportListResponse
import app.callaren.CallaRenSportListRequest
import app.response.BaseResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class FetchSportListDataAction(
    private val viewModel: CallaRenNewViewModel,
    private val request: CallaRenSportListRequest
) {
    suspend fun run() {
        viewModel.dispatch(ActionDispatcher(22))
        viewModel.repository.api.value.getCallaRenNewSportListData(request)
            .catch { e ->
                SportListErrorHandler(viewModel).handle(e)
            }
            .collect(SportListCollector(viewModel))
    }

    class SportListErrorHandler(
        private val viewModel: CallaRenNewViewModel
    ) {
        /**
         * This handles exceptions from the request flow only. Failures reported inside a response
         * go through SportListCollector instead.
         */
        fun handle(e: Throwable) {
            AppLog.logError("CallaRenNewViewModel", "getCallaRenNewSportListData 请求或解析异常", e)
            viewModel.dispatch(CollectionDispatchFunction(19))
        }
    }

    class SportListCollector(
        private val viewModel: CallaRenNewViewModel
    ) : FlowCollector<BaseResponse<CallaRenNewSportListResponse>> {

        override suspend fun emit(response: BaseResponse<CallaRenNewSportListResponse>) {
            val data = response.data
            // Success with null data counts as a failure and takes the DispatchFunction(21) path.
            if (response.success && data != null) {
                viewModel.dispatch(app.dispatch2.ActionDispatcher(data, 16))
            } else {
                AppLog.logDebug("CallaRenNewViewModel", "getCallaRenNewSportListData 失败: ${response.msg}")
                viewModel.dispatch(app.animation4.DispatchFunction(21))
            }
        }
    }
}
