/*
 * Runs one recommendation request for RecommendManager and takes only the first emission of the
 * API flow. It clears the fetching flag on every path, caches and delivers a successful payload,
 * and otherwise passes null to the callback.
 */
package app.evnorex

import app.log.AppLog
import app.recommend.model.RecommendRequest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun RecommendManager.fetchFromServerSuspend(request: RecommendRequest, callback: CacheCallback) {
    try {
        var errorReported = false
        val baseResponse = api.getRecommendedQueries(request).catch { throwable ->
            AppLog.logError(TAG, "fetchFromServer error: ${throwable.message}")
            fetching.set(false)
            errorReported = true
            callback.invoke(null)
        }.firstOrNull()
        fetching.set(false)
        val recommendResponse = baseResponse?.data
        if (baseResponse != null && baseResponse.success && recommendResponse != null) {
            updateCache(recommendResponse, isFromPush = false)
            callback.invoke(recommendResponse)
            AppLog.logDebug(TAG, "fetchFromServer: success")
        } else {
            AppLog.logError(TAG, "fetchFromServer: failed, response=${baseResponse?.msg}")
            // When the flow's catch block has already reported the error, firstOrNull yields null
            // and control lands here; errorReported keeps the callback from receiving a second
            // null.
            if (!errorReported) callback.invoke(null)
        }
    } catch (e: Exception) {
        fetching.set(false)
        AppLog.logError(TAG, "fetchFromServer exception: ${e.message}")
        callback.invoke(null)
    }
}
