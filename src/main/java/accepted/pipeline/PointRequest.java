/*
 * Immutable request read by PointAcceptor: the target gate, the expected generation, the
 * reservation it follows (null for a first point), and a flag that makes it inadmissible when
 * true.
 */
package accepted.pipeline;

public final class PointRequest {
    public final AdmissionGate track;
    public final long sequence;

    public PointRequest(AdmissionGate track, long sequence, AdmissionGate.Reservation previousPointSlot, boolean strictDuringTransition) {
        this.track = track;
        this.sequence = sequence;
        this.previousPoint = previousPointSlot;
        this.blocking = strictDuringTransition;
    }

    public final AdmissionGate.Reservation previousPoint;
    public final boolean blocking;
}
