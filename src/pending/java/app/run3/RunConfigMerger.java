package app.run3;

import run.RememberedRunTargets;

public final class RunConfigMerger {
    /**
     * An override field that is null keeps the base value. For example, an override of 5000 m with
     * no duration gives 5000 m and the base duration.
     */
    public static RunTypeUiSelection applyOverride(RunTypeUiSelection base, RememberedRunTargets override) {
        Long distanceMeters = override.distanceMeters;
        long jLongValue = distanceMeters != null ? distanceMeters.longValue() : base.targetDistanceMeters;
        Long durationSeconds = override.durationSeconds;
        long jLongValue2 = durationSeconds != null ? durationSeconds.longValue() : base.targetDurationSeconds;
        // Under Kotlin's copy$default convention, mask 1017 replaces only the distance and
        // duration fields.
        return RunTypeUiSelection.copy$default(base, null, jLongValue, jLongValue2, null, null, null, null, null, false, false, 1017);
    }
}
