/*
 * Keeps at most one owner of the run recovery runtime: a reservation, its components and the
 * RunSessionEngine built for it, all guarded by one mutex. reserve and claimRecoveryOwner build a
 * fresh store, components, optional schedulers and engine, then either publish them as the owner
 * or tear them down. Teardown failures are parked in cleanupPending, and each later reserve or
 * claim retries that teardown first and throws while it still fails. Most other methods find the
 * owner under the lock, check the reservation (and, for capability calls, engine identity), then
 * talk to the engine outside the lock through its event sink with a CompletableDeferred reply.
 * Releasing a finished owner keeps its session in terminalSnapshot so terminal-host checks still
 * match afterwards.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.upload.UploadService
import run.recovery.upload.RunCadenceUploadScheduler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.recovery.ProgressTracker
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.store.DeliveryMode
import run.recovery.store.HealthStatus
import run.recovery.store.InitialState
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunRecoveryStore
import run.recovery.store.SessionState
import app.track2.SessionProvider
import app.track2.TrackHandle
import android.os.SystemClock
import kotlin.coroutines.coroutineContext

/**
 * The factories are called once per reserve or claim attempt. When captureConfig or auditConfig is
 * null the matching scheduler slot stays null, and cadenceConfig is only tested for null to decide
 * whether a RunSourceSessionFactory is built.
 */
internal class RunRuntimeRegistry(
    private val engineFactory: () -> RunRecoveryStore,
    private val componentsFactory: () -> RunRuntimeCleanup,
    private val fragmentManager: (RunRecoveryStore) -> RecoveryCoordinator,
    private val store: RunCounter,
    private val scope: CoroutineScope,
    private val scheduler: ProgressTracker,
    internal val healthMonitor: CaptureFailClosedListener,
    private val releaseOwner: suspend (RunRecoverySession) -> Unit,
    private val cadenceConfig: Any?,
    private val captureConfig: ((RunRecoveryStore) -> UploadService)?,
    private val auditConfig: ((RunRecoveryStore) -> RunCadenceUploadScheduler)?,
    private val retryPolicy: DeliveryMode,
) : SessionProvider {
    /**
     * elapsedRealtime counts from boot, including deep sleep, and does not jump with wall-clock
     * changes; every engine this registry builds shares this one clock.
     */
    private val dispatcher = MonotonicClock { SystemClock.elapsedRealtime() }
    /**
     * Guards currentOwner, cleanupPending and terminalSnapshot. Mutex is not reentrant, so methods
     * ending in Locked assume the caller already holds it and must not lock again.
     */
    internal val mutex = Mutex()
    /**
     * Written only under the mutex, but volatile because acquire, currentOwnerKey and
     * currentStatus read it without locking and may see a value that is about to change.
     */
    @Volatile internal var currentOwner: Owner? = null

    // Engine and components whose teardown failed; retried before the next claim or reservation.
    private var cleanupPending: CleanupPending? = null

    // Last finished session of a released owner, so terminal-host checks still match afterwards.
    private var terminalSnapshot: RunRecoverySession? = null

    /**
     * Capability calls compare engine by reference, so a bridge made for an earlier engine stops
     * matching even when a new owner uses the same reservation.
     */
    internal data class Owner(
        val reservation: AcquisitionSpec,
        val components: RunRuntimeCleanup,
        val engine: RunSessionEngine,
    )

    /**
     * engine is null when construction failed before a RunSessionEngine existed, so only the
     * components need closing.
     */
    private data class CleanupPending(
        val engine: RunSessionEngine?,
        val components: RunRuntimeCleanup,
    )

    val currentOwnerKey: AcquisitionSpec? get() = currentOwner?.reservation
    /**
     * Lock-free snapshot; null when there is no owner.
     */
    val currentStatus: RunOperationalProjection? get() = currentOwner?.engine?.operationalProjection()

    /**
     * Returns the terminal owner handle of the current components, or null when nothing owns the
     * runtime.
     */
    override fun acquire(): TrackHandle? = currentOwner?.components?.terminalOwner

    /**
     * Parked teardown is retried first, and if it still fails the call throws instead of
     * reserving. The same reservation gets the existing engine back, another one gets Conflict
     * with the holder's clientSessionId, and with no owner and create false nothing is built.
     */
    suspend fun reserve(reservation: AcquisitionSpec, create: Boolean): RecoveryResult = mutex.withLock {
        retryCleanupPendingLocked()
        currentOwner?.let { owner ->
            return@withLock if (owner.reservation == reservation) {
                RecoveryResult.GrantedResult(owner.engine, owner.components.terminalOwner)
            } else {
                RecoveryResult.Conflict(owner.reservation.clientSessionId)
            }
        }
        if (!create) return@withLock RecoveryResult.Available
        reserveNewOwnerLocked(reservation)
    }

    /**
     * Caller holds the mutex. Unlike claimRecoveryOwner, this neither waits for the engine actor
     * nor checks the durable session; the owner is published as soon as the engine constructor
     * returns.
     */
    private suspend fun reserveNewOwnerLocked(reservation: AcquisitionSpec): RecoveryResult {
        val engine = engineFactory()
        val freshComponents = componentsFactory()
        val timerAdapter = captureConfig?.invoke(engine)
        // These checks run before the try block, so if they throw, the fresh components are not
        // closed or parked.
        check(freshComponents.cadenceScheduler == null) { "Cadence scheduler is already installed" }
        freshComponents.cadenceScheduler = timerAdapter
        val screenAdapter = auditConfig?.invoke(engine)
        check(freshComponents.gpsScheduler == null) { "GPS scheduler is already installed" }
        freshComponents.gpsScheduler = screenAdapter
        val source = fragmentManager(engine)
        (source as? RunEventListener)?.onEvent(screenAdapter)
        // Stays null if the constructor throws, so cleanup then closes only the components.
        var nextEngine: RunSessionEngine? = null
        val owner = try {
            val sourceFactory = if (cadenceConfig != null) {
                RunSourceSessionFactory(engine, ApplicationRunActiveRecovery.scope())
            } else {
                null
            }
            val created = RunSessionEngine(
                engine, freshComponents.host, source, dispatcher, store, scope,
                { freshComponents.terminalOwner },
                releaseOwner, ::releaseTerminalOwner, ::scheduleCaptureFailClosed, scheduler,
                sourceFactory, timerAdapter, screenAdapter, retryPolicy,
            )
            nextEngine = created
            Owner(reservation, freshComponents, created).also { currentOwner = it }
        } catch (failure: Throwable) {
            // A half-built engine is torn down before the failure propagates.
            val cleanupFailure = cleanupUnowned(nextEngine, freshComponents)
            // If teardown also fails, the pieces are parked for retry and the blocked exception is
            // thrown, carrying the original failure as suppressed.
            if (cleanupFailure != null) {
                cleanupPending = CleanupPending(nextEngine, freshComponents)
                throw RunRuntimeCleanupBlockedException(cleanupFailure).apply { addSuppressed(failure) }
            }
            throw failure
        }
        return RecoveryResult.GrantedResult(owner.engine, freshComponents.terminalOwner)
    }

    /**
     * An existing owner with the same key is re-evaluated without rebuilding; a different key is
     * Rejected. Otherwise a candidate engine is built and published only when evaluateOwnership
     * returns Claimed.
     */
    suspend fun claimRecoveryOwner(key: AcquisitionSpec): RunClaimResult = mutex.withLock {
        retryCleanupPendingLocked()
        val existing = currentOwner
        if (existing != null) {
            return@withLock if (existing.reservation == key) {
                evaluateOwnership(existing, key)
            } else {
                RunClaimResult.Rejected
            }
        }
        val recoveryStore = engineFactory()
        val components = componentsFactory()
        val timerAdapter = captureConfig?.invoke(recoveryStore)
        check(components.cadenceScheduler == null) { "Cadence scheduler is already installed" }
        components.cadenceScheduler = timerAdapter
        val screenAdapter = auditConfig?.invoke(recoveryStore)
        check(components.gpsScheduler == null) { "GPS scheduler is already installed" }
        components.gpsScheduler = screenAdapter
        val source = fragmentManager(recoveryStore)
        (source as? RunEventListener)?.onEvent(screenAdapter)
        var engine: RunSessionEngine? = null
        // While set, a failure also tears down the engine that is not owned yet.
        var cleanupOnFailure = true
        try {
            val sourceFactory = if (cadenceConfig != null) {
                RunSourceSessionFactory(recoveryStore, ApplicationRunActiveRecovery.scope())
            } else {
                null
            }
            val created = RunSessionEngine(
                recoveryStore, components.host, source, dispatcher, store, scope,
                { components.terminalOwner },
                releaseOwner, ::releaseTerminalOwner, ::scheduleCaptureFailClosed, scheduler,
                sourceFactory, timerAdapter, screenAdapter, retryPolicy,
            )
            engine = created
            // An engine that failed while being built skips the readiness wait and ends as
            // Unavailable.
            val ready = if (created.terminalFailure != null) {
                null
            } else {
                val projection = CompletableDeferred<RunRecoverySession?>()
                // This throw reaches the catch while cleanupOnFailure is still true, so the
                // candidate is torn down.
                if (created.eventSink.trySend(RunSessionEngine.EventSink.AwaitActorReady(projection)).isFailure) {
                    throw IllegalStateException("RunSessionEngine actor is terminated")
                }
                // Suspends while holding the mutex, so every other locked call waits until the
                // actor answers.
                projection.await()
            }
            if (ready == null) {
                // Cleared before cleanup so that a blocked exception thrown by the quarantine step
                // is rethrown unchanged by the catch, not followed by a second teardown.
                cleanupOnFailure = false
                cleanupUnownedOrQuarantineLocked(created, components)
                return@withLock RunClaimResult.Unavailable
            }
            // Example: the actor reports clientSessionId "a" while key carries "b", so the
            // candidate is closed and the claim is Rejected.
            if (ready.clientSessionId != key.clientSessionId ||
                ready.accountIdentity != key.accountIdentity
            ) {
                cleanupOnFailure = false
                cleanupUnownedOrQuarantineLocked(created, components)
                return@withLock RunClaimResult.Rejected
            }
            val owner = Owner(key, components, created)
            // The reservation equals key here, so only the durable-session and health checks can
            // decide the result.
            val result = evaluateOwnership(owner, key)
            if (result !is RunClaimResult.Claimed) {
                cleanupOnFailure = false
                cleanupUnownedOrQuarantineLocked(created, components)
                return@withLock result
            }
            // The only path that publishes the candidate as owner.
            currentOwner = owner
            cleanupOnFailure = false
            RunClaimResult.Claimed(RunSessionBridge(this, key, created))
        } catch (failure: Throwable) {
            // Failures after the candidate was already handled propagate as they are.
            if (!cleanupOnFailure) throw failure
            val cleanupFailure = cleanupUnowned(engine, components)
            if (cleanupFailure != null) {
                cleanupPending = CleanupPending(engine, components)
                throw RunRuntimeCleanupBlockedException(cleanupFailure).apply { addSuppressed(failure) }
            }
            throw failure
        }
    }

    /**
     * Returns false when there is no owner, the engine has a terminal failure or the send fails;
     * otherwise it returns the actor's answer. The lock is released before awaiting, so ownership
     * may change while waiting.
     */
    suspend fun observeAppBackground(): Boolean {
        val engine = mutex.withLock { currentOwner?.engine } ?: return false
        if (engine.terminalFailure != null) return false
        val reply = CompletableDeferred<Boolean>()
        if (engine.eventSink.trySend(RunSessionEngine.EventSink.ObserveAppBackground(reply)).isFailure)
            return false
        return reply.await()
    }

    suspend fun submitExpected(
        key: AcquisitionSpec,
        command: RecoveryCommand,
    ): RunBoundCommandResult {
        // The returns inside the lambda leave submitExpected directly; withLock is inline and
        // unlocks in a finally block, so the mutex is still released.
        val engine = mutex.withLock {
            val owner = currentOwner
                ?: return rejectSubmission(command, RunStartRejection.NO_SESSION)
            if (owner.reservation != key) {
                return rejectSubmission(command, RunStartRejection.SESSION_CONFLICT)
            }
            owner.engine
        }
        // Submitted outside the lock; status is read after the command completes, so it reflects
        // its effect.
        val outcome = engine.submitCommand(command)
        return RunBoundCommandResult(
            result = outcome,
            status = engine.operationalProjection(),
        )
    }

    /**
     * Also requires the exact engine instance, so a command from a bridge of a replaced engine
     * gets SESSION_CONFLICT even under the same reservation.
     */
    suspend fun submitCapability(
        key: AcquisitionSpec,
        engine: RunSessionEngine,
        command: RecoveryCommand,
    ): RunBoundCommandResult {
        val target = mutex.withLock {
            val owner = currentOwner
                ?: return rejectSubmission(command, RunStartRejection.NO_SESSION)
            if (owner.reservation != key || owner.engine !== engine) {
                return rejectSubmission(command, RunStartRejection.SESSION_CONFLICT)
            }
            owner.engine
        }
        val outcome = target.submitCommand(command)
        return RunBoundCommandResult(
            result = outcome,
            status = target.operationalProjection(),
        )
    }

    /**
     * Only an owner whose engine has no current session can be dropped here. currentOwner is
     * cleared before teardown, so if teardown fails the owner is already gone and its pieces wait
     * in cleanupPending.
     */
    suspend fun releaseUnprepared(key: AcquisitionSpec): Boolean = mutex.withLock {
        val owner = currentOwner
        if (owner == null || owner.reservation != key || owner.engine.currentSession != null) {
            return@withLock false
        }
        currentOwner = null
        val cleanupFailure = cleanupUnowned(owner.engine, owner.components)
        if (cleanupFailure != null) {
            cleanupPending = CleanupPending(owner.engine, owner.components)
            throw RunRuntimeCleanupBlockedException(cleanupFailure)
        }
        true
    }

    suspend fun releaseExpectedExternalSettlementClaim(
        key: AcquisitionSpec,
        stopCommandId: String,
        drainClaimAttemptToken: String,
    ): Boolean {
        val engine = mutex.withLock {
            val owner = currentOwner ?: return false
            if (owner.reservation != key) return false
            owner.engine
        }
        // Checked after the owner lookup, so blank ids with no matching owner return false instead
        // of throwing IllegalArgumentException.
        require(stopCommandId.isNotBlank()) { "stopCommandId must not be blank" }
        require(drainClaimAttemptToken.isNotBlank()) { "claimAttemptToken must not be blank" }
        if (engine.terminalFailure != null) return false
        val reply = CompletableDeferred<Boolean>()
        if (
            engine.eventSink.trySend(
                RunSessionEngine.EventSink.ReleaseClaim(
                    stopCommandId = stopCommandId,
                    claimAttemptToken = drainClaimAttemptToken,
                    reply = reply,
                ),
            ).isFailure
        ) {
            return false
        }
        return reply.await()
    }

    suspend fun awaitExpectedExternalSettlementReady(
        key: AcquisitionSpec,
        stopCommandId: String,
        drainClaimAttemptToken: String,
    ): Boolean {
        val engine = mutex.withLock {
            val owner = currentOwner ?: return false
            if (owner.reservation != key) return false
            owner.engine
        }
        require(stopCommandId.isNotBlank()) { "stopCommandId must not be blank" }
        require(drainClaimAttemptToken.isNotBlank()) { "claimAttemptToken must not be blank" }
        if (engine.terminalFailure != null) return false
        // Parented to the caller's Job, so cancelling the caller also cancels this reply; the
        // ReleaseClaim reply above has no parent.
        val reply = CompletableDeferred<Boolean>(coroutineContext[Job])
        if (
            engine.eventSink.trySend(
                RunSessionEngine.EventSink.AwaitSettlement(
                    stopCommandId = stopCommandId,
                    claimAttemptToken = drainClaimAttemptToken,
                    reply = reply,
                ),
            ).isFailure
        ) {
            return false
        }
        return reply.await()
    }

    /**
     * A live owner must hold the directive's reservation; with no owner the check falls back to
     * terminalSnapshot. Example: snapshot revision 6 against terminalRevision 7 returns false even
     * if every other field matches.
     */
    suspend fun isCurrentSuccessfulTerminalHost(
        directive: RunSuccessfulTerminalHostDirective,
    ): Boolean = mutex.withLock {
        val owner = currentOwner
        if (owner != null && owner.reservation != directive.reservation) return@withLock false
        val snapshot = if (owner != null) {
            owner.engine.operationalProjection().durableSession
        } else {
            terminalSnapshot
        }
        snapshot != null &&
            snapshot.clientSessionId == directive.reservation.clientSessionId &&
            snapshot.accountIdentity == directive.reservation.accountIdentity &&
            snapshot.state == SessionState.FINISHED &&
            snapshot.trackId == directive.trackId &&
            snapshot.sourceGeneration == directive.sourceGeneration &&
            snapshot.revision == directive.terminalRevision
    }

    /**
     * Unlike the terminal-host check, there is no fallback when no owner exists. True only if
     * capture is inactive and the failure reason matches for the same source generation.
     */
    suspend fun isCurrentCaptureFailClosed(
        directive: RunCaptureFailClosedDirective,
    ): Boolean = mutex.withLock {
        val owner = currentOwner ?: return@withLock false
        if (owner.reservation != directive.reservation) return@withLock false
        val projection = owner.engine.operationalProjection()
        val snapshot = projection.durableSession
        snapshot != null &&
            snapshot.sourceGeneration == directive.sourceGeneration &&
            projection.failureReason == directive.reason &&
            !projection.captureActive
    }

    companion object {
        /**
         * Exposed as a static method on the class for Java callers.
         */
        @JvmStatic
        fun rejectSubmission(
            command: RecoveryCommand,
            reason: RunStartRejection,
        ): RunBoundCommandResult {
            // A rejected command's handles are released here, because the command never reaches an
            // engine that would take them over.
            RunHandleReleaser.release(command)
            return RunBoundCommandResult(
                result = CommitOutcome.Rejected(
                    reason = reason,
                    durableSession = null,
                ),
                status = null,
            )
        }
    }

    /**
     * No owner gives Pending and a different key or engine gives NoMatch. Otherwise the actor's
     * projection is used, with a direct read as fallback when the engine is terminal or the send
     * fails.
     */
    internal suspend fun queryCapability(
        key: AcquisitionSpec,
        engine: RunSessionEngine,
    ): ClaimOutcome {
        val target = mutex.withLock {
            val owner = currentOwner ?: return ClaimOutcome.Pending
            if (owner.reservation != key || owner.engine !== engine) {
                return ClaimOutcome.NoMatch
            }
            owner.engine
        }
        val projection = if (target.terminalFailure != null) {
            target.operationalProjection()
        } else {
            val reply = CompletableDeferred<RunOperationalProjection>()
            if (target.eventSink.trySend(RunSessionEngine.EventSink.QueryCapability(reply)).isFailure) {
                target.operationalProjection()
            } else {
                reply.await()
            }
        }
        return ClaimOutcome.Matching(projection)
    }

    internal suspend fun queryProcessTerminalRetry(
        key: AcquisitionSpec,
        engine: RunSessionEngine,
    ): RecoveryCommand.RecoverStopping? {
        val target = mutex.withLock {
            val owner = currentOwner ?: return null
            if (owner.reservation != key || owner.engine !== engine) return null
            owner.engine
        }
        val command = if (target.terminalFailure != null) {
            null
        } else {
            val reply = CompletableDeferred<RecoveryCommand.RecoverStopping?>()
            if (target.eventSink.trySend(RunSessionEngine.EventSink.QueryRetry(reply)).isFailure)
                null
            else
                reply.await()
        } ?: return null
        // The actor answered outside the lock, so the retry command is returned only if the same
        // engine still owns the same reservation.
        return mutex.withLock {
            val owner = currentOwner
            if (owner?.reservation == key)
                if (owner?.engine === target) command else null
            else
                null
        }
    }

    /**
     * No owner gives Contended and a different reservation gives Unavailable; the engine instance
     * is not compared.
     */
    suspend fun acquireExpectedOwnerCapability(
        reservation: AcquisitionSpec,
    ): CapabilityAcquisition = mutex.withLock {
        val owner = currentOwner ?: return@withLock CapabilityAcquisition.Contended
        if (owner.reservation != reservation) return@withLock CapabilityAcquisition.Unavailable
        CapabilityAcquisition.Acquired(RunSessionBridge(this, reservation, owner.engine))
    }

    suspend fun acquireCurrentOwnerCapability(): RunSessionBridge? = mutex.withLock {
        currentOwner?.let { RunSessionBridge(this, it.reservation, it.engine) }
    }

    /**
     * Same outcomes as queryCapability, but the projection is read directly under the lock without
     * asking the actor.
     */
    internal suspend fun inspectCapability(
        key: AcquisitionSpec,
        engine: RunSessionEngine,
    ): ClaimOutcome = mutex.withLock {
        val owner = currentOwner ?: return@withLock ClaimOutcome.Pending
        if (owner.reservation != key || owner.engine !== engine) {
            return@withLock ClaimOutcome.NoMatch
        }
        ClaimOutcome.Matching(owner.engine.operationalProjection())
    }

    suspend fun reacquireCapability(
        key: AcquisitionSpec,
        engine: RunSessionEngine,
    ): CapabilityAcquisition = mutex.withLock {
        val owner = currentOwner ?: return@withLock CapabilityAcquisition.Contended
        if (owner.reservation != key || owner.engine !== engine) {
            return@withLock CapabilityAcquisition.Unavailable
        }
        CapabilityAcquisition.Acquired(RunSessionBridge(this, key, engine))
    }

    suspend fun repairPreparedStartHostFailureToPaused(
        key: AcquisitionSpec,
        guard: RunPreparedStartHostFailureGuard,
    ): RunRecoverySession? {
        val target = mutex.withLock {
            val owner = currentOwner ?: return null
            if (owner.reservation != key) return null
            owner.engine
        }
        val repaired = if (target.terminalFailure != null) {
            null
        } else {
            val reply = CompletableDeferred<RunRecoverySession?>()
            // Unlike the boolean queries, a failed send throws here.
            if (target.eventSink.trySend(RunSessionEngine.EventSink.RepairStartFailure(guard, reply)).isFailure) {
                throw IllegalStateException("RunSessionEngine actor is terminated")
            }

            reply.await()
        }
        // The repair is accepted only if ownership is unchanged and the result is a PAUSED session
        // for this key with a non-blank trackId that equals the engine's current session; anything
        // else yields null.
        return mutex.withLock {
            val owner = currentOwner
            if (repaired == null ||
                owner?.reservation != key ||
                owner.engine !== target ||
                repaired.clientSessionId != key.clientSessionId ||
                repaired.accountIdentity != key.accountIdentity ||
                repaired.trackId.isBlank() ||
                repaired.state != SessionState.PAUSED ||
                target.currentSession != repaired
            ) {
                null
            } else {
                repaired
            }
        }
    }

    /**
     * No durable session gives Unavailable and a different identity gives Rejected. Any unhealthy
     * flag, a recorded failure, a rollout authority other than NEW or a BLOCKED session gives
     * NotClaimed.
     */
    private fun evaluateOwnership(owner: Owner, key: AcquisitionSpec): RunClaimResult {
        if (owner.reservation != key) return RunClaimResult.Rejected
        val projection = owner.engine.operationalProjection()
        val snapshot = projection.durableSession
            ?: return RunClaimResult.Unavailable
        if (snapshot.clientSessionId != key.clientSessionId ||
            snapshot.accountIdentity != key.accountIdentity
        ) {
            return RunClaimResult.Rejected
        }
        val launchReady = projection.actorReady &&
            projection.failureReason == null &&
            projection.fatalFailure == null &&
            projection.status == HealthStatus.HEALTHY &&
            snapshot.rolloutAuthority == InitialState.NEW &&
            snapshot.state != SessionState.BLOCKED
        if (!launchReady) {
            return RunClaimResult.NotClaimed
        }
        return RunClaimResult.Claimed(RunSessionBridge(this, key, owner.engine))
    }

    /**
     * Passed to the engine as a callback. It runs in its own coroutine so the engine never waits
     * on the mutex, and it acts only if that engine is still the owner when the lock is taken.
     */
    private fun scheduleCaptureFailClosed(
        engine: RunSessionEngine,
        source: RunSourceIdentity,
        reason: RunFailureReason,
    ) {
        scope.launch {
            mutex.withLock {
                if (currentOwner?.engine === engine) {
                    engine.failCaptureClosed(source, reason)
                }
            }
        }
    }

    /**
     * Calls from an engine that no longer owns the runtime do nothing. A session that is not
     * FINISHED replaces any earlier snapshot with null.
     */
    suspend fun releaseTerminalOwner(engine: RunSessionEngine) {
        mutex.withLock {
            if (currentOwner?.engine === engine) {
                terminalSnapshot = engine.currentSession?.takeIf {
                    it.state == SessionState.FINISHED
                }
                currentOwner = null
            }
        }
    }

    /**
     * NonCancellable lets teardown finish even when the caller is cancelled. runCatching returns
     * any failure instead of throwing, and if closeAndJoin throws, components.close is skipped.
     */
    private suspend fun cleanupUnowned(
        engine: RunSessionEngine?,
        components: RunRuntimeCleanup,
    ): Throwable? = withContext(NonCancellable) {
        runCatching {
            engine?.closeAndJoin()
            components.close()
        }.exceptionOrNull()
    }

    /**
     * Caller holds the mutex; a failed teardown is parked and then thrown as blocked.
     */
    private suspend fun cleanupUnownedOrQuarantineLocked(
        engine: RunSessionEngine,
        components: RunRuntimeCleanup,
    ) {
        val failure = cleanupUnowned(engine, components)
        if (failure != null) {
            cleanupPending = CleanupPending(engine, components)
            throw RunRuntimeCleanupBlockedException(failure)
        }
    }

    /**
     * While the parked teardown keeps failing it stays parked and every reserve or claim throws;
     * one success clears it.
     */
    private suspend fun retryCleanupPendingLocked() {
        val pending = cleanupPending ?: return
        val failure = cleanupUnowned(pending.engine, pending.components)
        if (failure == null) {
            cleanupPending = null
        } else {
            throw RunRuntimeCleanupBlockedException(failure)
        }
    }
}
