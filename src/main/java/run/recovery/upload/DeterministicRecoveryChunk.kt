/*
 * Pairs a section id and accepted run points with an absolute start index.
 */
package run.recovery.upload

import run.recovery.store.RunAcceptedPoint

data class DeterministicRecoveryChunk(
    val absoluteStartIndex: Long,
    val sectionId: Long,
    val points: List<RunAcceptedPoint>,
)
