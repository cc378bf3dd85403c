/*
 * Animates the pager to the given page; if the animation is cancelled, it logs the page number
 * under the TrainingWeekSync tag and returns normally instead of passing the cancellation to the
 * caller.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import app.util.CommonUtils
import java.util.concurrent.CancellationException

@OptIn(ExperimentalFoundationApi::class)
suspend fun animateScrollToPageSuspendLambda(pagerState: PagerState, page: Int) {
    try {
        pagerState.animateScrollToPage(page)
    } catch (e: CancellationException) {
        CommonUtils.logMessage(
            "[列表→周历] animateScrollToPage(",
            page,
            ") 动画被取消",
            "TrainingWeekSync",
        )
    }
}
