/*
 * Holds the mutable distance, time and pace values that RedMapTracker fills in, with
 * field-by-field equality, a matching hash and a compact log string.
 */
package redmap.track.core;

/**
 * 运动里程、耗时、配速等数据
 *
 */
public final class TrackStats {
    public long userTime = 0;
    public long calTime = 0;
    public long asTime = 0;
    /**
     * Starts at Long.MAX_VALUE so the first computed split pace always replaces it; it stays at
     * that value if no pace is ever computed.
     */
    public long fastestSection = Long.MAX_VALUE;
    public double distance = 0;

    public TrackStats() {
        this(0);
    }

    /**
     * The int argument is not read; the field initializers set all defaults, and the no-arg
     * constructor delegates here.
     */
    public TrackStats(int ignored) {
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(userTime);
        result = 31 * result + Long.hashCode(calTime);
        result = 31 * result + Long.hashCode(asTime);
        result = 31 * result + Long.hashCode(fastestSection);
        result = 31 * result + Double.hashCode(distance);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackStats)) {
            return false;
        }
        TrackStats that = (TrackStats) other;
        if (userTime != that.userTime) {
            return false;
        }
        if (calTime != that.calTime) {
            return false;
        }
        if (asTime != that.asTime) {
            return false;
        }
        if (fastestSection != that.fastestSection) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with Double.hashCode in hashCode.
        return Double.compare(distance, that.distance) == 0;
    }

    @Override
    public String toString() {
        return "time:" + userTime + ", cal:" + calTime + ", dis:" + distance + ", fs:" + fastestSection + ", as:" + asTime;
    }
}
