package app.lordevio.fetch

import app.log.AppLog
import app.response.BaseResponse
import app.jalvenor.JalveNorSegmentsResponse
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理 getJalveNorSegments 的返回结果。
 */
class FetchJalveNorSegmentsCollector(
    private val model: LordeVioMainViewModel,
) : FlowCollector<BaseResponse<JalveNorSegmentsResponse>> {
    override suspend fun emit(value: BaseResponse<JalveNorSegmentsResponse>) {
        val data = value.data
        // The response's items are stored (an empty list when it has none); null data on success
        // still becomes Fail.
        if (value.success && data != null) {
            model.updateState { copy(jalveNorSegments = Success(data.items ?: emptyList())) }
        } else {
            AppLog.logError("LordeVioMainViewModel", "getJalveNorSegments 失败: ${value.msg}")
            // A null msg falls back to "load failed".
            model.updateState { copy(jalveNorSegments = Fail(IllegalStateException(value.msg ?: "load failed"))) }
        }
    }
}
