/*
 * Merges a re-fetched plan into the current state and ends loading. Unlike the full load, identity
 * text survives gaps: a null or empty planId and an empty title keep the old values, and a null
 * planName keeps the old name. An empty planName replaces the old one. Subtitle, lists, progress
 * and totals are always overwritten.
 */
package app.trainingplan.reducer

import app.plan.TrainingPlan
import app.taskstate.TrainingDayVo
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import progress2.ProgressVo
import progress2.StageSectionVo

class TrainingPlanPartialReducer(
    val plan: TrainingPlan,
    val title: String,
    val subtitle: String,
    val itemList: List<TrainingDayVo>,
    val extraList: List<TrainingDayVo>,
    val weekList: List<StageSectionVo>,
    val dayList: List<TrainingDayVo>,
) : (TrainingPlanState) -> TrainingPlanState {

    override fun invoke(state: TrainingPlanState): TrainingPlanState {
        // Progress and totals use the same defaults as the full load. A null ratio gives 0
        // percent, and 0.999 gives 99.9 + 0.5 = 100.4, truncated to 100. Missing sessions or weeks
        // become 0.
        return state.copy(
            isLoading = false,
            planId = (plan.planId ?: "").ifEmpty { state.planId },
            planName = plan.planName ?: state.planName,
            planEndDate = plan.endDate,
            subtitle = subtitle,
            title = title.ifEmpty {
                // Only an empty title falls back. Any non-empty title, even whitespace, replaces
                // the one already shown.
                state.title
            },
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
