/*
 * Carries out a server-requested automatic end of a run for one account and track. reconcile first
 * picks the session: the one held by the current owner if there is one, or else a recoverable or
 * active session. It checks that session against the request, then asks RunRecoveryCoordinator to
 * run an operation. That operation claims recovery ownership, submits a finalize command and
 * reloads the session. When the reloaded session is FINISHED and matches, it publishes a terminal
 * directive. The Boolean result is true only when the coordinator's awaited outcome has a TERMINAL
 * decision.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration
import app.recovery.FailureReason
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.RecoveryTrigger
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RunClaimResult
import com.dorbevo.sigma.run.recovery.runtime.RunFailureReason
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryCoordinator
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import com.dorbevo.sigma.run.recovery.runtime.RunSuccessfulTerminalHostDirective
import com.dorbevo.sigma.run.recovery.runtime.RunTransitionObserver
import kotlin.coroutines.cancellation.CancellationException
import run.recovery.store.RunRecoveryStore
import run.recovery.store.SessionState

internal class RunAutoEndReconciler(
    private val storeProvider: () -> RunRecoveryStore,
    private val runtimeProvider: () -> RunRuntimeRegistry,
    private val source: RunHomeRecoveryObserver?,
    private val eventPublisher: RunTransitionObserver,
    private val clockProvider: () -> Long?,
) {
    suspend fun reconcile(
        accountIdentity: String,
        trackId: String,
    ): Boolean {
        val runtime = runtimeProvider()
        val store = storeProvider()
        val owner = runtime.currentOwnerKey
        // If no session is found, the result is true only when there was no owner: with nothing to
        // end, there is nothing to fail. If a known owner's session is missing, the result is
        // false.
        val session = try {
            if (owner != null) {
                store.loadSessionById(owner.clientSessionId)
            } else {
                store.loadRecoverableSession() ?: store.loadActiveSession()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops. Any other load error
            // makes reconcile return false instead of throwing.
            throw e
        } catch (e: Throwable) {
            return false
        } ?: return owner == null
        // A session for another account or track is left untouched. For example, a request for
        // track "a" while the session holds "b" returns false.
        if (session.accountIdentity != accountIdentity || session.trackId != trackId) return false
        val spec = AcquisitionSpec(session.clientSessionId, session.accountIdentity)
        // The request key and the incident generation both come from the chosen session. For
        // session id "s1", the key is "home-auto-end:s1".
        return RunRecoveryCoordinator.acquireRecovery(
            spec = spec,
            stateVersion = RunRecoveryIncidentGeneration.of(session),
            requestKey = "home-auto-end:${spec.clientSessionId}",
            trigger = RecoveryTrigger.HOME_AUTO_END,
            operation = {
                val execution: suspend () -> RunAutoEndExecution = {
                    when (runtime.claimRecoveryOwner(spec)) {
                        is RunClaimResult.Claimed -> {
                            // The command id depends only on the client session id, so repeated
                            // attempts for one session submit the same id. Because of this, a
                            // Duplicate outcome below is treated the same as Applied.
                            val command = RecoveryCommand.FinalizeServerAutoEnd(
                                commandId = "server-auto-end:${session.clientSessionId}",
                                accountIdentity = accountIdentity,
                                expectedTrackId = trackId,
                            )
                            // Applied and Duplicate both count as completed. Failed maps each
                            // RunFailureReason to the FailureReason of the same name. Any other
                            // outcome is reported as DURABILITY_BLOCKED.
                            when (val result = runtime.submitExpected(spec, command).result) {
                                is CommitOutcome.Applied,
                                is CommitOutcome.Duplicate,
                                -> RunAutoEndExecution(
                                    true,
                                    FailureReason.NONE,
                                )

                                is CommitOutcome.Failed -> RunAutoEndExecution(
                                    false,
                                    when (result.reason) {
                                        RunFailureReason.SOURCE_EFFECT_FAILED -> FailureReason.SOURCE_FAILED
                                        RunFailureReason.PERSISTENCE_FAILED -> FailureReason.PERSISTENCE_FAILED
                                        RunFailureReason.PERSISTENCE_FATAL -> FailureReason.PERSISTENCE_FATAL
                                        RunFailureReason.FENCE_MISMATCH -> FailureReason.FENCE_MISMATCH
                                        RunFailureReason.FIRST_FACT_TIMEOUT -> FailureReason.FIRST_FACT_TIMEOUT
                                        RunFailureReason.TERMINAL_CLEANUP_FAILED ->
                                            FailureReason.TERMINAL_CLEANUP_FAILED
                                    },
                                )

                                else -> RunAutoEndExecution(
                                    false,
                                    FailureReason.DURABILITY_BLOCKED,
                                )
                            }
                        }

                        // Unavailable counts as completed only when no owner existed at the start
                        // of reconcile. With an owner, it fails with NO_CANDIDATE.
                        RunClaimResult.Unavailable ->
                            RunAutoEndExecution(
                                owner == null,
                                if (owner == null) {
                                    FailureReason.NONE
                                } else {
                                    FailureReason.NO_CANDIDATE
                                },
                            )

                        // Both of these results fail with DURABILITY_BLOCKED and never complete.
                        RunClaimResult.NotClaimed, RunClaimResult.Rejected ->
                            RunAutoEndExecution(false, FailureReason.DURABILITY_BLOCKED)
                    }
                }
                // The home observer runs the execution when present; otherwise it runs directly.
                val outcome = source?.observeAutoEnd(
                    accountId = accountIdentity,
                    trackId = trackId,
                    autoEnd = execution,
                ) ?: execution()
                val terminal = runCatching { store.loadSessionById(spec.clientSessionId) }
                    .onFailure { if (it is CancellationException) throw it }
                    .getOrNull()
                if (
                    outcome.completed &&
                    terminal != null &&
                    terminal.clientSessionId == spec.clientSessionId &&
                    terminal.accountIdentity == spec.accountIdentity &&
                    terminal.trackId == trackId &&
                    terminal.state == SessionState.FINISHED
                ) {
                    // The directive is published only when clockProvider returns a value, which
                    // becomes hostGeneration. If the reload throws, terminal is null and nothing
                    // is published; cancellation during the reload is rethrown. A completed
                    // outcome whose reloaded session is not FINISHED, or fails any identity check,
                    // also publishes nothing, yet the decision below is still TERMINAL.
                    clockProvider()?.let { generation ->
                        eventPublisher.onTransition(
                            RunSuccessfulTerminalHostDirective(
                                reservation = spec,
                                trackId = terminal.trackId,
                                sourceGeneration = terminal.sourceGeneration,
                                terminalRevision = terminal.revision,
                                hostGeneration = generation,
                            ),
                        )
                    }
                }
                RunRecoveryIncidentOutcome(
                    decision = when {
                        // The decision depends on outcome.completed alone. The terminal revision,
                        // state and generation come from the reload and are null when it failed or
                        // found no session. reconcile returns true exactly when this decision is
                        // TERMINAL.
                        outcome.completed -> RecoveryStatus.TERMINAL
                        else -> RecoveryStatus.BLOCKED
                    },
                    reason = outcome.reason,
                    owner = spec,
                    trackId = trackId,
                    homeRoute = if (outcome.completed) RecoveryAction.TERMINAL else RecoveryAction.NONE,
                    terminalRevision = terminal?.revision,
                    terminalState = terminal?.state,
                    terminalGeneration = terminal?.let { RunRecoveryIncidentGeneration.of(it) },
                )
            },
        ).result.await().let { it.decision == RecoveryStatus.TERMINAL }
    }
}
