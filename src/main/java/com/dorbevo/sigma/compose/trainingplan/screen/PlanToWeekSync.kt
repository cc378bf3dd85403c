/*
 * Moves the week pager to the page for the list's current day when the list reports a dataIndex
 * and the pager is idle. It shares skip and job with WeekToPlanSync. skip is set before each
 * programmatic page change so that collector ignores the resulting page, and job holds the single
 * running scroll, cancelled before a new one starts. pendingTarget, when non-negative, is a week
 * page the list is expected to reach. guard, when non-negative, is a dataIndex frozen after that
 * wait is abandoned.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.log.AppLog
import app.taskstate.TrainingDayVo

/**
 * 训练计划列表 → 周历联动。
 *
 * pager 未在滚动时，根据 dataIndex 对应日期计算目标周页，
 * 与 pager 当前页不同则执行 animateScrollToPage 切页。
 */
internal class PlanToWeekSync(
    private val skip: MutableState<Boolean>,
    private val initialized: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val planDays: State<List<TrainingDayVo>>,
    private val pendingTarget: MutableIntState,
    private val startDate: State<String>,
    private val guard: MutableIntState,
    private val job: MutableState<Job?>,
) : FlowCollector<Pair<Int, Boolean>> {

    override suspend fun emit(value: Pair<Int, Boolean>) {
        val (index, scrolling) = value
        AppLog.logDebug("TrainingWeekSync", "[列表→周历] 收到 dataIndex=$index pagerScrolling=$scrolling skip=${skip.value}")
        if (planDays.value.isEmpty()) {
            AppLog.logDebug("TrainingWeekSync", "[列表→周历] allPlanDays 为空，跳过")
            return
        }
        if (!initialized.value) {
            AppLog.logDebug("TrainingWeekSync", "[列表→周历] 初始化未完成，跳过 dataIndex=$index")
            return
        }
        if (scrolling) {
            AppLog.logDebug("TrainingWeekSync", "[列表→周历] pager 滚动中，跳过 dataIndex=$index")
            return
        }
        // 周历驱动列表滚动期间，等待列表到达目标周
        if (pendingTarget.intValue >= 0) {
            // An index past the end clamps to the last day, so 12 with 10 days becomes 9. A
            // negative index gives null and returns.
            val day = planDays.value.getOrNull(index.coerceAtMost(planDays.value.lastIndex)) ?: return
            val dayDate = day.date ?: return
            val currentWeek = weeksBetween(startDate.value, dayDate)
            if (currentWeek != pendingTarget.intValue) {
                // Here the pager has settled on the target page but the list's week still differs,
                // so waiting would never end.
                if (pagerState.settledPage == pendingTarget.intValue) {
                    // pager 已 settle 但列表无法到达目标周（稀疏页），释放守卫
                    AppLog.logDebug("TrainingWeekSync", "[列表→周历] pager 已 settle=${pendingTarget.intValue} 但列表无法到达（稀疏页），释放守卫 dataIndex=$index")
                    // Remembering the index stops this same position from re-syncing the pager
                    // right after release.
                    guard.intValue = index
                    pendingTarget.intValue = -1
                    return
                } else {
                    // 列表仍在被周历驱动滚动，等待
                    AppLog.logDebug("TrainingWeekSync", "[列表→周历] 列表被周历驱动中 target=${pendingTarget.intValue} current=$currentWeek，跳过 dataIndex=$index")
                    return
                }
            } else {
                AppLog.logDebug("TrainingWeekSync", "[列表→周历] 列表已到达 target=${pendingTarget.intValue}，清除守卫")
                // Falls through to the normal sync below, which compares the page again.
                pendingTarget.intValue = -1
            }
        }
        // 稀疏页释放守卫后，dataIndex 变化前不联动
        if (guard.intValue >= 0) {
            // Any different index clears the guard and syncs normally.
            if (index == guard.intValue) {
                AppLog.logDebug("TrainingWeekSync", "[列表→周历] 稀疏页释放后 dataIndex 未变=$index，跳过")
                return
            }
            AppLog.logDebug("TrainingWeekSync", "[列表→周历] 稀疏页释放后 dataIndex 变为 $index，恢复联动")
            guard.intValue = -1
        }

        val day = planDays.value.getOrNull(index.coerceAtMost(planDays.value.lastIndex)) ?: return
        val dayDate = day.date ?: return
        val targetWeek = weeksBetween(startDate.value, dayDate)
        AppLog.logDebug("TrainingWeekSync", "[列表→周历] dataIndex=$index date=$dayDate targetPage=$targetWeek currentPage=${pagerState.currentPage}")
        if (pagerState.currentPage != targetWeek) {
            AppLog.logDebug("TrainingWeekSync", "[列表→周历] 执行切页 ${pagerState.currentPage} → $targetWeek")
            // Set before the animation so the page change it causes is skipped by the week-to-list
            // side instead of scrolling the list back.
            skip.value = true
            // Only one page animation runs at a time; the previous one is cancelled.
            job.value?.cancel(null)
            job.value = scope.launch {
                pagerState.animateScrollToPage(targetWeek)
            }
        } else {
            AppLog.logDebug("TrainingWeekSync", "[列表→周历] 页码一致，无需切页")
        }
    }
}
