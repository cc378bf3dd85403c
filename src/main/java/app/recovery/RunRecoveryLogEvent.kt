/*
 * Structured log event where only milestone is required; every other field defaults to null,
 * except reason, which defaults to FailureReason.NONE.
 */
package app.recovery

import run.recovery.store.SessionState

/**
 * Generated equals compares failure with the exception's own equals, so two events whose
 * exceptions are distinct but alike compare unequal unless that type overrides it.
 */
data class RunRecoveryLogEvent(
    val milestone: RunEvent,
    val entry: RecoverTrigger? = null,
    val reason: FailureReason = FailureReason.NONE,
    val identity: RunRecoveryRawIdentity? = null,
    val state: SessionState? = null,
    val command: RunCommand? = null,
    val result: CommandResult? = null,
    val authoritative: Boolean? = null,
    val resource: ResourceKind? = null,
    val sourceGeneration: Long? = null,
    val pointSequence: Long? = null,
    val persistedSequence: Long? = null,
    val batchCount: Int? = null,
    val batchId: Int? = null,
    val uploadOutcome: CompletionStatus? = null,
    val durationMillis: Long? = null,
    val previousProcessId: Int? = null,
    val processExitReason: String? = null,
    val attemptId: String? = null,
    val failure: Throwable? = null
)
