/*
 * Turns a caught error into a state reducer: the kind picks which screen state to copy, clearing
 * loading and storing the error's message or a fixed fallback text when the message is null.
 */
package app.school4

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState

class ErrorStateUpdater(private val kind: Int, private val error: Throwable) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        // Every kind above 1 falls to UserSchoolState, so a state of another type throws
        // ClassCastException on the cast.
        return when (kind) {
            0 -> {
                (p1 as SchoolDailyRankingState).copy(isLoading = false, errorMessage = error.message ?: "获取日榜顶部信息失败")
            }
            1 -> {
                (p1 as SchoolLuckyHomeState).copy(isLoading = false, errorMessage = error.message ?: "获取学校信息失败")
            }
            else -> {
                (p1 as UserSchoolState).copy(isLoading = false, errorMessage = error.message ?: "获取学校信息失败", isLoaded = false)
            }
        }
    }
}
