/*
 * Scrolls the plan list to the day matching a week page emitted by the pager. When skip is set,
 * the page change came from PlanToWeekSync, so the emission is consumed by resetting skip.
 * Otherwise the week's range is derived from startDate and a list index is chosen. The scroll then
 * runs in the shared job, replacing any running one.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.calendar.ui.weekStartOf
import app.drag.DragDropListController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.log.AppLog
import app.taskstate.TrainingDayVo

/**
 * 周历 → 训练计划列表联动。
 *
 * 滑动周历翻页后，根据 targetPage 计算对应周起始日，
 * 在列表中查找今天（今天在该周内时）或该周首条，执行 scrollToIndex 联动。
 */
internal class WeekToPlanSync(
    private val skip: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val today: String,
    private val scope: CoroutineScope,
    private val planDays: State<List<TrainingDayVo>>,
    private val startDate: State<String>,
    private val job: MutableState<Job?>,
    private val scrollController: DragDropListController,
    private val indexState: MutableIntState,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val targetPage = value
        AppLog.logDebug("TrainingWeekSync", "[周历→列表] targetPage=$targetPage skip=${skip.value} currentPage=${pagerState.currentPage} settledPage=${pagerState.settledPage}")
        if (skip.value) {
            AppLog.logDebug("TrainingWeekSync", "[周历→列表] skip=true，重置 skip 并跳过")
            skip.value = false
            return
        }
        if (planDays.value.isEmpty()) return

        // Page 2 shifts startDate by 14 days, then snaps to that week's start; the end is six days
        // later.
        val weekStartDate = weekStartOf(shiftDate(targetPage * 7, startDate.value))
        val weekEndDate = shiftDate(6, weekStartDate)
        val targetIndex = if (today >= weekStartDate && today <= weekEndDate) {
            planDays.value.indexOfFirst { it.isToday }
        } else {
            // With no day on or after the week start, the index falls back to 0, as it does when
            // no day is marked today.
            planDays.value.indexOfFirst { it.date >= weekStartDate }
        }.let { if (it < 0) 0 else it }

        AppLog.logDebug("TrainingWeekSync", "[周历→列表] 执行跳转 page=$targetPage weekStart=$weekStartDate listIndex=$targetIndex")
        job.value?.cancel(null)
        job.value = scope.launch {
            scrollController.scrollToIndex(targetIndex, 0.dp)
            // Set only after scrollToIndex returns.
            indexState.intValue = targetIndex
        }
    }
}
