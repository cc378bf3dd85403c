/*
 * Maps a thrown error into one of four failure states chosen by an integer kind. Each branch
 * clears a loading flag and stores the error's message, or a fixed fallback text when it is null.
 * Every branch except kind 0 also resets its loaded flag.
 */
package app.school4

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState

// Turns the state selected by [kind] into its failure state, using the error message when present.
class TotalRankingErrorReducer(
    val kind: Int,
    val error: Throwable
) : Function1<Any, Any> {
    /**
     * Kind 0 needs a SchoolDailyRankingState, 1 a SchoolUserRankingState, 2 a SchoolLuckyHomeState
     * and any other value a SchoolMateStatusState.
     */
    override fun invoke(state: Any): Any = when (kind) {
        0 -> {
            val current = state as SchoolDailyRankingState
            current.copy(
                isLoading = false,
                errorMessage = error.message ?: "获取总榜学生明细榜列表失败"
            )
        }
        1 -> {
            // This branch writes only the my-school loading, error and loaded fields of
            // SchoolUserRankingState.
            val current = state as SchoolUserRankingState
            current.copy(
                isMySchoolLoading = false,
                mySchoolErrorMessage = error.message ?: "获取我的学校用户跑量贡献失败",
                isMySchoolLoaded = false
            )
        }
        2 -> {
            val current = state as SchoolLuckyHomeState
            current.copy(
                isLoading = false,
                errorMessage = error.message ?: "获取用户抽奖记录失败",
                isLoaded = false
            )
        }
        else -> {
            val current = state as SchoolMateStatusState
            current.copy(
                isLoading = false,
                errorMessage = error.message ?: "获取校友动态失败",
                isLoaded = false
            )
        }
    }
}
