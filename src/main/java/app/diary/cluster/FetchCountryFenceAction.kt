/*
 * Fetches country boundary fences through the view model's repository API and hands them to
 * CountryCacheManager for preloading. The request lists the country codes already cached, and run
 * builds that list just before the call. Exceptions raised by the request flow are only logged and
 * end the flow. Each successful emitted response triggers a preload with the context given here.
 * Failed responses are logged and leave the cache untouched.
 */
package app.diary.cluster

import android.content.Context
import app.log.AppLog
import app.media2.CountryCacheManager
import app.callaren.CountryBoundaryRequest
import app.callaren.CountryBoundaryResponse
import app.response.BaseResponse
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class FetchCountryFenceAction(
    private val viewModel: CallaRenNewViewModel,
    private val context: Context
) {
    suspend fun run() {
        // A snapshot's keys are taken so the list is fixed at request time. An empty cache sends
        // an empty list.
        val request = CountryBoundaryRequest(
            cachedCountryCodes = CountryCacheManager.fenceCache.snapshot().keys.toList()
        )

        viewModel.repository.api.value.getCountryBoundary(request)
            .catch { e ->
                FetchCountryFenceErrorHandler.handle(e)
            }
            .collect(CountryFenceCollector(context))
    }

    object FetchCountryFenceErrorHandler {
        fun handle(e: Throwable) {
            AppLog.logError("CallaRenNewViewModel", "getCountryBoundary 请求或解析异常", e)
        }
    }

    class CountryFenceCollector(
        private val context: Context
    ) : FlowCollector<BaseResponse<CountryBoundaryResponse>> {

        override suspend fun emit(response: BaseResponse<CountryBoundaryResponse>) {
            if (response.success) {
                // Only the success flag is checked here, so a successful response without data
                // still calls preload, with a null list.
                CountryCacheManager.preloadCountryFences(
                    context = context,
                    mooseList = response.data?.countryFenceList
                )
            } else {
                AppLog.logError("CallaRenNewViewModel", "getCountryBoundary 失败: " + response.msg)
            }
        }
    }
}
