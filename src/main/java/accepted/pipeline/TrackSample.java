/*
 * Immutable carrier of a CadenceGate, a position, a registration frame, a delivery sequence and an
 * interpolated flag; the constructor stores its five arguments unchanged.
 */
package accepted.pipeline;

public final class TrackSample {
    public final CadenceGate gate;
    public final long position;

    public TrackSample(CadenceGate gate, long position, CadenceGate.Registration frame, long deliverySequence, boolean interpolated) {
        this.gate = gate;
        this.position = position;
        this.frame = frame;
        this.deliverySequence = deliverySequence;
        this.interpolated = interpolated;
    }

    public final CadenceGate.Registration frame;
    public final long deliverySequence;
    public final boolean interpolated;
}
