/*
 * Pairs one accepted run point with its absolute index.
 */
package run.recovery.upload

import run.recovery.store.RunAcceptedPoint

data class IndexedRunPoint(
    val absoluteIndex: Long,
    val point: RunAcceptedPoint,
)
