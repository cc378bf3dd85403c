/*
 * Writes a failure into one of four state types picked by kind, casting the argument to that type,
 * so a state of the wrong type throws ClassCastException. Loading-style states get isLoading
 * cleared and a readable message, while route states get a Fail with no value.
 */
package app.trainingplan.reducer

import com.airbnb.mvrx.Fail
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState

class ScheduleErrorReducer(
    val kind: Int,
    val error: Throwable,
) : (Any) -> Any? {

    override fun invoke(it: Any): Any? {
        // Any kind outside 0 to 3, such as 7 or -1, falls to the UserSchoolState branch.
        return when (kind) {
            // An exception with a null message shows the fixed Chinese fallback text instead.
            0 -> (it as TrainingPlanState).copy(
                isLoading = false,
                errorMessage = error.message ?: "获取日历数据失败",
            )
            // Kinds 1 and 2 both take LordeVioState but fill different response slots.
            1 -> (it as LordeVioState).copy(attendedSchoolRespState = Fail(error, null))
            2 -> (it as LordeVioState).copy(schoolEventDetailRespState = Fail(error, null))
            3 -> (it as SchoolDailyRankingState).copy(
                isLoading = false,
                errorMessage = error.message ?: "获取日榜列表失败",
            )
            else -> (it as UserSchoolState).copy(
                isLoading = false,
                errorMessage = error.message ?: "获取学校信息失败",
                isRefreshing = false,
            )
        }
    }

}
