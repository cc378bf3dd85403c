/*
 * Fetches one cursor page of the daily student ranking for a school and period through the view
 * model's lazily resolved API. A numbered loading dispatch goes first. The flow's exceptions are
 * reduced with the error reducer and successful data goes to a numbered callback. An unsuccessful
 * response is reduced with the response reducer and then logged.
 */
package app.school4

import app.animation4.ActionDispatcher
import app.animation4.SwitchCallback
import app.log.AppLog
import app.school3.CursorPageRequest
import app.school3.SchoolDailyRankingRequest
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import kotlinx.coroutines.flow.catch
import com.dorbevo.sigma.run.service.RunGamePKApi

// Loads one page of the school's daily student ranking and reduces the result into the state.
suspend fun SchoolRankingViewModel.SchoolRankingUserListFetch(
    page: String,
    pageSize: Int,
    period: String,
    schoolId: String
) {
    dispatch(ActionDispatcher(25))

    val body = SchoolDailyRankingRequest(
        date = period,
        cursor = CursorPageRequest(cursorId = page, limit = pageSize),
        schoolId = schoolId
    )

    (repository.api.value as RunGamePKApi).getSchoolRankingUserList(body)
        .catch { error ->
            AppLog.logError(TAG, "获取学生明细榜列表失败: ${error.message}")
            // catch sees only failures from the upstream request flow, not exceptions thrown
            // inside collect.
            dispatch { RankingErrorReducer(kind = 0, error = error).invoke(this) as SchoolDailyRankingState }
        }
        .collect { response ->
            if (response.success) {
                val users = response.data
                dispatch(SwitchCallback(users, 27))
            } else {
                dispatch { RankingResponseReducer(response, kind = 0).invoke(this) as SchoolDailyRankingState }
                AppLog.logError(TAG, "获取学生明细榜列表失败: ${response.msg}")
            }
        }
}
