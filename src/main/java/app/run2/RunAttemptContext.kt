package app.run2

/** Immutable identity of a run attempt. */
data class RunAttemptContext(
    val entryInvocationId: String,
    val runSessionId: String,
    val attemptToken: String,
    val sessionSequenceNo: Long = 1L,
    val entrySource: PageSource,
    val scene: RunType,
    val config: RunObservabilityConfigSnapshot
)
