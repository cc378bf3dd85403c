/*
 * Bundles a session's expected generation, revision and state with its target state, final
 * checkpoint and update time.
 */
package run.recovery.store

data class RunStateTransition(
    val clientSessionId: String,
    val expectedSourceGeneration: Long,
    val expectedRevision: Long,
    val expectedState: SessionState,
    val targetState: SessionState,
    val finalCheckpoint: RunRecoveryCheckpoint,
    val updatedAtMillis: Long
)
