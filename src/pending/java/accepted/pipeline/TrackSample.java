package accepted.pipeline;

public final class TrackSample {
    public final CadenceGate loader;
    public final long position;

    /**
     * Parameter names differ from fields: recovered is stored as loader, registration as frame,
     * withKF as interpolated.
     */
    public TrackSample(CadenceGate recovered, long position, CadenceGate.Registration registration, long durationMs, boolean withKF) {
        this.loader = recovered;
        this.position = position;
        this.frame = registration;
        this.duration = durationMs;
        this.interpolated = withKF;
    }

    public final CadenceGate.Registration frame;
    public final long duration;
    public final boolean interpolated;
}
