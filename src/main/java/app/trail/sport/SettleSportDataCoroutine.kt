/*
 * Fetches a trail detail through TrailRepository, wraps the flow with NetworkStatsCollector and a
 * DataImportMatcher tagged by screenTag, and passes each emitted response to
 * SettledSportCollector, which updates viewModel and the recovery state.
 */
package app.trail.sport

import app.connect2.DataImportMatcher
import app.emoji.TrailRepository
import app.network6.NetworkStatsCollector
import com.dorbevo.sigma.run.detail.TrailDetailRequest
import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel

internal class SettleSportDataCoroutine(
    val viewModel: HistoryTrailViewModel,
    val trailRequest: TrailDetailRequest,
    val screenTag: String,
    val expectedNoteId: String?
) {
    suspend fun settle() {
        NetworkStatsCollector.wrapFlow(
            TrailRepository().getTrailDetail(trailRequest),
            DataImportMatcher(1, screenTag)
        ).collect(SettledSportCollector(screenTag, viewModel, expectedNoteId))
    }
}
