/*
 * Holds one run session's recovery state behind an actor coroutine. The actor first loads the
 * active session, then takes commands from `eventSink` and runtime events from `events` in turn,
 * and answers each command through the `CompletableDeferred` it carries. `execute` turns each
 * `RecoveryCommand` into a state change written by `withState`, which is a compare-and-set on the
 * stored row, or only an in-memory copy once persistence is off. After such a change
 * `notifyStateChanged` publishes a projection to `state`, signals `settlementSignal` and settles a
 * waiting stop once the session is FINISHED. Persistence failures are parked in `pendingFailure`
 * and then either turn capture into an unpersisted shadow run or mark the row BLOCKED. Capture
 * teardown goes through `finalizeCheckpoint` and `closeAndCommitState`; a stop also launches
 * `retryTerminalCleanupBlock` on IO, which relaunches itself after each settlement signal.
 */
package com.dorbevo.sigma.run.recovery.runtime

import app.recovery.FailureReason
import app.recovery.ProgressTracker
import app.recovery.RunEvent
import app.recovery.RunRecoveryLogEvent
import app.recovery.RunRecoveryRawIdentity
import app.track2.TrackHandle
import com.dorbevo.sigma.run.recovery.persistence.RunPersistenceFatalFailure
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import run.recovery.store.DeliveryMode
import run.recovery.store.HealthStatus
import run.recovery.store.InitialState
import run.recovery.store.RunAction
import run.recovery.store.RunGpsDeliveryDepth
import run.recovery.store.RunRecoveryCheckpoint
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunRecoveryStore
import run.recovery.store.RunStateTransition
import run.recovery.store.RunTerminalOwner
import run.recovery.store.SessionState
import run.recovery.upload.UploadService
import run.recovery.upload.RunCadenceUploadScheduler
import run.recovery.upload.RunRecoveryUploadPlan
import java.util.concurrent.CancellationException

/**
 * Owns one run session's recovery state. Commands ([eventSink]) and runtime events ([events]) are
 * queued on two channels and handled one at a time by the actor coroutine started on [scope], so
 * the session, its capture port and the pending persistence failure are only changed by the actor.
 */
internal class RunSessionEngine(
    internal val store: RunRecoveryStore,
    internal val host: RunSessionHost,
    internal val recoveryCoordinator: RecoveryCoordinator,
    internal val clock: MonotonicClock,
    private val commandCounter: RunCounter,
    internal val scope: CoroutineScope,
    internal val terminalHandle: () -> TrackHandle?,
    private val releaseOwner: suspend (RunRecoverySession) -> Unit,
    private val releaseTerminalOwner: suspend (RunSessionEngine) -> Unit,
    private val scheduleCaptureFailClosed: (RunSessionEngine, RunSourceIdentity, RunFailureReason) -> Unit,
    @JvmField internal val progressTracker: ProgressTracker,
    internal val sourceFactory: RunSourceSessionFactory?,
    internal val cadenceScheduler: UploadService?,
    internal val uploadScheduler: RunCadenceUploadScheduler?,
    private val deliveryMode: DeliveryMode,
) {

    /** Commands for the actor; each carries what it needs and, where asked for, its reply. */
    @JvmField internal val eventSink = Channel<EventSink>(Channel.UNLIMITED)

    /** Runtime events. Bounded: a full channel makes [checkpointLoop] stop rather than pile up flushes. */
    internal val events = Channel<Event>(Channel.BUFFERED)

    /** The latest projection, published by [notifyStateChanged]. */
    internal val state = kotlinx.coroutines.flow.MutableStateFlow<RunOperationalProjection?>(null)

    /**
     * Ten seconds, from the companion: `checkpointLoop` waits this long between `Flush` requests,
     * so a recording source asks for a progress flush about every ten seconds.
     */
    private val checkpointIntervalMillis = CHECKPOINT_INTERVAL_MILLIS
    /**
     * Conflated, so `trySend` in `notifyStateChanged` never suspends, and several state changes
     * before one `receive` collapse into a single pending signal.
     */
    private val settlementSignal = Channel<Unit>(Channel.CONFLATED)

    /** The durable session as last read or written by this engine; null until the actor restored one. */
    @Volatile internal var currentSession: RunRecoverySession? = null

    /** Set once the actor has ended with a failure; the registry then stops sending commands. */
    @Volatile internal var terminalFailure: Throwable? = null

    /**
     * Installed by `setCaptureHost` and cleared by `resetCapture`; non-null means `captureActive`
     * in the projection, and together with `sourceIdentity` it makes `isRecording` true.
     */
    internal var sessionPort: RunSessionPort? = null
    /**
     * The source the current port belongs to. `handleSourceError`, `failCaptureClosed`,
     * `stopSampling`, `Flush` and `FenceInvalidated` ignore any other identity, so a stale source
     * cannot act on a newer capture.
     */
    internal var sourceIdentity: RunSourceIdentity? = null
    /**
     * Set alongside `sourceIdentity` but not cleared by `resetCapture`. `finalizeCheckpoint` uses
     * it when no source is passed, and only `finishSource` with the same identity clears it.
     */
    private var fallbackSource: RunSourceIdentity? = null
    /**
     * Compared by reference in `FenceInvalidated`. `markBlockedOrSidecar` and `onCleanup` release
     * it, and only `onCleanup` puts the no-op fence back.
     */
    internal var sidecar: RunCaptureHostFence = RunCaptureHostFence.NoOpHostFence
    /**
     * Captured into each `PendingPersistenceFailure` when the failure is recorded, so a later
     * `releaseErrorReporter` does not change who reports a failure that is already pending.
     */
    internal var errorReporter: ErrorReporter? = null
    internal var errorContext: String? = null
    /**
     * Set by the recover paths, even without a plan, and cleared by `clearRuntimeState`.
     */
    internal var resumeState: ResumeState? = null
    /**
     * `handoffCadence` joins the previous handoff before launching the next one;
     * `awaitHistoricalCadenceHandoff` joins it.
     */
    internal var historicalCadenceHandoff: Job? = null
    /**
     * Once set, a failed `Submit` keeps this reason instead of replacing it with
     * PERSISTENCE_FAILED; it is also reported in every projection.
     */
    private var failureReason: RunFailureReason? = null
    /**
     * Set only by `recordPersistenceFailure` for a `RunPersistenceFatalFailure`. A later non-fatal
     * failure does not clear it.
     */
    private var fatalFailure: RunPersistenceFatalFailure? = null
    /**
     * When false, `withState` only copies in memory, the projection drops `durableSession`, and
     * `prepare`/`recoverAndResumeOwned` skip `startSourceOwned`. No line in this class sets it
     * back to true.
     */
    private var persistenceEnabled = true
    /**
     * Turns true after the first load in `restoreInsideActor`, even when that load found no
     * session.
     */
    private var actorReady = false
    /**
     * Written by `recordPersistenceFailure`, which overwrites any earlier one, and cleared by the
     * `consume*` methods that accept it.
     */
    private var pendingFailure: PendingPersistenceFailure? = null
    private var checkpointJob: Job? = null
    private var terminalJob: Job? = null
    private var closing = false
    /**
     * Set by `closeAndJoin`. In `retryTerminalCleanupBlock` it makes `onCleanup` failures ignored,
     * and together with a pending stop it ends the relaunch cycle.
     */
    private var shuttingDown = false
    /**
     * The last `RecoverStopping` command executed; `QueryRetry` returns it and `onStopped` clears
     * it.
     */
    private var pendingStop: RecoveryCommand.RecoverStopping? = null
    private var terminalGateOwner: RunTerminalGateOwner? = null
    /**
     * At most one external waiter: a new `AwaitSettlement` completes the previous one with false,
     * and `notifyStateChanged` completes it with true once the session is FINISHED.
     */
    private var settlementWaiter: ExternalSettlementWaiter? = null
    /**
     * Updated only by a depth event whose owner's client session id matches the current session.
     */
    private var gpsDeliveryDepth: RunGpsDeliveryDepth? = null
    /**
     * Keyed by source, so a later failure for the same source replaces the earlier one;
     * `finishSource` removes the entry.
     */
    private val durabilityFailures = mutableMapOf<RunSourceIdentity, Throwable>()
    /**
     * `markStopped` adds to it.
     */
    private val stoppedSources = mutableSetOf<RunSourceIdentity>()

    // Started last, so every field above is set before the actor reads it.
    private val actor: Job = scope.launch { actorLoop() }

    /** Messages the actor handles in order. */
    internal sealed class EventSink {
        /**
         * Answered only after `restoreInsideActor`, because the actor loads before it reads any
         * message, so the reply carries the loaded session or null.
         */
        class AwaitActorReady(val reply: CompletableDeferred<RunRecoverySession?>) : EventSink()
        /**
         * True only when an upload drain was requested; see `handleAppBackground`.
         */
        class ObserveAppBackground(val reply: CompletableDeferred<Boolean>) : EventSink()
        /**
         * True only when both the claim token and the stop command id match the parked waiter;
         * that waiter is then completed with false.
         */
        class ReleaseClaim(val stopCommandId: String, val claimAttemptToken: String, val reply: CompletableDeferred<Boolean>) : EventSink()
        /**
         * The reply may be parked instead of completed at once; see the `AwaitSettlement` branch
         * of `handleMessage`.
         */
        class AwaitSettlement(val stopCommandId: String, val claimAttemptToken: String, val reply: CompletableDeferred<Boolean>) : EventSink()
        class QueryCapability(val reply: CompletableDeferred<RunOperationalProjection>) : EventSink()
        class QueryRetry(val reply: CompletableDeferred<RecoveryCommand.RecoverStopping?>) : EventSink()
        /**
         * Null when the stored row no longer matches the guard; see
         * `repairPreparedStartHostFailure`.
         */
        class RepairStartFailure(val guard: RunPreparedStartHostFailureGuard, val reply: CompletableDeferred<RunRecoverySession?>) : EventSink()
        /**
         * Carries no reply; a mismatched identity or fence is dropped without a trace.
         */
        class FenceInvalidated(val identity: RunSourceIdentity, val fence: RunCaptureHostFence) : EventSink()
        /**
         * Ignored unless `clientSessionId` is the current session's, so a failure from an earlier
         * run cannot block the new one.
         */
        class PersistenceFailureEvent(val owner: Any?, val clientSessionId: String, val throwable: Throwable) : EventSink()
        class GateOwnerEvent(val owner: RunTerminalGateOwner) : EventSink()
        /**
         * The reply always completes: with the outcome, or with `Failed` when `execute` throws
         * anything but cancellation.
         */
        class Submit(val command: RecoveryCommand, val reply: CompletableDeferred<CommitOutcome>) : EventSink()
    }

    /** Runtime events raised by the capture side. */
    internal sealed class Event {
        /**
         * Dropped by the actor unless `source` is still the current `sourceIdentity`.
         */
        data class Flush(val source: RunSourceIdentity) : Event()
        /**
         * Applied only when the owner's client session id matches the current session's.
         */
        data class GpsDeliveryDepthChanged(val owner: RunTerminalGateOwner, val depth: RunGpsDeliveryDepth) : Event()
    }

    /** A persistence failure kept until the actor can act on it. */
    internal data class PendingPersistenceFailure(
        val session: RunRecoverySession,
        val identity: RunSourceIdentity,
        val errorReporter: ErrorReporter?,
        val failure: Throwable,
    )

    /** A stop admitted against [session]; [blocked] when it was found through a blocked store. */
    internal data class StopAdmission(val session: RunRecoverySession, val blocked: Boolean)

    /** The plan a recovery resume continues with. */
    internal data class ResumeState(val session: RunRecoverySession, val plan: RunRecoveryUploadPlan?)

    /** A failure whose runtime cleanup did not finish; the original failure is the cause. */
    internal class RuntimeCleanupFailure(cause: Throwable) :
        IllegalStateException("Run runtime cleanup failed", cause)

    /** The main persistence path did not answer in time. */
    internal class RunPersistenceMainPathTimeoutException(millis: Long) :
        IllegalStateException("Run persistence main path timed out after ${millis}ms")

    // ---- actor ----

    suspend fun actorLoop() {
        /**
         * The load runs before any message, so callers queued early wait behind it; if the load
         * throws, the actor ends through the last catch.
         */
        try {
            restoreInsideActor()
            while (true) {
                // `select` prefers its first clause, so when both channels hold items a command is
                // handled before a runtime event.
                select<Unit> {
                    eventSink.onReceive { handleMessage(it) }
                    events.onReceive { handleEvent(it) }
                }
            }
        } catch (_: ClosedReceiveChannelException) {
        } catch (error: CancellationException) {
            // Cancellation of `scope` is rethrown, so it propagates and is not recorded as a
            // terminal failure.
            throw error
        } catch (error: Throwable) {
            // Any other failure is kept and both channels are closed with it. Later `trySend`
            // calls then fail, and `submitCommand` returns `Failed` without queueing.
            terminalFailure = error
            eventSink.close(error)
            events.close(error)
        }
    }

    /**
     * Runs inside the actor. A null load still marks the actor ready, so a projection with no
     * session is published.
     */
    suspend fun restoreInsideActor() {
        currentSession = store.loadActiveSession()
        actorReady = true
        notifyStateChanged()
    }

    private suspend fun handleMessage(message: EventSink) {
        when (message) {
            is EventSink.AwaitActorReady -> message.reply.complete(currentSession)
            is EventSink.ObserveAppBackground -> message.reply.complete(handleAppBackground())
            is EventSink.ReleaseClaim -> {
                // Worked case: a waiter parked with token "a" for stop "s1" is released by
                // `ReleaseClaim("s1", "a")` while `lastCommandId` is "s1"; with token "b" the
                // reply is false and the waiter stays.
                val waiter = settlementWaiter
                val released = waiter != null && waiter.claimAttemptToken == message.claimAttemptToken &&
                    currentSession?.lastCommandId == message.stopCommandId
                if (released) {
                    settlementWaiter = null
                    waiter?.completion?.complete(false)
                }
                message.reply.complete(released)
            }
            is EventSink.AwaitSettlement -> {
                // The settlement is only for the stop that is the session's last command; any
                // other id, or no session, answers false at once.
                val session = currentSession
                if (session == null || session.lastCommandId != message.stopCommandId) {
                    message.reply.complete(false)
                } else if (session.state == SessionState.FINISHED) {
                    message.reply.complete(true)
                } else {
                    settlementWaiter?.completion?.complete(false)
                    settlementWaiter = ExternalSettlementWaiter(message.claimAttemptToken, message.reply)
                }
            }
            is EventSink.QueryCapability -> message.reply.complete(operationalProjection())
            is EventSink.QueryRetry -> message.reply.complete(pendingStop)
            is EventSink.RepairStartFailure -> message.reply.complete(repairPreparedStartHostFailure(message.guard))
            is EventSink.FenceInvalidated -> {
                // Both checks must pass: the identity must be the current source, and the fence
                // must be the very instance installed now, compared by reference.
                val session = currentSession
                if (session != null && message.identity == sourceIdentity && message.fence === sidecar) {
                    handleCaptureHostInvalidated(session, sessionPort, this, message.identity)
                }
            }
            is EventSink.PersistenceFailureEvent ->
                if (currentSession?.clientSessionId == message.clientSessionId) handlePersistenceFailure(message.throwable)
            is EventSink.GateOwnerEvent -> terminalGateOwner = message.owner
            is EventSink.Submit -> message.reply.complete(
                try {
                    // A thrown command becomes a `Failed` outcome, so the actor keeps running and
                    // later commands are still served.
                    execute(message.command)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    // A reason already set, for example by a source error, is kept. Only when none
                    // is set does the failure count as PERSISTENCE_FAILED.
                    val reason = failureReason ?: RunFailureReason.PERSISTENCE_FAILED
                    failureReason = reason
                    CommitOutcome.Failed(reason, operationalProjection())
                },
            )
        }
    }

    /**
     * Runs on the actor, so `currentSession` and `sourceIdentity` are read between command steps,
     * not during them.
     */
    private suspend fun handleEvent(event: Event) {
        when (event) {
            is Event.Flush -> {
                val session = currentSession ?: return
                // A flush left over from a replaced source is dropped, because its identity no
                // longer equals `sourceIdentity`.
                if (event.source == sourceIdentity) progressTracker.flushProgress(session.identity(), event.source.sourceGeneration)
            }
            is Event.GpsDeliveryDepthChanged -> {
                if (event.owner.clientSessionId == currentSession?.clientSessionId) {
                    gpsDeliveryDepth = event.depth
                    notifyStateChanged()
                }
            }
        }
    }

    // ---- the registry's side ----

    fun operationalProjection(): RunOperationalProjection {
        // One read of `currentSession` feeds both session fields, so they cannot disagree within
        // one projection.
        val session = currentSession
        return RunOperationalProjection(
            session = session,
            durableSession = if (persistenceEnabled) session else null,
            sessionProjectionDurable = persistenceEnabled,
            captureActive = sessionPort != null,
            failureReason = failureReason,
            fatalFailure = fatalFailure,
            actorReady = actorReady,
        )
    }

    /** Queues [command] for the actor and waits for its outcome. */
    suspend fun submitCommand(command: RecoveryCommand): CommitOutcome {
        // The channel is unlimited, so `trySend` fails only once the channel is closed, by
        // `closeAndJoin` or after a terminal actor failure.
        val reply = CompletableDeferred<CommitOutcome>()
        if (eventSink.trySend(EventSink.Submit(command, reply)).isFailure) {
            // With no reason recorded, a refused command reports TERMINAL_CLEANUP_FAILED.
            return CommitOutcome.Failed(failureReason ?: RunFailureReason.TERMINAL_CLEANUP_FAILED, operationalProjection())
        }
        // Suspends until the actor reaches this command, since commands run one at a time in queue
        // order.
        return reply.await()
    }

    private suspend fun execute(command: RecoveryCommand): CommitOutcome {
        val session = when (command) {
            is RecoveryCommand.Prepare -> prepare(command)
            is RecoveryCommand.Pause -> pause(command)
            is RecoveryCommand.Stop -> stop(command)
            is RecoveryCommand.RecoverStopping -> {
                // Stored before the refresh, so `QueryRetry` reports this command even when the
                // refresh then throws or finds no session.
                pendingStop = command
                refreshForStop()?.session ?: return CommitOutcome.Rejected(RunStartRejection.NO_SESSION, null)
            }
            is RecoveryCommand.RecoverPaused -> {
                // Refreshes, repairs to PAUSED when the row is in a recoverable state, then
                // reinstalls the resume effect with the command's plan.
                val (repaired, _) = repairToPaused(refresh(false) ?: return CommitOutcome.Rejected(RunStartRejection.NO_SESSION, null))
                reinstallRecoverPausedEffect(repaired, command, command.uploadPlan)
                repaired
            }
            is RecoveryCommand.Recover -> refresh(false) ?: return CommitOutcome.Rejected(RunStartRejection.NO_SESSION, null)
            is RecoveryCommand.RecoverAndResume ->
                recoverAndResumeOwned(command, null) ?: return CommitOutcome.Rejected(RunStartRejection.NO_SESSION, null)
            is RecoveryCommand.FinalizeServerAutoEnd -> finalizeServerAutoEnd(command) ?: return CommitOutcome.Rejected(RunStartRejection.NO_SESSION, null)
            else -> {
                // While capture records, each stored point moves the stored revision and checkpoint: the transition starts from the stored row.
                val current = (if (isRecording()) refresh(false) else null) ?: currentSession ?: return CommitOutcome.Rejected(RunStartRejection.NO_SESSION, null)
                // Only Start and Resume go to RUNNING; every other command that reaches this
                // branch is written as FINISHED.
                val target = when (command) {
                    is RecoveryCommand.Start, is RecoveryCommand.Resume -> SessionState.RUNNING
                    else -> SessionState.FINISHED
                }
                // The command's class name is the transition's action label.
                withState(current, target, command.javaClass.simpleName)
            }
        }
        // Rejections return earlier, so `currentSession` only changes when a branch produced a
        // session.
        currentSession = session
        notifyStateChanged()
        // A finished run stops its capture (and the capture's checkpoint loop) before it frees its owner; its Finish (the
        // run's End, live or settled) or the server's auto-end also takes it out of the store's active slot.
        if (session.isTerminal()) { resetCapture(); if (command is RecoveryCommand.Finish || command is RecoveryCommand.FinalizeServerAutoEnd) cleanupSession(session) else releaseTerminalOwner(this) }
        // The reply carries the session as committed, after any terminal cleanup above.
        return CommitOutcome.Applied(session)
    }

    /**
     * Goes on with a stopping recovery once [lease] reports no blocking delivery left. A closed
     * lease, or one still blocked, leaves the recovery waiting.
     */
    fun applyRecoverStopping(lease: RunLease, command: RecoveryCommand.RecoverStopping) {
        // Drops the command when the lease is closed or not recovering.
        if (lease.closed.get() || !lease.recovering) return
        // Queued with a reply nobody awaits, so this works from non-suspending code and the
        // outcome is discarded.
        eventSink.trySend(EventSink.Submit(command, CompletableDeferred()))
    }

    /** Closes both channels and waits for the actor to end. */
    suspend fun closeAndJoin() {
        // Set before closing, so a running `retryTerminalCleanupBlock` sees the shutdown.
        shuttingDown = true
        // Closing without a cause still lets the actor take the items already queued; it then ends
        // quietly through `ClosedReceiveChannelException`.
        eventSink.close()
        events.close()
        actor.join()
        // Cancelled only after `join`, so a command still being handled cannot launch a new loop
        // after the cancel.
        checkpointJob?.cancel()
        terminalJob?.cancel()
        // A failing dispose is ignored, so shutdown still finishes.
        runCatching { host.dispose() }
    }

    /** Called by the registry once it confirmed this engine still owns [source]. */
    suspend fun failCaptureClosed(source: RunSourceIdentity, reason: RunFailureReason) {
        // The reason is set only for the current source, but it is set even when no session or
        // port is left to fail.
        if (source != sourceIdentity) return
        failureReason = reason
        val session = currentSession ?: return
        failCapture(session, source, sessionPort ?: return, IllegalStateException("Capture fail-closed: $reason"))
    }

    // ---- commands ----

    suspend fun prepare(command: RecoveryCommand): RunRecoverySession {
        // An existing active session wins: it becomes current and is returned, and this command
        // writes nothing.
        val existing = store.loadActiveSession()
        if (existing != null) {
            currentSession = existing
            return existing
        }
        // Checked before the type check, so a `Prepare` that disables persistence turns
        // persistence off for the rest of this engine's life.
        if (command is RecoveryCommand.Prepare && command.persistenceDisabled) persistenceEnabled = false
        if (command !is RecoveryCommand.Prepare) throw IllegalStateException("No durable session to prepare for ${command.commandId}")
        // The server started the run: its durable session is installed RUNNING with the PREPARE receipt.
        val now = System.currentTimeMillis()
        val run = RunRecoverySession(
            command.clientSessionId, command.accountIdentity, command.trackId, SessionState.RUNNING, 1, 0, 0, 1, 0.0, 0, 0, 0.0, 0,
            commandCounter.count(), now, now, null, true, HealthStatus.HEALTHY, command.sportType,
            InitialState.NEW, null, command.commandId, 0, deliveryMode, null,
        )
        // Both follow-up steps run only while persistence is enabled; a disabled `Prepare` returns
        // the in-memory row as it was built.
        if (persistenceEnabled) preparePersistenceContinuation(run, command, now)
        if (persistenceEnabled) startSourceOwned(run)
        return run
    }

    suspend fun pause(command: RecoveryCommand.Pause): RunRecoverySession {
        // Falls back to the store when the engine holds no session; throws when neither has one.
        val session = currentSession ?: store.loadActiveSession() ?: throw IllegalStateException("No session to pause")
        val port = sessionPort
        // The port is paused at its current tick before the PAUSED state is committed.
        if (port != null) port.pauseAt(port.currentTick())
        // The cast holds, because `closeAndCommitState` returns only `Applied`.
        return (closeAndCommitState(session, sourceIdentity, null, false, "pause:${command.commandId}") as CommitOutcome.Applied).durableSession
    }

    suspend fun stop(command: RecoveryCommand.Stop): RunRecoverySession = stopDurably(command)

    suspend fun stopDurably(command: RecoveryCommand.Stop): RunRecoverySession {
        // A blocked store can still admit the stop; see `refreshForStop`.
        val admission = refreshForStop() ?: throw IllegalStateException("No session to stop")
        val session = admission.session
        // Stopping a row that is already STOPPING or FINISHED returns it unchanged, so a repeated
        // Stop writes nothing and launches no second cleanup.
        if (session.state == SessionState.STOPPING || session.isTerminal()) return session
        // Cancels the checkpoint loop before the commit, so no `Flush` is requested for a run that
        // is stopping.
        stopTerminal()
        // The stopped run's points not yet sent are sealed and sent before its end (the terminal seal-and-drain).
        return (closeAndCommitState(session, sourceIdentity, null, true, "stop:${command.commandId}") as CommitOutcome.Applied).durableSession
            .also { runCatching { cadenceScheduler?.loadRunRecord(it.clientSessionId) } }
    }

    /**
     * With `allowSuspended`, the terminal-recovery read comes first and the plain active read is
     * the fallback.
     */
    suspend fun refresh(allowSuspended: Boolean): RunRecoverySession? {
        val session = if (allowSuspended) loadActiveForTerminalRecovery() ?: store.loadActiveSession() else store.loadActiveSession()
        // A null read leaves `currentSession` as it was; it is not cleared.
        if (session != null) currentSession = session
        return session
    }

    suspend fun refreshForStop(): StopAdmission? {
        // Only `RunRecoveryBlockedException` is caught; any other store failure propagates to the
        // caller.
        val failure = try {
            store.loadActiveSession()?.let { return StopAdmission(it, false) }
            return null
        } catch (failure: RunRecoveryBlockedException) {
            failure
        }
        // A blocked store can still be stopped through the last session this engine knew about.
        val owner = currentSession?.let { terminalOwnerOf(it) } ?: throw failure
        // Tries the terminal-recovery read, then a snapshot; when both are null the blocked
        // failure is rethrown.
        return store.loadActiveSessionForTerminalRecovery(owner)?.let { StopAdmission(it, true) }
            ?: store.loadSessionSnapshot(owner)?.let { StopAdmission(it, true) }
            ?: throw failure
    }

    /**
     * Includes `sourceGeneration`, so a lookup made with an owner from an earlier generation will
     * not carry the current row's generation.
     */
    fun terminalOwnerOf(session: RunRecoverySession): RunTerminalOwner =
        RunTerminalOwner(session.clientSessionId, session.accountIdentity, session.trackId, session.sourceGeneration)

    suspend fun loadActiveForTerminalRecovery(): RunRecoverySession? {
        // With no session known, any recoverable session is loaded; otherwise the lookup is keyed
        // by this session's owner.
        val session = currentSession ?: return store.loadRecoverableSession()
        return store.loadActiveSessionForTerminalRecovery(terminalOwnerOf(session))
    }

    suspend fun handleAppBackground(): Boolean {
        // False when there is no session, no upload scheduler, or the run is FINISHED; otherwise a
        // drain is requested for the session and true is returned.
        val session = currentSession ?: return false
        val scheduler = uploadScheduler ?: return false
        if (session.isTerminal()) return false
        scheduler.requestDrain(session.clientSessionId)
        return true
    }

    suspend fun repairPreparedStartHostFailure(guard: RunPreparedStartHostFailureGuard): RunRecoverySession? {
        // Reads the stored row again, so the guard is checked against stored data, not the cached
        // session.
        val session = refresh(false) ?: return null
        // All three guard fields must match the stored row; any mismatch returns null and writes
        // nothing.
        if (session.state != guard.expectedState || session.pendingCommandId != guard.expectedPendingCommandId ||
            session.lastCommandId != guard.expectedLastCommandId
        ) return null
        // Only the repaired session is kept; the flag saying whether a write happened is dropped.
        return repairToPaused(session).first.also { currentSession = it; notifyStateChanged() }
    }

    suspend fun repairToPaused(session: RunRecoverySession): Pair<RunRecoverySession, Boolean> {
        // Prefers the stored row, so the compare-and-set below starts from the latest revision
        // when one is stored.
        val target = store.loadActiveSession() ?: session
        // Example: a STOPPING row returns `(row, false)` with no write, while a RUNNING row is
        // written PAUSED and returns `(paused, true)`.
        if (target.state !in RECOVERABLE_STATES) return target to false
        return withState(target, SessionState.PAUSED, "repair-paused") to true
    }

    suspend fun repairToPausedSafely(session: RunRecoverySession, cancellation: CancellationException): RunRecoverySession =
        try {
            repairToPaused(session).first
        } catch (error: Throwable) {
            if (error !== cancellation) cancellation.addSuppressed(error)
            // `recoverPausedFailure` returns `commitCancel`'s session, so the cast holds.
            recoverPausedFailure(session, cancellation) as RunRecoverySession
        }

    suspend fun reinstallRecoverPausedEffect(
        session: RunRecoverySession?,
        command: RecoveryCommand.RecoverPaused?,
        plan: RunRecoveryUploadPlan?,
    ) {
        // A missing session or command is a no-op, so `resumeState` keeps its earlier value.
        if (session == null || command == null) return
        resumeState = ResumeState(session, plan)
        // The step is built from an empty list and the plan, then invoked with the session.
        if (plan != null) recoverAndResumeOwnedStep(emptyList(), plan)(session)
    }

    /**
     * Recovers the claimed run and resumes it: its durable session is read again, its tail plan (if
     * any) applied, its durable capture installed on its track as at PREPARE, and the track continued
     * with the run's note, section, next live batch and totals, so new fixes record as a live run's
     * do; [callback] runs once the track started. Null when no durable session of the expected run is
     * stored, or when the reservation refuses the resume. Its live batches start at the range reserved, inside the
     * command, from the plan's next live batch (above every batch the run sent); without a plan the reservation
     * refuses the resume before the command begins: a rejection (the engine stays claimable), and the stored run
     * and its points stay for a later Continue or its settle.
     */
    suspend fun recoverAndResumeOwned(command: RecoveryCommand.RecoverAndResume, callback: (() -> Unit)?): RunRecoverySession? {
        // A stored row for another track or account counts as missing and returns null.
        val stored = refresh(false)?.takeIf { it.trackId == command.expectedTrackId && it.accountIdentity == command.accountIdentity }
            ?: return null
        val plannedStart = command.uploadPlan?.nextLiveBatchId
        // Without a planned start, nothing is begun here and the stored row goes to the
        // reservation unchanged.
        val begun = if (plannedStart != null) beginWithRevisionRetry(stored, command.commandId, stored.state, false) else stored
        val range = runCatching { StartSourceOwnedRangeReservation(this, begun, command.commandId, RunAction.RECOVER_RESUME, plannedStart).reserve() }
            .getOrElse { refused -> if (plannedStart == null && refused is IllegalStateException) return null else throw refused }
        // The same state is passed as both the before and after state, so completing the resume
        // does not change the row's state.
        val session = complete(range.session, command.commandId, RunAction.RECOVER_RESUME, begun.state, begun.state, range.session.checkpoint(), begun.autoRecoverable)
        resumeState = ResumeState(session, command.uploadPlan)
        if (command.uploadPlan != null) recoverAndResumeOwnedStep(emptyList(), command.uploadPlan)(session)
        if (persistenceEnabled) startSourceOwned(session)
        // Without a terminal handle the session is returned here, so the track does not start and
        // `callback` does not run.
        val track = terminalHandle()?.controller ?: return session
        // The tracker starts at the start the reservation granted.
        RedMapRunTrackRuntime(track, RedMapRunTrackRuntime.Tracker(track, session, range.range.requestedStart)).start(session.clientSessionId)
        callback?.invoke()
        return session
    }

    /**
     * Finishes a run the server no longer has running (ended elsewhere, or auto-ended there): its row goes FINISHED
     * under the command's id (a replay of the same id, from a FINISHED row's cleanup, finds it written) and its track
     * stops where it is; execute's terminal branch then takes the row out of the store's active slot.
     */
    suspend fun finalizeServerAutoEnd(command: RecoveryCommand.FinalizeServerAutoEnd): RunRecoverySession? {
        val session = refresh(false) ?: return null
        // A replay of the same command id only copies the row to FINISHED in memory; nothing is
        // written again.
        val finished = if (session.lastCommandId == command.commandId) session.copy(state = SessionState.FINISHED) else
            complete(beginWithRevisionRetry(session, command.commandId, session.state, false), command.commandId, RunAction.SERVER_AUTO_END,
                session.state, SessionState.FINISHED, recoveryCoordinator.currentCheckpoint() ?: session.checkpoint(), false)
        // The track is finalized only when a terminal handle exists; the session is returned
        // either way.
        terminalHandle()?.controller?.let { RedMapRunTrackRuntime(it, RedMapRunTrackRuntime.Tracker(it, finished, 0)).finalizeServerAutoEnd() }
        return finished
    }

    // ---- capture ----

    fun isRecording(): Boolean = sessionPort != null && sourceIdentity != null

    fun setCaptureHost(source: RunSourceIdentity, port: RunSessionPort?) {
        // A null port clears capture only for the current source. `sourceIdentity` itself stays,
        // so `isRecording` turns false through the port alone.
        if (port == null) {
            if (source == sourceIdentity) sessionPort = null
            return
        }
        sourceIdentity = source
        // Also becomes the fallback, so `finalizeCheckpoint` can still reach this source after
        // `resetCapture`.
        fallbackSource = source
        sessionPort = port
        // The previous source's checkpoint loop is cancelled first, so one loop at most sends
        // flushes for this engine.
        checkpointJob?.cancel()
        checkpointJob = scope.launch { checkpointLoop(source) }
    }

    /**
     * Clears capture but keeps `fallbackSource`; `finishSource` clears that.
     */
    fun resetCapture() {
        checkpointJob?.cancel()
        checkpointJob = null
        sessionPort = null
        sourceIdentity = null
    }

    /**
     * Unlike bare `withState`, this publishes the change; it does not set `currentSession`.
     */
    suspend fun transitionSession(session: RunRecoverySession, target: SessionState, reason: String): RunRecoverySession =
        withState(session, target, reason).also { notifyStateChanged() }

    suspend fun failRunningCapture(session: RunRecoverySession, source: RunSourceIdentity, port: RunSessionPort, reason: String, cause: Throwable) {
        // Commits PAUSED first, so `finalizeCheckpoint` then works on the session as committed.
        closeAndCommitState(session, source, cause, false, reason)
        // A cause that is not an `IllegalStateException` is passed as null and takes no durability
        // branch.
        finalizeCheckpoint(source, cause as? IllegalStateException, currentSession ?: session, port)
    }

    suspend fun failCapture(session: RunRecoverySession, source: RunSourceIdentity, port: RunSessionPort, cause: Throwable) {
        // Finalizes before scheduling fail-closed; the stored reason wins over
        // SOURCE_EFFECT_FAILED.
        finalizeCheckpoint(source, cause as? IllegalStateException, session, port)
        scheduleCaptureFailClosed(this, source, failureReason ?: RunFailureReason.SOURCE_EFFECT_FAILED)
    }

    fun handleSourceError(source: RunSourceIdentity, error: Throwable) {
        // Errors from a replaced source are ignored; otherwise the reason, the durability failure
        // and the fail-closed request are recorded in that order.
        if (source != sourceIdentity) return
        failureReason = RunFailureReason.SOURCE_EFFECT_FAILED
        recordDurability(source, error)
        scheduleCaptureFailClosed(this, source, RunFailureReason.SOURCE_EFFECT_FAILED)
    }

    suspend fun failSourceOwnedStart(session: RunRecoverySession, identity: RunSourceIdentity, port: RunSessionPort, reason: String, cause: Throwable) =
        failRunningCapture(session, identity, port, reason, cause)

    suspend fun abortSourceOwnedStart(session: RunRecoverySession, identity: RunSourceIdentity, port: RunSessionPort, cause: Throwable): RunRecoverySession {
        // Finalizes first, then commits PAUSED under the label "start-aborted", with the identity
        // passed explicitly because finalizing may have cleared `sourceIdentity`.
        finalizeCheckpoint(identity, cause as? IllegalStateException, session, port)
        return (closeAndCommitState(session, identity, cause, false, "start-aborted") as CommitOutcome.Applied).durableSession
    }

    suspend fun runSourceOwnedFinalizer(session: RunRecoverySession, identity: RunSourceIdentity, port: RunSessionPort, failure: Throwable) {
        finalizeCheckpoint(identity, failure as? IllegalStateException, session, port)
    }

    suspend fun cancelSourceOwnedSession(session: RunRecoverySession, identity: RunSourceIdentity, port: RunSessionPort, cancellation: CancellationException): RunRecoverySession =
        cancelAndCommit(session, identity, port, cancellation)

    suspend fun closeAndCommit(session: RunRecoverySession, identity: RunSourceIdentity, port: RunSessionPort): RunRecoverySession {
        // Sampling stops only when `identity` is the current source; the commit runs either way.
        stopSampling(identity, port)
        return (closeAndCommitState(session, identity, null, false, "close") as CommitOutcome.Applied).durableSession
    }

    suspend fun cancelAndCommit(session: RunRecoverySession, identity: RunSourceIdentity, port: RunSessionPort, cancellation: CancellationException): RunRecoverySession {
        // `closeOnly` is false here, so the cast is over `commitCancel`'s session.
        stopSampling(identity, port)
        return closeAndCommitCancel(session, cancellation, false) as RunRecoverySession
    }

    // ---- persistence failures ----

    suspend fun closeAfterPersistenceFailure(session: RunRecoverySession, reason: String, preserveTick: Boolean, identity: RunSourceIdentity, cause: Throwable) {
        // With `preserveTick` the port keeps sampling and only the state is committed.
        val port = sessionPort
        if (port != null && !preserveTick) stopSampling(identity, port)
        // Recorded before the commit, so the pending failure and its reason are published even if
        // the commit throws.
        recordPersistenceFailure(session, identity, cause)
        closeAndCommitState(session, identity, cause, false, reason)
    }

    suspend fun recordPersistenceFailure(session: RunRecoverySession, identity: RunSourceIdentity, failure: Throwable) {
        // Overwrites any earlier pending failure; the reporter current at this moment goes with
        // it.
        pendingFailure = PendingPersistenceFailure(session, identity, errorReporter, failure)
        failureReason = if (failure is RunPersistenceFatalFailure) RunFailureReason.PERSISTENCE_FATAL else RunFailureReason.PERSISTENCE_FAILED
        // A non-fatal failure leaves an earlier fatal failure in place.
        if (failure is RunPersistenceFatalFailure) fatalFailure = failure
        recordEvent(session, RunEvent.PERSISTENCE_FAILURE, failure = failure)
        notifyStateChanged()
    }

    suspend fun applyPersistenceFailure(session: RunRecoverySession, identity: RunSourceIdentity, error: Throwable) {
        recordPersistenceFailure(session, identity, error)
        handlePersistenceFailure(error)
    }

    /** Acts on the pending failure (or on [failure] when none is pending). */
    suspend fun handlePersistenceFailure(failure: Throwable?) {
        // With no session nothing is done, and a `failure` argument is not even kept.
        val session = currentSession ?: return
        // An already pending failure takes precedence over the argument.
        val pending = pendingFailure ?: failure?.let {
            // With no current source, an identity is built from the session's id and generation.
            PendingPersistenceFailure(session, sourceIdentity ?: RunSourceIdentity(session.clientSessionId, session.sourceGeneration), errorReporter, it)
        } ?: return
        pendingFailure = pending
        // While recording, capture keeps going without persistence; otherwise the row is marked
        // BLOCKED.
        if (isRecording()) consumePendingPersistenceFailureAsShadowDegradation() else consumePendingPersistenceFailure(session)
    }

    suspend fun consumePendingPersistenceFailure(expected: RunRecoverySession): RunRecoverySession? {
        val pending = pendingFailure ?: return null
        // A failure for another client session stays pending and the result is null.
        if (pending.session.clientSessionId != expected.clientSessionId) return null
        pendingFailure = null
        return markBlockedOrSidecar(expected, pending.failure)
    }

    suspend fun consumePendingPersistenceFailureForLive(session: RunRecoverySession): RunRecoverySession {
        // No pending failure, or one for another session, returns the session unchanged.
        val pending = pendingFailure ?: return session
        if (pending.session.clientSessionId != session.clientSessionId) return session
        pendingFailure = null
        degradeToShadow(session, pending.errorReporter, pending.failure)
        return currentSession ?: session
    }

    suspend fun consumePendingPersistenceFailureAsShadowDegradation(): Pair<RunRecoverySession, Boolean> {
        // Throws when there is no session, even when nothing is pending.
        val session = currentSession ?: throw IllegalStateException("No session to degrade")
        val pending = pendingFailure ?: return session to false
        pendingFailure = null
        degradeToShadow(session, pending.errorReporter, pending.failure)
        // The flag tells the caller whether a pending failure was consumed.
        return (currentSession ?: session) to true
    }

    /** Keeps capture running without persistence: the failure is reported and the store is no longer written. */
    suspend fun degradeToShadow(session: RunRecoverySession, errorReporter: ErrorReporter?, cause: Throwable) {
        // Turned off before reporting, so nothing writes the store after this point.
        persistenceEnabled = false
        errorReporter?.report(cause)
        currentSession = session
        notifyStateChanged()
    }

    suspend fun markBlockedOrSidecar(session: RunRecoverySession, failure: Throwable): RunRecoverySession {
        // The fence is released before the write, whether or not the write succeeds.
        sidecar.release()
        return try {
            // With persistence already off, `withState` yields an in-memory BLOCKED copy instead
            // of a store write.
            withState(session, SessionState.BLOCKED, "persistence-failed").also { currentSession = it }
        } catch (error: Throwable) {
            // A failed BLOCKED write is kept as suppressed on the original failure, persistence is
            // turned off, and the session is returned unchanged.
            failure.addSuppressed(error)
            persistenceEnabled = false
            session
        }
    }

    suspend fun completeLiveLifecycleAfterPersistenceFailure(
        expected: RunRecoverySession,
        action: RunAction,
        publish: Boolean,
        failure: Throwable,
        onComplete: suspend () -> Unit,
    ) {
        // Recording and consuming in one go always takes the shadow path, even when capture is not
        // recording.
        recordPersistenceFailure(expected, sourceIdentity ?: RunSourceIdentity(expected.clientSessionId, expected.sourceGeneration), failure)
        consumePendingPersistenceFailureForLive(expected)
        if (publish) notifyStateChanged()
        // Runs after the failure is consumed, and after the optional extra publish.
        onComplete()
    }

    fun releaseErrorReporter(reporter: ErrorReporter, context: String?) {
        // Cleared only when it is the very reporter passed; the context is set in every case.
        if (errorReporter === reporter) errorReporter = null
        errorContext = context
    }

    /** Pauses the capture port; false when it could not be paused. */
    suspend fun pauseRuntimeWithFallback(): Boolean {
        // No port means nothing to pause, which counts as success.
        val port = sessionPort ?: return true
        return runCatching { port.pauseAt(port.currentTick()) }.isSuccess
    }

    fun clearRuntimeState() {
        resetCapture()
        resumeState = null
        // The handoff job is cancelled and dropped, so `awaitHistoricalCadenceHandoff` returns
        // false afterwards.
        historicalCadenceHandoff?.cancel()
        historicalCadenceHandoff = null
    }

    suspend fun signalPersistenceFailure(session: RunRecoverySession, failure: Throwable): RunRecoverySession {
        // Only the first fatal failure is kept here; a non-fatal one never sets `terminalFailure`.
        terminalFailure = terminalFailure ?: failure.takeIf { it is RunPersistenceFatalFailure }
        recordPersistenceFailure(session, RunSourceIdentity(session.clientSessionId, session.sourceGeneration), failure)
        return markBlockedOrSidecar(session, failure)
    }

    /** Stops writing the store; the session goes on in memory only. */
    fun disablePersistence() {
        // Publishes at once, so observers see `durableSession` drop to null.
        persistenceEnabled = false
        notifyStateChanged()
    }

    /** Runs without persistence: [session] (when given) becomes the current one and the store is no longer written. */
    suspend fun startWithoutPersistence(
        session: RunRecoverySession?,
        source: Any?,
        restore: Boolean,
        cadence: Any?,
        cause: Throwable?,
    ): RunSessionEngine {
        // Persistence stays off even when `cause` is null.
        persistenceEnabled = false
        if (cause != null) failureReason = RunFailureReason.PERSISTENCE_FAILED
        // Without `restore`, the given session becomes current as a STARTING copy; with it, the
        // session is kept as it was.
        if (session != null) currentSession = if (restore) session else session.copy(state = SessionState.STARTING)
        notifyStateChanged()
        return this
    }

    /** The stored session once it has reached STOPPING or FINISHED; null otherwise. */
    suspend fun settleStoppingSession(session: RunRecoverySession): RunRecoverySession? =
        store.loadSessionById(session.clientSessionId)?.takeIf { it.state == SessionState.STOPPING || it.isTerminal() }

    fun handleFailure(reporter: ErrorReporter, error: Throwable) {
        reporter.report(error)
    }

    // ---- cadence ----

    suspend fun awaitHistoricalCadenceHandoff(historicalBoundarySession: RunRecoverySession): Boolean {
        // Returns false when no handoff was launched; otherwise it waits, then reports whether the
        // same run is still current.
        val handoff = historicalCadenceHandoff ?: return false
        handoff.join()
        return currentSession?.clientSessionId == historicalBoundarySession.clientSessionId
    }

    suspend fun handoffCadence(run: RunRecoverySession) {
        // Waits for the previous handoff before launching the next one, so handoffs do not
        // overlap.
        historicalCadenceHandoff?.join()
        // With no cadence scheduler the handoff is null and nothing is launched.
        historicalCadenceHandoff = cadenceScheduler?.let { scope.launch { it.cancel(run.clientSessionId) } }
    }

    // ---- recording ----

    fun recordEvent(
        session: RunRecoverySession,
        event: RunEvent,
        reason: FailureReason = FailureReason.NONE,
        pointSequence: Long? = null,
        persistedSequence: Long? = null,
        pointCount: Int? = null,
        batchId: Int? = null,
        failure: Throwable? = null,
    ) {
        // Each milestone is stamped with the session's identity, state and generation at the
        // moment it is logged; `pointCount` travels as `batchCount`.
        progressTracker.emit(
            RunRecoveryLogEvent(
                milestone = event,
                reason = reason,
                identity = session.identity(),
                state = session.state,
                sourceGeneration = session.sourceGeneration,
                pointSequence = pointSequence,
                persistedSequence = persistedSequence,
                batchCount = pointCount,
                batchId = batchId,
                failure = failure,
            ),
        )
    }

    fun recordRecoveryEvent(session: RunRecoverySession, event: RunEvent, reason: FailureReason, pointCount: Int) =
        recordEvent(session, event, reason, pointCount = pointCount)

    // ---- helpers of the teardown steps ----

    private suspend fun stopSampling(source: RunSourceIdentity, port: RunSessionPort) {
        // Applies only to the current source; a pause failure is ignored and capture is cleared
        // anyway.
        if (source == sourceIdentity) {
            runCatching { port.pauseAt(port.currentTick()) }
            resetCapture()
        }
    }

    private suspend fun onCleanup() {
        // Capture is cleared, then the fence is released and replaced, so a later
        // `FenceInvalidated` with the old fence fails the reference check.
        resetCapture()
        sidecar.release()
        sidecar = RunCaptureHostFence.NoOpHostFence
    }

    /**
     * Cancels only the checkpoint loop; the port and source stay installed.
     */
    private fun stopTerminal() {
        checkpointJob?.cancel()
        checkpointJob = null
    }

    private fun notifyStateChanged() {
        // Publishes first, then signals, so a woken `awaitSettlement` already sees the new
        // projection in `state`.
        state.value = operationalProjection()
        settlementSignal.trySend(Unit)
        val session = currentSession
        // Only FINISHED settles the waiter; STOPPING leaves it parked.
        if (session != null && session.state == SessionState.FINISHED) {
            settlementWaiter?.completion?.complete(true)
            settlementWaiter = null
        }
    }

    internal fun recordDurability(source: RunSourceIdentity, cause: Throwable) {
        durabilityFailures[source] = cause
    }

    internal fun markStopped(source: RunSourceIdentity) {
        // Stopping the current source also clears capture.
        stoppedSources += source
        if (source == sourceIdentity) resetCapture()
    }

    internal suspend fun finalizeAfterFailure(session: RunRecoverySession, cause: Throwable) {
        // The identity is built from the session, not from `sourceIdentity`.
        recordPersistenceFailure(session, RunSourceIdentity(session.clientSessionId, session.sourceGeneration), cause)
        // The result is current whether the row was written BLOCKED or returned unchanged after a
        // failed write.
        currentSession = markBlockedOrSidecar(session, cause)
        notifyStateChanged()
    }

    internal fun finishSource(source: RunSourceIdentity) {
        // The durability entry is removed, and the fallback only when it is this source.
        durabilityFailures.remove(source)
        if (fallbackSource == source) fallbackSource = null
    }

    private suspend fun recordStop(session: RunRecoverySession, expected: RunSourceIdentity, error: Throwable?) {
        val port = sessionPort
        // Sampling stops only for the expected current source; the event is logged either way.
        if (port != null && expected == sourceIdentity) stopSampling(expected, port)
        recordEvent(session, RunEvent.COMMAND_COMPLETED, failure = error)
    }

    /** Writes [target] for [session] as one compare-and-set on id, generation, revision and state. */
    private suspend fun withState(session: RunRecoverySession, target: SessionState, action: String): RunRecoverySession {
        // With persistence off, only the state and timestamp change, in memory.
        if (!persistenceEnabled) return session.copy(state = target, updatedAtMillis = clock.now())
        // The expected generation, revision and state come from `session`, so callers pass the
        // freshest row; a session read at revision 7 in RUNNING is only accepted by a row still at
        // 7 in RUNNING.
        return store.updateSession(
            RunStateTransition(
                clientSessionId = session.clientSessionId,
                expectedSourceGeneration = session.sourceGeneration,
                expectedRevision = session.revision,
                expectedState = session.state,
                targetState = target,
                finalCheckpoint = recoveryCoordinator.currentCheckpoint() ?: session.checkpoint(),
                updatedAtMillis = clock.now(),
            ),
        )
    }

    private suspend fun onStopped() {
        // With no session nothing is launched and no owner is released.
        val session = currentSession ?: return
        pendingStop = null
        // A previous cleanup job is cancelled, so a new stop starts a fresh cycle.
        terminalJob?.cancel()
        // Launched on IO, so the actor goes on while the cleanup runs; the owner is released right
        // after the launch, not after the cleanup.
        terminalJob = scope.launch(Dispatchers.IO) { retryTerminalCleanupBlock(session) }
        releaseOwner(session)
    }

    private suspend fun commitCancel(session: RunRecoverySession, error: Throwable): RunRecoverySession {
        // Logged as a rejected command, then committed PAUSED under the "cancel" label.
        recordEvent(session, RunEvent.COMMAND_REJECTED, failure = error)
        return (closeAndCommitState(session, sourceIdentity, error, false, "cancel") as CommitOutcome.Applied).durableSession
    }

    private suspend fun cleanupSession(session: RunRecoverySession) {
        // Progress is flushed and the upload scheduler forgets the session before the owner is
        // released and the row deleted.
        progressTracker.flushProgress(session.identity(), session.sourceGeneration)
        uploadScheduler?.forgetSession(session.clientSessionId)
        releaseTerminalOwner(this)
        // The finished session leaves the store's single active slot, so the next run installs its own.
        store.deleteSession(session.clientSessionId)
    }

    /** Waits for the next state change of [engine]. */
    private suspend fun awaitSettlement(engine: RunSessionEngine) {
        // Receives from the conflated channel, so it returns at once if a change was signalled
        // since the last receive.
        engine.settlementSignal.receive()
    }

    private fun RunRecoverySession.identity() = RunRecoveryRawIdentity(accountIdentity, trackId, clientSessionId)

    /**
     * Only FINISHED counts, so STOPPING sessions are not terminal here.
     */
    private fun RunRecoverySession.isTerminal() = state == SessionState.FINISHED

    private fun RunRecoverySession.checkpoint() = RunRecoveryCheckpoint(
        distanceMeters, durationMillis, activeDurationMillis, calories, sectionId, lastLocationWallTimeMillis,
    )

    internal companion object {
        private const val CHECKPOINT_INTERVAL_MILLIS = 10_000L

        /** States a session may be repaired to PAUSED from. */
        val RECOVERABLE_STATES = setOf(SessionState.STARTING, SessionState.RUNNING, SessionState.PAUSING, SessionState.RESUMING)
    }

    private suspend inline fun closeAndCommitCancel(session: RunRecoverySession, error: CancellationException, closeOnly: Boolean): Any? {
        // With `closeOnly` the state is only published and `Unit` returned; otherwise the
        // committed session is returned.
        return if (closeOnly) {
            notifyStateChanged()
            Unit
        } else {
            commitCancel(session, error)
        }
    }

    /**
     * Falls back to `fallbackSource`, so a source already cleared by `resetCapture` can still stop
     * its sampling.
     */
    private suspend fun finalizeCheckpoint(source: RunSourceIdentity?, error: IllegalStateException?, session: RunRecoverySession, port: RunSessionPort) {
        val activeSource = source ?: fallbackSource
        if (activeSource != null) {
            stopSampling(activeSource, port)
        }
        // Scheduler and coordinator failures are ignored, so teardown goes on past each one.
        runCatching { uploadScheduler?.cancel(session.clientSessionId) }
        runCatching { cadenceScheduler?.cancel(session.clientSessionId) }
        closing = true
        runCatching { recoveryCoordinator.finalizeRun() }
        runCatching { onCleanup() }
        // The checkpoint loop is cancelled after cleanup and a state is published, before the
        // failure is classified.
        stopTerminal()
        notifyStateChanged()
        // Only the two durability failure types record the source, mark it stopped, block the
        // session and finish the source, in that order.
        when (error) {
            is RunCadenceDurabilityFailure -> { recordDurability(error.source, error.originalCause); markStopped(error.source); finalizeAfterFailure(session, error.originalCause); finishSource(error.source) }
            is RunPointDurabilityFailure -> { recordDurability(error.source, error.originalCause); markStopped(error.source); finalizeAfterFailure(session, error.originalCause); finishSource(error.source) }
            else -> { }
        }
    }

    // Requests a checkpoint flush every interval until the event channel refuses it.
    private suspend fun checkpointLoop(source: RunSourceIdentity) {
        // Ends only when `trySend` fails, when the buffer is full or the channel closed, or when
        // the job is cancelled; only `setCaptureHost` starts a new loop.
        while (true) {
            delay(checkpointIntervalMillis)
            val result = events.trySend(Event.Flush(source))
            if (result.isFailure) return
        }
    }

    internal suspend fun closeAndCommitState(session: RunRecoverySession, source: RunSourceIdentity?, error: Throwable?, stopping: Boolean, action: String): CommitOutcome {
        // Without a source, the expected identity is built from the session's id and generation.
        val expected = source ?: RunSourceIdentity(session.clientSessionId, session.sourceGeneration)
        recordStop(session, expected, error)
        // `stopping` picks STOPPING; otherwise PAUSED. No call writes any other state here.
        val updated = withState(session, if (stopping) SessionState.STOPPING else SessionState.PAUSED, action)
        currentSession = updated
        notifyStateChanged()
        // Only a stop launches terminal cleanup and releases the owner.
        if (stopping) { onStopped() }
        return CommitOutcome.Applied(updated)
    }

    private suspend fun recoverPausedFailure(session: RunRecoverySession, error: Throwable): Any? {
        return commitCancel(session, error)
    }

    private suspend fun retryTerminalCleanupBlock(session: RunRecoverySession) {
        val identity = session.identity()
        // The session's progress windows are removed and their tasks cancelled under the tracker's
        // lock; the events are dispatched after the lock is let go.
        val eventsList = synchronized(progressTracker.lock) {
            val collected = progressTracker.progressWindows.entries.filter { it.key.identity == identity }
            collected.flatMap { (key, window) ->
                progressTracker.progressWindows.remove(key)
                ProgressTracker.cancelScheduledTask(window)
                ProgressTracker.collectEvents(key, window)
            }
        }
        progressTracker.dispatch(eventsList)
        // Cancels `terminalJob` unless it is the job running this block.
        if (terminalJob !== kotlinx.coroutines.currentCoroutineContext()[Job]) terminalJob?.cancel()
        runCatching { uploadScheduler?.cancel(session.clientSessionId) }
        // During shutdown a failing cleanup is ignored; otherwise it propagates and ends this
        // cycle.
        if (shuttingDown) { runCatching { onCleanup() } } else { onCleanup() }
        // Only a session that is FINISHED when the block was launched is deleted here.
        if (session.isTerminal()) { cleanupSession(session) }
        // Waits for the next state change before the next cycle.
        awaitSettlement(this@RunSessionEngine)
        // The block is relaunched on IO, for the session as it now stands (a stopped run settles to
        // FINISHED and is then cleaned up), unless shutdown is under way with a pending stop.
        if (!shuttingDown || pendingStop == null) {
            // The next cycle takes the session as it is then, so a stop that settled to FINISHED
            // is cleaned up on that cycle.
            scope.launch(Dispatchers.IO) { retryTerminalCleanupBlock(currentSession ?: session) }
        }
    }
}
