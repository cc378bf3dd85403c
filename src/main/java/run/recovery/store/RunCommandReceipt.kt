/*
 * Immutable record of one committed command: its id, action type, resulting session state,
 * generation, revision and creation time.
 */
package run.recovery.store

data class RunCommandReceipt(
    val clientSessionId: String,
    val commandId: String,
    val commandType: RunAction,
    val committedState: SessionState,
    val sourceGeneration: Long,
    val revision: Long,
    val createdAtMillis: Long,
)
