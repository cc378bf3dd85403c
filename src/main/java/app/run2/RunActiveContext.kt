/*
 * Identifies a run that is already active: its session, origin session, attempt, note and config
 * snapshot.
 */
package app.run2

data class RunActiveContext(
    val entryInvocationId: String,
    val runSessionId: String,
    val originRunSessionId: String,
    val attemptToken: String,
    val sessionSequenceNo: Long,
    val entrySource: PageSource,
    val scene: RunType,
    val noteId: String,
    val config: RunObservabilityConfigSnapshot
)
