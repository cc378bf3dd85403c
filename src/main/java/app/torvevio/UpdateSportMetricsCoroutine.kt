/*
 * Writes one session's sport metrics through the repository DAO, stamped with the current
 * wall-clock time, and emits the DAO's Int result to a flow collector. It is typed as a suspend
 * function so a flow builder can run it as its body.
 */
package app.torvevio

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateSportMetricsCoroutine(
    private val repositoryProvider: TorveVioRepository,
    private val sessionId: String,
    private val sportType: Int,
    private val durationSeconds: Int,
    private val distanceMeters: Int,
    private val calories: Int
) : suspend (FlowCollector<Int>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Int>) {
        val currentTime = System.currentTimeMillis()
        val updated = repositoryProvider.dao.updateMetrics(
            sessionId = sessionId,
            sportType = sportType,
            durationSeconds = durationSeconds,
            distanceMeters = distanceMeters,
            calories = calories,
            currentTime = currentTime
        )
        // The emit runs only after updateMetrics returns, so a collector sees a value only once
        // that write has finished.
        collector.emit(updated)
    }
}
