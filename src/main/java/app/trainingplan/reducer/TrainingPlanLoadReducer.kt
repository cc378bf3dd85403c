/*
 * Replaces the training-plan screen state with a freshly loaded plan plus lists the caller has
 * already built, which are stored as given. Missing plan fields fall back to empty strings or
 * zeros, except difficulty, which keeps the previous value. isLoading and other unlisted fields
 * are left as they were.
 */
package app.trainingplan.reducer

import app.plan.TrainingPlan
import app.taskstate.TrainingDayVo
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import progress2.ProgressVo
import progress2.StageSectionVo

class TrainingPlanLoadReducer(
    val plan: TrainingPlan,
    val searchQuery: String,
    val subtitle: String,
    val itemList: List<TrainingDayVo>,
    val extraList: List<TrainingDayVo>,
    val weekList: List<StageSectionVo>,
    val dayList: List<TrainingDayVo>,
    val title: String,
) : (TrainingPlanState) -> TrainingPlanState {

    override fun invoke(state: TrainingPlanState): TrainingPlanState {
        // Sessions and weeks become 0 whether overview or its count is null, since the let branch
        // only yields 0. The percentage rounds half up for non-negative ratios: 0.456 gives 45.6 +
        // 0.5 = 46.1, truncated to 46, and a null ratio gives 0. toInt truncates toward zero, so a
        // ratio of -0.004 also yields 0.
        return state.copy(
            planId = plan.planId ?: "",
            planName = plan.planName ?: "",
            searchQuery = searchQuery,
            subtitle = subtitle,
            title = title,
            planEndDate = plan.endDate,
            stageSections = weekList,
            tabWeekDays = dayList,
            kmProgress = ProgressVo(done = plan.kmProgress?.done ?: 0f, total = plan.kmProgress?.total ?: 0f),
            calorieProgress = ProgressVo(
                done = plan.caloriesProgress?.done ?: 0f,
                total = plan.caloriesProgress?.total ?: 0f,
            ),
            allPlanDays = itemList,
            allCalendarDays = extraList,
            growthCards = plan.growthData?.cards ?: emptyList(),
            planTotalKm = plan.overview?.totalKm ?: 0f,
            planTotalSessions = plan.overview?.totalSessions ?: plan.overview?.let { 0 } ?: 0,
            planTotalWeeks = plan.overview?.totalWeeks ?: plan.overview?.let { 0 } ?: 0,
            // 比例转百分比，四舍五入
            overallProgressPct = ((plan.totalProgressPct ?: 0f) * 100 + 0.5).toInt(),
            difficulty = plan.difficulty ?: state.difficulty,
            planStatus = plan.planStatus,
            activityTagUrl = plan.activityTagUrl,
        )
    }

}
