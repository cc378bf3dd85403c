/*
 * Decides how the run service recovers a locally stored run session after a restart or a
 * redelivered command. perform reads the session through recoveryCandidateSource and checks it
 * against the owner the candidate expects. It then picks an effect from the candidate kind, the
 * command type and the session state, and may ask the server through recoveryReconciler. It may
 * also plan an upload of the local GPS tail with tailPlanner. Failures become blocked ReadOnly
 * effects tagged with a FailureReason instead of exceptions, and only cancellation propagates.
 * resolve and execute only report whether a local candidate exists and which owner and generation
 * it has.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration
import app.recovery.FailureReason
import app.recovery.ProgressTracker
import app.recovery.RecoverTrigger
import app.recovery.RunEvent
import app.recovery.RunRecoveryLogEvent
import app.recovery.RunRecoveryRawIdentity
import com.dorbevo.sigma.run.notification.ColdCandidateState
import com.dorbevo.sigma.run.notification.LifecycleEvent
import com.dorbevo.sigma.run.notification.RecoveryCandidate
import com.dorbevo.sigma.run.notification.RecoveryEffect
import com.dorbevo.sigma.run.notification.RecoveryStep
import com.dorbevo.sigma.run.notification.RunCandidate
import com.dorbevo.sigma.run.notification.RunServiceRecoveryEffect
import com.dorbevo.sigma.run.notification.RunServiceRecoveryTerminalDrainEffect
import com.dorbevo.sigma.run.notification.WaitState
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryPreWriterFatalFailure
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.RunCaptureHostFence
import run.recovery.store.DeliveryMode
import run.recovery.store.HealthStatus
import run.recovery.store.InitialState
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunTerminalOwner
import run.recovery.store.SessionState
import run.recovery.upload.RunRecoveryUploadPlan
import run.recovery.upload.RunServerBatchEvidence
import run.recovery.upload.UploadBatchPlanner
import java.util.concurrent.CancellationException

/**
 * Holds three collaborators: recoveryCandidateSource loads the local session, recoveryReconciler
 * loads the server view, and recoveryStateStore reads the locally kept track points; eventSink
 * receives the recovery log events.
 */
internal class DefaultRunServiceRecoveryCoordinator(
    private val recoveryCandidateSource: RecoveryExecutor,
    private val recoveryReconciler: ServerStateLoader,
    private val recoveryStateStore: RecoveryRepository,
    private val eventSink: ProgressTracker,
) : RecoveryEffect, RecoveryStep {
    /**
     * Passes no owner to recover, so the lookup is not bound to any account or client session.
     */
    override suspend fun resolve(): RunCandidate = resolveLocalCandidate(spec = null)

    /**
     * Same lookup as resolve, but bound to the given owner spec.
     */
    override suspend fun execute(spec: AcquisitionSpec): RunCandidate =
        resolveLocalCandidate(spec)

    /**
     * Returns a plan in one of four shapes: NoCandidate or ColdCandidate for a cold search,
     * OwnerBound for candidates that carry an owner, or a blocked plan; in the normal paths a
     * RECOVERY_START event is emitted before the decision and a RECOVERY_DECISION event after it.
     */
    override suspend fun perform(candidate: RecoveryCandidate): ColdCandidateState {
        val expectedOwner = candidate.candidateOwner()
        // CancellationException is caught first so that the Throwable branch cannot turn coroutine
        // cancellation into a blocked plan; the two persistence exceptions get their own reasons,
        // and any other error counts as a local read failure.
        val session = try {
            recoveryCandidateSource.recover(expectedOwner)
        } catch (e: CancellationException) {
            throw e
        } catch (e: RunRecoveryBlockedException) {
            return blockedPlan(candidate, FailureReason.DURABILITY_BLOCKED)
        } catch (e: RunRecoveryPreWriterFatalFailure) {
            return blockedPlan(candidate, FailureReason.PERSISTENCE_FATAL)
        } catch (e: Throwable) {
            return blockedPlan(candidate, FailureReason.LOCAL_READ_FAILED)
        }
        // With no local session a cold search simply finds nothing, while a candidate that
        // expected a specific owner is answered with a blocked plan bound to that owner.
        if (session == null) {
            emitStartEvent(eventSink, candidate, session = null)
            val plan = when (candidate) {
                is RecoveryCandidate.ColdCandidateSearch -> ColdCandidateState.NoCandidate
                else -> ownerBoundPlan(candidate, blockedEffect(FailureReason.NO_CANDIDATE))
            }
            emitDecisionEvent(eventSink, candidate, session = null, reason = FailureReason.NO_CANDIDATE)
            return plan
        }
        emitStartEvent(eventSink, candidate, session)
        val decisionOwner = session.acquisitionSpec()
        // The owner check runs only when the candidate names an owner; for example, an expected
        // owner with the same account but a different client session id yields FENCE_MISMATCH, and
        // a different account yields ACCOUNT_MISMATCH.
        if (expectedOwner != null && expectedOwner != decisionOwner) {
            val reason = if (expectedOwner.accountIdentity != session.accountIdentity) {
                FailureReason.ACCOUNT_MISMATCH
            } else {
                FailureReason.FENCE_MISMATCH
            }
            val plan = ownerBoundPlan(candidate, blockedEffect(reason))
            emitDecisionEvent(eventSink, candidate, session, reason)
            return plan
        }

        // Redelivered commands branch on the command type first; every other candidate kind goes
        // straight to the state-based decision.
        val decision = when (candidate) {
            is RecoveryCandidate.Redelivered -> when (candidate.command.type) {
                LifecycleEvent.PAUSE -> decideFromState(session, candidate.commandId)
                // A redelivered START does not pass through the rollout and durability gate in
                // decideFromState; a RUNNING session is rebuilt as paused without asking the
                // server.
                LifecycleEvent.START -> when (session.state) {
                    SessionState.RUNNING -> rebuildPausedDecision(session, candidate.commandId, FailureReason.NONE)
                    SessionState.BLOCKED -> blockedDecision(FailureReason.DURABILITY_BLOCKED)
                    SessionState.STOPPING,
                    SessionState.FINISHED,
                    -> decideTerminalCandidate(session)

                    // Sessions still in a transition get a read-only paused wait and no command.
                    SessionState.PAUSED,
                    SessionState.STARTING,
                    SessionState.PAUSING,
                    SessionState.RESUMING,
                    -> noReasonDecision(RunServiceRecoveryEffect.ReadOnly(WaitState.PAUSED))
                }
                LifecycleEvent.RESUME -> decideFromState(session, candidate.commandId)
                LifecycleEvent.STOP -> decideFromState(session, candidate.commandId)
                // A redelivered RECOVER is not a valid command and is blocked regardless of
                // session state; so are the host transitions, which are no run commands.
                LifecycleEvent.RECOVER, LifecycleEvent.SETUP, LifecycleEvent.ACTIVATE, LifecycleEvent.ACTIVATE_EXISTING,
                LifecycleEvent.RECONCILE, LifecycleEvent.HEARTBEAT,
                -> blockedDecision(FailureReason.INVALID_COMMAND)
            }
            else -> decideFromState(session, candidate.commandId)
        }
        val effect = decision.effect
        // A cold search returns the session's own owner together with its incident generation;
        // other candidates return the session owner, which at this point equals the expected owner
        // whenever one was given.
        val plan = when (candidate) {
            is RecoveryCandidate.ColdCandidateSearch -> ColdCandidateState.ColdCandidate(
                expectedOwner = decisionOwner,
                generation = RunRecoveryIncidentGeneration.of(session),
                effect = effect,
            )
            else -> ColdCandidateState.OwnerBound(decisionOwner, effect)
        }
        // The decision event is emitted only after the plan has been built, so it logs the reason
        // that belongs to the effect actually returned.
        emitDecisionEvent(eventSink, candidate, session, decision.reason)
        return plan
    }

    /**
     * Any non-cancellation failure becomes Blocked with LOCAL_READ_FAILED; unlike perform, the
     * blocked and fatal persistence exceptions are not told apart here.
     */
    private suspend fun resolveLocalCandidate(spec: AcquisitionSpec?): RunCandidate {
        return try {
            val session = recoveryCandidateSource.recover(spec)
            if (session == null) {
                RunCandidate.NoCandidate
            } else {
                RunCandidate.Candidate(
                    owner = session.acquisitionSpec(),
                    generation = RunRecoveryIncidentGeneration.of(session),
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            RunCandidate.Blocked(FailureReason.LOCAL_READ_FAILED)
        }
    }

    /**
     * A cold search has no expected owner; the other three kinds each carry one.
     */
    private fun RecoveryCandidate.candidateOwner(): AcquisitionSpec? = when (this) {
        is RecoveryCandidate.ColdCandidateSearch -> null
        is RecoveryCandidate.Explicit -> expectedOwner
        is RecoveryCandidate.Redelivered -> expectedOwner
        is RecoveryCandidate.ExistingCandidate -> expectedOwner
    }

    /**
     * The owner is built from the client session id and account identity only; the track id plays
     * no part in the owner comparison.
     */
    private fun RunRecoverySession.acquisitionSpec(): AcquisitionSpec =
        AcquisitionSpec(
            clientSessionId = clientSessionId,
            accountIdentity = accountIdentity,
        )

    /**
     * Pairs the effect with the reason that is written to the decision log event.
     */
    private data class RecoveryDecision(
        val effect: RunServiceRecoveryEffect,
        val reason: FailureReason,
    )

    /**
     * Used when the local read itself failed, so both events carry no session identity, state or
     * generation.
     */
    private fun blockedPlan(candidate: RecoveryCandidate, reason: FailureReason): ColdCandidateState {
        emitStartEvent(eventSink, candidate, session = null)
        val plan = coldBlockedPlan(candidate, reason)
        emitDecisionEvent(eventSink, candidate, session = null, reason = reason)
        return plan
    }

    /**
     * A blocked decision is always a ReadOnly BLOCKED wait carrying the same reason that is
     * logged.
     */
    private fun blockedDecision(reason: FailureReason): RecoveryDecision =
        RecoveryDecision(blockedEffect(reason), reason)

    private fun noReasonDecision(effect: RunServiceRecoveryEffect): RecoveryDecision =
        RecoveryDecision(effect = effect, reason = FailureReason.NONE)

    /**
     * checkNotNull throws IllegalStateException if the candidate has no owner; perform's
     * null-session and mismatch paths reach here only with non-cold candidates.
     */
    private fun ownerBoundPlan(candidate: RecoveryCandidate, effect: RunServiceRecoveryEffect): ColdCandidateState =
        ColdCandidateState.OwnerBound(
            expectedOwner = checkNotNull(candidate.candidateOwner()) {
                "cold recovery absence must not produce an owner-bound plan"
            },
            effect = effect,
        )

    private fun blockedEffect(reason: FailureReason): RunServiceRecoveryEffect.ReadOnly =
        RunServiceRecoveryEffect.ReadOnly(WaitState.BLOCKED, reason = reason)

    /**
     * A cold search gets ColdBlocked; any other candidate gets a blocked plan bound to its
     * expected owner.
     */
    private fun coldBlockedPlan(candidate: RecoveryCandidate, reason: FailureReason): ColdCandidateState =
        when (candidate) {
            is RecoveryCandidate.ColdCandidateSearch -> ColdCandidateState.ColdBlocked(reason)
            else -> ownerBoundPlan(candidate, blockedEffect(reason))
        }

    /**
     * With a null session the identity, state and source generation fields are logged as null.
     */
    private fun emitStartEvent(
        eventSink: ProgressTracker,
        candidate: RecoveryCandidate,
        session: RunRecoverySession?,
    ) {
        eventSink.emit(
            RunRecoveryLogEvent(
                RunEvent.RECOVERY_START,
                entry = candidate.logEntry(),
                identity = session?.let { RunRecoveryRawIdentity(it.accountIdentity, it.trackId, it.clientSessionId) },
                state = session?.state,
                sourceGeneration = session?.sourceGeneration,
            ),
        )
    }

    private fun emitDecisionEvent(
        eventSink: ProgressTracker,
        candidate: RecoveryCandidate,
        session: RunRecoverySession?,
        reason: FailureReason,
    ) {
        eventSink.emit(
            RunRecoveryLogEvent(
                RunEvent.RECOVERY_DECISION,
                entry = candidate.logEntry(),
                reason = reason,
                identity = session?.let { RunRecoveryRawIdentity(it.accountIdentity, it.trackId, it.clientSessionId) },
                state = session?.state,
                sourceGeneration = session?.sourceGeneration,
            ),
        )
    }

    /**
     * Logs the planned batch count; it is 0 when no plan was built, as in durable delivery mode.
     */
    private fun emitTailProof(
        session: RunRecoverySession,
        reason: FailureReason,
        plan: RunRecoveryUploadPlan?,
    ) {
        eventSink.emit(
            RunRecoveryLogEvent(
                RunEvent.TAIL_PROOF,
                reason = reason,
                identity = RunRecoveryRawIdentity(session.accountIdentity, session.trackId, session.clientSessionId),
                state = session.state,
                sourceGeneration = session.sourceGeneration,
                batchCount = plan?.packs?.size ?: 0,
            ),
        )
    }

    /**
     * Only Explicit candidates are logged as an explicit recover; all other kinds, including
     * redelivered ones, are logged as SERVICE_STICKY_NULL.
     */
    private fun RecoveryCandidate.logEntry(): RecoverTrigger =
        when (this) {
            is RecoveryCandidate.Explicit -> RecoverTrigger.SERVICE_EXPLICIT_RECOVER
            else -> RecoverTrigger.SERVICE_STICKY_NULL
        }

    /**
     * The rollout and durability gate is checked before the state: anything other than a NEW
     * rollout authority with HEALTHY durability is blocked, whatever the state.
     */
    private suspend fun decideFromState(session: RunRecoverySession, commandId: String): RecoveryDecision {
        if (session.rolloutAuthority != InitialState.NEW || session.durability != HealthStatus.HEALTHY) {
            return blockedDecision(FailureReason.DURABILITY_BLOCKED)
        }
        return when (session.state) {
            SessionState.RUNNING -> decideRunning(session, commandId)
            // PAUSED, STOPPING and FINISHED sessions share the terminal path, which splits them
            // again by state.
            SessionState.PAUSED,
            SessionState.STOPPING,
            SessionState.FINISHED,
            -> decideTerminalCandidate(session)

            SessionState.BLOCKED -> blockedDecision(FailureReason.DURABILITY_BLOCKED)
            SessionState.STARTING,
            SessionState.PAUSING,
            SessionState.RESUMING,
            -> noReasonDecision(RunServiceRecoveryEffect.ReadOnly(WaitState.PAUSED))
        }
    }

    /**
     * A running session that is not marked autoRecoverable is blocked before the server is
     * contacted.
     */
    private suspend fun decideRunning(session: RunRecoverySession, commandId: String): RecoveryDecision {
        if (!session.autoRecoverable) return blockedDecision(FailureReason.DURABILITY_BLOCKED)
        val result = try {
            recoveryReconciler.load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return blockedDecision(FailureReason.SERVER_UNKNOWN)
        }

        // Created with a matching track resumes capture; Conflict and Available lead to a server
        // auto-end; any other result counts as an unknown server state.
        return when (result) {
            is RecoveryResult.Created -> {
                if (result.trackId != session.trackId) return blockedDecision(FailureReason.TRACK_MISMATCH)
                // In durable delivery mode no server coverage is needed; otherwise a missing
                // serverEvidence list blocks with SERVER_COVERAGE_MISSING rather than planning
                // against no evidence.
                val evidence = if (session.gpsDeliveryMode == DeliveryMode.DURABLE) {
                    emptyList()
                } else {
                    result.serverEvidence ?: return blockedDecision(FailureReason.SERVER_COVERAGE_MISSING)
                }
                rebuildCaptureDecision(session, commandId, evidence, result.serverDisplay, FailureReason.SERVER_RUNNING_MATCH)
            }
            is RecoveryResult.Conflict -> autoEndDecision(session, result.trackId)
            is RecoveryResult.Available -> noActiveDecision(session)
            else -> blockedDecision(FailureReason.SERVER_UNKNOWN)
        }
    }

    private suspend fun decideTerminalCandidate(session: RunRecoverySession): RecoveryDecision {
        // FINISHED sessions are settled locally without a server call; if the session yields no
        // recovery action, the decision is blocked.
        if (session.state == SessionState.FINISHED) {
            val action = session.toRecoveryAction()
                ?: return blockedDecision(FailureReason.DURABILITY_BLOCKED)
            return noReasonDecision(RunServiceRecoveryEffect.RetryFinishedCleanup(action))
        }

        val result = try {
            recoveryReconciler.load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return blockedDecision(FailureReason.SERVER_UNKNOWN)
        }

        return when (result) {
            is RecoveryResult.Conflict -> autoEndDecision(session, result.trackId)
            is RecoveryResult.Created -> {
                if (result.trackId != session.trackId) return blockedDecision(FailureReason.TRACK_MISMATCH)
                // A paused session on a matching server track only waits, using the server's
                // display data, and no upload plan is built.
                if (session.state == SessionState.PAUSED) {
                    return noReasonDecision(
                        RunServiceRecoveryEffect.ReadOnly(WaitState.PAUSED, display = result.serverDisplay),
                    )
                }
                val evidence = if (session.gpsDeliveryMode == DeliveryMode.DURABLE) {
                    emptyList()
                } else {
                    result.serverEvidence ?: return blockedDecision(FailureReason.SERVER_COVERAGE_MISSING)
                }
                rebuildTerminalDrainDecision(session, evidence)
            }
            is RecoveryResult.Available -> noActiveDecision(session)
            else -> blockedDecision(FailureReason.SERVER_UNKNOWN)
        }
    }

    /**
     * Loads the local snapshot by client session id and plans upload batches from the stable seed,
     * the snapshot, the server evidence and the batch high-water mark; the result resumes capture
     * with a no-op host fence.
     */
    private suspend fun rebuildCaptureDecision(
        session: RunRecoverySession,
        commandId: String,
        evidence: List<RunServerBatchEvidence>,
        display: RunRecoveryDisplayMetadata,
        reason: FailureReason,
    ): RecoveryDecision {
        val tail = try {
            recoveryStateStore.loadRunSnapshot(session.clientSessionId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return blockedDecision(FailureReason.LOCAL_READ_FAILED)
        }
        // Durable GPS delivery leaves nothing to re-upload, so no tail plan is built.
        val plan = if (session.gpsDeliveryMode == DeliveryMode.DURABLE) {
            null
        } else {
            try {
                tailPlanner.buildUploadBatches(
                    session.stableBatchSeed,
                    tail,
                    evidence,
                    session.gpsBatchHighWater,
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                return blockedDecision(FailureReason.TAIL_PLAN_FAILED)
            }
        }
        // The tail proof is logged only after both reads succeed; an early blocked return emits no
        // tail proof.
        emitTailProof(session, reason, plan)
        return RecoveryDecision(
            RunServiceRecoveryEffect.RebuildCapture(
                command = RecoveryCommand.RecoverAndResume(
                    commandId = commandId,
                    accountIdentity = session.accountIdentity,
                    expectedTrackId = session.trackId,
                    uploadPlan = plan,
                    captureHostFence = RunCaptureHostFence.NoOpHostFence,
                ),
                display = display,
            ),
            reason,
        )
    }

    /**
     * Plans the tail against an empty evidence list, because no server result is loaded on this
     * path, and emits no tail proof event.
     */
    private suspend fun rebuildPausedDecision(
        session: RunRecoverySession,
        commandId: String,
        reason: FailureReason,
    ): RecoveryDecision {
        val tail = try {
            recoveryStateStore.loadRunSnapshot(session.clientSessionId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return blockedDecision(FailureReason.LOCAL_READ_FAILED)
        }
        val tailPlan = if (session.gpsDeliveryMode == DeliveryMode.DURABLE) {
            null
        } else {
            try {
                tailPlanner.buildUploadBatches(session.stableBatchSeed, tail, emptyList(), session.gpsBatchHighWater)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                return blockedDecision(FailureReason.TAIL_PLAN_FAILED)
            }
        }
        return RecoveryDecision(
            RunServiceRecoveryEffect.RebuildPaused(
                RecoveryCommand.RecoverPaused(commandId, session.accountIdentity, session.trackId, tailPlan),
            ),
            reason,
        )
    }

    /**
     * Reads track sections through a terminal owner that includes the source generation, so the
     * sections are scoped to that generation of the run.
     */
    private suspend fun rebuildTerminalDrainDecision(
        session: RunRecoverySession,
        evidence: List<RunServerBatchEvidence>,
    ): RecoveryDecision {
        val owner = RunTerminalOwner(session.clientSessionId, session.accountIdentity, session.trackId, session.sourceGeneration)
        val tail = try {
            recoveryStateStore.listTrackSections(owner)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return blockedDecision(FailureReason.LOCAL_READ_FAILED)
        }
        val plan = if (session.gpsDeliveryMode == DeliveryMode.DURABLE) {
            null
        } else {
            try {
                tailPlanner.buildUploadBatches(session.stableBatchSeed, tail, evidence, session.gpsBatchHighWater)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                return blockedDecision(FailureReason.TAIL_PLAN_FAILED)
            }
        }
        // The reason is fixed here, since the only caller reaches this point after the server
        // reported the same track as created.
        val reason = FailureReason.SERVER_RUNNING_MATCH
        emitTailProof(session, reason, plan)
        return RecoveryDecision(
            RunServiceRecoveryTerminalDrainEffect(
                RecoveryCommand.RecoverStopping(
                    commandId = "terminal-repair:${session.clientSessionId}:${session.sourceGeneration}",
                    accountIdentity = session.accountIdentity,
                    expectedTrackId = session.trackId,
                    uploadPlan = plan,
                ),
            ),
            reason,
        )
    }

    /**
     * Used when the server reports no active run; the command id is derived from the client
     * session id, for example server-no-active:c1.
     */
    private fun noActiveDecision(session: RunRecoverySession): RecoveryDecision {
        val commandId = "server-no-active:${session.clientSessionId}"
        return RecoveryDecision(
            RunServiceRecoveryEffect.FinalizeServerAutoEnd(
                RecoveryCommand.FinalizeServerAutoEnd(commandId, session.accountIdentity, session.trackId),
            ),
            FailureReason.SERVER_NO_ACTIVE,
        )
    }

    /**
     * Any conflict on a different track is blocked; only a conflict on the session's own track is
     * finalized as a server auto-end, with an id such as server-auto-end:c1.
     */
    private fun autoEndDecision(session: RunRecoverySession, conflictingTrackId: String): RecoveryDecision {
        if (conflictingTrackId != session.trackId) {
            return blockedDecision(FailureReason.TRACK_MISMATCH)
        }
        return RecoveryDecision(
            RunServiceRecoveryEffect.FinalizeServerAutoEnd(
                RecoveryCommand.FinalizeServerAutoEnd(
                    commandId = "server-auto-end:${session.clientSessionId}",
                    accountIdentity = session.accountIdentity,
                    expectedTrackId = session.trackId,
                ),
            ),
            FailureReason.SERVER_AUTO_END,
        )
    }

    /**
     * Initialized when the coordinator is constructed, before any method can run, even though it
     * is declared last.
     */
    private val tailPlanner = UploadBatchPlanner()
}
