package app.sigma;

import android.os.SystemClock;

/**
 * The device's monotonic clock: milliseconds since boot, including deep sleep, so a run's timeline
 * keeps counting while the screen is off and is not moved by wall-clock changes.
 */
public final class SystemMonotonicClock implements MonotonicClock {
    public static final SystemMonotonicClock INSTANCE = new SystemMonotonicClock();

    private SystemMonotonicClock() {
    }

    @Override
    public long nowMillis() {
        return SystemClock.elapsedRealtime();
    }
}
