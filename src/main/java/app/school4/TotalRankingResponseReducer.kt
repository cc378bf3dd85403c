/*
 * Applies a server response to one of four state types picked by an integer kind, numbered
 * differently from the error reducer. Kind 2 is the only success path. Every other branch clears
 * loading and keeps the server's msg, or fixed text when it is null, and all but kind 0 mark the
 * data unloaded.
 */
package app.school4

import app.response.BaseResponse
import app.school.SchoolInfoResponse
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState

// Applies a server response to the state selected by [kind].
class TotalRankingResponseReducer(
    val response: BaseResponse<*>,
    val kind: Int
) : Function1<Any, Any> {
    override fun invoke(state: Any): Any = when (kind) {
        0 -> {
            val current = state as SchoolDailyRankingState
            current.copy(
                isLoading = false,
                errorMessage = response.msg ?: "获取总榜学生明细榜列表失败"
            )
        }
        1 -> {
            val current = state as SchoolUserRankingState
            current.copy(
                isMySchoolLoading = false,
                mySchoolErrorMessage = response.msg ?: "获取我的学校用户跑量贡献失败",
                isMySchoolLoaded = false
            )
        }
        2 -> {
            val current = state as SchoolLuckyHomeState
            // Data must be a non-null SchoolInfoResponse or the cast throws; the error is cleared
            // and isLoaded set to true alongside it.
            current.copy(
                schoolInfo = response.data as SchoolInfoResponse,
                isLoading = false,
                errorMessage = null,
                isLoaded = true
            )
        }
        // Both kind 2 and kind 3 target SchoolLuckyHomeState.
        3 -> {
            val current = state as SchoolLuckyHomeState
            current.copy(
                isLoading = false,
                errorMessage = response.msg ?: "获取用户抽奖记录失败",
                isLoaded = false
            )
        }
        else -> {
            val current = state as SchoolMateStatusState
            current.copy(
                isLoading = false,
                errorMessage = response.msg ?: "获取校友动态失败",
                isLoaded = false
            )
        }
    }
}
