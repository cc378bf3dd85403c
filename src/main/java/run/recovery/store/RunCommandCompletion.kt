/*
 * Carries a finished run command: its type, expected generation, sequence and state, target state,
 * final checkpoint and an auto-recoverable flag.
 */
package run.recovery.store

data class RunCommandCompletion(
    val clientSessionId: String,
    val commandId: String,
    val commandType: RunAction,
    val expectedSourceGeneration: Long,
    val expectedPersistedSequence: Long,
    val expectedState: SessionState,
    val targetState: SessionState,
    val finalCheckpoint: RunRecoveryCheckpoint,
    val autoRecoverable: Boolean,
    val updatedAtMillis: Long,
)
