/*
 * Passes each getJalveNorDetail response to the view model's applyLoadingFlag. It uses the
 * showLoading value given at construction, so the result goes through the same flag that
 * fetchJalveNorDetail used for Loading.
 */
package app.lordevio.fetch

import app.log.AppLog
import app.response.BaseResponse
import app.jalvenor.JalveNorDetailResponse
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理 getJalveNorDetail 的返回结果。
 */
class FetchJalveNorDetailCollector(
    private val model: LordeVioMainViewModel,
    private val showLoading: Boolean,
) : FlowCollector<BaseResponse<JalveNorDetailResponse>> {
    override suspend fun emit(value: BaseResponse<JalveNorDetailResponse>) {
        val data = value.data
        val detail = data?.jalveNorDetail
        // Success needs both the success flag and a non-null jalveNorDetail; a successful response
        // without it becomes Fail.
        if (value.success && detail != null) {
            model.applyLoadingFlag(showLoading, Success(detail))
        } else {
            AppLog.logError("LordeVioMainViewModel", "getJalveNorDetail 失败: ${value.msg}")
            // A failure is logged and wrapped in an IllegalStateException that carries the server
            // message, or "load failed" when msg is null.
            model.applyLoadingFlag(showLoading, Fail(IllegalStateException(value.msg ?: "load failed")))
        }
    }
}
