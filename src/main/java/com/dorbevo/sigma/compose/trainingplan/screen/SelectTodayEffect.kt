/*
 * Scrolls the list to the first day marked today, or to index 0 when none is, passing the
 * controller's own edgeThreshold.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import androidx.compose.runtime.State
import app.drag.DragDropListController
import app.taskstate.TrainingDayVo

/** 滚动到列表中今天所在位置，找不到时滚动到首项。 */
internal class SelectTodayEffect(
    private val scrollController: DragDropListController,
    private val planDays: State<List<TrainingDayVo>>,
) {
    suspend operator fun invoke() {
        val key = planDays.value.indexOfFirst { it.isToday }.let { if (it < 0) 0 else it }
        scrollController.scrollToIndex(key, scrollController.edgeThreshold)
    }
}
