/*
 * Applies remembered run targets to a run selection: each override value that is set replaces the
 * selection's target, and a null one keeps the base value.
 */
package app.run3;

import run.RememberedRunTargets;

public final class RunConfigMerger {
    public static RunTypeUiSelection applyOverride(RunTypeUiSelection base, RememberedRunTargets override) {
        Long distanceMeters = override.getDistanceMeters();
        // Example: an override of distance 5000 and duration null on a base of 3000 m and 1800 s
        // gives 5000 m and 1800 s.
        long jLongValue = distanceMeters != null ? distanceMeters.longValue() : base.getTargetDistanceMeters();
        Long durationSeconds = override.getDurationSeconds();
        long jLongValue2 = durationSeconds != null ? durationSeconds.longValue() : base.getTargetDurationSeconds();
        // Only the distance and duration fields are replaced.
        return base.copy(base.getMode(), jLongValue, jLongValue2, base.getTrainingTitle(), base.getTrainingDay(), base.getTrainingPlanHint(), base.getHasActiveTrainingPlan(), base.getTrainingPlanQueryContent(), base.isTrainingPlanLoading(), base.getTrainingPlanLoadFailed());
    }
}
