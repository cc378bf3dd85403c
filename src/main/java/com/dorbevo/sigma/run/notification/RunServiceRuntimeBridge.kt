/*
 * Turns a system restart of the run service into a recovery incident outcome for the application
 * registry. recoverSticky asks the service recovery coordinator for a candidate. When there is
 * one, it hands acquisition a block that runs a cold candidate search through that same
 * coordinator and claims the result on the runtime registry. The continuations evaluate a
 * RecoveryEffect for a candidate and then dispatch with the scope's track id, while the release
 * variants dispatch without evaluating anything. acquisition runs the block and folds its
 * execution into a status, failure reason, home route and terminal session fields.
 */
package com.dorbevo.sigma.run.notification

import run.recovery.ApplicationRunActiveRecovery
import run.recovery.RecoveryAction
import run.recovery.RecoveryStatus
import run.recovery.RunRecoveryIncidentOutcome
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RecoveryScope
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import com.dorbevo.sigma.run.recovery.runtime.RunSessionBridge
import app.recovery.FailureReason
import kotlin.jvm.internal.Ref

object ApplicationRegistryRunServiceRuntimeBridge {

    /**
     * The run service restarted by the system (START_STICKY, null intent): the signed-in account's
     * durable run is searched cold, claimed on the application's registry and rebuilt under
     * [commandId]; null when storage holds no run to recover.
     */
    internal suspend fun recoverSticky(commandId: String): RunRecoveryIncidentOutcome? {
        // The coordinator serves twice: here it resolves the candidate, and below it is passed as
        // the effect that evaluates the cold search.
        val coordinator = ApplicationRunActiveRecovery.serviceRecoveryCoordinator
        // Any resolved value other than RunCandidate.Candidate returns null before a scope is
        // built or the registry is touched.
        val candidate = coordinator.resolve() as? RunCandidate.Candidate ?: return null
        // The candidate's generation becomes the scope, and its owner is recorded as the outcome's
        // owner.
        return acquisition(RecoveryScope(candidate.generation), candidate.owner) { scope ->
            recoverStickyAttemptContinuation(
                ApplicationRunActiveRecovery.runtimeRegistry(), coordinator, RecoveryCandidate.ColdCandidateSearch(commandId), scope,
            )
        }
    }

    // Evaluates the effect for the explicit candidate, then dispatches the command.
    private suspend fun dispatchContinuation(
        bridge: RunSessionBridge,
        candidate: RecoveryCandidate.Explicit,
        effect: RecoveryEffect,
        scope: RecoveryScope,
    ): RecoveryExecution {
        // Dispatch sees the state the effect produced for this candidate, and the track id comes
        // from the scope rather than the candidate.
        val state = effect.perform(candidate)
        return dispatchCommand(bridge, candidate, state, scope.trackId)
    }

    /**
     * Stopping the service evaluates no effect and goes straight to release.
     */
    private suspend fun dispatchServiceStop(bridge: RunSessionBridge): RecoveryExecution {
        return dispatchRelease(bridge)
    }

    // Evaluates the effect for the existing candidate, then dispatches the recovery.
    private suspend fun recoverStickyContinuation(
        bridge: RunSessionBridge,
        candidate: RecoveryCandidate.ExistingCandidate,
        effect: RecoveryEffect,
        scope: RecoveryScope,
    ): RecoveryExecution {
        val state = effect.perform(candidate)
        return dispatchRecovery(bridge, candidate, state, scope.trackId)
    }

    // Evaluates the cold candidate search, then dispatches the claim on the registry.
    private suspend fun recoverStickyAttemptContinuation(
        runtime: RunRuntimeRegistry,
        effect: RecoveryEffect,
        search: RecoveryCandidate.ColdCandidateSearch,
        scope: RecoveryScope,
    ): RecoveryExecution {
        val state = effect.perform(search)
        return dispatchClaim(runtime, state, scope.trackId)
    }

    // Dispatches the claim with an already evaluated state.
    private suspend fun recoverStickyFinalizeContinuation(
        runtime: RunRuntimeRegistry,
        state: ColdCandidateState,
        scope: RecoveryScope,
    ): RecoveryExecution {
        // No effect is evaluated here, so the caller must pass a state already produced by a cold
        // search.
        return dispatchClaim(runtime, state, scope.trackId)
    }

    private suspend fun recoverStickyRelease(bridge: RunSessionBridge): RecoveryExecution {
        return dispatchRelease(bridge)
    }

    private suspend fun repairColdExplicit(
        bridge: Ref.ObjectRef<RunSessionBridge>,
        candidate: RecoveryCandidate.Redelivered,
        effect: RecoveryEffect,
        scope: RecoveryScope,
    ): RecoveryExecution {
        // The bridge is read before the effect is evaluated.
        val current = bridge.element
        val state = effect.perform(candidate)
        // If evaluating the effect replaces bridge.element, the request still goes to the bridge
        // that was read before it.
        return dispatchRequest(current, candidate, state, scope.trackId)
    }

    // Runs the recovery block and converts its result into an incident outcome.
    private suspend fun acquisition(
        scope: RecoveryScope,
        spec: AcquisitionSpec,
        block: suspend (RecoveryScope) -> RecoveryExecution,
    ): RunRecoveryIncidentOutcome {
        val execution = block(scope)
        val session = execution.terminalSession
        val display = execution.display
        // The adoption result decides the status. For example, Rejected with BLOCKED maps to
        // BLOCKED, Rejected with any reason other than the three listed maps to FAILED, and Joined
        // throws IllegalStateException through error.
        val adoption = execution.runtimeResult.toAdoptionResult()
        val status = when (adoption) {
            AdoptionResult.Accepted -> RecoveryStatus.RUNNING
            AdoptionResult.Skipped -> RecoveryStatus.PAUSED
            AdoptionResult.Failed -> RecoveryStatus.TERMINAL
            AdoptionResult.Pending -> RecoveryStatus.AWAITING_VALIDATION
            is AdoptionResult.Rejected -> when (adoption.reason) {
                RunFailureReason.NO_CANDIDATE -> RecoveryStatus.NO_CANDIDATE
                RunFailureReason.IDENTITY_MISMATCH -> RecoveryStatus.IDENTITY_MISMATCH
                RunFailureReason.BLOCKED -> RecoveryStatus.BLOCKED
                else -> RecoveryStatus.FAILED
            }
            is AdoptionResult.Joined -> error("effective result cannot remain joined")
        }
        // The result is converted a second time to read the failure reason, and anything that is
        // not rejected reports FailureReason.NONE.
        val rejected = execution.runtimeResult.toAdoptionResult() as? AdoptionResult.Rejected
        val reason = rejected?.recoveryReason ?: FailureReason.NONE
        // The outcome's track id comes from the terminal session, not the scope, and is null when
        // there is no session.
        val trackId = session?.trackId
        // Only running, paused and terminal outcomes have a home route.
        val homeRoute = when (status) {
            RecoveryStatus.RUNNING -> RecoveryAction.RESUMED
            RecoveryStatus.PAUSED -> RecoveryAction.MATERIALIZE_PAUSED
            RecoveryStatus.TERMINAL -> RecoveryAction.TERMINAL
            else -> RecoveryAction.NONE
        }
        // With no terminal session, the terminal revision, state and generation are all null as
        // well.
        val outcome = RunRecoveryIncidentOutcome(
            decision = status,
            reason = reason,
            owner = spec,
            trackId = trackId,
            homeRoute = homeRoute,
            display = display,
            terminalRevision = session?.revision,
            terminalState = session?.state,
            terminalGeneration = session?.let { RunRecoveryIncidentGeneration.of(it) },
        )
        return outcome
    }
}
