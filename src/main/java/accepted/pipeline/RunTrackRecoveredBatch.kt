/*
 * Groups restored track points under one batch id and section id.
 */
package accepted.pipeline

data class RunTrackRecoveredBatch(
    val batchId: Int,
    val sectionId: Int,
    val points: List<RunTrackRestoredPoint>,
)
