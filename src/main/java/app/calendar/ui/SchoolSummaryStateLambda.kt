package app.calendar.ui

import app.school.SchoolSummaryResponse
import com.dorbevo.sigma.run.rungame.state.SchoolSummaryState

/** Copies the loaded school summary into the screen state. */
class SchoolSummaryStateLambda(
    private val summary: SchoolSummaryResponse?,
    private val index: Int,
) : Function1<SchoolSummaryState, SchoolSummaryState> {

    override fun invoke(state: SchoolSummaryState): SchoolSummaryState {
        // A null summary gives zero counts and an empty name.
        val totalCount = summary?.weekRankings ?: 0
        val rank = summary?.weekRankingTrend ?: 0
        val name = summary?.rankingRedirectUrl ?: ""
        // First entry of the list, or null when the list is missing or empty
        val firstEntry = summary?.schoolTitleList?.takeIf { it.isNotEmpty() }?.get(0)
        // The copy arguments are positional, so their order must match the state's parameters or
        // values land in the wrong fields.
        return state.copy(
            totalCount, rank, firstEntry,
            summary?.schoolInfo, summary?.schoolSummary,
            false, null, index, name, true,
        )
    }
}
