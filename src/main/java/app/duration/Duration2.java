package app.duration;

public final class Duration2 implements Comparable {
    public static final int ZERO;
    public static final long MAX_RAW_VALUE;
    public static final long MIN_RAW_VALUE;

    static {
        ZERO = 0;
        // Touches ThreadLocalCache so that its static initializer runs first
        int marker = ThreadLocalCache.INIT_MARKER;
        MAX_RAW_VALUE = Long.MAX_VALUE;
        // This equals Long.MIN_VALUE + 3.
        MIN_RAW_VALUE = -9223372036854775805L;
    }

    // Every instance stands for a zero duration, so only the type is checked
    @Override
    public final int compareTo(Object other) {
        ((Duration2) other).getClass();
        return compareToZero(0L);
    }

    // Sign of the raw value, i.e. its comparison against a zero duration
    public static int compareToZero(long value) {
        long bits = value ^ 0L;
        int result = 0;
        // Odd non-negative values take this branch. unitDiff is then 1 and value is not negative,
        // so the result is 1. Example: compareToZero(5) returns 1 and compareToZero(-4) returns
        // -1.
        if (bits >= 0L && ((int) bits & 1) != 0) {
            int unitDiff = ((int) value & 1) - ((int) 0L & 1);
            return (value < 0L ? 1 : result) != 0 ? -unitDiff : unitDiff;
        }
        if (value < 0L) {
            result = -1;
        } else if (value != 0L) {
            result = 1;
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (!(obj instanceof Duration2)) {
            same = false;
        } else {
            ((Duration2) obj).getClass();
            // Any two instances are equal, which agrees with hashCode and compareTo, since neither
            // reads any state.
            same = true;
        }
        return same;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(0L);
    }

    @Override
    public final String toString() {
        return "0s";
    }
}
