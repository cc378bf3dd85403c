/*
 * Builds a state transformer that folds one fetched training-plan tab response, plus its already
 * mapped day list and server date, into the screen state; FetchTabDataCollector creates one for
 * each response that carries tab data and passes it to updateState.
 */
package app.trainingplan.reducer

import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import app.data.weather.TrainingPlanTabResponse
import app.taskstate.TrainingDayVo

internal class ActionDispatcher(
    private val trainingPlan: TrainingPlanTabResponse,
    private val dayVos: List<TrainingDayVo>,
    private val todayDate: String,
) : (TrainingPlanState) -> TrainingPlanState {

    override fun invoke(state: TrainingPlanState): TrainingPlanState {
        val plan = this.trainingPlan
        // Nullable text fields become empty strings, isLoading is cleared to end the load started
        // by fetchTabDataContinuation, and an empty todayDate keeps the server date already in
        // state instead of blanking it.
        return state.copy(
            isLoading = false,
            planId = plan.planId.orEmpty(),
            goalGroupId = plan.goalGroupId.orEmpty(),
            planName = plan.planName.orEmpty(),
            hasPlan = plan.hasPlan,
            tabWeekDays = dayVos,
            todaySigText = plan.todaySigText.orEmpty(),
            tabTotalProgressPct = plan.totalProgressPct,
            tabCompletedSessions = plan.completedSessions,
            tabTotalSessions = plan.totalSessions,
            serverTodayDate = todayDate.ifEmpty { state.serverTodayDate },
        )
    }
}
