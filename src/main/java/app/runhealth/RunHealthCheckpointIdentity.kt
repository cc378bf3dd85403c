/*
 * Keys a health checkpoint by owner, run session and note.
 */
package app.runhealth

data class RunHealthCheckpointIdentity(
    val ownerUserId: String,
    val runSessionId: String,
    val noteId: String
)
