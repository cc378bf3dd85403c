/*
 * Maps a thrown error into one of three failure states chosen by an integer kind. Each branch
 * clears the loading flag and stores the error's message, or a fixed fallback text when the
 * message is null. Callers wrap it in a state lambda and cast the result back.
 */
package app.school4

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.WithdrawSchoolState

// Turns the state selected by [kind] into its failure state, using the error message when present.
class RankingErrorReducer(
    val kind: Int,
    val error: Throwable
) : Function1<Any, Any> {
    /**
     * Kind 0 needs a SchoolDailyRankingState, 1 a SchoolLuckyHomeState and any other value a
     * WithdrawSchoolState; passing a mismatched state throws ClassCastException.
     */
    override fun invoke(state: Any): Any = when (kind) {
        0 -> {
            val current = state as SchoolDailyRankingState
            current.copy(
                isLoading = false,
                errorMessage = error.message ?: "获取学生明细榜列表失败"
            )
        }
        1 -> {
            val current = state as SchoolLuckyHomeState
            current.copy(
                isLoading = false,
                errorMessage = error.message ?: "获取学校跑步信息失败",
                isLoaded = false
            )
        }
        else -> {
            val current = state as WithdrawSchoolState
            current.copy(
                isLoading = false,
                errorMessage = error.message ?: "退出学校失败",
                isLoaded = false,
                isWithdrawSuccess = false
            )
        }
    }
}
