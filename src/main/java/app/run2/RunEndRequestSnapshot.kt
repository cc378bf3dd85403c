/*
 * Fixed record of one run end request: its ids, attempt number, mode and context.
 */
package app.run2

public data class RunEndRequestSnapshot(
    val endAttemptId: String,
    val requestId: String,
    val requestContextSnapshotId: String,
    val attemptNo: Int,
    val endMode: String,
    val context: RunContext,
)
