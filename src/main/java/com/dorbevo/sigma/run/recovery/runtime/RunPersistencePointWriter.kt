/*
 * Fronts a per-session RunPersistenceWriter as a RunSessionPort. Under the writer's lock, it
 * decides whether each incoming point is admitted, ignored, a duplicate or rejected. A point is
 * admitted only with the next contiguous sequence after admittedFence; it is then sent to the
 * writer's channel and kept in pending. currentTick permanently stops admission. pauseAt and
 * resumeAt wait on the writer for a sequence and turn its persistence failures into
 * RunPointDurabilityFailure tagged with this session's identity.
 */
package com.dorbevo.sigma.run.recovery.runtime

import com.dorbevo.sigma.run.recovery.persistence.RunPersistenceFailure
import com.dorbevo.sigma.run.recovery.persistence.RunPersistenceFatalFailure
import run.recovery.store.PointAdmissionResult
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunPersistenceWriter

/** Adapts a [RunPersistenceWriter] to the [RunSessionPort] of a run session. */
internal class RunPersistencePointWriter(
    private val runKey: RunSourceIdentity,
    private val buffer: RunPersistenceWriter
) : RunSessionPort {
    // Closes admission and returns the last admitted sequence.
    override fun currentTick(): Long {
        val writer = buffer
        return synchronized(writer.lock) {
            // Only the first call tears down admission: it closes the channel and drops unflushed
            // pending points. Later calls just return the same admittedFence.
            if (!writer.stopped) {
                writer.stopped = true
                writer.admissionClosed = true
                writer.channel.close(null)
                writer.pending.clear()
                writer.pendingWrite = null
            }
            writer.admittedFence
        }
    }

    override fun open(point: RunAcceptedPoint): PointAdmissionResult {
        val writer = buffer
        var rejection: IllegalStateException? = null
        // The result is chosen in a fixed order: failure, then stop, then sequence checks. With
        // committedSequence 5 and admittedFence 8: 3 is Ignored, and 8 equal to the last admitted
        // point is Duplicate(8). For 7, a match with pending[7] is Ignored and any other payload
        // is Rejected. 9 is offered to the channel, and 10 is Rejected as a gap.
        val result = synchronized(writer.lock) {
            // Points from another session or block are Unknown, even after this writer has
            // failed or closed.
            if (point.clientSessionId == writer.sessionId && point.sourceGeneration == writer.blockId) {
                // A recorded failure takes priority over stop, so a writer that failed and then
                // stopped still reports Failed.
                if (writer.failure != null) {
                    PointAdmissionResult.Failed.instance
                } else if (writer.stopped) {
                    PointAdmissionResult.Stopped.instance
                } else if (point.sequence <= writer.committedSequence) {
                    PointAdmissionResult.Ignored.instance
                } else if (point.sequence == writer.admittedFence && point == writer.pendingWrite) {
                    PointAdmissionResult.Duplicate(point.sequence)
                } else {
                    val expected = writer.admittedFence + 1L
                    if (point.sequence < expected) {
                        if (writer.pending[point.sequence] == point) {
                            PointAdmissionResult.Ignored.instance
                        } else {
                            val conflict =
                                IllegalStateException("Conflicting payload for admitted sequence ${point.sequence}")
                            rejection = conflict
                            writer.recordFailure(conflict)
                            PointAdmissionResult.Rejected.instance
                        }
                    } else if (point.sequence > expected) {
                        val gap =
                            IllegalStateException("Non-contiguous sequence ${point.sequence}; expected $expected")
                        rejection = gap
                        writer.recordFailure(gap)
                        PointAdmissionResult.Rejected.instance
                    } else if (writer.channel.trySend(point).isFailure) {
                        val full = IllegalStateException("Persistence admission buffer is full")
                        rejection = full
                        writer.recordFailure(full)
                        PointAdmissionResult.Blocked.instance
                    } else {
                        // The fence, last point and pending entry change only after the channel
                        // takes the point, so a refused send leaves the expected next sequence as
                        // it was.
                        writer.admittedFence = point.sequence
                        writer.pendingWrite = point
                        writer.pending[point.sequence] = point
                        PointAdmissionResult.Admitted(point.sequence)
                    }
                }
            } else {
                PointAdmissionResult.Unknown.instance
            }
        }
        // Failure handling runs after the lock is released, so it does not run while the writer
        // lock is held.
        rejection?.let { writer.handleFailureSynchronously(it) }
        return result
    }

    /**
     * Waits through flushUpTo. A RunPersistenceFailure is unwrapped through nested
     * RunPersistenceFailure causes: Failure(Failure(IOException)) reports the IOException, and a
     * Failure with no cause is reported as itself.
     */
    override suspend fun pauseAt(sequence: Long) {
        try {
            buffer.flushUpTo(sequence)
        } catch (failure: RunPersistenceFailure) {
            var current: Throwable = failure
            while (current is RunPersistenceFailure && current.cause != null) {
                current = current.cause!!
            }
            throw RunPointDurabilityFailure(runKey, current)
        } catch (failure: RunPersistenceFatalFailure) {
            // A fatal failure reports its cause, or itself when it has none.
            throw RunPointDurabilityFailure(runKey, failure.cause ?: failure)
        }
    }

    /**
     * Uses the same failure mapping as pauseAt, but waits through awaitSequence.
     */
    override suspend fun resumeAt(sequence: Long) {
        try {
            buffer.awaitSequence(sequence)
        } catch (failure: RunPersistenceFailure) {
            var current: Throwable = failure
            while (current is RunPersistenceFailure && current.cause != null) {
                current = current.cause!!
            }
            throw RunPointDurabilityFailure(runKey, current)
        } catch (failure: RunPersistenceFatalFailure) {
            throw RunPointDurabilityFailure(runKey, failure.cause ?: failure)
        }
    }
}
