/*
 * Groups point evidence under one batch id and section id.
 */
package run.recovery.upload

data class RunServerBatchEvidence(
    val batchId: Int,
    val sectionId: Long,
    val points: List<RunServerPointEvidence>,
)
