package app.recovery2;

/**
 * Provides two separate millisecond readings. Subtracting one reading from another is meaningful
 * only when both come from the same method.
 */
public interface TimeSource {
    // Wall clock for epochMillis, time since boot for monotonicMillis.
    TimeSource SYSTEM = new TimeSource() {
        @Override
        public long epochMillis() {
            return System.currentTimeMillis();
        }

        @Override
        public long monotonicMillis() {
            return android.os.SystemClock.elapsedRealtime();
        }
    };

    long epochMillis();

    long monotonicMillis();
}
