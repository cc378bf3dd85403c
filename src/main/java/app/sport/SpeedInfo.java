package app.sport;

/**
 * The best duration (seconds) a run took for one distance window (km), as reported in
 * ExerciseMetrics.fastestSpeedInfos.
 */
public final class SpeedInfo {
    private final float windowKm;
    private final int bestDuration;

    public SpeedInfo(float windowKm, int bestDuration) {
        this.windowKm = windowKm;
        this.bestDuration = bestDuration;
    }

    public float windowKm() {
        return windowKm;
    }

    public int bestDuration() {
        return bestDuration;
    }
}
