/*
 * Filters a single captured location fix for a running track and, if the fix survives, turns it
 * into an accepted run point candidate. The fix is first passed through the optional V2 pipeline,
 * which counts rejections and tracks signal gaps. An indoor accuracy record is opened, then the
 * fix passes an accuracy cut, a duplicate check and either a stability judge or a speed check held
 * in the shared draw state. The outcome is written to the pending record, the sync controller and
 * the track sample log. An accepted point is either saved directly or returned with a projected
 * distance and calorie segment, and is also stored in the caller's result reference.
 */
package app.track2

import accepted.pipeline.AcceptedRunPointCandidate
import accepted.pipeline.AcceptedRunPointProjection
import accepted.pipeline.PointRequest
import app.clipboard2.DeferredProvider
import app.log.AppLog
import pace.GpsFilterDecision
import pace.RunningAccuracyTracker
import pace.RawGpsSample
import pace.RunningDataPipeline
import app.runhealth.SyncController
import app.trainingplan.ui.CaptureAction
import app.track3.TrackDrawer
import app.track3.TrackSegment
import app.training.AppUtils
import calorie.CalorieCalculator
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchCallback
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import com.lorvodex.v8runtime.utils.MiscUtils
import kotlin.jvm.internal.Ref
import redmap.track.core.TrackState
import running.report.GpsQualityReporter

class GpsPointFilter(
    val tracker: PointTrack,
    val fix: PointTrack.CapturedLocation,
    val request: PointRequest,
    val resultRef: Ref.ObjectRef<AcceptedRunPointCandidate?>,
) : () -> AcceptedRunPointCandidate? {
    /**
     * Returns null whenever the point is rejected or the track is not running. Otherwise the
     * candidate is both returned and written to resultRef.element.
     */
    override fun invoke(): AcceptedRunPointCandidate? {
        val track = this.tracker
        val capture = this.fix
        val req = this.request
        val result = this.resultRef
        val redMapTracker = track.trackState
        // The GPS status is copied before the state check, so it is updated even for fixes taken
        // while the track is stopped or paused.
        redMapTracker.gpsStatus = capture.gpsAccuracyStatus
        track.withListener(CollectionLambda(capture, 22))
        // Only START and RESUME accept points; every other state drops the fix before any
        // pipeline, record or draw state is touched.
        if (redMapTracker.state != TrackState.START && redMapTracker.state != TrackState.RESUME) {
            return null
        }
        // Coordinates, fix time and altitude come from the capture. All elapsed-time fields come
        // from one timer sample, so they describe the same instant.
        val point = RedMapPoint(39.925865, 116.494926, 1743237886001L).apply {
            longitude = capture.longitude
            latitude = capture.latitude
            this.locatetime = capture.updateTimeMillis
            altitude = capture.altitude
            val timeline = redMapTracker.timer.sample()
            elapsedRealtimeMs = timeline.monotonicNowMillis
            sessionElapsedMillis = timeline.sessionElapsedMillis
            activeElapsedMillis = timeline.activeElapsedMillis
            wallTimeMillis = locatetime
        }
        val pipeline = track.dataPipeline
        val latitude = point.latitude
        val longitude = point.longitude
        val accuracy = capture.accuracy
        val locatetime = point.locatetime
        val elapsedRealtimeMs = point.elapsedRealtimeMs
        val activeElapsedMillis = point.activeElapsedMillis
        // A missing active elapsed time counts as 0 for the pipeline sample.
        val activeTimeMs = activeElapsedMillis ?: 0L
        val provider = capture.provider ?: "unknown"
        val rawGpsSample = RawGpsSample(latitude, longitude, accuracy, locatetime, elapsedRealtimeMs, activeTimeMs, provider)
        // Null when the V2 pipeline is disabled or not started
        val gpsFilterDecision: GpsFilterDecision? = synchronized(pipeline) {
            val config = pipeline.config
            if (config != null && config.isGpsV2ReportEnabled && pipeline.isStarted) {
                // Using the maximum keeps the pipeline's total active time from going backwards
                // when a fix carries an older active time.
                pipeline.totalActiveTimeMs = Math.max(pipeline.totalActiveTimeMs, activeTimeMs)
                val rejectReason = pipeline.evaluateSample(rawGpsSample)
                if (rejectReason != null) {
                    pipeline.rejectedCount = pipeline.rejectedCount + 1
                    pipeline.status = rejectReason
                    // Logs the first rejection and then every 20th one (20, 40, …), so a long run
                    // of bad fixes does not flood the log.
                    if (pipeline.rejectedCount == 1 || pipeline.rejectedCount % 20 == 0) {
                        AppLog.logDebug("RedMapTrack", "RunningDataPipelineV2 gps=rejected reason=" + rejectReason + " count=" + pipeline.rejectedCount)
                    }
                    GpsFilterDecision(false, rejectReason)
                } else {
                    val acceptedGps = RunningDataPipeline.AcceptedGps(rawGpsSample)
                    pipeline.acceptedCount++
                    pipeline.lastAccepted = acceptedGps
                    val pendingGap = pipeline.pendingGap
                    if (pendingGap != null) {
                        // Keep only the latest three candidates while waiting for the signal to recover
                        pendingGap.recoveryCandidates.add(acceptedGps)
                        // The window is trimmed from the front, so it always holds the newest
                        // accepted samples in arrival order.
                        while (pendingGap.recoveryCandidates.size > 3) {
                            pendingGap.recoveryCandidates.removeAt(0)
                        }
                        // The gap is settled only when the window is full and the three samples
                        // pass the stability test. After that, gap handling and the wait counter
                        // start over.
                        if (pendingGap.recoveryCandidates.size == 3 && RunningDataPipeline.isStableTriple(pendingGap.recoveryCandidates)) {
                            pipeline.settleGap(pendingGap)
                            pipeline.pendingGap = null
                            pipeline.gapCount = 0
                        } else {
                            pipeline.status = "gps_gap_waiting_recovery"
                            pipeline.gapCount = pipeline.gapCount + 1
                            // Logs the first three waits and then every 20th wait.
                            if (pipeline.gapCount <= 3 || pipeline.gapCount % 20 == 0) {
                                AppLog.logDebug("RedMapTrack", "RunningDataPipelineV2 gap=waiting_recovery candidates=" + pendingGap.recoveryCandidates.size + "/3 waitCount=" + pipeline.gapCount)
                            }
                        }
                        GpsFilterDecision()
                    } else {
                        val anchor = pipeline.lastGapAnchor
                        // The first accepted sample with no anchor only becomes the anchor. No
                        // segment is settled, and the pace state is marked only if pace V2
                        // reporting is enabled.
                        if (anchor == null) {
                            pipeline.lastGapAnchor = acceptedGps
                            val paceConfig = pipeline.config
                            if (paceConfig != null && paceConfig.isPaceV2ReportEnabled) {
                                pipeline.paceState.markAnchor(activeTimeMs, pipeline.distanceM)
                            }
                            pipeline.status = "gps_anchor_created"
                            GpsFilterDecision()
                        } else {
                            // The gap is measured in active time, not wall time. For example, an
                            // anchor at 50000 ms and a sample at 61000 ms give 11000 ms, which
                            // starts a gap. A sample at 58000 ms gives 8000 ms, so the segment is
                            // settled and the anchor moves forward.
                            val gapMs = activeTimeMs - anchor.sample.activeTimeMs
                            if (gapMs >= 10000L) {
                                val candidates = mutableListOf(acceptedGps)
                                // The new pending gap holds the anchor and this sample as its
                                // first recovery candidate. The anchor is not advanced here.
                                pipeline.pendingGap = RunningDataPipeline.PendingGap(anchor, candidates)
                                pipeline.gapCount = 0
                                pipeline.status = "gps_gap_detected"
                                AppLog.logInfo("RedMapTrack", "RunningDataPipelineV2 gap=detected durationMs=" + gapMs)
                                GpsFilterDecision()
                            } else {
                                pipeline.settleSegment(anchor, acceptedGps)
                                pipeline.lastGapAnchor = acceptedGps
                                GpsFilterDecision()
                            }
                        }
                    }
                }
            } else {
                null
            }
        }
        val pointFilter = track.dataSink
        val recordActiveMillis = point.activeElapsedMillis ?: 0L
        val recordLatitude = point.latitude
        val recordLongitude = point.longitude
        val recordAccuracy = capture.accuracy
        // A pending record is opened only for an indoor sink when the V2 pipeline made a decision.
        // Ids increase by one per record. In every other case recordId is null, and that null is
        // still passed to finalizeRecord below.
        val recordId: Long? = synchronized(pointFilter) {
            if (pointFilter.isIndoor && gpsFilterDecision != null) {
                val id = pointFilter.nextId
                pointFilter.nextId = 1L + id
                pointFilter.pendingRecords.put(id, RunningAccuracyTracker.PendingGpsRecord(id, recordActiveMillis, recordLatitude, recordLongitude, recordAccuracy, gpsFilterDecision.accepted))
                id
            } else {
                null
            }
        }
        // Points with accuracy of 30 m or worse, or negative accuracy, are dropped
        if (!(capture.accuracy >= 30.0f) && !(capture.accuracy < 0.0f)) {
            val redMapPoint: RedMapPoint?
            val drawState = track.drawState
            drawState.reason = null
            val sample = Triple(point.locatetime, point.latitude, point.longitude)
            // A fix with the same positive time and coordinates as the previous sample is rejected
            // as a frozen point and reported with quality code 4.
            if (point.locatetime > 0 && sample == drawState.sample) {
                drawState.reason = "timestamp"
                AppLog.logDebug("RedMapTrack", "trackPointFilter 剔除重复 SDK 采样，冻点")
                GpsQualityReporter.reportGpsQuality("", 0.0f, 4)
                redMapPoint = null
            } else {
                // The sample is remembered before the pause check, so the next duplicate test
                // compares against this fix even if it is later rejected.
                drawState.sample = sample
                // While not paused, the draw state runs a stability judge, and every fix in this
                // phase is accepted.
                if (!drawState.paused) {
                    val lastPoint = drawState.lastPoint
                    // The first fix becomes the reference point. Later judge steps measure
                    // distance and time from this same point, because lastPoint is not moved
                    // during the judge.
                    if (lastPoint == null) {
                        drawState.lastPoint = point
                        drawState.mode = 1
                        drawState.pointCount = 1
                    } else if (drawState.mode >= 2) {
                        drawState.paused = true
                        AppLog.logInfo("RedMapTrack", "track stable judge finish -> " + drawState.pointCount + " points be judged.")
                    } else {
                        val distance = AppUtils.distanceBetween(lastPoint, point)
                        val cost = MiscUtils.elapsedMillisBetween(drawState.lastPoint, point)
                        // The comparison is distance in metres per millisecond against 7 m/s. For
                        // example, 10 m over 2000 ms gives 10000 ≤ 14000, so mode goes up. 20 m
                        // over 2000 ms gives 20000 > 14000, so mode resets to 1.
                        val check = distance * 1000L
                        val limit = cost * 7.0f
                        AppLog.logDebug("RedMapTrack", "stableStateJudge dis:" + distance + ", cost:" + cost + "ms, check:" + check + " < " + limit)
                        if (check <= limit) {
                            drawState.mode += 1
                        } else {
                            drawState.mode = 1
                        }
                        drawState.pointCount = drawState.pointCount + 1
                    }
                    redMapPoint = point
                } else {
                    // After the judge, each fix is compared with the last accepted point.
                    // lastPoint only advances on acceptance, so a rejected fix never becomes the
                    // reference.
                    val distance2 = AppUtils.distanceBetween(drawState.lastPoint, point)
                    val cost2 = MiscUtils.elapsedMillisBetween(drawState.lastPoint, point)
                    // Zero or negative elapsed time is rejected as a timestamp problem. Backwards
                    // time is reported with code 5 and zero time with code 4.
                    if (cost2 <= 0) {
                        drawState.reason = "timestamp"
                        if (cost2 < 0) {
                            AppLog.logDebug("RedMapTrack", "trackPointFilter 剔除异常点，时间倒流：cost=" + cost2 + "ms")
                            GpsQualityReporter.reportGpsQuality("", 0.0f, 5)
                        }
                        if (cost2 == 0L) {
                            AppLog.logDebug("RedMapTrack", "trackPointFilter 剔除异常点，冻点")
                            GpsQualityReporter.reportGpsQuality("", 0.0f, 4)
                        }
                        redMapPoint = null
                    } else {
                        // The speed is in m/s. For example, 15 m over 2000 ms gives 7.5 m/s, which
                        // is rejected as drift with quality code 2.
                        val speed = distance2 * 1000L / cost2
                        if (speed > 7.0) {
                            drawState.reason = "drift"
                            GpsQualityReporter.reportGpsQuality("", 0.0f, 2)
                            AppLog.logDebug("RedMapTrack", "trackPointFilter 剔除异常点，速度过快：" + speed + " m/s")
                            redMapPoint = null
                        } else {
                            drawState.lastPoint = point
                            redMapPoint = point
                        }
                    }
                }
            }
            if (redMapPoint == null) {
                val rejectState = track.drawState
                // The reason is read and cleared so that it cannot leak into the next fix. If no
                // filter set one, "unknown" is used.
                val rejectReason = rejectState.reason
                rejectState.reason = null
                val reason = rejectReason ?: "unknown"
                track.dataSink.finalizeRecord(recordId, false)
                val syncController = SyncController.instance
                if (syncController.enabled) {
                    syncController.runSafely(SwitchCallback(7, syncController, reason))
                }
                track.recordTrackSample(point.activeElapsedMillis ?: 0L, false)
                return null
            } else {
                track.dataSink.finalizeRecord(recordId, true)
                AppLog.logDebug("TPointTrack", "过滤后-实际使用点位采集成功 -->> time:" + redMapPoint.locatetime + ", lat:" + redMapPoint.latitude + ", lng:" + redMapPoint.longitude + ", gps_status:" + redMapTracker.gpsStatus + " gpsprovider:" + capture.provider + " gpsspeed:" + capture.speed + " arruracy:" + capture.accuracy)
                // Save directly when there is no previous point or the request is blocking.
                // Otherwise build a projected segment below.
                if (!(req.previousPoint != null && !req.blocking)) {
                    // If the save fails, the fix is recorded as unused and nothing is returned,
                    // even though its pending record was already finalized as accepted.
                    if (!redMapTracker.saveOriginPoint2(redMapPoint)) {
                        track.recordTrackSample(redMapPoint.activeElapsedMillis ?: 0L, false)
                        return null
                    }
                    track.feedPacePoint(redMapPoint)
                    // The direct path creates a candidate without a projection, after the point
                    // has already been saved and fed to pace.
                    val acceptedRunPointCandidate = AcceptedRunPointCandidate(redMapPoint, capture.accuracy, capture.provider, null, DeferredProvider(24))
                    result.element = acceptedRunPointCandidate
                    return acceptedRunPointCandidate
                }
                val trackDrawer = track.trackDrawer
                // The projected path requires the drawer's calorie override to be installed.
                // Without it, an IllegalStateException is thrown.
                if (!trackDrawer.calorieOverridden) {
                    throw IllegalStateException("Durable metrics authority is not installed")
                }
                val anchorPoint = trackDrawer.anchorPoint
                val trackInfo: TrackSegment
                // With no anchor, the segment starts fresh at this point and keeps the drawer's
                // starting totals.
                if (anchorPoint == null) {
                    trackInfo = TrackDrawer.newTrackInfo(null, redMapPoint, trackDrawer.startDistance, trackDrawer.startPointCount)
                } else {
                    val trackCost = MiscUtils.elapsedMillisBetween(anchorPoint, redMapPoint)
                    // If the time is not positive, or the distance is infinite, NaN or negative,
                    // the segment is pinned to the anchor on both ends and the totals stay
                    // unchanged.
                    if (trackCost <= 0) {
                        trackInfo = TrackDrawer.newTrackInfo(anchorPoint, anchorPoint, trackDrawer.startDistance, trackDrawer.startPointCount)
                    } else {
                        val trackDistance = AppUtils.distanceBetween(anchorPoint, redMapPoint)
                        if (trackDistance.isInfinite() || trackDistance.isNaN() || trackDistance < 0) {
                            trackInfo = TrackDrawer.newTrackInfo(anchorPoint, anchorPoint, trackDrawer.startDistance, trackDrawer.startPointCount)
                        } else {
                            // Calories start from startPointCount. A computed value is added only
                            // when the time range is valid and the result is finite and
                            // non-negative.
                            var calorie = trackDrawer.startPointCount
                            if (MiscUtils.isValidMillisRange(trackCost)) {
                                // The speed argument is in m/s. For example, 30 m over 10000 ms
                                // gives 3.0.
                                val kcal = CalorieCalculator.calculateCalories(1000L * trackDistance / trackCost, trackCost, false, trackDrawer.userInfo)
                                if (!kcal.isInfinite() && !kcal.isNaN() && kcal >= 0) {
                                    calorie += kcal
                                }
                            }
                            // The distance is cumulative, so this step is added on top of the
                            // drawer's starting distance.
                            trackInfo = TrackDrawer.newTrackInfo(anchorPoint, redMapPoint, trackDistance + trackDrawer.startDistance, calorie)
                        }
                    }
                }
                // The projection carries the total distance, the calories and the current section.
                // The capture action receives the track, point, segment and capture.
                val acceptedRunPointCandidate2 = AcceptedRunPointCandidate(redMapPoint, capture.accuracy, capture.provider, AcceptedRunPointProjection(trackInfo.distance, trackInfo.calories, redMapTracker.section.toLong()), CaptureAction(
                    track, redMapPoint, trackInfo, capture, 1))
                result.element = acceptedRunPointCandidate2
                return acceptedRunPointCandidate2
            }
        } else {
            // Accuracy rejections finalize the record as unused and log the fix. They are reported
            // with quality code 3, together with the real provider and accuracy, unlike the
            // draw-filter reports.
            track.dataSink.finalizeRecord(recordId, false)
            track.recordTrackSample(point.activeElapsedMillis ?: 0L, false)
            val syncController = SyncController.instance
            if (syncController.enabled) {
                syncController.runSafely(SwitchCallback(7, syncController, "accuracy"))
            }
            val reportAccuracy = capture.accuracy
            val reportProvider = capture.provider ?: ""
            GpsQualityReporter.reportGpsQuality(reportProvider, reportAccuracy, 3)
            AppLog.logError("TPointTrack", "【过滤】点位精度差不采用，过滤点：time:" + capture.updateTimeMillis + ", lat:" + capture.latitude + ", lng:" + capture.longitude + ", gps_status:" + capture.gpsAccuracyStatus + ", gpsprovider:" + capture.provider + " gpsspeed:" + capture.speed + " arruracy:" + capture.accuracy)
            return null
        }
    }
}
