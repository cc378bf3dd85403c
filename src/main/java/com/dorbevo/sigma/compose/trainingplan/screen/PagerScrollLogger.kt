/*
 * Logs each (current, target, settled) page triple from a flow, together with whether the pager is
 * scrolling. Values are cast to a Triple of Ints.
 */
package com.dorbevo.sigma.compose.trainingplan.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog

internal class PagerScrollLogger<T>(private val state: PagerState) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val (current, target, settled) = value as Triple<Int, Int, Int>
        AppLog.logDebug("TrainingWeekSync", "[pager状态] current=$current target=$target settled=$settled scrolling=${state.isScrollInProgress}")
    }
}
