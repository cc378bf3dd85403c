/*
 * Collects the repository's unsettled sport data into a ResultCollector. Any upstream error goes
 * to ErrorReporter, which discards the pending recovery for the same note id.
 */
package app.trail.sport

import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel
import kotlinx.coroutines.flow.catch
import sport.data.SportDataRepository

class FetchUnsettledSportData(
    private val viewModel: HistoryTrailViewModel,
    private val noteId: String
) {
    suspend fun run() {
        SportDataRepository().unsettledSportData().catch { e ->
            ErrorReporter(noteId).invoke(this, e)
        }.collect(ResultCollector(noteId, viewModel))
    }
}
