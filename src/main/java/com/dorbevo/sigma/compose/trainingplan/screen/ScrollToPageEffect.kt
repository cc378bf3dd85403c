/*
 * Sets the scrolling flag to true before animating the pager to the target page. Nothing here
 * resets the flag after the animation.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

/** 将状态置为 true 后滚动到指定页。 */
internal class ScrollToPageEffect(
    private val scrolling: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val targetPage: Int,
) {
    suspend operator fun invoke() {
        scrolling.value = true
        pagerState.animateScrollToPage(targetPage)
    }
}
