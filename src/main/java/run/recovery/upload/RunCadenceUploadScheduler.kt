/*
 * Schedules ordered, retryable uploads of per-session cadence batches held in a RunRecoveryStore,
 * handing each claimed batch to an UploadSubmitter under a timeout. Both requestDrain and retry
 * timers run drainSession, which takes a per-session Mutex and loops in drainLocked: pick the
 * lowest pending batch, claim it in the store, dispatch it, then record ACKED, RETRYABLE_FAILED
 * with exponential backoff, or UNKNOWN. All shared maps sit behind one monitor. A per-session
 * epoch, bumped by cancel and dropped by close, gates timers, late outcomes and failure reporting.
 * reconcileAfterProcessStart runs a store-side reconciliation once per session and re-arms a
 * pending retry from durable wall time.
 */
package run.recovery.upload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.UUID
import java.util.concurrent.CancellationException
import run.recovery.store.BatchState
import run.recovery.store.DeliveryDepth
import run.recovery.store.RunCadenceBatch
import run.recovery.store.RunCadenceSample
import run.recovery.store.RunRecoveryStore
import run.recovery.store.SessionState

/**
 * Backoff and timeout values are in milliseconds; clock supplies wall time, stored with records,
 * and monotonic time, used for timers and deferrals. attemptTokenSupplier is called once per
 * claim, and a blank token aborts that drain.
 */
class RunCadenceUploadScheduler(
    private val store: RunRecoveryStore,
    internal val sessions: UploadSubmitter,
    @JvmField internal val scope: CoroutineScope,
    internal val clock: TimeSource = SystemRunCadenceTimeSource,
    private val eventSink: (RunCadenceUploadEvent) -> Unit = {},
    private val initialBackoffMillis: Long = 2_000,
    private val maxBackoffMillis: Long = 60_000,
    private val transportTimeoutMillis: Long = STEP_FREQUENCY_SUBMIT_TIMEOUT_MILLIS,
    private val attemptTokenSupplier: () -> String = { UUID.randomUUID().toString() }
) : AutoCloseable {
    // Monitor guarding every map and set below plus the closed flag; no suspension happens while
    // it is held.
    @JvmField internal val lock = Any()
    // One Mutex per session, so drains and reconciliation for a session run one at a time while
    // different sessions proceed in parallel; entries are created lazily and cleared only by
    // close.
    private val sessionMutexes = mutableMapOf<String, Mutex>()
    // Active drain job per session, including a timer that has fired; completion handlers remove
    // an entry only if it still refers to the same job.
    @JvmField internal val drainJobs = mutableMapOf<String, Job>()
    // Pending retry timer per session; at most one exists because scheduleDrain cancels the
    // previous one.
    @JvmField internal val timerJobs = mutableMapOf<String, Job>()
    // Generation counter per session; work captures the value at start and stops acting once
    // cancel has incremented it or close has removed it.
    @JvmField internal val sessionEpochs = mutableMapOf<String, Long>()
    // Process-local monotonic not-before deadline keyed by session and batch id; in drainLocked it
    // takes precedence over the batch's stored elapsed deadline, and it is removed once that batch
    // is claimed.
    private val deferredUntil = mutableMapOf<Pair<String, Long>, Long>()
    /** Sessions already reconciled after process start. */
    private val reconcilingSessions = mutableSetOf<String>()
    // Per-session callbacks given the delivery depth on each publish; iterated over a snapshot so
    // a listener may change the set.
    @JvmField internal val successListeners = mutableMapOf<String, MutableSet<@JvmSuppressWildcards (DeliveryDepth) -> Unit>>()
    // Per-session callbacks given the exception that ended a drain for the current epoch.
    @JvmField internal val failureListeners = mutableMapOf<String, MutableSet<@JvmSuppressWildcards (Throwable) -> Unit>>()
    // Set once by close; afterwards the entry points throw IllegalStateException and every epoch
    // check fails.
    @JvmField internal var closed = false

    /** Once per session, reconciles recovered batches and re-arms any pending retry before publishing depth. */
    suspend fun reconcileAfterProcessStart(sessionId: String): DeliveryDepth {
        require(sessionId.isNotBlank()) { "Cadence client session id is required" }
        // Mutex and epoch are captured together under the monitor, so a cancel arriving later
        // makes this call's epoch stale.
        val (mutex, epoch) = synchronized(lock) {
            check(!closed) { "Cadence scheduler is closed" }
            sessionMutexes.getOrPut(sessionId) { Mutex() } to (sessionEpochs.getOrPut(sessionId) { 0L })
        }
        mutex.withLock {
            // Read under the session mutex, so two concurrent calls cannot both reconcile; the
            // session is marked only after both steps succeed, so a throwing store call leaves it
            // eligible for another try.
            val alreadyReconciled = synchronized(lock) { sessionId in reconcilingSessions }
            if (!alreadyReconciled) {
                val closedInFlight = store.saveAcceptedPoint(clock.currentTimeMillis(), sessionId)
                emit(RunCadenceUploadEvent(ClaimState.RECONCILED, sessionId, detail = "inFlightToUnknown=$closedInFlight"))
                // Uses the epoch captured above, so if the session was cancelled meanwhile no
                // deferral or timer is armed.
                rescheduleRetry(epoch, sessionId)
                synchronized(lock) { reconcilingSessions += sessionId }
            }
            // Returned whether or not reconciliation ran this time, so repeated calls just refresh
            // listeners.
            return publishCurrentDepth(sessionId)
        }
    }

    /** Bumps epoch before cancellation so timer re-entry and late results cannot pass the gate. */
    fun cancel(sessionId: String) {
        require(sessionId.isNotBlank()) { "Cadence client session id is required" }
        val jobs = synchronized(lock) {
            // Increments even for a session never seen, going from absent to 1, so later work
            // takes the new value while anything holding the old one is shut out.
            sessionEpochs[sessionId] = (sessionEpochs[sessionId] ?: 0L) + 1L
            listOf(drainJobs.remove(sessionId), timerJobs.remove(sessionId))
        }
        // Jobs are cancelled after leaving the monitor; cancelling a drain mid-dispatch triggers
        // its NonCancellable outcome recording.
        jobs.forEach { it?.cancel() }
    }

    public override fun close() {
        val jobs: Set<Job>
        synchronized(lock) {
            // Repeated calls return here, so jobs are cancelled only once.
            if (closed) return
            closed = true
            // toSet keeps a job that appears in both maps from being cancelled twice.
            jobs = (timerJobs.values + drainJobs.values).toSet()
            drainJobs.clear()
            timerJobs.clear()
            sessionMutexes.clear()
            sessionEpochs.clear()
            deferredUntil.clear()
            successListeners.clear()
            failureListeners.clear()
        }
        // Cancellation runs outside the monitor; completion handlers then find the maps already
        // empty.
        jobs.forEach(Job::cancel)
    }

    /** Drops only scheduler memory for a session; durable recovery rows stay untouched. */
    fun forgetSession(sessionId: String) {
        // Neither bumps the epoch nor touches drainJobs, so a running drain continues; the next
        // drain falls back to the store's own elapsed deadline.
        synchronized(lock) {
            timerJobs.remove(sessionId)?.cancel()
            deferredUntil.keys.removeAll { it.first == sessionId }
        }
    }

    /** Starts a drain for the session unless one is already active. */
    fun requestDrain(sessionId: String): Job = synchronized(lock) {
        require(sessionId.isNotBlank()) { "Cadence client session id is required" }
        check(!closed) { "Cadence scheduler is closed" }
        // This epoch scopes failure reporting in runDrainGuarded; drainSession reads its own epoch
        // when it starts.
        val epoch = sessionEpochs.getOrPut(sessionId) { 0L }
        // An active drain is reused, so repeated requests return the same job; for a reused job
        // the block below re-stores it and start() has no effect.
        drainJobs[sessionId]?.takeIf { it.isActive } ?: scope.launch(start = CoroutineStart.LAZY) {
            runDrainGuarded(sessionId, epoch) { drainSession(sessionId, false) }
        }.also { job ->
            drainJobs[sessionId] = job
            // The identity check keeps an older job's completion from removing a newer drain
            // registered for the same session.
            job.invokeOnCompletion { synchronized(lock) { if (drainJobs[sessionId] === job) drainJobs.remove(sessionId) } }
            // Started only after it is stored and its handler attached, so even an immediately
            // finishing job leaves no stale entry.
            job.start()
        }
    }

    /** Reports a failed drain to listeners and cancels the session, if its epoch is still current. */
    internal suspend fun runDrainGuarded(sessionId: String, epoch: Long, block: suspend () -> Unit) {
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            synchronized(lock) {
                // A failure from a drain whose session was already cancelled or closed is dropped
                // silently.
                if (!closed && sessionEpochs[sessionId] == epoch) {
                    failureListeners[sessionId]?.toList().orEmpty().forEach { listener -> runCatching { listener(error) } }
                    // cancel re-enters the monitor, which JVM monitors allow, and bumps the epoch
                    // so timers armed during the failed drain cannot act.
                    cancel(sessionId)
                }
            }
        }
    }

    /** Drains queued batches for the current epoch; a forced drain first drops local backoff. */
    suspend fun drainSession(sessionId: String, force: Boolean): DeliveryDepth {
        require(sessionId.isNotBlank()) { "Cadence client session id is required" }
        val (mutex, epoch) = synchronized(lock) {
            check(!closed) { "Cadence scheduler is closed" }
            sessionMutexes.getOrPut(sessionId) { Mutex() } to (sessionEpochs.getOrPut(sessionId) { 0L })
        }
        mutex.withLock {
            // A session cancelled while this call waited for the mutex only reports depth.
            if (!isEpochCurrent(epoch, sessionId)) return publishCurrentDepth(sessionId)
            // Clears the pending timer and local deferral; together with the force check below,
            // the head batch is claimed now even if its backoff has not elapsed.
            if (force) forgetSession(sessionId)
            return drainLocked(sessionId, epoch, force)
        }
    }

    private suspend fun drainLocked(
        sessionId: String,
        epoch: Long,
        force: Boolean
    ): DeliveryDepth {
        while (true) {
            // Re-checked on each pass because one drain can dispatch many batches while cancel
            // runs concurrently.
            if (!isEpochCurrent(epoch, sessionId)) return publishCurrentDepth(sessionId)
            val now = clock.monotonicTimeMillis()
            // Only the lowest pending batch id is considered, so batches go out strictly in id
            // order and a later batch never overtakes a retrying one; ACKED and UNKNOWN batches
            // are skipped for good.
            val first = store.loadRecoveryState(sessionId).asSequence()
                .filter { it.state != BatchState.ACKED && it.state != BatchState.UNKNOWN }
                .minByOrNull { it.batchId }
                ?: return publishCurrentDepth(sessionId)
            // An in-flight head means an attempt is still open, so nothing behind it is claimed.
            if (first.state == BatchState.IN_FLIGHT) return publishCurrentDepth(sessionId)
            val localNotBefore = synchronized(lock) { deferredUntil[sessionId to first.batchId] }
            val notBeforeElapsed = localNotBefore ?: first.nextAttemptElapsedMillis
            // Example: a deadline of 12,000 with now at 10,000 and no force arms a timer for
            // 12,000 and returns; with force the batch is claimed at once.
            if (first.state == BatchState.RETRYABLE_FAILED &&
                notBeforeElapsed != null &&
                notBeforeElapsed > now &&
                !force
            ) {
                scheduleDrain(notBeforeElapsed, epoch, sessionId)
                return publishCurrentDepth(sessionId)
            }
            if (!isEpochCurrent(epoch, sessionId)) return publishCurrentDepth(sessionId)
            val attemptToken = attemptTokenSupplier()
            require(attemptToken.isNotBlank()) { "Cadence attempt token is required" }
            // A forced drain without local backoff claims with an unbounded not-before.
            val notBefore = when {
                // Keeps the stored elapsed value if it is later than now, so stored 90,000 with
                // now 50,000 gives 90,000; otherwise now.
                localNotBefore != null -> maxOf(now, first.nextAttemptElapsedMillis ?: now)
                force -> Long.MAX_VALUE
                else -> now
            }
            // A null result restarts the loop, which re-reads the store and selects the head
            // again.
            val claimed = store.saveTerminalRecord(
                sessionId,
                first.batchId,
                first.stateVersion,
                attemptToken,
                clock.currentTimeMillis(),
                notBefore
            ) ?: continue
            // Claiming consumes the local deferral, so a later retry of this batch follows its new
            // stored backoff instead.
            synchronized(lock) { deferredUntil.remove(sessionId to claimed.batchId) }
            emit(RunCadenceUploadEvent(ClaimState.CLAIMED, sessionId, claimed.batchId, attemptToken))
            // Listeners see the post-claim depth before the transport call, which can take up to
            // the timeout.
            publishCurrentDepth(sessionId)
            // A non-null depth ends the drain; null follows ACKED or UNKNOWN and moves on to the
            // next batch.
            return dispatchClaimed(sessionId, epoch, claimed, attemptToken) ?: continue
        }
    }

    /** Dispatches a claimed batch; returns null when draining should continue with the next batch. */
    private suspend fun dispatchClaimed(
        sessionId: String,
        epoch: Long,
        claimed: RunCadenceBatch,
        attemptToken: String
    ): DeliveryDepth? {
        var accepted = false
        try {
            // Only a session whose durable generation covers this batch may dispatch it.
            val session = requireNotNull(store.loadSessionById(sessionId)) { "Cadence session disappeared before dispatch" }
            val durableGeneration = session.durableCadenceThroughGeneration
            // Example: durable generation 4 admits batches of source generation 4 or lower;
            // generation 5, a null or zero durable generation, or a FINISHED session fails here,
            // is recorded retryable, and then cancels the session through runDrainGuarded.
            check(
                session.state != SessionState.FINISHED &&
                    (durableGeneration ?: 0L) > 0L &&
                    claimed.sourceGeneration <= requireNotNull(durableGeneration)
            ) { "Cadence historical dispatch authority was revoked" }
            // Loads the batch's samples; an empty list is handled like a failed check above.
            val points = store.saveStartRecord(claimed.batchId, sessionId)
            require(points.isNotEmpty()) { "Cadence batch has no durable samples" }
            val causalKey = RunCadenceAttemptCausalKey(session.trackId, claimed.batchId, attemptToken)
            // Last cancellation point before the invoked flag can flip, so a cancel up to here is
            // recorded as not dispatched.
            currentCoroutineContext().ensureActive()
            val outcome = try {
                // A timeout is caught as Unknown instead of cancelling the drain, since the
                // transport had already been invoked.
                withTimeout(transportTimeoutMillis) {
                    sessions.invokeAcceptedOnce(claimed, points, causalKey) { accepted = true }
                }
            } catch (timeout: TimeoutCancellationException) {
                DispatchOutcome.Unknown("cadence transport timed out", timeout)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                // Any failure once invoked becomes Unknown, because delivery may already have
                // happened.
                DispatchOutcome.Unknown(error.message ?: "cadence transport failed after invocation", error)
            }
            when (outcome) {
                DispatchOutcome.Accepted -> {
                    val terminal = store.recordTerminalEventFor(
                        sessionId,
                        claimed.batchId,
                        claimed.stateVersion,
                        attemptToken,
                        BatchState.ACKED,
                        clock.currentTimeMillis()
                    )
                    // When recording ACKED fails, the drain stops without dispatching further
                    // batches.
                    if (terminal == null) {
                        rejectCasConflict(claimed, attemptToken)
                        return publishCurrentDepth(sessionId)
                    }
                    emit(RunCadenceUploadEvent(ClaimState.ACKED, sessionId, claimed.batchId, attemptToken))
                    publishCurrentDepth(sessionId)
                }

                is DispatchOutcome.ProvenNotDispatched -> {
                    // The drain ends here; the timer armed by completeRetryable resumes it after
                    // the backoff.
                    completeRetryable(claimed, attemptToken, outcome.reason, epoch)
                    return publishCurrentDepth(sessionId)
                }

                is DispatchOutcome.Unknown -> {
                    // Returning null afterwards moves on to the next batch instead of blocking the
                    // session on an unresolved one.
                    completeUnknown(claimed, attemptToken, outcome.reason)
                    publishCurrentDepth(sessionId)
                }
            }
            return null
        } catch (error: CancellationException) {
            // Record the attempt's outcome even though the caller is cancelled.
            withContext(NonCancellable) {
                if (accepted) completeUnknown(claimed, attemptToken, "cadence delivery was cancelled after invocation")
                else completeRetryable(claimed, attemptToken, "cadence delivery was cancelled before invocation", epoch)
                publishCurrentDepth(sessionId)
            }
            throw error
        } catch (error: Throwable) {
            // Failures outside the transport call, such as the checks above or a failed store
            // write, land here and are rethrown to runDrainGuarded.
            if (accepted) completeUnknown(claimed, attemptToken, error.message ?: "cadence delivery completion failed after invocation")
            else completeRetryable(claimed, attemptToken, error.message ?: "cadence pre-dispatch failed", epoch)
            throw error
        }
    }

    /** Exponential backoff capped at the maximum delay, saturating instead of overflowing. */
    internal suspend fun completeRetryable(
        batch: RunCadenceBatch,
        attemptToken: String,
        reason: String,
        epoch: Long
    ) {
        // Example with defaults 2,000 and 60,000: attempt 1 gives 2,000, attempt 5 gives 32,000,
        // and attempt 6 gives 60,000 because 60,000 / 32 is below 2,000; a count of 0 or less
        // gives 2,000. The cap of 62 keeps the shifted value positive.
        val exponent = (batch.attemptCount - 1).coerceIn(0, 62)
        val multiplier = 1L shl exponent
        // Comparing against max / multiplier avoids computing initial * multiplier when that
        // product would overflow.
        val delay = if (initialBackoffMillis <= maxBackoffMillis / multiplier) {
            minOf(initialBackoffMillis * multiplier, maxBackoffMillis)
        } else {
            maxBackoffMillis
        }
        val monotonicTime = clock.monotonicTimeMillis()
        // Both deadlines saturate at Long.MAX_VALUE rather than wrapping negative.
        val nextElapsed = if (monotonicTime > Long.MAX_VALUE - delay) Long.MAX_VALUE else monotonicTime + delay
        val wallTime = clock.currentTimeMillis()
        val nextWall = if (wallTime > Long.MAX_VALUE - delay) Long.MAX_VALUE else wallTime + delay
        // The elapsed deadline drives timers in this process; the wall deadline is what
        // rescheduleRetry reads later.
        val next = store.recordTerminalEventFor(
            batch.clientSessionId,
            batch.batchId,
            batch.stateVersion,
            attemptToken,
            BatchState.RETRYABLE_FAILED,
            clock.currentTimeMillis(),
            nextElapsed,
            nextWall
        )
        if (next == null) {
            rejectCasConflict(batch, attemptToken)
            return
        }
        emit(RunCadenceUploadEvent(ClaimState.RETRY_SCHEDULED, batch.clientSessionId, batch.batchId, attemptToken, "$reason;nextElapsed=$nextElapsed;nextWall=$nextWall"))
        // Armed only if the epoch passed in is still current.
        scheduleDrain(nextElapsed, epoch, batch.clientSessionId)
    }

    internal suspend fun completeUnknown(batch: RunCadenceBatch, attemptToken: String, reason: String) {
        val result = store.recordTerminalEventFor(
            batch.clientSessionId,
            batch.batchId,
            batch.stateVersion,
            attemptToken,
            BatchState.UNKNOWN,
            clock.currentTimeMillis()
        )
        // UNKNOWN batches are excluded from later selection, so the scheduler never retries this
        // one.
        if (result == null) rejectCasConflict(batch, attemptToken)
        else emit(RunCadenceUploadEvent(ClaimState.UNKNOWN, batch.clientSessionId, batch.batchId, attemptToken, reason))
    }

    // Only emits an event; nothing is written to the store.
    private fun rejectCasConflict(batch: RunCadenceBatch, attemptToken: String) {
        emit(RunCadenceUploadEvent(ClaimState.CAS_REJECTED, batch.clientSessionId, batch.batchId, attemptToken))
    }

    // False after close or once cancel has moved the epoch; an absent entry never matches.
    private fun isEpochCurrent(epoch: Long, sessionId: String): Boolean =
        synchronized(lock) { !closed && sessionEpochs[sessionId] == epoch }

    private fun emit(event: RunCadenceUploadEvent) {
        // Sink exceptions are swallowed so reporting cannot abort a drain or a completion write.
        runCatching { eventSink(event) }
    }

    internal suspend fun publishCurrentDepth(sessionId: String): DeliveryDepth {
        // Depth is re-read from the store on every call; listeners run outside the monitor on a
        // snapshot, and each listener's exception is discarded.
        val depth = store.saveSessionMarker(sessionId)
        synchronized(lock) { successListeners[sessionId]?.toList().orEmpty() }.forEach { listener -> runCatching { listener(depth) } }
        return depth
    }

    /** Durable wall time drives post-restart delay; monotonic time remains for live process scheduling. */
    suspend fun rescheduleRetry(epoch: Long, sessionId: String) {
        // Uses the same head selection as drainLocked; only a RETRYABLE_FAILED head needs a timer.
        val pending = store.loadRecoveryState(sessionId).asSequence()
            .filter { it.state != BatchState.ACKED && it.state != BatchState.UNKNOWN }
            .minByOrNull { it.batchId }
            ?.takeIf { it.state == BatchState.RETRYABLE_FAILED } ?: return
        // A missing wall deadline means due now. Example: stored wall 105,000 with current 100,000
        // gives 5,000, so the deadline is current monotonic time plus 5,000; a past deadline
        // clamps to 0.
        var wallDelay = (pending.nextAttemptWallTimeMillis ?: clock.currentTimeMillis()) - clock.currentTimeMillis()
        if (wallDelay < 0) wallDelay = 0
        val monotonicTime = clock.monotonicTimeMillis()
        val deadline = if (monotonicTime > Long.MAX_VALUE - wallDelay) Long.MAX_VALUE else monotonicTime + wallDelay
        synchronized(lock) {
            // The deferral is recorded only for a current epoch, so a cancelled session leaves
            // nothing behind.
            if (!closed && sessionEpochs[sessionId] == epoch) deferredUntil[sessionId to pending.batchId] = deadline
        }
        scheduleDrain(deadline, epoch, sessionId)
    }

    private fun scheduleDrain(deadline: Long, epoch: Long, sessionId: String) {
        synchronized(lock) {
            // Timers for a closed scheduler or a stale epoch are not armed.
            if (closed || sessionEpochs[sessionId] != epoch) return
            // Arming replaces any existing timer, so only the latest deadline fires.
            timerJobs.remove(sessionId)?.cancel()
            val job = scope.launch(start = CoroutineStart.LAZY) {
                // A deadline already past gives a non-positive delay, which resumes at once.
                delay(deadline - clock.monotonicTimeMillis())
                // Once fired, the timer is tracked as a drain, so a retry armed by this drain starts
                // a new timer instead of replacing this one.
                val self = currentCoroutineContext()[Job]
                synchronized(lock) {
                    if (timerJobs[sessionId] === self) timerJobs.remove(sessionId)
                    if (self != null && drainJobs[sessionId]?.isActive != true) drainJobs[sessionId] = self
                }
                // drainSession waits for the session mutex, so a fired timer never overlaps a
                // running drain.
                runDrainGuarded(sessionId, epoch) { drainSession(sessionId, false) }
            }
            timerJobs[sessionId] = job
            // Both maps are checked by identity because a fired timer may have moved itself into
            // drainJobs.
            job.invokeOnCompletion {
                synchronized(lock) {
                    if (timerJobs[sessionId] === job) timerJobs.remove(sessionId)
                    if (drainJobs[sessionId] === job) drainJobs.remove(sessionId)
                }
            }
            // The lazy start ensures the map entry and handler exist before the body runs.
            job.start()
        }
    }

    private companion object {
        /**
         * Default per-dispatch transport timeout, 15 seconds.
         */
        const val STEP_FREQUENCY_SUBMIT_TIMEOUT_MILLIS = 15_000L
    }
}

/**
 * Submits one cadence batch. [onInvoked] runs right before the transport is handed the batch, so
 * the caller knows that a later cancellation or failure may follow a delivery.
 */
internal suspend fun UploadSubmitter.invokeAcceptedOnce(
    batch: RunCadenceBatch,
    samples: List<RunCadenceSample>,
    causalKey: RunCadenceAttemptCausalKey,
    onInvoked: () -> Unit,
): DispatchOutcome {
    // The flag flips before submitBatch, so dispatchClaimed treats even an immediate throw from
    // the transport as possibly delivered.
    onInvoked()
    return submitBatch(batch, samples, causalKey)
}
