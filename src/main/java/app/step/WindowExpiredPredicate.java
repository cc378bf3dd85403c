/*
 * Predicate for removeAll that marks timestamps older than the detector's config.realTimeWindowMs,
 * measured from a captured time.
 */
package app.step;

import kotlin.jvm.functions.Function1;

public final class WindowExpiredPredicate implements Function1 {
    public final long timestamp;
    public final StepDetector detector;

    public WindowExpiredPredicate(long stamp, StepDetector detector) {
        this.timestamp = stamp;
        this.detector = detector;
    }

    @Override
    public final Object invoke(Object o) {
        long currentTime = timestamp;
        long stamp = (Long) o;
        long age = currentTime - stamp;

        // Example: with now at 20000 and a stamp of 10000, the age is exactly 10000, so the stamp
        // stays.
        return age > detector.config.realTimeWindowMs;
    }
}
