/*
 * Records a cadence source and the last delivery sequence accepted before that source was closed.
 */
package accepted.pipeline

data class AcceptedCadenceFence(
    val source: AcceptedCadenceSource,
    val deliverySequence: Long,
)
