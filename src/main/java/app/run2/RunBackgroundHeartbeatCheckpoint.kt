/*
 * A version 2 heartbeat checkpoint that names the owner, run session, note, flow stage and session
 * generation.
 */
package app.run2

data class RunBackgroundHeartbeatCheckpoint(
    val schemaVersion: Int = 2,
    val ownerUserId: String,
    val runSessionId: String,
    val noteId: String,
    val flowStage: String,
    val sessionGenerationId: String
)
