/*
 * Asks the boundary API for country fences matching the keys already in the fence cache, then
 * passes the returned list to CountryCacheManager for preloading. The API is read through the
 * value of a lazy holder on the view model. Errors thrown upstream are logged by catch, and a
 * failed response is logged by the collector.
 */
package app.home.viewmodel

import android.content.Context
import app.log.AppLog
import app.callaren.CountryBoundaryRequest
import app.callaren.CountryBoundaryResponse
import app.media2.CountryCacheManager
import app.network.toFlow
import app.response.BaseResponse
import com.dorbevo.sigma.valleno.viewmodel.HomeBizViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * 获取国家围栏的逻辑
 */
class CountryFenceFetchWorker(private val model: HomeBizViewModel) {

    suspend fun fetchCountryFence(context: Context) {
        // The request lists the keys currently in fenceCache. An empty cache sends an empty list.
        val request = CountryBoundaryRequest(CountryCacheManager.fenceCache.snapshot().keys.toList())
        model.cacheHolder
            .callaRenApiLazy
            .value
            .getCountryBoundary(request)
            .toFlow()
            .catch { e ->
                AppLog.logError("HomeBizViewModel", "获取国家围栏数据失败", e)
            }
            .collect(CountryFenceCollector(context))
    }

    /**
     * Unlike the stateless collectors, this one holds a Context, so each fetch builds a new
     * instance.
     */
    class CountryFenceCollector(private val context: Context) :
        FlowCollector<BaseResponse<CountryBoundaryResponse>> {
        override suspend fun emit(value: BaseResponse<CountryBoundaryResponse>) {
            if (value.success) {
                // If data is null on success, null is passed on as the fence list.
                CountryCacheManager.preloadCountryFences(context, value.data?.countryFenceList)
            } else {
                AppLog.logDebug("HomeBizViewModel", "获取国家围栏数据失败: ${value.msg}")
            }
        }
    }
}
