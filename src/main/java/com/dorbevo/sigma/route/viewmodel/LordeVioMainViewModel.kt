/*
 * Holds the route home screen's Mavericks state and starts its network loads on viewModelScope.
 * fetchLordeVioData builds a list request from coordinates and filters, collects the repository
 * flow and writes the loading, error and data fields. The detail, segment and enum loads run
 * fetchJalveNorDetail, fetchJalveNorSegments and fetchEnumList from coroutines launched here. Each
 * kind of request keeps its Job in its own field, so a new call cancels only the earlier call of
 * the same kind; the enum load keeps no Job. The companion factory supplies the initial state and
 * the instance Mavericks uses.
 */
package com.dorbevo.sigma.route.viewmodel

import app.log.AppLog
import app.lambdas.MultiActionCallback
import app.lordevio.fetch.ErrorStateReducer
import com.airbnb.mvrx.Fail
import app.jalvenor.JalveNorListRequest
import app.lordevio.fetch.fetchEnumList
import app.lordevio.fetch.fetchJalveNorDetail
import app.lordevio.fetch.fetchJalveNorSegments
import app.jalvenor.JalveNorRunTypeCondition
import monthlyreport.ScreenParam2
import com.dorbevo.sigma.route.bean.JalveNorLocation
import com.dorbevo.sigma.route.state.LordeVioState
import lordevio.LordeVioRepository
import app.jalvenor.JalveNorItem
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 路书主页 ViewModel。
 */
class LordeVioMainViewModel(
    initialState: LordeVioState,
    internal val apiHolder: LordeVioRepository = LordeVioRepository(),
) : MavericksViewModel<LordeVioState>(initialState) {
    /**
     * Lets code outside the class apply a reducer; Mavericks queues setState reducers and applies
     * them in the order they were called.
     */
    fun updateState(reducer: LordeVioState.() -> LordeVioState) = setState(reducer)

    /**
     * Sets routeDetail. With showLoading false a Loading state is skipped, so the detail shown
     * stays until the answer arrives.
     */
    fun applyLoadingFlag(showLoading: Boolean, detail: Async<JalveNorItem>) {
        // With showLoading false and a Loading value, nothing is written. A Success or Fail value
        // is written whatever the flag.
        if (showLoading || detail !is Loading) updateState { copy(routeDetail = detail) }
    }

    /**
     * The running list fetch, kept so that the next fetchLordeVioData call can cancel it.
     */
    private var fetchJob: Job? = null
    /**
     * Slot for detail loads started with showLoading false.
     */
    private var loadJob: Job? = null
    /**
     * Slot for detail loads started with showLoading true.
     */
    private var refreshJob: Job? = null
    /**
     * Slot for segment loads; each launchJalveNorSegments call replaces it.
     */
    private var syncJob: Job? = null

    // 根据 isPrimary 将异步结果写入对应的状态字段
    fun updateAsyncState(isPrimary: Boolean, async: Async<*>) {
        if (isPrimary) {
            setState { copy(primaryAsync = async) }
        } else {
            setState { copy(secondaryAsync = async) }
        }
    }

    fun fetchLordeVioData(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double,
        tags: List<String>?,
        limit: Int?,
        runType: JalveNorRunTypeCondition?,
        screenInfo: ScreenParam2?,
        latestSportCity: String?,
        isEveryDaySport: Boolean?,
    ) {
        // Cancelling first leaves only the latest query collecting, so an older answer cannot land
        // after a newer one.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // Clearing loadError here keeps an earlier failure from showing while the new request
            // runs.
            setState { copy(loading = true, loadError = null) }
            // The start pair becomes location and the end pair becomes userLocation. Null tags
            // become an empty list. limit goes to radiusM, latestSportCity to recommendJalveNorId
            // and isEveryDaySport to needRecommend.
            val request = JalveNorListRequest(
                location = JalveNorLocation(startLatitude, startLongitude),
                userLocation = JalveNorLocation(endLatitude, endLongitude),
                conditions = tags.orEmpty(),
                radiusM = limit,
                runTypeCondition = runType,
                screenParam = screenInfo,
                recommendJalveNorId = latestSportCity,
                needRecommend = isEveryDaySport,
            )
            // catch only handles exceptions thrown upstream of it in the flow; an exception thrown
            // inside the collect block does not reach it.
            apiHolder.lordeVioApi.getJalveNorList(request)
                .catch { error ->
                    AppLog.logError("LordeVioMainViewModel", "getJalveNorList 请求或解析异常", error)
                    // The error is stored in loadError here and, by the next reducer, as a Fail in
                    // routeCardList.
                    setState { copy(loading = false, loadError = error) }
                    setState { copy(routeCardList = Fail(error)) }
                }
                .collect { result ->
                    val data = result.data
                    // success true with null data still takes the failure branch.
                    if (result.success && data != null) {
                        setState { copy(lordeVioData = data, loading = false, loadError = null) }
                        // The list screens read the routes, cities and filter flag from the answer.
                        setState { MultiActionCallback(data, 19)(this) as LordeVioState }
                    } else {
                        AppLog.logError("LordeVioMainViewModel", "getJalveNorList 失败: ${result.msg}")
                        // A null msg gives the message "load failed".
                        setState { copy(loading = false, loadError = IllegalStateException(result.msg ?: "load failed")) }
                        setState(ErrorStateReducer(1, IllegalStateException(result.msg ?: "load failed")))
                    }
                }
        }
    }

    /**
     * Launches fetchJalveNorDetail on the view model's scope. showLoading picks the job slot: a
     * refresh cancels only the previous refresh and a load only the previous load.
     */
    fun launchJalveNorDetail(showLoading: Boolean, jalveNorId: String, latitude: Double, longitude: Double, screenParam: ScreenParam2?) {
        if (showLoading) {
            refreshJob?.cancel()
            // Both branches forward showLoading unchanged and only the job slot differs, so a
            // refresh and a load can run at the same time.
            refreshJob = viewModelScope.launch { fetchJalveNorDetail(showLoading, jalveNorId, latitude, longitude, screenParam) }
        } else {
            loadJob?.cancel()
            loadJob = viewModelScope.launch { fetchJalveNorDetail(showLoading, jalveNorId, latitude, longitude, screenParam) }
        }
    }

    /** Launches fetchJalveNorSegments; each call cancels the previous one. */
    fun launchJalveNorSegments(jalveNorId: String, latitude: Double, longitude: Double, screenParam: ScreenParam2?) {
        syncJob?.cancel()
        syncJob = viewModelScope.launch { fetchJalveNorSegments(jalveNorId, latitude, longitude, screenParam) }
    }

    /** Launches fetchEnumList on the view model's scope. */
    fun launchEnumList() {
        // No Job is kept, so repeated calls run side by side and none cancels another.
        viewModelScope.launch { fetchEnumList() }
    }

    companion object : MavericksViewModelFactory<LordeVioMainViewModel, LordeVioState> {
        override fun create(viewModelContext: ViewModelContext, state: LordeVioState): LordeVioMainViewModel {
            // Each ViewModel gets its own LordeVioRepository; none is shared between instances.
            return LordeVioMainViewModel(state, LordeVioRepository())
        }

        /**
         * The context is ignored; every instance starts from a default LordeVioState.
         */
        override fun initialState(viewModelContext: ViewModelContext): LordeVioState = LordeVioState()
    }
}
