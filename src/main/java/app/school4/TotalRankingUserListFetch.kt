package app.school4

import app.dispatch2.ActionDispatcher
import app.log.AppLog
import app.school3.CursorPageRequest
import app.school3.SchoolDailyRankingRequest
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import kotlinx.coroutines.flow.catch
import com.dorbevo.sigma.run.service.RunGamePKApi

// Loads one page of the school's overall student ranking and reduces the result into the state.
suspend fun SchoolRankingViewModel.TotalRankingUserListFetch(
    pageSize: Int,
    page: String,
    schoolId: String
) {
    dispatch(CollectionDispatchFunction(21))

    // The overall list reuses the daily request type with an empty date. Only the cursor, page
    // size and school id vary.
    val body = SchoolDailyRankingRequest(
        date = "",
        cursor = CursorPageRequest(cursorId = page, limit = pageSize),
        schoolId = schoolId
    )

    (repository.api.value as RunGamePKApi).getSchoolTotalRankingUserList(body)
        .catch { error ->
            AppLog.logError(TAG, "获取总榜学生明细榜列表失败: ${error.message}")
            // Kind 0 here uses the overall-list fallback text, not the daily one from
            // RankingErrorReducer.
            dispatch { TotalRankingErrorReducer(kind = 0, error = error).invoke(this) as SchoolDailyRankingState }
        }
        .collect { response ->
            if (response.success) {
                val users = response.data
                dispatch(ActionDispatcher(users, 21))
            } else {
                dispatch { TotalRankingResponseReducer(response, kind = 0).invoke(this) as SchoolDailyRankingState }
                AppLog.logError(TAG, "获取总榜学生明细榜列表失败: ${response.msg}")
            }
        }
}
