package app.trainingplan.reducer

import app.planitem.TrainingPlanDisplayItem
import app.plan.TrainingPlan
import app.taskstate.TrainingDayVo
import app.training.WeekVo
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import progress2.ProgressVo

/**
 * Merges a possibly partial plan into the current state and ends loading. Several fields keep
 * their current values when the plan lacks them.
 */
class TrainingPlanPartialReducer(
    val plan: TrainingPlan,
    val title: String,
    val subtitle: String,
    val itemList: List<TrainingPlanDisplayItem>,
    val extraList: List<TrainingPlanDisplayItem>,
    val weekList: List<WeekVo>,
    val dayList: List<TrainingDayVo>,
) : (TrainingPlanState) -> TrainingPlanState {

    override fun invoke(state: TrainingPlanState): TrainingPlanState {
        // endDate, progress, both lists and overview totals are always overwritten, with absent
        // numbers becoming 0. errorMessage is not cleared. Rounding example: 0.999 gives 99.9 +
        // 0.5 = 100.4, shown as 100.
        return state.copy(
            isLoading = false,
            planId = (plan.planId ?: "").ifEmpty { state.planId },
            planName = plan.planName ?: state.planName,
            endDate = plan.endDate,
            subtitle = subtitle,
            title = title.ifEmpty {
                // An empty title keeps the current one, while subtitle is always overwritten.
                state.title
            },
            weekList = weekList,
            dayList = dayList,
            progress = ProgressVo(done = plan.progress?.done ?: 0f, total = plan.progress?.total ?: 0f),
            currentDayProgress = ProgressVo(
                done = plan.currentDayProgress?.done ?: 0f,
                total = plan.currentDayProgress?.total ?: 0f,
            ),
            itemList = itemList,
            extraList = extraList,
            growthCards = plan.growthData?.cards ?: emptyList(),
            totalDistance = plan.overview?.totalDistance ?: 0f,
            workoutNum = plan.overview?.totalSessions ?: plan.overview?.let { 0 } ?: 0,
            weekTotal = plan.overview?.totalWeeks ?: plan.overview?.let { 0 } ?: 0,
            // 比例转百分比，四舍五入
            totalProgressPct = ((plan.totalProgressPct ?: 0f) * 100 + 0.5).toInt(),
            difficulty = plan.difficulty ?: state.difficulty,
            planStatus = plan.planStatus,
            cardBackUrl = plan.activityTagUrl,
        )
    }

}
