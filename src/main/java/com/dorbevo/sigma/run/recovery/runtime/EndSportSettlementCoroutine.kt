/*
 * Ends a sport session on the server and reports whether it succeeded, plus any track id returned.
 */
package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.flow.firstOrNull
import app.sport.EndSportRequest
import sport.data.SportDataRepository

internal suspend fun endSportSettlementCoroutine(input: EndSportRequest): RunTerminalServerEvidence {
    val response = SportDataRepository().trailApi.endSport(input).firstOrNull()
    // Both a missing response and a nonzero code count as failure.
    val success: Boolean = response != null && response.code == 0
    val responseTrackId: String? = response?.data?.trailNote?.noteId
    return RunTerminalServerEvidence(
        success = success,
        responseTrackId = responseTrackId,
    )
}
