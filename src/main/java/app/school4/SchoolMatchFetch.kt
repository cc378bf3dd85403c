/*
 * Requests the school match for a schedule id and date and folds the outcome into the PK view
 * model's state. After a numbered reset dispatch, a cold flow hands its collector to the fallback
 * fetcher, and exceptions thrown there reach catch. Success data goes to a numbered dispatch
 * function, and a failed response stores its msg as the error.
 */
package app.school4

import android.content.Context
import app.dispatch4.DispatchFunction
import app.lambdas.StateResetLambda
import app.log.AppLog
import app.school3.SchoolMatchFallbackFetcher
import app.school3.SchoolMatchRequest
import app.school3.SchoolMatchResponse
import app.response.BaseResponse
import com.dorbevo.sigma.run.pk.viewmodel.SchoolPKViewModel
import com.dorbevo.sigma.run.service.RunGamePKApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

// Loads the school match info, falling back to local data inside the repository's flow.
suspend fun SchoolPKViewModel.SchoolMatchFetch(
    scheduleId: String,
    timestamp: Long,
    context: Context
) {
    dispatch(StateResetLambda(23))

    val request = SchoolMatchRequest(schoolId = scheduleId, matchDate = timestamp)
    @Suppress("UNCHECKED_CAST")
    val api = matchRepository.api as Lazy<RunGamePKApi>
    val flow = flow<BaseResponse<SchoolMatchResponse>> { SchoolMatchFallbackFetcher(api, request).fetch(this) }

    flow.catch { error ->
        AppLog.logError("RunGamePK-SchoolMatchRepository", "获取学校对战信息失败", error)
        dispatch { copy(isLoading = false, errorMessage = error.message ?: "获取学校对战信息失败", isLoaded = false) }
    }.collect { response ->
        if (response.success) {
            val data = response.data
            dispatch(DispatchFunction(data, 26))
            AppLog.logDebug("RunGamePK-SchoolMatchRepository", "获取学校对战信息成功: 对战日期 ${data?.schoolMatchInfo?.matchDate}")
        } else {
            // Unlike the catch branch, there is no fallback text here, so a null msg leaves
            // errorMessage null.
            dispatch { copy(isLoading = false, errorMessage = response.msg, isLoaded = false) }
            AppLog.logError("RunGamePK-SchoolMatchRepository", "获取学校对战信息失败: ${response.msg}")
        }
    }
}
