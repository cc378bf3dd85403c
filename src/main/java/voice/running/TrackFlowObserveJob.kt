package voice.running

import app.log.AppLog
import broadcast.rule.BroadcastRule
import broadcast.rule.BroadcastRule.RuleType
import broadcast.rule.RunningMetrics
import broadcast2.BroadcastController
import broadcast2.RuleMatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Follows the running track flow for the voice broadcasts: every sample becomes the controller's
 * latest metrics (read by the heartbeat and the pause / resume reports), and each broadcast rule the
 * sample reaches is queued and played in turn. While paused or restoring, the metrics stay current
 * but nothing is announced.
 */
class TrackFlowObserveJob(private val observer: VoiceRunningObserver) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        observer.distanceState.collect { state ->
            val metrics = with(observer) { state.toRunSummary() }
            val controller = observer.broadcastController
            controller.latestMetrics = metrics
            val matcher = controller.ruleMatcher
            // Each sample is a pace point; the pace rule measures its window over them.
            matcher.paceDataPoints.add(
                RuleMatcher.PaceDataPoint(metrics.durationSeconds, false, metrics.realtimePaceSecPerKm, metrics.distanceMeters)
            )
            if (controller.paused || matcher.restoring || observer.isRestoring) return@collect
            var queued = false
            for (rule in controller.rules) {
                val hit = match(matcher, rule, metrics) ?: continue
                AppLog.logInfo("RuleMatcher", "match: ruleId=${rule.ruleId}, type=${rule.type}, hit=$hit")
                controller.pendingQueue.addLast(BroadcastController.PendingBroadcast(rule, metrics, hit))
                queued = true
            }
            // The pace gate moves on once per sample, after every pace rule has seen the new km.
            matcher.lastPaceCheckKm = maxOf(matcher.lastPaceCheckKm, (metrics.distanceMeters / 1000).toInt())
            if (queued) controller.drainBroadcastQueue()
        }
    }

    /**
     * The hit of [rule] for this sample, or null. Interval rules fire on each new whole interval;
     * milestone rules fire once per threshold; below the rule's minTrigger nothing fires.
     */
    private fun match(matcher: RuleMatcher, rule: BroadcastRule, metrics: RunningMetrics): RuleMatcher.RuleHitResult? {
        val config = rule.config
        return when (rule.type) {
            RuleType.DISTANCE_INTERVAL -> {
                val interval = config.interval
                val distance = metrics.distanceMeters
                if (interval <= 0 || distance < config.minTrigger || distance < matcher.lastIntervalDistanceMeters + interval) return null
                val reached = (distance / interval).toInt() * interval
                matcher.lastIntervalDistanceMeters = reached.toFloat()
                // The announced lap is handed on in whole kilometres (3000 m gives 3).
                matcher.callback?.invoke(reached / 1000)
                RuleMatcher.RuleHitResult(reached.toDouble(), distance.toDouble())
            }
            RuleType.DURATION_INTERVAL -> {
                val interval = config.interval
                val duration = metrics.durationSeconds
                if (interval <= 0 || duration < config.minTrigger || duration < matcher.lastIntervalDurationSeconds + interval) return null
                val reached = (duration / interval * interval).toInt()
                matcher.lastIntervalDurationSeconds = reached
                RuleMatcher.RuleHitResult(reached.toDouble(), duration.toDouble())
            }
            RuleType.DISTANCE_MILESTONE -> milestone(matcher.distanceMilestones, config, metrics.distanceMeters.toDouble())
            RuleType.DURATION_MILESTONE -> milestone(matcher.durationMilestones, config, metrics.durationSeconds.toDouble())
            RuleType.CALORIE_MILESTONE -> milestone(matcher.calorieMilestones, config, metrics.calories.toDouble())
            RuleType.PACE_REACHED -> pace(matcher, rule, metrics)
            // Start and end are announced by the run start and end themselves.
            else -> null
        }
    }

    /** The highest threshold first passed by [value]; every passed threshold is marked as told. */
    private fun milestone(told: MutableSet<Int>, config: BroadcastRule.RuleConfig, value: Double): RuleMatcher.RuleHitResult? {
        if (value < config.minTrigger) return null
        val passed = config.thresholds.filter { value >= it && told.add(it) }
        val highest = passed.maxOrNull() ?: return null
        return RuleMatcher.RuleHitResult(highest.toDouble(), value)
    }

    /**
     * Checked once per new whole kilometre: the average pace over the last windowKm (not reaching
     * back across a pause) fires when it is at or under the rule's pace threshold, once per km.
     */
    private fun pace(matcher: RuleMatcher, rule: BroadcastRule, metrics: RunningMetrics): RuleMatcher.RuleHitResult? {
        val km = (metrics.distanceMeters / 1000).toInt()
        if (km <= matcher.lastPaceCheckKm) return null
        val config = rule.config
        val windowMeters = config.windowKm * 1000
        if (windowMeters <= 0 || config.paceThreshold <= 0 || metrics.distanceMeters < config.minTrigger) return null
        val startDistance = metrics.distanceMeters - windowMeters
        val points = matcher.paceDataPoints
        val lastPause = points.indexOfLast { it.isPauseBoundary }
        // The window starts at the last point at least windowKm back; a pause inside it leaves none.
        val start = points.withIndex().lastOrNull { (index, point) -> index > lastPause && point.distanceMeters <= startDistance }?.value
            ?: return null
        val meters = metrics.distanceMeters - start.distanceMeters
        val seconds = metrics.durationSeconds - start.durationSeconds
        if (seconds <= 0) return null
        val average = (seconds * 1000 / meters).toInt()
        if (average > config.paceThreshold || !matcher.notifiedKeys.add("${rule.ruleId}_$km")) return null
        return RuleMatcher.RuleHitResult(config.paceThreshold.toDouble(), average.toDouble())
    }
}
