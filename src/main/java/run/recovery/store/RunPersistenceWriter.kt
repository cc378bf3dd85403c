/*
 * Queues accepted run points in a bounded channel, persists them through a consumer job launched
 * at construction, and lets callers suspend until a sequence is committed. Commits must be
 * contiguous from 1, and each commit prunes pending points and releases the barriers it satisfies.
 * Any failure is recorded once under the lock and closes the channel. A durability-failure marker
 * is then attempted, and every waiter is failed with either the recorded failure or a fatal
 * failure. The onFailure callback is invoked at most once.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.RunPersistenceFailure
import com.dorbevo.sigma.run.recovery.persistence.RunPersistenceFatalFailure
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

internal class RunPersistenceWriter(
    internal val sessionId: String,
    internal val blockId: Long,
    private val store: RunRecoveryStore,
    private val scope: CoroutineScope,
    private val markerStore: BlockMarkerStore,
    private val onFailure: (Throwable) -> Unit,
    private val publishWrite: (RunAcceptedPoint) -> Unit,
    capacity: Int,
) {
    private val synchronous = true

    /**
     * Bounded by capacity. recordFailure closes it with the failure as cause, so the consumer loop
     * ends and later sends are rejected.
     */
    internal val channel: Channel<RunAcceptedPoint>

    /**
     * A parked flush or await. It completes normally once committedSequence reaches sequence, or
     * exceptionally when publishFatal runs.
     */
    private data class Barrier(
        val sequence: Long,
        val completion: CompletableDeferred<Unit>,
    )

    /**
     * Monitor guarding waiters, failure, fatalError, committedSequence, pending and pendingWrite
     * in the methods below.
     */
    internal val lock = Any()
    private val waiters = ArrayList<Barrier>()

    /**
     * Set only after the marker has been written and read back, so later attempts skip the write.
     */
    private val durabilityFailed = AtomicBoolean(false)
    /**
     * Set once handleFailureLoop reaches a non-fatal outcome; later calls then return their cause
     * at once.
     */
    private val failureNotified = AtomicBoolean(false)

    // Guards the one-shot onFailure callback.
    private val failureCallbackFired = AtomicBoolean(false)
    /**
     * Serializes handleFailureLoop so marker attempts never overlap.
     */
    private val writeMutex = Mutex()

    /**
     * Highest admitted sequence. flushUpTo may not go past it, and awaitSequence may go at most
     * one past it.
     */
    var admittedFence = 0L

    /**
     * Last contiguously committed sequence. It starts at 0, so the first commit must be 1.
     */
    internal var committedSequence = 0L

    var persistenceFailed = false

    var stopped = false

    var admissionClosed = false

    internal var failure: RunPersistenceFailure? = null

    /**
     * Once set, flushUpTo and awaitSequence fail immediately with it instead of parking.
     */
    private var fatalError: Throwable? = null

    /**
     * Cleared on failure and once committedSequence reaches admittedFence.
     */
    var pendingWrite: RunAcceptedPoint? = null

    // Points keyed by sequence; entries up to the committed sequence are dropped.
    internal val pending = LinkedHashMap<Long, RunAcceptedPoint>()

    init {
        // A zero or negative capacity throws IllegalArgumentException before the channel or
        // consumer exists.
        require(capacity > 0)
        channel = Channel(capacity)
        val consumer = scope.launch { runPersistenceWriterJob(this@RunPersistenceWriter) }
        // A cancellation also arrives here as a non-null error. It is reported only if the writer
        // is not stopped and no failure was recorded, which avoids a second report.
        consumer.invokeOnCompletion { error ->
            if (error != null && !stopped && failure == null) {
                handleFailureSynchronously(error)
            }
        }
        // isActive is false right after launch when the scope's job is already cancelled or
        // completed.
        if (!consumer.isActive) {
            // The scope could not run the consumer, so no write would ever be persisted.
            handleFailureSynchronously(
                IllegalStateException("Persistence consumer scope is not active"),
            )
        }
    }

    /**
     * Saves the queued points in order until the channel closes or a failure is recorded; runs
     * as the writer's consumer job.
     */
    internal suspend fun runConsumer() {
        try {
            for (write in channel) {
                // Buffered points can still be received after the channel closes, so each one is
                // checked against the recorded failure.
                if (synchronized(lock) { failure != null }) return
                // A save exception skips publish and commit and goes to the catch block's failure
                // path.
                store.saveEventRecord(write)
                try {
                    publishWrite(write)
                } catch (_: Throwable) {
                    // Observer failure must not change durable state.
                }
                // markCommitted returns false once a failure exists, which ends the loop.
                if (!markCommitted(write.sequence)) return
            }
        } catch (error: Throwable) {
            // If iteration is suspended when the channel is closed with the failure, iteration
            // throws it and lands here. recordFailure then keeps the first cause.
            handleFailureSuspending(error)
        }
    }

    /**
     * Suspends until committedSequence reaches sequence. For example, with fence 5 and committed
     * 3, flushUpTo(4) parks and flushUpTo(6) throws IllegalArgumentException.
     */
    suspend fun flushUpTo(sequence: Long) {
        val barrier = synchronized(lock) {
            fatalError?.let { error ->
                return@synchronized CompletableDeferred<Unit>().also { it.completeExceptionally(error) }
            }
            // A recorded but not yet published failure parks the caller, so publishFatal fails it
            // later.
            failure?.let {
                val deferred = CompletableDeferred<Unit>()
                waiters += Barrier(sequence, deferred)
                return@synchronized deferred
            }
            require(sequence <= admittedFence) {
                "Cannot flush $sequence beyond admitted fence $admittedFence"
            }
            CompletableDeferred<Unit>().also { deferred ->
                if (committedSequence >= sequence) {
                    deferred.complete(Unit)
                } else {
                    waiters += Barrier(sequence, deferred)
                }
            }
        }
        barrier.await()
    }

    /**
     * Unlike flushUpTo, this allows one past the fence. With fence 5, awaiting 6 parks while 7
     * throws, and 0 is rejected.
     */
    suspend fun awaitSequence(sequence: Long) {
        require(sequence > 0L) { "Persisted sequence must be positive" }
        val barrier = synchronized(lock) {
            fatalError?.let { error ->
                return@synchronized CompletableDeferred<Unit>().also { it.completeExceptionally(error) }
            }
            failure?.let {
                return@synchronized CompletableDeferred<Unit>().also { deferred ->
                    waiters += Barrier(sequence, deferred)
                }
            }
            require(sequence <= admittedFence + 1) {
                "Cannot await non-contiguous future sequence $sequence after $admittedFence"
            }
            CompletableDeferred<Unit>().also { deferred ->
                if (committedSequence >= sequence) {
                    deferred.complete(Unit)
                } else {
                    waiters += Barrier(sequence, deferred)
                }
            }
        }
        barrier.await()
    }

    /**
     * Records first so the consumer and any waiters stop. The marker work runs on IO as
     * NonCancellable so it finishes even if the consumer job is cancelled. Waiters are failed
     * before the callback runs.
     */
    private suspend fun handleFailureSuspending(cause: Throwable) {
        synchronized(lock) { recordFailure(cause) }
        // With synchronous set, handleFailureLoop writes only the durable sidecar marker and
        // leaves the database untouched.
        val published = withContext(NonCancellable + Dispatchers.IO) {
            handleFailureLoop(cause)
        }
        // published is either the original cause or a RunPersistenceFatalFailure.
        publishFatal(published)
        notifyFailure(published)
    }

    /**
     * Non-suspending entry used from init and the completion handler. Here publishFatal and
     * notifyFailure receive the cause itself.
     */
    internal fun handleFailureSynchronously(cause: Throwable) {
        synchronized(lock) { recordFailure(cause) }
        if (synchronous) {
            publishFatal(cause)
            notifyFailure(cause)
        } else {
            scope.launch(Dispatchers.IO) {
                val published = handleFailureLoop(cause)
                publishFatal(published)
                notifyFailure(published)
            }
        }
    }

    /**
     * The caller must hold lock. Only the first cause is kept, so repeated failures are no-ops.
     */
    internal fun recordFailure(cause: Throwable) {
        if (failure != null) return
        val persistenceFailure = RunPersistenceFailure(cause)
        failure = persistenceFailure
        persistenceFailed = true
        // Closing the channel ends the consumer loop and rejects further sends.
        channel.close(persistenceFailure)
        // Uncommitted points are dropped because nothing will persist them after the channel
        // closes.
        pending.clear()
        pendingWrite = null
    }

    /**
     * Only the first call has effect. A RunPersistenceFatalFailure is used as is; any other cause
     * is replaced by the recorded failure, which recordFailure always sets first.
     */
    private fun publishFatal(cause: Throwable) {
        synchronized(lock) {
            if (fatalError != null) return
            val fatal = cause as? RunPersistenceFatalFailure ?: requireNotNull(failure)
            fatalError = fatal
            for (waiter in waiters) waiter.completion.completeExceptionally(fatal)
            waiters.clear()
        }
    }

    private fun notifyFailure(cause: Throwable) {
        // The callback is delivered at most once.
        if (failureCallbackFired.compareAndSet(false, true)) {
            try {
                // onFailure receives whatever the failure path published, fatal or not.
                onFailure(cause)
            } catch (_: Throwable) {
                // Caller defects must not affect the persistence failure observed by this writer.
            }
        }
    }

    /**
     * Returns cause once the marker is durable, or a RunPersistenceFatalFailure carrying every
     * collected marker error.
     */
    internal suspend fun handleFailureLoop(cause: Throwable): Throwable {
        writeMutex.withLock {
            if (failureNotified.get()) return cause

            val errors = mutableListOf<Throwable>()
            // A failed first attempt is retried once below, and errors then holds both exceptions.
            val sidecarReady = tryMarkDurabilityFailed(errors)
            if (synchronous) {
                // Do not touch the database; the failure is fatal unless the
                // durable sidecar marker exists.
                if (!sidecarReady && !tryMarkDurabilityFailed(errors)) {
                    return RunPersistenceFatalFailure(
                        cause,
                        errors,
                        IllegalStateException(
                            "Actor-owned failure state cannot be notified before a durable sidecar exists",
                        ),
                    )
                }
                failureNotified.set(true)
                return cause
            }
            val databaseError = try {
                val marked = store.markDurabilityFailed(sessionId, blockId, System.currentTimeMillis())
                if (!marked) {
                    throw IllegalStateException("Active recovery session was not marked durability FAILED")
                }
                null
            } catch (error: Throwable) {
                error
            }
            if (!sidecarReady && databaseError != null) {
                // Neither the sidecar marker nor the database mark exists yet;
                // retry the marker once before reporting the failure as fatal.
                if (tryMarkDurabilityFailed(errors)) {
                    failureNotified.set(true)
                    return cause
                }
                return RunPersistenceFatalFailure(
                    cause,
                    errors,
                    databaseError,
                )
            }
            failureNotified.set(true)
            return cause
        }
    }

    /** Writes the durability-failure block marker and verifies it by reading it back. */
    private fun tryMarkDurabilityFailed(errors: MutableList<Throwable>): Boolean {
        return try {
            // Once a marker has been verified, the write is not repeated.
            if (durabilityFailed.get()) return true
            val updatedAtEpochMillis = System.currentTimeMillis()
            val marker = RunRecoveryBlockMarker(
                1,
                "DURABILITY_FAILURE",
                updatedAtEpochMillis,
            )
            markerStore.write(marker)
            // The write counts only if the marker read back equals the one written.
            if (markerStore.read() != marker) {
                throw IllegalStateException("Run recovery block marker could not be read back")
            }
            durabilityFailed.set(true)
            true
        } catch (error: Throwable) {
            // Each failed attempt is kept, so a fatal failure lists them all.
            errors += error
            false
        }
    }

    /**
     * Commits must arrive in order. With committed 3, sequence 4 succeeds, while 5 records a
     * failure and returns false.
     */
    suspend fun markCommitted(sequence: Long): Boolean {
        val error = synchronized(lock) {
            if (failure != null) return false
            if (sequence != committedSequence + 1L) {
                val cause = IllegalStateException(
                    "Non-contiguous commit $sequence; expected ${committedSequence + 1L}",
                )
                recordFailure(cause)
                return@synchronized cause
            }
            committedSequence = sequence
            // Removes points at or below the new commit, so pending holds only uncommitted ones.
            pending.entries.removeAll { it.key <= committedSequence }
            if (admittedFence <= committedSequence) pendingWrite = null
            // Releases every barrier the commit satisfies, for example waiters at 2 and 4 when
            // committing 4.
            val ready = waiters.filter { it.sequence <= committedSequence }
            waiters.removeAll(ready.toSet())
            for (barrier in ready) barrier.completion.complete(Unit)
            null
        }
        if (error != null) {
            // A skipped commit is reported through the regular failure path.
            handleFailureSuspending(error)
            return false
        }
        return true
    }
}
