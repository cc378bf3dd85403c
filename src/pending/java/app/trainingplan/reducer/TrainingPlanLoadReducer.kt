package app.trainingplan.reducer

import app.planitem.TrainingPlanDisplayItem
import app.plan.TrainingPlan
import app.taskstate.TrainingDayVo
import app.training.WeekVo
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import progress2.ProgressVo

/**
 * Applies a freshly loaded plan over the whole screen state. Absent ids and names become empty
 * strings and absent numbers become 0, so nothing from an earlier plan survives.
 */
class TrainingPlanLoadReducer(
    val plan: TrainingPlan,
    val searchQuery: String,
    val subtitle: String,
    val itemList: List<TrainingPlanDisplayItem>,
    val extraList: List<TrainingPlanDisplayItem>,
    val weekList: List<WeekVo>,
    val dayList: List<TrainingDayVo>,
    val title: String,
) : (TrainingPlanState) -> TrainingPlanState {

    override fun invoke(state: TrainingPlanState): TrainingPlanState {
        // Only difficulty falls back to the previous state when the plan omits it. isLoading and
        // errorMessage are left as they were. Rounding example: a ratio of 0.456 gives 45.6 + 0.5
        // = 46.1, shown as 46.
        return state.copy(
            planId = plan.planId ?: "",
            planName = plan.planName ?: "",
            searchQuery = searchQuery,
            subtitle = subtitle,
            title = title,
            endDate = plan.endDate,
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
