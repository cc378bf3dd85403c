/*
 * Value type for an inclusive span of positive GPS batch positions, checked when it is built and
 * compared by its two bounds.
 */
package run.recovery.store;

/** Inclusive range of GPS batch positions; start is positive and endInclusive is not below start. */
public final class GpsBatchRange {
    public final int start;
    public final int endInclusive;
    public GpsBatchRange(int start, int endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
        // A zero or negative start is rejected, so (0, 3) throws IllegalArgumentException.
        if (start <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // A single position is allowed: (3, 3) passes, while (3, 2) throws.
        if (endInclusive < start) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    @Override
    public String toString() {
        return "RunGpsBatchRange(start=" + start + ", endInclusive=" + endInclusive + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GpsBatchRange)) return false;
        GpsBatchRange other = (GpsBatchRange) o;
        if (start != other.start) return false;
        if (endInclusive != other.endInclusive) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so (1, 2) hashes to 31 * 1 + 2 = 33; ranges
        // that are equal always hash alike.
        int result = Integer.hashCode(start);
        result = 31 * result + Integer.hashCode(endInclusive);
        return result;
    }
}
