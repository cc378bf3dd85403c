/*
 * Admits cadence samples for one client session and source generation in unbroken sequence order,
 * with all writer state read and changed under `writer.lock`. `admit` checks for a foreign source,
 * a failed writer, closed admission, an already committed sequence, a pending duplicate or
 * conflict, and a gap, and only then sends the sample to the writer's channel and records it as
 * pending. A conflict, a gap or a full channel marks the writer failed, and that failure is
 * reported at most once. `currentTime` closes admission and yields the last accepted sequence.
 */
package com.dorbevo.sigma.run.recovery.runtime

import com.dorbevo.sigma.run.recovery.persistence.RunCadencePersistenceFailure
import run.recovery.store.AdmissionResult
import run.recovery.store.RunCadenceSample
import run.recovery.store.RunCadencePersistenceWriter

/**
 * Admits cadence samples to the writer in contiguous sequence order, keeping accepted
 * samples pending until the writer commits them.
 */
internal class CadenceSequenceAdapter(
    private val writer: RunCadencePersistenceWriter,
) : ElapsedClock {
    /** Closes admission on the first call and returns the last accepted sequence. */
    override fun currentTime(): Long =
        synchronized(writer.lock) {
            // Only the first call does anything here: it marks the writer closed, closes the
            // channel and drops the pending samples. Later calls just read `lastAcceptedSequence`.
            if (!writer.closed) {
                writer.closed = true
                writer.closeRequested = true
                writer.channel.close()
                writer.samplesBySequence.clear()
            }
            writer.lastAcceptedSequence
        }

    /**
     * Returns a rejection instead of throwing when the sample cannot be accepted. The first
     * persistence failure is reported once, outside the lock.
     */
    override fun admit(sample: RunCadenceSample): AdmissionResult {
        var failure: RunCadencePersistenceFailure? = null
        val result = synchronized(writer.lock) {
            // A sample from another client session or source generation gets `Finished`, and no
            // writer state changes.
            if (sample.clientSessionId == writer.clientSessionId && sample.sourceGeneration == writer.sourceGeneration) {
                // Failure is checked before closure, so a writer that has both failed and closed
                // answers `Missing`.
                if (writer.failure != null) {
                    AdmissionResult.Missing.INSTANCE
                } else if (writer.closed) {
                    AdmissionResult.Closed.INSTANCE
                } else if (sample.sequence <= writer.committedSequence) {
                    AdmissionResult.Duplicate(sample.sequence)
                } else {
                    // An uncommitted sequence that is already pending is a duplicate only if its
                    // payload is equal. A differing payload fails the whole writer.
                    val pending = writer.samplesBySequence[sample.sequence]
                    if (pending != null) {
                        if (pending == sample) {
                            AdmissionResult.Duplicate(sample.sequence)
                        } else {
                            val conflict = RunCadencePersistenceFailure(
                                IllegalStateException("Conflicting cadence payload for sequence " + sample.sequence),
                            )
                            failure = conflict
                            writer.markFailed(conflict)
                            AdmissionResult.Stale.INSTANCE
                        }
                    } else {
                        // For example, if `lastAcceptedSequence` is 7, only 8 is admitted; 9 fails
                        // the writer with a gap.
                        val expected = writer.lastAcceptedSequence + 1L
                        if (sample.sequence != expected) {
                            val gap = RunCadencePersistenceFailure(
                                IllegalStateException(
                                    "Non-contiguous cadence sequence " + sample.sequence + "; expected " + expected,
                                ),
                            )
                            failure = gap
                            writer.markFailed(gap)
                            AdmissionResult.Stale.INSTANCE
                        } else if (writer.channel.trySend(sample).isFailure) {
                            val full = RunCadencePersistenceFailure(
                                IllegalStateException("Cadence persistence admission buffer is full"),
                            )
                            failure = full
                            writer.markFailed(full)
                            AdmissionResult.Blocked.INSTANCE
                        } else {
                            // The sequence advances and the sample turns pending only after the
                            // channel has taken it.
                            writer.lastAcceptedSequence = sample.sequence
                            writer.samplesBySequence[sample.sequence] = sample
                            AdmissionResult.Admitted(sample.sequence)
                        }
                    }
                }
            } else {
                AdmissionResult.Finished.INSTANCE
            }
        }
        // The failure is handed to `onFailure` after the lock is released. The `compareAndSet`
        // lets only one failing call across the writer's lifetime report it.
        val reported = failure
        if (reported != null && writer.failureReported.compareAndSet(false, true)) {
            writer.onFailure(reported)
        }
        return result
    }
}
