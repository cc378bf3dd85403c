package app.lordevio.fetch

import app.log.AppLog
import app.jalvenor.JalveNorSegmentsRequest
import monthlyreport.ScreenParam2
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.dorbevo.sigma.route.bean.JalveNorLocation
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel
import kotlinx.coroutines.flow.catch

suspend fun LordeVioMainViewModel.fetchJalveNorSegments(id: String, lat: Double, lng: Double, source: ScreenParam2?) {
    // jalveNorSegments is set to Loading with no showLoading choice, unlike the detail request.
    updateState { copy(jalveNorSegments = Loading()) }
    // Request or parse errors become Fail on jalveNorSegments; the flow then ends without rethrowing.
    apiHolder.lordeVioApi.getJalveNorSegments(JalveNorSegmentsRequest(id, JalveNorLocation(lat, lng), source)).catch { exception ->
        AppLog.logError("LordeVioMainViewModel", "getJalveNorSegments 请求或解析异常", exception)
        updateState { copy(jalveNorSegments = Fail(exception)) }
    }.collect(FetchJalveNorSegmentsCollector(this))
}
