/*
 * Turns a stream of (active time in ms, cumulative distance in m) samples into a pace in
 * milliseconds per metre, measured from an anchor sample to the latest accepted one. addSample
 * validates through createSample, makes the first sample or any distance drop the new anchor, and
 * otherwise passes the sample to update. update publishes a pace once the distance or the time
 * since the anchor passes its threshold, then moves the anchor forward. reset forces a final
 * update with thresholds bypassed before clearing the anchor, and paceStatus records the outcome
 * of the latest call.
 */
package pace;

public final class PaceCalculator {
    public PaceSample anchorSample;
    public PaceSample lastSample;
    public int sampleCount;
    public int previousSampleCount;
    public Double currentPace;
    public int updateCount;
    public Double lastDistance;
    public Long lastElapsed;
    public String paceStatus;

    public PaceCalculator() {
        this.paceStatus = "pace_not_started";
    }

    public final PaceSample createSample(long activeTimeMs, double cumulativeDistanceM) {
        // Negative time and NaN, infinite or negative distance are refused; the status records
        // why, and null tells addSample to drop the sample without touching the anchor or the
        // count.
        if (activeTimeMs < 0 || Double.isInfinite(cumulativeDistanceM) || Double.isNaN(cumulativeDistanceM) || cumulativeDistanceM < 0.0d) {
            this.paceStatus = "pace_sample_invalid";
            return null;
        }
        return new PaceSample(activeTimeMs, cumulativeDistanceM);
    }

    /**
     * Immutable value pair; equals uses Double.compare, so NaN distances compare equal and 0.0
     * differs from -0.0.
     */
    public static final class PaceSample {
        public final long activeTimeMs;
        public final double cumulativeDistanceM;

        public PaceSample(long activeTimeMs, double cumulativeDistanceM) {
            this.activeTimeMs = activeTimeMs;
            this.cumulativeDistanceM = cumulativeDistanceM;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PaceSample) {
                    PaceSample paceSample = (PaceSample) other;
                    if (this.activeTimeMs != paceSample.activeTimeMs || Double.compare(this.cumulativeDistanceM, paceSample.cumulativeDistanceM) != 0) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (Long.hashCode(this.activeTimeMs) * 31) + Double.hashCode(this.cumulativeDistanceM);
        }

        @Override
        public String toString() {
            return "PaceSampleV2(activeTimeMs=" + this.activeTimeMs + ", cumulativeDistanceM=" + this.cumulativeDistanceM + ")";
        }
    }

    public final void addSample(long activeTimeMs, double cumulativeDistanceM) {
        PaceSample sample = createSample(activeTimeMs, cumulativeDistanceM);
        if (sample == null) {
            return;
        }
        PaceSample anchor = this.anchorSample;
        if (anchor == null) {
            this.anchorSample = sample;
            this.lastSample = sample;
            this.sampleCount = 1;
            this.paceStatus = "pace_waiting_threshold";
            return;
        }
        // A distance below the anchor's would give a negative delta, so the sample restarts the
        // window as the new anchor with a count of 1.
        if (sample.cumulativeDistanceM < anchor.cumulativeDistanceM) {
            this.anchorSample = sample;
            this.lastSample = sample;
            this.sampleCount = 1;
            this.paceStatus = "pace_distance_rebased";
            return;
        }
        this.lastSample = sample;
        this.sampleCount++;
        update(sample, false);
    }

    public final void update(PaceSample current, boolean allowSmallDistance) {
        PaceSample anchor = this.anchorSample;
        if (anchor == null) {
            return;
        }
        double distanceDelta = current.cumulativeDistanceM - anchor.cumulativeDistanceM;
        long elapsedDelta = current.activeTimeMs - anchor.activeTimeMs;
        // Either threshold suffices: 8 m covered in 7000 ms passes on time alone, while
        // allowSmallDistance bypasses both.
        boolean enoughDistance = allowSmallDistance || distanceDelta > 10.0d;
        boolean enoughTime = allowSmallDistance || elapsedDelta > 6000;
        if (!enoughDistance && !enoughTime) {
            this.paceStatus = "pace_waiting_threshold";
        } else if (distanceDelta < 0.1d) {
            this.paceStatus = "pace_distance_too_small";
        } else {
            // Pace is ms per metre: 300000 ms over 1000 m gives 300.0; any result below 1.0 is
            // stored as 1.0 and flagged pace_clamped.
            double rawPace = elapsedDelta / distanceDelta;
            double pace = rawPace;
            boolean clamped = pace < 1.0d;
            this.currentPace = clamped ? Double.valueOf(1.0d) : Double.valueOf(pace);
            // Keeps how many samples fed this pace before the count restarts at 1 for the new
            // anchor.
            this.previousSampleCount = this.sampleCount;
            this.updateCount++;
            this.lastDistance = Double.valueOf(distanceDelta);
            this.lastElapsed = Long.valueOf(elapsedDelta);
            // The measured sample becomes the anchor, so the next pace covers only the stretch
            // after it.
            this.anchorSample = current;
            this.lastSample = current;
            this.sampleCount = 1;
            this.paceStatus = clamped ? "pace_clamped" : "pace_updated";
        }
    }

    public final void reset() {
        // Flushes the stretch since the anchor with thresholds off, which still needs at least 0.1
        // m; currentPace, updateCount and paceStatus survive the reset.
        PaceSample last = this.lastSample;
        if (last != null) {
            update(last, true);
        }
        this.anchorSample = null;
        this.lastSample = null;
        this.sampleCount = 0;
    }
}
