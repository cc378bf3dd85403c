/*
 * Turns a cold candidate state into a RecoveryExecution. The bound and claim dispatches first
 * answer ownerless states directly, then take the expected owner and effect from the state: the
 * explicit, existing and redelivered variants compare that owner with the candidate's and the
 * bridge's store, while dispatchClaim claims the runtime for it. applyEffect then answers a
 * read-only effect from its wait state or submits the effect's command, and submit maps the commit
 * outcome and the durable session's state to an AdoptionResult. dispatchRelease decides from the
 * bridge's release and current session.
 */
package com.dorbevo.sigma.run.notification

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.RunClaimResult
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import com.dorbevo.sigma.run.recovery.runtime.RunSessionBridge
import run.recovery.RunRecoveryDisplayMetadata
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

/**
 * What one recovery dispatch left: the runtime's answer, the durable session it ended on (null when
 * none was reached) and the display metadata of the recovered run.
 */
internal data class RecoveryExecution(
    val runtimeResult: AdoptionResult,
    val terminalSession: RunRecoverySession? = null,
    val display: RunRecoveryDisplayMetadata = RunRecoveryDisplayMetadata(),
)

// A Joined result is resolved into the plain result its outcome stands for.
internal fun AdoptionResult.toAdoptionResult(): AdoptionResult = OutcomeMapper.mapOutcome(this)

/**
 * Builds an execution with no terminal session and default display metadata; durableNoCapture
 * stays false unless the caller sets it.
 */
private fun rejected(reason: RunFailureReason, durableNoCapture: Boolean = false) =
    RecoveryExecution(AdoptionResult.Rejected(reason, durableNoCapture = durableNoCapture))

// The adoption a durable session's state stands for.
private fun adoptionOf(session: RunRecoverySession): AdoptionResult = when (session.state) {
    /**
     * The when is an expression with no else, so it must cover every SessionState; a new state has
     * to be mapped here before this compiles.
     */
    SessionState.STARTING, SessionState.RUNNING, SessionState.RESUMING -> AdoptionResult.Accepted
    SessionState.PAUSING, SessionState.PAUSED -> AdoptionResult.Skipped
    SessionState.STOPPING, SessionState.FINISHED -> AdoptionResult.Failed
    /**
     * BLOCKED carries no detail reason here, unlike the read-only and cold-blocked paths, which
     * pass one along.
     */
    SessionState.BLOCKED -> AdoptionResult.Rejected(RunFailureReason.BLOCKED, durableNoCapture = false)
}

// Submits the effect's command through the bridge (or answers a read-only effect at once).
private suspend fun applyEffect(
    bridge: RunSessionBridge,
    effect: RunServiceRecoveryEffect,
    trackId: String,
): RecoveryExecution {
    // The ReadOnly branch returns from the function instead of yielding a pair; the last four
    // effect kinds submit with default display metadata.
    val (command, display) = when (effect) {
        is RunServiceRecoveryEffect.ReadOnly -> {
            // Example: a ReadOnly effect with outcome PAUSED returns Skipped with the engine's
            // current session, and no command is submitted.
            val result = when (effect.outcome) {
                WaitState.PAUSED -> AdoptionResult.Skipped
                WaitState.BLOCKED -> AdoptionResult.Rejected(RunFailureReason.BLOCKED, effect.reason, false)
                WaitState.TERMINAL -> AdoptionResult.Failed
                WaitState.AWAITING -> AdoptionResult.Pending
            }
            return RecoveryExecution(result, bridge.engine.currentSession, effect.display)
        }
        is RunServiceRecoveryEffect.RebuildCapture -> effect.command to effect.display
        is RunServiceRecoveryEffect.RebuildPaused -> effect.command to effect.display
        is RunServiceRecoveryEffect.FinalizeServerAutoEnd -> effect.command to RunRecoveryDisplayMetadata()
        is RunServiceRecoveryEffect.RetryFinishedCleanup -> effect.command to RunRecoveryDisplayMetadata()
        is RunServiceRecoveryEffect.SubmitActor -> effect.command to RunRecoveryDisplayMetadata()
        is RunServiceRecoveryTerminalDrainEffect -> effect.command to RunRecoveryDisplayMetadata()
    }
    return submit(bridge, command, display, trackId)
}

private suspend fun submit(
    bridge: RunSessionBridge,
    command: RecoveryCommand,
    display: RunRecoveryDisplayMetadata,
    trackId: String,
): RecoveryExecution {
    val bound = bridge.handle(command)
    // Only Applied and Duplicate reach the track check below. Rejected, Recovery and Failed return
    // at once with whatever session they carry, and Rejected sets durableNoCapture only when it
    // has no durable session.
    val session = when (val outcome = bound.result) {
        is CommitOutcome.Applied -> outcome.durableSession
        is CommitOutcome.Duplicate -> outcome.durableSession
        is CommitOutcome.Rejected -> return RecoveryExecution(
            AdoptionResult.Rejected(RunFailureReason.COMMAND_FAILED, durableNoCapture = outcome.durableSession == null),
            outcome.durableSession, display,
        )
        is CommitOutcome.Recovery -> return RecoveryExecution(AdoptionResult.Pending, outcome.operational.durableSession, display)
        is CommitOutcome.Failed -> return RecoveryExecution(
            AdoptionResult.Rejected(
                RunFailureReason.COMMAND_FAILED, FailureReasonMapper.toFailureReason(outcome.reason), false,
            ),
            outcome.operational.durableSession, display,
        )
    }
    // A session of another track is not the one this attempt recovers.
    if (session.trackId != trackId) return rejected(RunFailureReason.IDENTITY_MISMATCH)
    // Example: an Applied outcome whose session is on this track and PAUSED yields Skipped, with
    // that session and the effect's display.
    return RecoveryExecution(adoptionOf(session), session, display)
}

// Answers the states that carry no owner; null for the ones that go on to the runtime.
private fun unowned(state: ColdCandidateState): RecoveryExecution? = when (state) {
    // NoCandidate is the only unowned case marked durableNoCapture; ColdBlocked keeps its own
    // reason.
    ColdCandidateState.NoCandidate -> rejected(RunFailureReason.NO_CANDIDATE, durableNoCapture = true)
    is ColdCandidateState.ColdBlocked -> RecoveryExecution(
        AdoptionResult.Rejected(RunFailureReason.BLOCKED, state.reason, false),
    )
    else -> null
}

/**
 * Only ColdCandidate and OwnerBound carry an owner and an effect; any other state gives null,
 * which the callers report as INVALID_STATE.
 */
private fun ownerOf(state: ColdCandidateState): Pair<AcquisitionSpec, RunServiceRecoveryEffect>? = when (state) {
    is ColdCandidateState.ColdCandidate -> state.expectedOwner to state.effect
    is ColdCandidateState.OwnerBound -> state.expectedOwner to state.effect
    else -> null
}

// Runs the state's effect on a bridge bound to the expected owner.
private suspend fun dispatchBound(
    bridge: RunSessionBridge,
    expectedOwner: AcquisitionSpec,
    state: ColdCandidateState,
    trackId: String,
): RecoveryExecution {
    // This runs before ownerOf, so NoCandidate reports NO_CANDIDATE rather than INVALID_STATE.
    unowned(state)?.let { return it }
    val (owner, effect) = ownerOf(state) ?: return rejected(RunFailureReason.INVALID_STATE)
    // The state's owner must equal both the candidate's expected owner and the bridge's store; if
    // either differs, the result is IDENTITY_MISMATCH and nothing is submitted.
    if (owner != expectedOwner || bridge.store != owner) return rejected(RunFailureReason.IDENTITY_MISMATCH)
    return applyEffect(bridge, effect, trackId)
}

/**
 * The three entry points differ only in which candidate variant they accept; each passes its
 * expected owner on to dispatchBound.
 */
internal suspend fun dispatchCommand(
    bridge: RunSessionBridge,
    candidate: RecoveryCandidate.Explicit,
    state: ColdCandidateState,
    trackId: String,
): RecoveryExecution = dispatchBound(bridge, candidate.expectedOwner, state, trackId)

internal suspend fun dispatchRecovery(
    bridge: RunSessionBridge,
    candidate: RecoveryCandidate.ExistingCandidate,
    state: ColdCandidateState,
    trackId: String,
): RecoveryExecution = dispatchBound(bridge, candidate.expectedOwner, state, trackId)

internal suspend fun dispatchRequest(
    bridge: RunSessionBridge,
    candidate: RecoveryCandidate.Redelivered,
    state: ColdCandidateState,
    trackId: String,
): RecoveryExecution = dispatchBound(bridge, candidate.expectedOwner, state, trackId)

// Claims the runtime for the cold candidate's owner, then runs its effect on the claimed bridge.
internal suspend fun dispatchClaim(
    runtime: RunRuntimeRegistry,
    state: ColdCandidateState,
    trackId: String,
): RecoveryExecution {
    unowned(state)?.let { return it }
    val (owner, effect) = ownerOf(state) ?: return rejected(RunFailureReason.INVALID_STATE)
    // No owner comparison happens here: the claim decides, and the claimed capability is the
    // bridge the effect runs on.
    return when (val claim = runtime.claimRecoveryOwner(owner)) {
        is RunClaimResult.Claimed -> applyEffect(claim.capability, effect, trackId)
        RunClaimResult.Rejected -> rejected(RunFailureReason.IDENTITY_MISMATCH)
        // Both answers count as no candidate with durableNoCapture set, the same as NoCandidate.
        RunClaimResult.Unavailable, RunClaimResult.NotClaimed ->
            rejected(RunFailureReason.NO_CANDIDATE, durableNoCapture = true)
    }
}

// Releases the bridge's owner while it holds no session yet; an owner with a session stays.
internal suspend fun dispatchRelease(bridge: RunSessionBridge): RecoveryExecution {
    // A true answer means the store's owner was released, which reads as no candidate with
    // durableNoCapture set.
    if (bridge.runtime.releaseUnprepared(bridge.store)) {
        return rejected(RunFailureReason.NO_CANDIDATE, durableNoCapture = true)
    }
    // When the owner stays, the engine's current session decides the result; with no session,
    // NO_CANDIDATE comes back without durableNoCapture.
    val session = bridge.engine.currentSession ?: return rejected(RunFailureReason.NO_CANDIDATE)
    return RecoveryExecution(adoptionOf(session), session)
}
