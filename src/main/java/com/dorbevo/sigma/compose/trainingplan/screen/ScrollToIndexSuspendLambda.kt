/*
 * Scrolls a drag-and-drop list to an item and then suspends until the value read through
 * PagerStateQuery equals targetIndex. While this runs, the shared indexState holds that target. On
 * cancellation, indexState is reset to -1 and the event is logged instead of rethrown.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import app.drag.DragDropListController
import app.trainingplan.ui.PagerStateQuery
import app.util.CommonUtils
import java.util.concurrent.CancellationException

@OptIn(ExperimentalFoundationApi::class)
suspend fun scrollToIndexSuspendLambda(targetIndex: Int, scroller: DragDropListController, index: Int, indexState: MutableIntState, pagerState: PagerState) {
    // This is written before the scroll starts, so readers of indexState see the target for the
    // whole scroll and wait, not only after it ends.
    indexState.intValue = targetIndex
    try {
        scroller.scrollToIndex(index, scroller.edgeThreshold)
        // 等待 pager 的值变为目标值
        snapshotFlow(PagerStateQuery(pagerState, 1))
            .first { it == targetIndex }
    } catch (e: CancellationException) {
        indexState.intValue = -1
        CommonUtils.logMessage(
            "[周历→列表] scrollToIndex(",
            index,
            ") 动画被取消",
            "TrainingWeekSync",
        )
    }
}
