/*
 * Requests one JalveNor detail for an id, a coordinate pair and a source. It reports Loading, then
 * the result or the error, through applyLoadingFlag with the caller's showLoading.
 */
package app.lordevio.fetch

import app.log.AppLog
import monthlyreport.ScreenParam2
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.dorbevo.sigma.route.bean.JalveNorLocation
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import kotlinx.coroutines.flow.catch
import app.jalvenor.JalveNorDetailRequest

suspend fun LordeVioMainViewModel.fetchJalveNorDetail(
    showLoading: Boolean,
    id: String,
    lat: Double,
    lng: Double,
    source: ScreenParam2?,
) {
    applyLoadingFlag(showLoading, Loading())
    // Request or parsing exceptions are logged and stored as Fail, and catch then ends the flow
    // without rethrowing.
    apiHolder.lordeVioApi.getJalveNorDetail(JalveNorDetailRequest(id, JalveNorLocation(lat, lng), source)).catch { exception ->
        AppLog.logError("LordeVioMainViewModel", "getJalveNorDetail 请求或解析异常", exception)
        applyLoadingFlag(showLoading, Fail(exception))
    }.collect(FetchJalveNorDetailCollector(this, showLoading))
}
