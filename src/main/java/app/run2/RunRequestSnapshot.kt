/*
 * Captures one request made for a run: its phase, request and snapshot ids, attempt number and run
 * identity; origin session and note id may be null.
 */
package app.run2

data class RunRequestSnapshot(
    val kind: LifecyclePhase,
    val requestId: String,
    val requestContextSnapshotId: String,
    val attemptNo: Int,
    val entryInvocationId: String,
    val runSessionId: String,
    val originRunSessionId: String? = null,
    val attemptToken: String,
    val sessionSequenceNo: Long,
    val entrySource: PageSource,
    val scene: RunType,
    val noteId: String? = null,
    val config: RunObservabilityConfigSnapshot
)
