/*
 * Closes a recovered run on the server. settle reads the current screen size and merges the stored
 * session with the terminal settlement, taking the larger of each metric they share. It clamps the
 * values into Int range, passes the EndSportRequest to endSportSettlementCoroutine and returns
 * only that call's success flag.
 */
package com.dorbevo.sigma.run.recovery.runtime

import android.content.Context
import app.sport.EndSportRequest
import app.sport.ExerciseMetrics
import monthlyreport.ScreenParam2
import run.recovery.store.RunRecoverySession

class ProductionRunTerminalSettlementGateway(context: Context) : SettlementHandler {

    /**
     * The lambda runs again on each settle call, so the screen size is read from the display at
     * settlement time.
     */
    private val settingsProvider: () -> ScreenParam2 =
        { context.resources.displayMetrics.let { ScreenParam2(it.widthPixels, it.heightPixels) } }

    private val settlementWriter: suspend (EndSportRequest) -> RunTerminalServerEvidence =
        ::endSportSettlementCoroutine

    override suspend fun settle(session: RunRecoverySession, settlement: RunTerminalSettlement): Boolean {
        val settings = settingsProvider()
        // Shared metrics use the larger value, clamped to 0..Int.MAX_VALUE, and runTime truncates
        // milliseconds to seconds (90500 ms becomes 90). Speeds come only from the settlement,
        // with negative values raised to 0, and a fastestSpeed of Long.MAX_VALUE is sent as 0.
        val request =
            EndSportRequest(
                noteId = session.trackId,
                // Short runs (under 200 m) are closed as a gap.
                forceEnd = maxOf(session.distanceMeters, settlement.distanceMeters) < 200.0,
                screenParam = settings,
                exerciseMetrics = ExerciseMetrics(
                    caloriesConsumed = maxOf(session.calories.toLong(), settlement.calories)
                        .coerceIn(0L, Int.MAX_VALUE.toLong()).toInt(),
                    distance = maxOf(session.distanceMeters, settlement.distanceMeters).coerceIn(
                        0.0,
                        Int.MAX_VALUE.toDouble(),
                    ).toInt(),
                    displayDistance = maxOf(session.distanceMeters, settlement.distanceMeters).coerceIn(
                        0.0,
                        Int.MAX_VALUE.toDouble(),
                    ).toInt(),
                    runTime = (maxOf(session.activeDurationMillis, settlement.activeDurationMillis) / 1000L)
                        .coerceIn(0L, Int.MAX_VALUE.toLong()).toInt(),
                    averageSpeed = settlement.averageSpeed.coerceAtLeast(0L).toFloat(),
                    fastestSpeed =
                        settlement.fastestSpeed
                            .takeIf { it != Long.MAX_VALUE }
                            ?.coerceAtLeast(0L)
                            ?.toFloat() ?: 0f,
                ),
            )
        return settlementWriter(request).success
    }

}
