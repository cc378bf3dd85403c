/*
 * Holds one timeline reading: the clock instant and the session and active elapsed milliseconds
 * derived at it, compared by value on all three fields.
 */
package app.sigma;


public final class TrackTimelineSample {
    /**
     * Clock reading the sample was taken at; the two elapsed fields are measured up to it.
     */
    public final long monotonicNowMillis;
    public final long sessionElapsedMillis;
    public final long activeElapsedMillis;

    public TrackTimelineSample(long monotonicNowMillis, long sessionElapsedMillis, long activeElapsedMillis) {
        this.monotonicNowMillis = monotonicNowMillis;
        this.sessionElapsedMillis = sessionElapsedMillis;
        this.activeElapsedMillis = activeElapsedMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also returns false for null.
        if (!(other instanceof TrackTimelineSample)) {
            return false;
        }
        TrackTimelineSample sample = (TrackTimelineSample) other;
        if (this.monotonicNowMillis != sample.monotonicNowMillis) {
            return false;
        }
        if (this.sessionElapsedMillis != sample.sessionElapsedMillis) {
            return false;
        }
        return this.activeElapsedMillis == sample.activeElapsedMillis;
    }

    @Override
    public final int hashCode() {
        // Folds the Long hashes as (now*31 + session)*31 + active, so equal samples hash alike;
        // e.g. 1, 2, 3 give 1026.
        return Long.hashCode(this.activeElapsedMillis) + (Long.hashCode(this.monotonicNowMillis) * 31 + Long.hashCode(this.sessionElapsedMillis)) * 31;
    }

    @Override
    public final String toString() {
        // Renders as TrackTimelineSample(monotonicNowMillis=1, sessionElapsedMillis=2,
        // activeElapsedMillis=3).
        StringBuilder sb = new StringBuilder("TrackTimelineSample(monotonicNowMillis=");
        sb.append(this.monotonicNowMillis);
        sb.append(", sessionElapsedMillis=");
        sb.append(this.sessionElapsedMillis);
        sb.append(", activeElapsedMillis=");
        sb.append(this.activeElapsedMillis);
        sb.append(')');
        return sb.toString();
    }
}
