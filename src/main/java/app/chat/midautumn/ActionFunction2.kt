/*
 * Provides two callbacks of two arguments, chosen by kind. Kind 0 reports that a plan card was
 * shown; the plan and its position are the arguments, and the source string is captured in outerB.
 * Any other kind acts as a state reducer for a data source fetch. It takes the current
 * DataImportState and the request's Async result, and returns either a copy with a rebuilt
 * dropdown list or the state unchanged.
 */
package app.chat.midautumn

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success
import app.chart.model.TPlanCandidate
import app.data.dto.DataSourceItem
import app.data.dto.DataSourceListDto
import app.log.AppLog
import app.resources.LanguageManager
import app.response.BaseResponse
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.view.DropdownMenuAdapter
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel

class ActionFunction2(val kind: Int, val outerA: Any?, val outerB: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
    0 -> {
        val view = this.outerA as RichContentBlockView
        val source = this.outerB as String
        val plan = p1 as TPlanCandidate
        val index = p2 as Int
        view.trackPlanCardShow(plan, index, source)
        Unit
    }
    else -> {
        val oldState = this.outerA as DataImportState
        val viewModel = this.outerB as DataImportViewModel
        val state = p1 as DataImportState
        val result = p2 as Async<*>
        when (result) {
            is Success -> {

                // Calling result() yields the success value, cast to BaseResponse; null data gives
                // an empty source list, so the dropdown then holds just the all entry.
                val responseWrapper = result() as BaseResponse<*>
                val dataSourceBody = responseWrapper.data as DataSourceListDto?
                val dataSourceList = dataSourceBody?.dataSourceList ?: emptyList()


                // 转换为DropdownMenuItem
                val currentDataSource = oldState.currentDataSource
                val allItems = buildList {
                    // 全部数据项
                    add(DropdownMenuAdapter.DropdownMenuItem(
                        type = -1,
                        title = LanguageManager.getLocalizedString(R.string.common_all),
                        isSelected = currentDataSource == -1
                    ))

                    // 转换数据源
                    val dataSourceItems: List<DropdownMenuAdapter.DropdownMenuItem> = dataSourceList
                        .mapNotNull { dataSource: DataSourceItem ->
                            val type = dataSource.source
                            // Sources with a null type are dropped, and a missing name falls back
                            // to a fixed title.
                            if (type != null) {
                                DropdownMenuAdapter.DropdownMenuItem(
                                    type = type,
                                    title = dataSource.sourceName ?: "未知来源",
                                    isSelected = type == currentDataSource
                                )
                            } else null
                        }
                    addAll(dataSourceItems)
                }


                // 添加日志查看最终的dataSourceList内容
                val finalDataSourceList = allItems
                // Each item is logged as type:title:isSelected, for example 5:B:true.
                val finalDataSourceListStr = finalDataSourceList.map { item ->
                    "${item.type}:${item.title}:${item.isSelected}"
                }
                AppLog.logInfo(
                    viewModel.logTag,
                    "fetchDataSourceList success，DataSourceList=$finalDataSourceListStr"
                )

                val newState = state.copy(dataSourceList = finalDataSourceList)


                newState
            }

            else -> {
                // Loading, failure and uninitialized results return the state untouched, so any
                // existing list stays in place.
                state
            }
        }
    }

}
    }
}
