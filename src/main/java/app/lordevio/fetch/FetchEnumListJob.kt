/*
 * Loads filter groups by marking filterGroups as Loading and then collecting the enum-list request
 * through FetchEnumListCollector. Request or parsing exceptions are logged, stored as Fail, and
 * end the flow without rethrowing.
 */
package app.lordevio.fetch

import app.log.AppLog
import app.jalvenor.JalveNorFilterListRequest
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import kotlinx.coroutines.flow.catch

suspend fun LordeVioMainViewModel.fetchEnumList() {
    updateState { copy(filterGroups = Loading()) }
    apiHolder.lordeVioApi.getJalveNorEnumList(JalveNorFilterListRequest()).catch { exception ->
        AppLog.logError("LordeVioMainViewModel", "getJalveNorEnumList 请求或解析异常", exception)
        updateState { copy(filterGroups = Fail(exception)) }
    }.collect(FetchEnumListCollector(this))
}
