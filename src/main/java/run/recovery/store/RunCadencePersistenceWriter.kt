/*
 * Persists cadence samples in order: a coroutine in the given scope drains a bounded channel,
 * hands each sample to the sink's replacePoint, then advances a committed sequence that must grow
 * by exactly one. The failure, closed flags, pending barriers and buffered samples are read and
 * changed under lock, and failureReported lets onFailure run at most once. Any failure closes the
 * channel, drops buffered samples and fails every waiting barrier. Failures include a sink error,
 * a gap in the sequence, or a consumer that is not active at start.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.RunCadencePersistenceFailure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class RunCadencePersistenceWriter(
    val clientSessionId: String,
    val sourceGeneration: Long,
    private val sink: RunRecoveryStore,
    private val scope: CoroutineScope,
    initialSequence: Long,
    val onFailure: (Throwable) -> Unit
) {
    /**
     * A waiter that completes once committedSequence reaches sequence, or fails with the writer's
     * failure.
     */
    private data class Barrier(
        val sequence: Long,
        val completion: CompletableDeferred<Unit> = CompletableDeferred()
    )

    val lock = Any()
    private val pending = ArrayList<Barrier>()
    val samplesBySequence = LinkedHashMap<Long, RunCadenceSample>()
    val failureReported = AtomicBoolean(false)
    val channel = Channel<RunCadenceSample>(capacity = 64)
    var closed = false
    var closeRequested = false
    var failure: RunCadencePersistenceFailure? = null
    var committedSequence = initialSequence
    var lastAcceptedSequence = initialSequence
    init {
        require(initialSequence >= 0) { "Initial cadence committed sequence cannot be negative" }
        val active = scope.launch {
            try {
                for (sample in channel) {
                    // Samples still queued after a failure are not written.
                    if (synchronized(lock) { failure != null }) {
                        break
                    }

                    sink.replacePoint(sample)
                    commitSequence(sample.sequence)
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (error: Throwable) {
                fail(
                    error as? RunCadencePersistenceFailure
                        ?: RunCadencePersistenceFailure(error)
                )
            }
        }

        // Reports a job that ends with a cause; cancellation is never treated as a persistence
        // failure.
        active.invokeOnCompletion { cause ->
            if (cause != null && !active.isCancelled) {
                fail(RunCadencePersistenceFailure(cause))
            }
        }
        // If the scope is already cancelled the job is not active, so the writer fails at once.
        if (!active.isActive) {
            fail(
                RunCadencePersistenceFailure(
                    IllegalStateException("Cadence persistence consumer scope is not active")
                )
            )
        }
    }

    fun fail(failure: RunCadencePersistenceFailure) {
        val shouldReport = synchronized(lock) { markFailed(failure) }

        if (shouldReport && failureReported.compareAndSet(false, true)) {
            onFailure(failure)
        }
    }

    fun markFailed(failure: RunCadencePersistenceFailure): Boolean {
        // Only the first failure is kept; later calls return false and are not reported.
        if (this.failure != null) return false

        this.failure = failure
        closed = true
        channel.close(failure)
        samplesBySequence.clear()
        pending.forEach { it.completion.completeExceptionally(failure) }
        pending.clear()
        return true
    }

    private fun commitSequence(sequence: Long) {
        val failure = synchronized(lock) {
            if (failure != null) return
            // Example: with committedSequence 4, only sequence 5 commits; 6 fails the writer.
            if (sequence != committedSequence + 1) {
                val error = RunCadencePersistenceFailure(
                    IllegalStateException(
                        "Non-contiguous cadence commit $sequence; expected ${committedSequence + 1}"
                    )
                )
                markFailed(error)
                error
            } else {
                committedSequence = sequence
                samplesBySequence.remove(sequence)
                // Releases every barrier at or below the new sequence, so barriers 3 and 5 both
                // complete when 5 commits.
                pending
                    .filter { it.sequence <= committedSequence }
                    .also { pending.removeAll(it) }
                    .forEach { it.completion.complete(Unit) }
                null
            }
        }

        if (failure != null && failureReported.compareAndSet(false, true)) {
            onFailure(failure)
        }
    }

}
