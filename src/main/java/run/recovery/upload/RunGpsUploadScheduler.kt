package run.recovery.upload

import app.sigma.MonotonicClock
import app.sigma.SystemMonotonicClock
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import run.recovery.store.DeliveryState
import run.recovery.store.LoadGpsBatchesAction
import run.recovery.store.LoadGpsDeliveryDepthAction
import run.recovery.store.RoomRunRecoveryStore
import run.recovery.store.RunGpsBatch
import run.recovery.store.RunGpsDeliveryDepth
import run.recovery.store.claimGpsBatchCoroutine
import run.recovery.store.completeGpsBatchCoroutine
import run.recovery.store.loadAcceptedPointsCoroutine
import run.recovery.store.sealGpsTail

/**
 * Delivers a session's GPS batches one at a time, lowest batchId first, the sibling of
 * RunCadenceUploadScheduler. Every map and the closed flag are guarded by lock; a per-session
 * Mutex keeps drains and reconciliation of one session apart; the session epoch makes timers and
 * drains started before a cancel stop at their next check.
 */
class RunGpsUploadScheduler(
    @JvmField internal val store: RoomRunRecoveryStore,
    @JvmField internal val dispatcher: UploadBatchSender,
    @JvmField internal val scope: CoroutineScope,
    @JvmField internal val clock: MonotonicClock = SystemMonotonicClock.INSTANCE,
    private val wallClock: () -> Long = System::currentTimeMillis,
    private val initialBackoffMillis: Long = 2_000,
    private val maxBackoffMillis: Long = 60_000,
    private val attemptTokenSupplier: () -> String = { UUID.randomUUID().toString() },
) : AutoCloseable {
    @JvmField internal val lock = Any()
    @JvmField internal var closed = false
    @JvmField internal val epochs = mutableMapOf<String, Long>()
    @JvmField internal val listeners = mutableMapOf<String, MutableSet<@JvmSuppressWildcards (RunGpsDeliveryDepth) -> Unit>>()
    /** Batches this process holds a claim on, by (session, batchId). */
    @JvmField internal val claims = mutableMapOf<Pair<String, Long>, RunGpsBatch>()
    @JvmField internal val drainJobs = mutableMapOf<String, Job>()
    @JvmField internal val retryJobs = mutableMapOf<String, Job>()
    /** The batch whose retry timer is armed, by session. */
    @JvmField internal val scheduledRetries = mutableMapOf<String, Long>()
    private val sessionMutexes = mutableMapOf<String, Mutex>()
    // Monotonic deadlines re-based after a process start; they take precedence over the persisted
    // elapsed time, which does not survive a reboot.
    private val deferredUntil = mutableMapOf<Pair<String, Long>, Long>()

    /** Starts a drain for the session unless one is active; a due retry of batchId is consumed. */
    fun startOrJoinDrain(batchId: Long?, clientSessionId: String): Job = synchronized(lock) {
        require(clientSessionId.isNotBlank()) { "GPS client session id is required" }
        check(!closed) { "GPS scheduler is closed" }
        if (batchId != null && scheduledRetries[clientSessionId] == batchId) scheduledRetries.remove(clientSessionId)
        val epoch = epochs.getOrPut(clientSessionId) { 0L }
        drainJobs[clientSessionId]?.takeIf { it.isActive } ?: scope.launch(start = CoroutineStart.LAZY) {
            drainUntilBlockedForEpoch(epoch, clientSessionId, false)
        }.also { job ->
            drainJobs[clientSessionId] = job
            // The identity check stops a finished job from removing a newer one.
            job.invokeOnCompletion { synchronized(lock) { if (drainJobs[clientSessionId] === job) drainJobs.remove(clientSessionId) } }
            job.start()
        }
    }

    /** Drains for the current epoch; a forced drain first drops the armed retry and its wait. */
    suspend fun drainUntilBlocked(clientSessionId: String, force: Boolean): RunGpsDeliveryDepth {
        require(clientSessionId.isNotBlank()) { "GPS client session id is required" }
        val epoch = synchronized(lock) {
            check(!closed) { "GPS scheduler is closed" }
            if (force) {
                scheduledRetries.remove(clientSessionId)
                retryJobs.remove(clientSessionId)?.cancel()
                deferredUntil.keys.removeAll { it.first == clientSessionId }
            }
            epochs.getOrPut(clientSessionId) { 0L }
        }
        return drainUntilBlockedForEpoch(epoch, clientSessionId, force)
    }

    /** Seals the session's accepted points not yet in a batch into GPS batches, then drains. */
    suspend fun sealTailAndDrain(clientSessionId: String): RunGpsDeliveryDepth {
        sealTail(clientSessionId)
        return drainUntilBlocked(clientSessionId, false)
    }

    /** The terminal seal: the drain that follows is forced, so an armed retry does not wait. */
    suspend fun sealTailAndDrainForTerminal(clientSessionId: String): RunGpsDeliveryDepth {
        sealTail(clientSessionId)
        return drainUntilBlocked(clientSessionId, true)
    }

    // Under the session's mutex, so no drain reads the batches while the tail is sealed. Batches
    // hold at most as many points as UploadBatchPlanner's packs.
    private suspend fun sealTail(clientSessionId: String) {
        require(clientSessionId.isNotBlank()) { "GPS client session id is required" }
        mutexFor(clientSessionId).withLock { store.sealGpsTail(clientSessionId, UploadBatchPlanner().batchSize, wallClock()) }
    }

    suspend fun drainUntilBlockedForEpoch(epoch: Long, clientSessionId: String, force: Boolean): RunGpsDeliveryDepth =
        mutexFor(clientSessionId).withLock {
            while (true) {
                if (!isEpochCurrent(epoch, clientSessionId)) break
                // Only the lowest unacknowledged batch is a candidate; an open claim on it halts
                // the drain rather than skipping past it.
                val head = LoadGpsBatchesAction(store, clientSessionId).load()
                    .filter { it.state != DeliveryState.ACKED }
                    .minByOrNull { it.batchId } ?: break
                if (head.state == DeliveryState.IN_FLIGHT) break
                val now = clock.nowMillis()
                val notBefore = synchronized(lock) { deferredUntil[clientSessionId to head.batchId] } ?: head.nextAttemptElapsedMillis
                if (head.state == DeliveryState.RETRYABLE_FAILED && notBefore != null && notBefore > now && !force) {
                    scheduleRetry(notBefore, epoch, clientSessionId, head.batchId)
                    break
                }
                val attemptToken = attemptTokenSupplier()
                require(attemptToken.isNotBlank()) { "GPS attempt token is required" }
                // A null claim means the row changed underneath, so the head is picked again.
                val claimed = claimGpsBatchCoroutine(store, clientSessionId, head.batchId, head.stateVersion, attemptToken, now, wallClock())
                    ?: continue
                synchronized(lock) {
                    deferredUntil.remove(clientSessionId to claimed.batchId)
                    claims[clientSessionId to claimed.batchId] = claimed
                }
                publishCurrentDepth(clientSessionId)
                if (!dispatchClaimed(claimed, attemptToken, epoch)) break
            }
            publishCurrentDepth(clientSessionId)
        }

    /**
     * Sends a claimed batch; true when it was acknowledged and the next batch may follow. A failed
     * send is released with backoff and its retry timer armed, and the drain stops there.
     */
    private suspend fun dispatchClaimed(claimed: RunGpsBatch, attemptToken: String, epoch: Long): Boolean {
        val sessionId = claimed.clientSessionId
        try {
            val session = requireNotNull(store.loadSessionById(sessionId)) { "GPS session disappeared before dispatch" }
            val rows = loadAcceptedPointsCoroutine(store, sessionId)
                .filter { it.batchId == claimed.batchId }
                .sortedBy { it.sequence }
            return when (drainLockedOutcome(claimed, rows, session, attemptToken)) {
                UploadOutcome.Acknowledged -> {
                    val acked = completeGpsBatchCoroutine(
                        store, sessionId, claimed.batchId, claimed.stateVersion, attemptToken,
                        DeliveryState.ACKED, wallClock(), null, null
                    )
                    synchronized(lock) { claims.remove(sessionId to claimed.batchId) }
                    // A lost compare-and-set on the acknowledgement stops the drain.
                    acked != null
                }
                is UploadOutcome.RetryableFailure -> {
                    retryLater(claimed, attemptToken, epoch)
                    false
                }
            }
        } catch (error: CancellationException) {
            // The attempt is released even though the caller is cancelled, due again at once.
            withContext(NonCancellable) { drainLockedStep(claimed, attemptToken, clock.nowMillis(), sessionId) }
            throw error
        } catch (error: Exception) {
            retryLater(claimed, attemptToken, epoch)
            return false
        }
    }

    private suspend fun retryLater(claimed: RunGpsBatch, attemptToken: String, epoch: Long) {
        val deadline = backoffDeadline(claimed)
        completeRetryable(claimed, attemptToken, deadline)
        scheduleRetry(deadline, epoch, claimed.clientSessionId, claimed.batchId)
    }

    /** Exponential backoff capped at the maximum delay, saturating instead of overflowing. */
    private fun backoffDeadline(batch: RunGpsBatch): Long {
        val exponent = (batch.attemptCount - 1).coerceIn(0, 62)
        val multiplier = 1L shl exponent
        val delay = if (initialBackoffMillis <= maxBackoffMillis / multiplier) {
            minOf(initialBackoffMillis * multiplier, maxBackoffMillis)
        } else {
            maxBackoffMillis
        }
        val now = clock.nowMillis()
        return if (now > Long.MAX_VALUE - delay) Long.MAX_VALUE else now + delay
    }

    /** Releases a claimed batch as retryable from nextAttemptAtMillis on (monotonic time). */
    internal suspend fun completeRetryable(batch: RunGpsBatch, attemptToken: String, nextAttemptAtMillis: Long) {
        val wallNow = wallClock()
        val wait = (nextAttemptAtMillis - clock.nowMillis()).coerceAtLeast(0L)
        val nextWall = if (wallNow > Long.MAX_VALUE - wait) Long.MAX_VALUE else wallNow + wait
        completeGpsBatchCoroutine(
            store, batch.clientSessionId, batch.batchId, batch.stateVersion, attemptToken,
            DeliveryState.RETRYABLE_FAILED, wallNow, nextAttemptAtMillis, nextWall
        )
        synchronized(lock) { claims.remove(batch.clientSessionId to batch.batchId) }
    }

    /** Releases this process's claim on the batch, if it still holds one, due again at once. */
    suspend fun releaseIfCurrent(clientSessionId: String, batchId: Long) {
        val claimed = synchronized(lock) { claims[clientSessionId to batchId] } ?: return
        val token = claimed.attemptToken ?: return
        completeRetryable(claimed, token, clock.nowMillis())
    }

    /** The drain worker UploadServiceAdapter launches: drains the session for the epoch it captured. */
    fun launchDrainWorker(clientSessionId: String, epoch: Long): Job =
        scope.launch { drainUntilBlockedForEpoch(epoch, clientSessionId, false) }

    /** Tells the session's listeners, a newly subscribed one among them, the current depth. */
    fun launchDepthPublisher(clientSessionId: String): Job =
        scope.launch { publishCurrentDepth(clientSessionId) }

    internal suspend fun publishCurrentDepth(clientSessionId: String): RunGpsDeliveryDepth {
        val depth = LoadGpsDeliveryDepthAction(store, clientSessionId).load()
        // Listeners are copied under the lock and called outside it, each one's errors swallowed.
        synchronized(lock) { listeners[clientSessionId]?.toList().orEmpty() }.forEach { listener -> runCatching { listener(depth) } }
        return depth
    }

    /** Once after process start: frees claims the dead process left and re-arms a pending retry. */
    suspend fun reconcileAfterProcessStart(clientSessionId: String): RunGpsDeliveryDepth {
        require(clientSessionId.isNotBlank()) { "GPS client session id is required" }
        val epoch = synchronized(lock) {
            check(!closed) { "GPS scheduler is closed" }
            epochs.getOrPut(clientSessionId) { 0L }
        }
        mutexFor(clientSessionId).withLock { rebuildRetryDeadlineAfterProcessStart(epoch, clientSessionId) }
        return publishCurrentDepth(clientSessionId)
    }

    /** The wall-time wait left is re-based onto the monotonic clock, which restarts with the device. */
    suspend fun rebuildRetryDeadlineAfterProcessStart(epoch: Long, clientSessionId: String) {
        val held = synchronized(lock) { claims.keys.any { it.first == clientSessionId } }
        if (!held) store.dao.resetInFlightBatches(wallClock(), clientSessionId)
        val pending = LoadGpsBatchesAction(store, clientSessionId).load()
            .filter { it.state != DeliveryState.ACKED }
            .minByOrNull { it.batchId }
            ?.takeIf { it.state == DeliveryState.RETRYABLE_FAILED } ?: return
        val wallNow = wallClock()
        val wallDelay = ((pending.nextAttemptWallTimeMillis ?: wallNow) - wallNow).coerceAtLeast(0L)
        val now = clock.nowMillis()
        val deadline = if (now > Long.MAX_VALUE - wallDelay) Long.MAX_VALUE else now + wallDelay
        synchronized(lock) {
            if (!closed && epochs[clientSessionId] == epoch) deferredUntil[clientSessionId to pending.batchId] = deadline
        }
        scheduleRetry(deadline, epoch, clientSessionId, pending.batchId)
    }

    /** At most one retry timer per session; a new deadline replaces the earlier one. */
    private fun scheduleRetry(deadline: Long, epoch: Long, clientSessionId: String, batchId: Long) {
        synchronized(lock) {
            if (closed || epochs[clientSessionId] != epoch) return
            retryJobs.remove(clientSessionId)?.cancel()
            scheduledRetries[clientSessionId] = batchId
            val job = scope.launch(start = CoroutineStart.LAZY) {
                ScheduleRetryJob(deadline, this@RunGpsUploadScheduler, clientSessionId, batchId).run()
            }
            retryJobs[clientSessionId] = job
            job.invokeOnCompletion { synchronized(lock) { if (retryJobs[clientSessionId] === job) retryJobs.remove(clientSessionId) } }
            job.start()
        }
    }

    private fun mutexFor(clientSessionId: String): Mutex = synchronized(lock) {
        check(!closed) { "GPS scheduler is closed" }
        sessionMutexes.getOrPut(clientSessionId) { Mutex() }
    }

    internal fun isEpochCurrent(epoch: Long, clientSessionId: String): Boolean =
        synchronized(lock) { !closed && epochs[clientSessionId] == epoch }

    override fun close() {
        val jobs: Set<Job>
        synchronized(lock) {
            // Idempotent; jobs are collected under the lock and cancelled after it is released.
            if (closed) return
            closed = true
            jobs = (retryJobs.values + drainJobs.values).toSet()
            drainJobs.clear()
            retryJobs.clear()
            scheduledRetries.clear()
            sessionMutexes.clear()
            epochs.clear()
            deferredUntil.clear()
            listeners.clear()
            claims.clear()
        }
        jobs.forEach(Job::cancel)
    }
}
