/*
 * Admits one point at a time against the request's AdmissionGate. Under the gate lock it loops: if
 * the request no longer matches the gate it gives up, if no claim is active it takes one with the
 * next sequence number, and otherwise it waits on stateChanged. With a claim, it runs the
 * observation outside the lock, hands any result to the slot's sink, and releases the claim
 * through gate.release on both the normal and the throwing path.
 */
package accepted.pipeline;

import app.dispatch.ObservationFactory;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.functions.Function0;

public final class PointAcceptor {
    public final AdmissionGate gate;

    public PointAcceptor(final AdmissionGate gate) {
        this.gate = gate;
    }

    public final AcceptResult acceptPoint(
            final PointRequest request,
            final Function0<AcceptedRunPointCandidate> observation
    ) throws InterruptedException {
        final ObservationFactory null2Boolean = new ObservationFactory(observation);
        final AdmissionGate gate = request.track;
        final ReentrantLock lock = gate.lock;
        lock.lock();
        // Null after the loop means no claim was taken, which is reported as REJECTED_CLOSED.
        AdmissionGate.AdmissionClaim claim = null;
        try {
            // Wait until no other thread holds a claim, then take one while the request still matches the gate.
            while (true) {
                final AdmissionGate.Reservation previous = request.previousPoint;
                final boolean admissible;
                if (!request.blocking && !gate.closed) {
                    if (previous == null) {
                        // A first point needs an unsealed, empty gate whose generation equals the
                        // request's sequence.
                        admissible = !gate.sealed && gate.current == null && gate.generation == request.sequence;
                    } else {
                        // A later point needs its reservation to still be the gate's current one,
                        // compared by identity, and not done.
                        admissible = gate.current == previous && !previous.done && gate.generation == request.sequence;
                    }
                } else {
                    admissible = false;
                }
                if (!admissible) break;
                final AdmissionGate.AdmissionClaim active = gate.claim;
                if (active == null) {
                    final long nextSequence;
                    if (previous == null) {
                        nextSequence = 0L;
                    } else {
                        // Sequence 5 yields 6, but MAX_VALUE would overflow, so that reservation
                        // is marked done and no claim is made.
                        if (previous.sequence == Long.MAX_VALUE) {
                            previous.done = true;
                            break;
                        }
                        nextSequence = previous.sequence + 1L;
                    }
                    claim = gate.claim = new AdmissionGate.AdmissionClaim(previous, nextSequence, Thread.currentThread());
                    break;
                }
                if (active.ownerThread == Thread.currentThread()) {
                    // A thread that already holds the claim is refused instead of waiting on
                    // itself.
                    throw new IllegalStateException("nested accepted-point processing is not supported");
                }
                // await drops the lock while waiting, and the loop re-checks admissibility after
                // each wake-up.
                gate.stateChanged.await();
            }
        } finally {
            lock.unlock();
        }
        if (claim == null) return AcceptResult.REJECTED_CLOSED;
        AcceptResult result = AcceptResult.REJECTED_BY_TRACK_STATE;
        final AdmissionGate.Reservation slot = claim.slot;
        boolean success = false;
        boolean sinkFailure = false;
        boolean hasObservation = false;
        try {
            if (slot != null) {
                try {
                    slot.listener.getOnSourceCallback().invoke();
                } catch (Throwable ignored) {
                }
                final AcceptedRunPointObservation observed = (AcceptedRunPointObservation)
                        null2Boolean.invoke(slot.source, claim.nextSequence);
                if (observed != null) {
                    hasObservation = true;
                    observed.getAfterDurableCommit().invoke();
                    try {
                        slot.sink.onPoint(observed.toCandidate(slot.source, claim.nextSequence));
                    } catch (final Exception ignoredCause) {
                        // The point stays accepted; the gate is told that the sink failed.
                        sinkFailure = true;
                    }
                    // The result is still ACCEPTED when the sink threw; release learns of that
                    // failure through sinkFailure.
                    success = true;
                    result = AcceptResult.ACCEPTED;
                }
            } else if (observation.invoke() != null) {
                result = AcceptResult.ACCEPTED;
            }
        } catch (final Throwable failure) {
            // Any throw releases the claim with the last flag true and then rethrows the original
            // failure.
            gate.release(claim, hasObservation, false, true);
            throw failure;
        }
        gate.release(claim, success, sinkFailure, false);
        return result;
    }
}
