/*
 * Tracks a session's elapsed times from its clock: session time is time since startMillis plus
 * priorSessionMillis, and active time is activeBaseMillis plus time since the pausedSinceMillis
 * mark. closePauseInterval folds that open interval into the base, and sample reads the clock
 * under the lock before sampleAt derives both values.
 */
package app.sigma;

public final class TrackTimeline {
    public final MonotonicClock clock;
    public long priorSessionMillis;
    public Long startMillis;
    public boolean paused;
    public Long pausedSinceMillis;
    public long activeBaseMillis;

    public TrackTimeline() {
        this.clock = SystemMonotonicClock.INSTANCE;
    }

    // Adds the time elapsed since pausedSinceMillis to the active base and clears the mark
    public synchronized void closePauseInterval() {
        // Returns without change while paused, before startMillis is set, or with no open mark, so
        // a second call adds nothing.
        if (!this.paused && this.startMillis != null) {
            Long pending = this.pausedSinceMillis;
            if (pending == null) {
                return;
            }
            long nowMillis = this.clock.nowMillis();
            long activeBase = this.activeBaseMillis;
            Long since = this.pausedSinceMillis;
            long elapsed = 0;
            if (since != null) {
                long delta = nowMillis - since.longValue();
                // A reading earlier than the mark adds zero instead of shrinking the base.
                if (delta >= 0) {
                    elapsed = delta;
                }
            }
            this.activeBaseMillis = activeBase + elapsed;
            this.pausedSinceMillis = null;
        }
    }

    public synchronized TrackTimelineSample sample() {
        return sampleAt(this.clock.nowMillis());
    }

    public final TrackTimelineSample sampleAt(long nowMillis) {
        long priorSession = this.priorSessionMillis;
        Long start = this.startMillis;
        long activeExtra = 0;
        // Example: start 1000, prior 500, now 4000 gives session 3500; a now below start clamps to
        // 0, leaving just 500.
        long sessionElapsed = start == null ? 0L : nowMillis - start.longValue();
        if (sessionElapsed < 0) {
            sessionElapsed = 0;
        }
        long activeBase = this.activeBaseMillis;
        Long since = this.pausedSinceMillis;
        // With base 2000 and mark 3000, now 4000 gives active time 3000.
        if (since != null) {
            long delta = nowMillis - since.longValue();
            if (delta >= 0) {
                activeExtra = delta;
            }
        }
        return new TrackTimelineSample(nowMillis, sessionElapsed + priorSession, activeBase + activeExtra);
    }
}
