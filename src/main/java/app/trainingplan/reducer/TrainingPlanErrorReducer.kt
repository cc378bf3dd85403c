/*
 * Records a failed load on the state chosen by kind, casting the argument to that kind's type, so
 * a mismatch throws ClassCastException. Every branch returns a non-null copy, so the result type
 * is Any rather than Any?.
 */
package app.trainingplan.reducer

import com.airbnb.mvrx.Fail
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState

class TrainingPlanErrorReducer(
    val kind: Int,
    val error: Throwable,
) : (Any) -> Any {

    override fun invoke(it: Any): Any {
        // Kinds other than 0, 1 and 2 all treat the state as a banner state.
        return when (kind) {
            0 -> (it as TrainingPlanState).copy(
                isLoading = false,
                errorMessage = error.message ?: "获取训练计划失败",
            )
            // The route book gets a Fail with no data and has no loading flag to reset.
            1 -> (it as LordeVioState).copy(learnRouteRespState = Fail(error, null))
            // Besides loading, the refresh flag is cleared, and a null error message becomes a
            // fixed fallback string.
            2 -> (it as SchoolCalendarState).copy(
                isLoading = false,
                errorMessage = error.message ?: "获取校园赛日历信息失败",
                isRefreshing = false,
            )
            else -> (it as GaldaRioBannerState).copy(
                isLoading = false,
                errorMessage = error.message ?: "获取夏日卡路里 Banner 失败",
                isRefreshing = false,
            )
        }
    }

}
