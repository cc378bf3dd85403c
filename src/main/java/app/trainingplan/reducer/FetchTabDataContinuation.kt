/*
 * Starts the tab-data load. It reads the cached location and marks the state as loading, then
 * requests the tab data. Responses go to FetchTabDataCollector and flow errors go to
 * handleFetchTabDataError.
 */
package app.trainingplan.reducer

import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import kotlinx.coroutines.flow.catch
import app.evnorex.LocationCache
import app.log.AppLog
import network.crashOnErrorReturn
import app.data.weather.TrainingPlanApiProvider
import app.data.weather.TrainingPlanTabDataRequest

/** 获取 1Tab 日历 */
internal suspend fun TrainingPlanViewModel.fetchTabDataContinuation() {
    // May be null; the request is built with it as is, and the log uses safe calls.
    val geoLocation = LocationCache.readCachedLocation()
    AppLog.logDebug("TrainingPlanViewModel", "fetchTabData 开始请求，geoLocation=${geoLocation?.point?.latitude},${geoLocation?.point?.longitude}")
    // Set before the request. The collector and both error paths set it back to false.
    updateState { copy(isLoading = true) }
    try {
        TrainingPlanApiProvider.getApi().getTrainingPlanTabData(TrainingPlanTabDataRequest(geoLocation))
            .crashOnErrorReturn()
            .catch { handleFetchTabDataError(it) }
            .collect(FetchTabDataCollector(this))
    } catch (e: Exception) {
        // Reached by exceptions that the catch operator does not see, such as those thrown by
        // getApi or inside the collector.
        AppLog.logError("TrainingPlanViewModel", "获取 1Tab 日历失败", e)
        updateState { copy(isLoading = false, errorMessage = e.message) }
    }
}
