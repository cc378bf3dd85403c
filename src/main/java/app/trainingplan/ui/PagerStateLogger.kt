/*
 * Logs pager movement for debugging. snapshotFlow emits a new Triple whenever the current page,
 * the settled page or the scroll flag changes. The Collector writes each Triple to the log with
 * the height at that moment. log keeps suspending while it collects, so it runs until its
 * coroutine is cancelled.
 */
package app.trainingplan.ui

import androidx.compose.runtime.snapshotFlow
import app.log.AppLog
import kotlinx.coroutines.flow.FlowCollector

internal class PagerStateLogger(
    private val pagerState: androidx.compose.foundation.pager.PagerState,
    private val heightState: androidx.compose.runtime.State<androidx.compose.ui.unit.Dp>
) {
    suspend fun log() {
        snapshotFlow {
            Triple(pagerState.currentPage, pagerState.settledPage, pagerState.isScrollInProgress)
        }.collect(Collector(heightState))
    }

    private class Collector(
        private val heightState: androidx.compose.runtime.State<androidx.compose.ui.unit.Dp>
    ) : FlowCollector<Triple<Int, Int, Boolean>> {
        override suspend fun emit(value: Triple<Int, Int, Boolean>) {
            val currentPage = value.first
            val settledPage = value.second
            val isScrolling = value.third
            // Height is read when a page change is emitted; a height change by itself triggers no
            // log line.
            val height = heightState.value
            AppLog.logDebug(
                "TrainingPlanSwitch",
                "[页变] current=$currentPage settled=$settledPage scrolling=$isScrolling 此刻高度=$height"
            )
        }
    }
}
