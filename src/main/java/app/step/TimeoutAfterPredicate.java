/*
 * Predicate for removeAll that marks step timestamps older than the detector's windowDurationMs,
 * measured from a fixed current time.
 */
package app.step;

import kotlin.jvm.functions.Function1;

public final class TimeoutAfterPredicate implements Function1 {
    public final long timestamp;
    public final StepDetector detector;

    public TimeoutAfterPredicate(long stamp, StepDetector detector) {
        this.timestamp = stamp;
        this.detector = detector;
    }

    @Override
    public final Object invoke(Object o) {
        long currentTime = timestamp;
        long stamp = (Long) o;
        long age = currentTime - stamp;

        // The comparison is strict, so a stamp exactly 10000 ms old is kept.
        return age > detector.windowDurationMs;
    }
}
