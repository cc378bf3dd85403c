/*
 * Checkpoint for a background heartbeat; all fields default, so empty construction works.
 */
package app.run2

data class LegacyRunBackgroundHeartbeatCheckpoint(
    val schemaVersion: Int = 0,
    val ownerUserId: String? = null,
    val runSessionId: String? = null,
    val noteId: String? = null,
    val flowStage: String? = null,
)
