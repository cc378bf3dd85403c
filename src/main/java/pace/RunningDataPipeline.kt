package pace

import app.config4.RunningAccuracyConfigSnapshot
import app.log.AppLog
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** One GPS fix as the V2 pipeline sees it; [activeTimeMs] is the run's active time at the fix. */
data class RawGpsSample(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val locatetime: Long,
    val elapsedRealtimeMs: Long?,
    val activeTimeMs: Long,
    val provider: String,
)

/** The V2 pipeline's verdict on a fix: accepted, or rejected with [reason]. */
data class GpsFilterDecision(val accepted: Boolean = true, val reason: String? = null)

/**
 * The V2 running data pipeline: accepted GPS fixes are settled into segments (a gap of 10 s or
 * more waits for three stable fixes before it is settled), giving the V2 distance; two threshold
 * pace states give the realtime pace over the raw distance ([gpsState]) and the V2 distance
 * ([paceState]). Callers hold this object's monitor while they use it.
 */
class RunningDataPipeline {

    class AcceptedGps(val sample: RawGpsSample)

    class PendingGap(val anchor: AcceptedGps, val recoveryCandidates: MutableList<AcceptedGps>)

    /** One point of a pace state: active time and distance. */
    data class PaceSample(val timeMs: Long, val distanceM: Double)

    /**
     * Realtime pace from distance thresholds: once [THRESHOLD_M] or more has been covered since the
     * anchor, the pace over that stretch becomes the realtime pace and the anchor moves up.
     */
    class ThresholdPaceState {
        var anchorSample: PaceSample? = null
        var lastSample: PaceSample? = null
        var sampleCount = 0
        var paceStatus = "pace_no_sample"
        var paceSecPerKm: Double? = null
        var updateCount = 0
        var lastDistanceDeltaM: Double? = null
        var lastDurationDeltaMs: Long? = null

        /** Null for a negative time or a distance that is not a finite, non-negative number. */
        fun createSample(timeMs: Long, distanceM: Double): PaceSample? =
            if (timeMs < 0 || distanceM.isNaN() || distanceM.isInfinite() || distanceM < 0) null else PaceSample(timeMs, distanceM)

        fun markAnchor(timeMs: Long, distanceM: Double) {
            val sample = createSample(timeMs, distanceM) ?: return
            anchorSample = sample
            lastSample = sample
            sampleCount = 1
            paceStatus = "pace_waiting_threshold"
        }

        fun onSample(timeMs: Long, distanceM: Double) {
            val sample = createSample(timeMs, distanceM) ?: return
            val anchor = anchorSample
            if (anchor == null) {
                markAnchor(timeMs, distanceM)
                return
            }
            // Samples older than the last one are dropped.
            if (lastSample != null && timeMs < lastSample!!.timeMs) return
            lastSample = sample
            sampleCount++
            val distanceDelta = sample.distanceM - anchor.distanceM
            val durationDelta = sample.timeMs - anchor.timeMs
            if (distanceDelta < THRESHOLD_M || durationDelta <= 0) {
                paceStatus = "pace_waiting_threshold"
                return
            }
            paceSecPerKm = durationDelta / 1000.0 / (distanceDelta / 1000.0)
            lastDistanceDeltaM = distanceDelta
            lastDurationDeltaMs = durationDelta
            updateCount++
            paceStatus = "pace_updated"
            anchorSample = sample
        }

        fun reset() {
            anchorSample = null
            lastSample = null
            sampleCount = 0
            paceStatus = "pace_no_sample"
            paceSecPerKm = null
            updateCount = 0
            lastDistanceDeltaM = null
            lastDurationDeltaMs = null
        }

        fun snapshot() = ThresholdRealtimePaceSnapshotV2(paceSecPerKm, sampleCount, paceStatus, updateCount, lastDistanceDeltaM, lastDurationDeltaMs)
    }

    @JvmField
    var config: RunningAccuracyConfigSnapshot? = null
    @JvmField
    var isStarted = false
    @JvmField
    var status = "idle"
    @JvmField
    var trackId: String? = null
    @JvmField
    var totalActiveTimeMs = 0L
    @JvmField
    var distanceM = 0.0
    @JvmField
    var acceptedCount = 0
    @JvmField
    var rejectedCount = 0
    @JvmField
    var settledCount = 0
    @JvmField
    var distanceFallbackCount = 0
    @JvmField
    var paceFallbackCount = 0
    @JvmField
    var distanceFallback = false
    @JvmField
    var paceFallback = false
    /** Raw distance minus V2 distance when V2 distance was first used; fixed until the next reset. */
    @JvmField
    var distanceOffset: Double? = null
    /** The distance last reported, which never goes down. */
    @JvmField
    var lastDistance = 0.0
    @JvmField
    var lastResolution = "none"
    @JvmField
    var lastAccepted: AcceptedGps? = null
    @JvmField
    var lastGapAnchor: AcceptedGps? = null
    @JvmField
    var pendingGap: PendingGap? = null
    @JvmField
    var gapCount = 0
    @JvmField
    val gpsState = ThresholdPaceState()
    @JvmField
    val paceState = ThresholdPaceState()

    fun reset(distanceM: Double, started: Boolean, config: RunningAccuracyConfigSnapshot?) {
        this.config = config
        this.distanceM = distanceM
        isStarted = started
        status = if (started) "started" else "idle"
        totalActiveTimeMs = 0L
        acceptedCount = 0
        rejectedCount = 0
        settledCount = 0
        distanceFallbackCount = 0
        paceFallbackCount = 0
        distanceFallback = false
        paceFallback = false
        distanceOffset = null
        lastDistance = distanceM
        lastResolution = "none"
        lastAccepted = null
        lastGapAnchor = null
        pendingGap = null
        gapCount = 0
        gpsState.reset()
        paceState.reset()
    }

    /** Continues [trackId] from [distance] after a restore: the V2 distance goes on from there. */
    @Synchronized
    fun restore(trackId: String, distance: Double) {
        reset(distance, true, config)
        this.trackId = trackId
        status = "restored"
        AppLog.logInfo("RedMapTrack", "RunningDataPipelineV2 lifecycle=restore trackId=$trackId distanceM=$distance")
    }

    /** The reason a fix is rejected, or null when it is usable. */
    fun evaluateSample(sample: RawGpsSample): String? {
        if (sample.latitude.isNaN() || sample.longitude.isNaN() ||
            sample.latitude !in -90.0..90.0 || sample.longitude !in -180.0..180.0 ||
            (sample.latitude == 0.0 && sample.longitude == 0.0)
        ) return "gps_invalid_coordinate"
        if (sample.accuracy < 0f || sample.accuracy >= MAX_ACCURACY_M) return "gps_low_accuracy"
        val last = lastAccepted?.sample ?: return null
        val durationMs = sample.activeTimeMs - last.activeTimeMs
        if (durationMs < 0) return "gps_time_backwards"
        if (durationMs == 0L) return "gps_duplicate_time"
        if (distanceBetween(last, sample) * 1000.0 / durationMs > MAX_SPEED_MPS) return "gps_speed_too_fast"
        return null
    }

    /** Adds the segment from [from] to [to] to the V2 distance. */
    fun settleSegment(from: AcceptedGps, to: AcceptedGps) {
        distanceM += distanceBetween(from.sample, to.sample)
        settledCount++
        status = "gps_segment_settled"
        paceState.onSample(to.sample.activeTimeMs, distanceM)
    }

    /**
     * Settles a gap whose signal came back: the straight line from the gap's anchor to the first
     * recovered fix counts only if covering it took at least gapDisplacementDivisorMsPerM ms per
     * metre; the recovered fixes are then settled one after another.
     */
    fun settleGap(gap: PendingGap) {
        val first = gap.recoveryCandidates.first()
        val displacement = distanceBetween(gap.anchor.sample, first.sample)
        val durationMs = first.sample.activeTimeMs - gap.anchor.sample.activeTimeMs
        val divisor = config?.gapDisplacementDivisorMsPerM ?: 0
        if (divisor > 0 && displacement * divisor <= durationMs) {
            settleSegment(gap.anchor, first)
        } else {
            AppLog.logInfo("RedMapTrack", "RunningDataPipelineV2 gap=displacement_skipped displacementM=$displacement durationMs=$durationMs")
            paceState.markAnchor(first.sample.activeTimeMs, distanceM)
        }
        for (i in 1 until gap.recoveryCandidates.size) {
            settleSegment(gap.recoveryCandidates[i - 1], gap.recoveryCandidates[i])
        }
        lastGapAnchor = gap.recoveryCandidates.last()
        status = "gps_gap_settled"
    }

    /** Notes that a V2 value was wanted ([enabled]) but missing, counting each fallback once. */
    fun markFallback(enabled: Boolean, isDistance: Boolean) {
        if (isDistance) {
            if (enabled && !distanceFallback) distanceFallbackCount++
            distanceFallback = enabled
        } else {
            if (enabled && !paceFallback) paceFallbackCount++
            paceFallback = enabled
        }
    }

    /** Remembers which source gave a reported value, logging when it changes. */
    fun recordSource(metric: String, source: String, reason: String) {
        val resolution = "$metric=$source:$reason"
        if (resolution != lastResolution) {
            lastResolution = resolution
            AppLog.logDebug("RedMapTrack", "RunningDataPipelineV2 source $resolution")
        }
    }

    @Synchronized
    fun snapshot(): RunningDataSnapshotV2 {
        val v2Pace = paceState.snapshot()
        val rawPace = gpsState.snapshot()
        val pace = if (v2Pace.paceSecPerKm != null) v2Pace else rawPace
        val source = when {
            v2Pace.paceSecPerKm != null -> "v2_distance"
            rawPace.paceSecPerKm != null -> "raw_distance"
            else -> "none"
        }
        return RunningDataSnapshotV2(
            distanceM = if (lastGapAnchor != null) distanceM else null,
            realtimePaceSecPerKm = pace.paceSecPerKm,
            realtimePaceSource = source,
            realtimePaceSampleCount = pace.sampleCount,
            realtimePaceStatus = pace.status,
            realtimePaceUpdateCount = pace.updateCount,
            realtimePaceDistanceDeltaM = pace.lastDistanceDeltaM,
            realtimePaceDurationDeltaMs = pace.lastDurationDeltaMs,
            paceUnavailableReason = if (pace.paceSecPerKm == null) pace.status else null,
            acceptedGpsCount = acceptedCount,
            rejectedGpsCount = rejectedCount,
            settledSegmentCount = settledCount,
            activeTimeMs = totalActiveTimeMs,
            lastResolution = lastResolution,
            distanceFallbackCount = distanceFallbackCount,
            paceFallbackCount = paceFallbackCount,
        )
    }

    companion object {
        const val THRESHOLD_M = 50.0
        const val MAX_ACCURACY_M = 30f
        const val MAX_SPEED_MPS = 7.0

        @JvmStatic
        fun logConfig(stage: String, source: String, config: RunningAccuracyConfigSnapshot?) {
            AppLog.logInfo("RedMapTrack", "RunningDataPipelineV2 config stage=$stage source=$source config=$config")
        }

        /** Three fixes in time order whose two steps are each no faster than [MAX_SPEED_MPS]. */
        @JvmStatic
        fun isStableTriple(candidates: List<AcceptedGps>): Boolean {
            if (candidates.size != 3) return false
            for (i in 1..2) {
                val a = candidates[i - 1].sample
                val b = candidates[i].sample
                val durationMs = b.activeTimeMs - a.activeTimeMs
                if (durationMs <= 0 || distanceBetween(a, b) * 1000.0 / durationMs > MAX_SPEED_MPS) return false
            }
            return true
        }

        /** Great-circle distance in metres. */
        @JvmStatic
        fun distanceBetween(a: RawGpsSample, b: RawGpsSample): Double {
            val lat1 = Math.toRadians(a.latitude)
            val lat2 = Math.toRadians(b.latitude)
            val dLat = lat2 - lat1
            val dLng = Math.toRadians(b.longitude - a.longitude)
            val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
            return 2 * 6_371_000.0 * asin(sqrt(h.coerceIn(0.0, 1.0)))
        }
    }
}
