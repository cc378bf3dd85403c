/*
 * Groups accepted points with batch, chunk and section numbers for recovery upload.
 */
package run.recovery.upload

import run.recovery.store.RunAcceptedPoint

data class RunRecoveryTailPack(
    val batchId: Int,
    val chunkOrdinal: Long,
    val sectionId: Long,
    val points: List<RunAcceptedPoint>,
)
