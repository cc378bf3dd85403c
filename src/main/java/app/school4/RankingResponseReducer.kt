/*
 * Applies a server response to one of three state types picked by an integer kind, numbered
 * differently from the error reducer. Failure branches clear loading and keep the server's msg, or
 * fixed text when it is null.
 */
package app.school4

import app.response.BaseResponse
import app.school.UserCardResponse
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.WithdrawSchoolState

// Applies a server response to the state selected by [kind].
class RankingResponseReducer(
    val response: BaseResponse<*>,
    val kind: Int
) : Function1<Any, Any> {
    override fun invoke(state: Any): Any = when (kind) {
        0 -> {
            val current = state as SchoolDailyRankingState
            current.copy(
                isLoading = false,
                errorMessage = response.msg ?: "获取学生明细榜列表失败"
            )
        }
        1 -> {
            val current = state as SchoolLuckyHomeState
            // Only this branch reads response.data, storing the user card without touching the
            // loading or error fields; data of any other type makes the cast throw.
            current.copy(gameOverUserCard = response.data as UserCardResponse)
        }
        2 -> {
            val current = state as SchoolLuckyHomeState
            current.copy(
                isLoading = false,
                errorMessage = response.msg ?: "获取学校跑步信息失败",
                isLoaded = false
            )
        }
        else -> {
            val current = state as WithdrawSchoolState
            current.copy(
                isLoading = false,
                errorMessage = response.msg ?: "退出学校失败",
                isLoaded = false,
                isWithdrawSuccess = false
            )
        }
    }
}
