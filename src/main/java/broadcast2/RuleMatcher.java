/*
 * Tracks which broadcast thresholds a run has already passed. The state is per-kind milestone
 * sets, the last distance and duration interval nodes, the last kilometre checked for pace, and a
 * list of pace samples. restoreState rebuilds this state when a session resumes. It marks every
 * configured milestone at or below the current metrics as reached, floors the interval nodes to
 * the last completed multiple, and appends a pause-boundary pace sample. The volatile restoring
 * flag is true only while restoreState runs, so other threads see when a rebuild is in progress.
 */
package broadcast2;

import app.log.AppLog;
import broadcast.rule.BroadcastRule;
import broadcast.rule.RunningMetrics;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function1;

/**
 * 播报规则匹配引擎
 * <p>
 * 维护各规则的已触发阈值记录
 */
public final class RuleMatcher {

    // ========== 已触发阈值记录 ==========

    public final Set<Integer> distanceMilestones = new LinkedHashSet<>();
    /**
     * Each milestone set holds integer thresholds already reached. LinkedHashSet keeps insertion
     * order and ignores duplicates, so a value listed by two rules is recorded once.
     */
    public final Set<Integer> durationMilestones = new LinkedHashSet<>();
    public final Set<Integer> calorieMilestones = new LinkedHashSet<>();
    public final Set<Integer> paceMilestones = new LinkedHashSet<>();
    public final Set<String> notifiedKeys = new LinkedHashSet<>();

    // 上一次间隔播报的节点值
    public float lastIntervalDistanceMeters = 0f;
    /**
     * These nodes are in seconds and whole kilometres. 0 means nothing has been passed yet.
     */
    public int lastIntervalDurationSeconds = 0;
    public int lastPaceCheckKm = 0;

    // 配速数据点
    public final List<PaceDataPoint> paceDataPoints = new ArrayList<>();

    // 恢复期间标志
    public volatile boolean restoring = false;

    public Function1<? super Integer, kotlin.Unit> callback;

    // Rule hit result data class
    public static final class RuleHitResult {
        /**
         * Pairs the threshold a rule matched with the metric reading at that moment. Equality
         * compares both doubles through Double.compare, so NaN equals NaN and 0.0 differs from
         * -0.0.
         */
        public final double matchedValue;
        public final double currentValue;

        /**
         * The no-argument form gives a 0.0 and 0.0 result.
         */
        public RuleHitResult() {
            this(0.0, 0.0);
        }

        public RuleHitResult(double matchedValue, double currentValue) {
            this.matchedValue = matchedValue;
            this.currentValue = currentValue;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof RuleHitResult)) return false;
            RuleHitResult that = (RuleHitResult) other;
            return Double.compare(matchedValue, that.matchedValue) == 0 &&
                   Double.compare(currentValue, that.currentValue) == 0;
        }

        @Override
        public int hashCode() {
            // Hashes with a multiplier of 31 over the same doubles that equals compares, which
            // keeps the hash consistent with equals.
            int result = Double.hashCode(matchedValue);
            result = result * 31 + Double.hashCode(currentValue);
            return result;
        }

        @Override
        public String toString() {
            return "RuleHitResult(matchedValue=" + matchedValue + ", currentValue=" + currentValue + ")";
        }
    }

    // 配速数据点 data class
    public static final class PaceDataPoint {
        /**
         * One pace sample: distance in metres, pace in seconds per kilometre, and elapsed seconds.
         * isPauseBoundary marks a pause or restore point rather than a measured reading.
         */
        public final float distanceMeters;
        public final int paceSecPerKm;
        public final long durationSeconds;
        public final boolean isPauseBoundary;

        /**
         * The constructor arguments come in a different order from the fields: duration, boundary
         * flag, pace, then distance.
         */
        public PaceDataPoint(long durationSeconds, boolean isPauseBoundary, int paceSecPerKm, float distanceMeters) {
            this.distanceMeters = distanceMeters;
            this.paceSecPerKm = paceSecPerKm;
            this.durationSeconds = durationSeconds;
            this.isPauseBoundary = isPauseBoundary;
        }

        @Override
        public int hashCode() {
            int result = Float.hashCode(distanceMeters);
            result = result * 31 + Integer.hashCode(paceSecPerKm);
            result = result * 31 + Long.hashCode(durationSeconds);
            result = result * 31 + Boolean.hashCode(isPauseBoundary);
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PaceDataPoint)) return false;
            PaceDataPoint that = (PaceDataPoint) other;
            // Float.compare treats NaN distances as equal and tells 0.0f apart from -0.0f, which
            // matches Float.hashCode.
            return Float.compare(distanceMeters, that.distanceMeters) == 0 &&
                   paceSecPerKm == that.paceSecPerKm &&
                   durationSeconds == that.durationSeconds &&
                   isPauseBoundary == that.isPauseBoundary;
        }

        @Override
        public String toString() {
            return "PaceDataPoint(distanceMeters=" + distanceMeters + ", paceSecPerKm=" + paceSecPerKm +
                   ", durationSeconds=" + durationSeconds + ", isPauseBoundary=" + isPauseBoundary + ")";
        }
    }

    /**
     * 恢复引擎状态（适用于恢复跑步会话）
     * <p>
     * 用当前指标预填已越过的里程碑集，并恢复间隔播报的节点值。
     */
    public void restoreState(RunningMetrics metrics, List<BroadcastRule> rules) {
        // Set before any work and cleared in finally, so the flag returns to false even if reading
        // a rule's config throws.
        restoring = true;
        try {
            AppLog.logInfo("RuleMatcher", "restoreState: rules=" + rules.size() + ", distance=" + metrics.distanceMeters + "m, duration=" + metrics.durationSeconds + "s, calories=" + metrics.calories);

            // 预填距离、时长、卡路里里程碑
            java.util.Collection distanceAll = new ArrayList();
            for (Object element : rules) {
                BroadcastRule rule = (BroadcastRule) element;
                if (rule.getType() == BroadcastRule.RuleType.DISTANCE_MILESTONE) {
                    distanceAll.add(element);
                }
            }
            java.util.Collection distanceRawValues = new ArrayList();
            for (Object element : distanceAll) {
                BroadcastRule r = (BroadcastRule) element;
                kotlin.collections.CollectionsKt.addAll(distanceRawValues, (Iterable) r.getConfig().getThresholds());
            }
            java.util.Collection distanceViolated = new ArrayList();
            for (Object element : distanceRawValues) {
                Number value = (Number) element;
                // The threshold is truncated to int and compared with at-or-above, so a run
                // sitting exactly on a threshold counts it as already passed.
                if (metrics.distanceMeters >= value.intValue()) {
                    distanceViolated.add(element);
                }
            }
            for (Object element : (List) distanceViolated) {
                Number value = (Number) element;
                // This only adds to the set. Calling restoreState again without clearing keeps the
                // union of both calls.
                distanceMilestones.add(value.intValue());
            }
            AppLog.logDebug("RuleMatcher", "restoreState: pre-filled " + distanceMilestones.size() + " distance milestones");

            java.util.Collection durationAll = new ArrayList();
            for (Object element : rules) {
                BroadcastRule rule2 = (BroadcastRule) element;
                if (rule2.getType() == BroadcastRule.RuleType.DURATION_MILESTONE) {
                    durationAll.add(element);
                }
            }
            java.util.Collection durationRawValues = new ArrayList();
            for (Object element : durationAll) {
                BroadcastRule r2 = (BroadcastRule) element;
                kotlin.collections.CollectionsKt.addAll(durationRawValues, (Iterable) r2.getConfig().getThresholds());
            }
            java.util.Collection durationViolated = new ArrayList();
            for (Object element : durationRawValues) {
                Number value = (Number) element;
                // Duration thresholds are compared against elapsed seconds. For example, 1900 s
                // has passed 600 and 1800 but not 3600.
                if (metrics.durationSeconds >= value.intValue()) {
                    durationViolated.add(element);
                }
            }
            for (Object element : (List) durationViolated) {
                Number value = (Number) element;
                durationMilestones.add(value.intValue());
            }
            AppLog.logDebug("RuleMatcher", "restoreState: pre-filled " + durationMilestones.size() + " duration milestones");

            java.util.Collection energyAll = new ArrayList();
            for (Object element : rules) {
                BroadcastRule rule3 = (BroadcastRule) element;
                if (rule3.getType() == BroadcastRule.RuleType.CALORIE_MILESTONE) {
                    energyAll.add(element);
                }
            }
            java.util.Collection energyRawValues = new ArrayList();
            for (Object element : energyAll) {
                BroadcastRule r3 = (BroadcastRule) element;
                kotlin.collections.CollectionsKt.addAll(energyRawValues, (Iterable) r3.getConfig().getThresholds());
            }
            java.util.Collection energyViolated = new ArrayList();
            for (Object element : energyRawValues) {
                Number value = (Number) element;
                // Calorie thresholds follow the same at-or-above rule against metrics.calories.
                if (metrics.calories >= value.intValue()) {
                    energyViolated.add(element);
                }
            }
            for (Object element : (List) energyViolated) {
                Number value = (Number) element;
                calorieMilestones.add(value.intValue());
            }
            AppLog.logDebug("RuleMatcher", "restoreState: pre-filled " + calorieMilestones.size() + " calorie milestones");

            // Only the first DISTANCE_INTERVAL rule in list order sets the node. Later ones are
            // ignored.
            BroadcastRule distanceIntervalRule = null;
            for (BroadcastRule rule : rules) {
                if (rule.getType() == BroadcastRule.RuleType.DISTANCE_INTERVAL) {
                    distanceIntervalRule = rule;
                    break;
                }
            }
            if (distanceIntervalRule != null) {
                float interval = distanceIntervalRule.getConfig().getInterval();
                // With no such rule, or an interval of zero or less, the previous node value is
                // kept and no division by zero happens.
                if (interval > 0.0F) {
                    // Floors the distance to the last completed interval. With a 1000 m interval,
                    // 5300 m gives 5.3, cast to 5, times 1000 = 5000.
                    lastIntervalDistanceMeters = (int) (metrics.distanceMeters / interval) * interval;
                }
            }
            AppLog.logDebug("RuleMatcher", "restoreState: lastIntervalDistanceMeters=" + lastIntervalDistanceMeters);

            BroadcastRule durationIntervalRule = null;
            for (BroadcastRule rule : rules) {
                if (rule.getType() == BroadcastRule.RuleType.DURATION_INTERVAL) {
                    durationIntervalRule = rule;
                    break;
                }
            }
            if (durationIntervalRule != null) {
                long interval = durationIntervalRule.getConfig().getInterval();
                if (interval > 0L) {
                    // Time is floored the same way. With a 300 s interval and 1900 s elapsed, 1900
                    // / 300 gives 6, times 300 = 1800, then the result is cast to int.
                    lastIntervalDurationSeconds = (int) (metrics.durationSeconds / interval * interval);
                }
            }
            AppLog.logDebug("RuleMatcher", "restoreState: lastIntervalDurationSeconds=" + lastIntervalDurationSeconds);

            // Whole kilometres passed, found by truncation: 5300 m gives 5. This is set even when
            // no pace rule exists.
            lastPaceCheckKm = (int) (metrics.distanceMeters / 1000);
            AppLog.logDebug("RuleMatcher", "restoreState: lastPaceCheckKm=" + lastPaceCheckKm);

            // 在恢复点插入一个暂停边界数据点
            paceDataPoints.add(new PaceDataPoint(metrics.durationSeconds, true, 0, metrics.distanceMeters));
            AppLog.logDebug("RuleMatcher", "restoreState: inserted restore boundary at " + metrics.distanceMeters + "m");

            AppLog.logInfo("RuleMatcher", "restoreState: completed");
        } finally {
            restoring = false;
        }
    }
}
