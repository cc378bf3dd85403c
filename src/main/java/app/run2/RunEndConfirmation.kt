package app.run2

/**
 * An end confirmed by the flow store: its resolution id, the run it ends and, for an active run,
 * the session's sequence number at confirmation.
 */
data class RunEndConfirmation(
    val endResolutionId: String,
    val context: RunContext,
    val source: String,
    val requestId: String?,
    val elapsedMs: Long,
    val sessionSequenceNo: Long?
)
