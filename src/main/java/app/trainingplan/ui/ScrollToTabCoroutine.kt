/*
 * Jumps the pager to page without animation and suspends until scrollToPage returns. It then logs
 * the resulting current and settled page with the wall-clock milliseconds taken.
 */
package app.trainingplan.ui

import androidx.compose.foundation.pager.PagerState
import app.log.AppLog

internal suspend fun ScrollToTabCoroutine(
    pagerState: PagerState,
    page: Int,
) {
    val clickStart = System.currentTimeMillis()
    pagerState.scrollToPage(page)
    val elapsed = System.currentTimeMillis() - clickStart
    AppLog.logDebug(
        "TrainingPlanSwitch",
        "[点tab] scrollToPage 返回 page=${pagerState.currentPage}" +
            " settled=${pagerState.settledPage}" +
            " 耗时=${elapsed}ms",
    )
}
