/*
 * Describes a guarded state change for an interrupted session: the expected generation, revision
 * and state, plus the target state and timestamp.
 */
package run.recovery.store

data class RunInterruptedRepair(
    val clientSessionId: String,
    val expectedSourceGeneration: Long,
    val expectedRevision: Long,
    val expectedState: SessionState,
    val targetState: SessionState,
    val updatedAtMillis: Long,
)
