/*
 * Pairs a RunRecoverySession with a RunGpsBatchRangeReservation as one result value.
 */
package run.recovery.store

data class RunGpsBatchRangeReservationResult(
    val session: RunRecoverySession,
    val range: RunGpsBatchRangeReservation,
)
