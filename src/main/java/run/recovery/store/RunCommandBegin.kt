/*
 * Carries a run command's start: the expected generation, revision, persisted sequence and state,
 * the target state, and whether the generation advances.
 */
package run.recovery.store

data class RunCommandBegin(
    val clientSessionId: String,
    val commandId: String,
    val expectedSourceGeneration: Long,
    val expectedRevision: Long,
    val expectedPersistedSequence: Long,
    val expectedState: SessionState,
    val targetState: SessionState,
    val advanceSourceGeneration: Boolean,
    val updatedAtMillis: Long,
)
