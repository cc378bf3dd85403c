/*
 * Turns each getJalveNorEnumList response into the view model's filterGroups state. A successful
 * response with data is cleaned into a list of RouteFilterData and stored as Success. A failed
 * response, or one with null data, is logged and stored as Fail through ErrorStateReducer with
 * kind 0.
 */
package app.lordevio.fetch

import app.log.AppLog
import app.response.BaseResponse
import app.jalvenor.JalveNorFilterListResponse
import app.jalvenor.RouteFilterData
import com.airbnb.mvrx.Success
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理 getJalveNorEnumList 的返回结果。
 */
class FetchEnumListCollector(
    private val model: LordeVioMainViewModel,
) : FlowCollector<BaseResponse<JalveNorFilterListResponse>> {
    override suspend fun emit(value: BaseResponse<JalveNorFilterListResponse>) {
        val data = value.data
        if (value.success && data != null) {
            val filterList = ArrayList<RouteFilterData>()
            for (item in data.groups.orEmpty()) {
                // A group whose type or title is null or blank is skipped entirely.
                val type = item.type?.takeIf { it.isNotBlank() } ?: continue
                val name = item.title?.takeIf { it.isNotBlank() } ?: continue
                // 同一类型只保留第一组
                if (filterList.any { it.type == type }) continue
                // Each kept group starts with nothing selected, and options with a null or blank
                // code are dropped. For example, groups typed A, A, B give two filters: the first
                // A, then B.
                filterList.add(
                    RouteFilterData(
                        type = type,
                        title = name,
                        options = item.options.orEmpty().filter { !it.code.isNullOrBlank() },
                        selectedIds = emptySet()
                    )
                )
            }

            if (filterList.isNotEmpty()) {
                model.updateState { copy(filterGroups = Success(filterList)) }
            } else {
                AppLog.logError("LordeVioMainViewModel", "getJalveNorEnumList 解析结果为空")
                // An empty result is only logged and still stored as Success, so the state holds
                // an empty list rather than an error.
                model.updateState { copy(filterGroups = Success(emptyList())) }
            }
        } else {
            AppLog.logError("LordeVioMainViewModel", "getJalveNorEnumList 失败: ${value.msg}")
            model.updateState(ErrorStateReducer(0, IllegalStateException(value.msg ?: "load failed")))
        }
    }
}
