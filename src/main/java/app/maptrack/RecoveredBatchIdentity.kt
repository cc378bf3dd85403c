/*
 * Identity of a recovered batch: track id, section and batch id.
 */
package app.maptrack

internal data class RecoveredBatchIdentity(
    val trackId: String,
    val section: Int,
    val batchId: Int,
)
