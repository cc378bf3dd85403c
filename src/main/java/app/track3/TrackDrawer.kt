/*
 * Turns the growing point list of a RedMapTracker into map drawing batches and running distance,
 * pace and calorie stats, and passes both to a TrackListener. The tracker notifies it of state
 * changes through onUpdate, and checkDraw2 (or the pause and stop handlers) pulls any points not
 * yet handled, using separate read cursors for drawing, stats and calories. Stats come from one of
 * two paths, chosen by calorieEnabled: a per-segment path with a moving anchor point, or a legacy
 * path that measures whole slices overlapping by one point. INIT resets every cursor and total,
 * and start seeds them to resume from a known distance, count and index.
 */
package app.track3

import app.account3.AccountManager
import app.config4.ConfigSyncManager
import app.log.AppLog
import app.track2.TrackPointListener
import app.track2.TrackUpdateListener
import app.training.AppUtils
import calorie.CalorieCalculator
import com.ixrara.slytherin.data.account.UserInfo
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import com.lorvodex.v8runtime.utils.MiscUtils
import map.model.XYLocation
import redmap.track.core.RedMapTracker
import redmap.track.core.TrackState

/**
 * Registers itself with the tracker so that state changes arrive through onUpdate; the listener
 * receives point batches and the shared TrackStats object.
 */
class TrackDrawer(private val listener: TrackListener, val trackSource: RedMapTracker) : TrackUpdateListener {

    companion object {
        /**
         * Builds a TrackSegment that carries the calories twice, once as a Double and once
         * truncated to Long, so 12.9 is stored as 12.9 and 12.
         */
        @JvmStatic
        fun newTrackInfo(
            start: RedMapPoint?, end: RedMapPoint, distance: Double, calories: Double
        ): TrackSegment {
            return TrackSegment(
                start, end, distance, calories, calories.toLong()
            )
        }

    }

    init {
        // Registration happens on construction, so there is no separate attach call before state
        // changes start arriving.
        trackSource.listeners.add(this)
    }

    /**
     * Index of the first tracker point not yet passed to onPointsReceived. Batches never overlap.
     */
    var drawIndex = 0
        private set
    /**
     * Index of the first point not yet settled into stats. In the legacy path it is read together
     * with infoIndexOffset.
     */
    var infoIndex = 0
        private set
    private var pauseDistance = 0.0
    /**
     * Either 0 or -1. At -1 the next legacy slice re-reads the previous slice's last point, so the
     * distance between slices is still counted.
     */
    private var infoIndexOffset = 0
    /**
     * Anchor for the per-segment path. It survives between calls so that the first new point is
     * measured from the last accepted one, and it is cleared on pause, resume and init.
     */
    private var lastInfoPoint: RedMapPoint? = null
    /**
     * One shared instance, mutated in place and handed to the listener on every update.
     */
    val infoData = TrackStats()
    /**
     * Read when the drawer is built and again on INIT. calorieOverridden forces it on at INIT.
     */
    var calorieEnabled = ConfigSyncManager.isCalorieChangeEnabled()
    var calorieOverridden = false
    var trackDistance = 0.0
    var totalCalories = 0.0
    var startDistance = 0.0
    var startPointCount = 0.0
    var anchorPoint: RedMapPoint? = null
    var segmentCalories = 0.0
    /**
     * Separate cursor for the slice-wide calorie pass, with calorieIndexOffset working like
     * infoIndexOffset.
     */
    private var calorieIndex = 0
    /**
     * Re-entrancy flag: a checkDraw2 call that arrives while another is still running returns at
     * once.
     */
    private var inCheck = false
    var inForeground = true
    var pauseUpdated = false

    var legacyCalories = 0.0
    private var legacyIndex = 0
    private var legacyPoint: RedMapPoint? = null
    var lastCalorieCount = 0.0
    private var calorieIndexOffset = 0
    var legacyInfoIndex = 0
    /**
     * The user profile is fetched on the first calorie calculation and then reused for the life of
     * this drawer.
     */
    private val userInfoHolder = lazy { AccountManager.getUserInfo() }
    internal val userInfo: UserInfo get() = userInfoHolder.value

    /**
     * inCount is the tracker's current point count. The gap to each cursor decides whether drawing
     * or stats run now. In the foreground a gap of 2 triggers both. In the background drawing
     * waits for 50 points and stats for 4, for example count 40 with drawIndex 0 redraws nothing
     * but settles stats.
     */
    fun checkDraw2(inCount: Int) {
        if (inCheck) {
            AppLog.logDebug("RedMapTrack", "mInCheck=$inCheck  return doDrawPoints")
            return
        }
        val threshold = if (inForeground) 2 else 50
        AppLog.logDebug(
            "TrackDrawer", " checkDraw() -->> size:$inCount, unDraw:${inCount - drawIndex}, unInfo:${inCount - infoIndex}" +
                ", ${if (inForeground) "前台" else "后台"}阈值:$threshold"
        )
        inCheck = true
        if (inCount - drawIndex >= threshold) doDrawPoints2("checkDraw")
        if (inCount - infoIndex >= if (inForeground) 2 else 4) doInfoUpdate2("checkDraw")
        inCheck = false
    }

    /**
     * Seeds the running state so a track can continue from earlier totals. distance becomes the
     * starting distance and pause distance, count becomes the starting calories in every calorie
     * total, and index becomes the position of every read cursor. Stats are emitted once at the
     * end. A negative index throws IllegalArgumentException from require.
     */
    fun start(distance: Double, count: Int, index: Int) {
        require(index >= 0)
        trackDistance = distance
        totalCalories = count.toDouble()
        startDistance = distance
        startPointCount = count.toDouble()
        anchorPoint = null
        segmentCalories = startPointCount
        legacyCalories = startPointCount
        lastCalorieCount = startPointCount
        pauseDistance = distance
        drawIndex = index
        infoIndex = index
        infoIndexOffset = 0
        lastInfoPoint = null
        calorieIndex = index
        calorieIndexOffset = 0
        legacyIndex = index
        legacyPoint = null
        legacyInfoIndex = index
        infoData.meters = distance
        infoData.calories = count.toLong()
        infoData.seconds = 0.0
        pauseUpdated = false
        listener.onStatsUpdated(infoData)
    }

    /**
     * Needs at least two new points. A single point stays pending until more arrive, so a lone
     * point is never drawn as a batch.
     */
    fun doDrawPoints2(trigger: String) {
        val points = trackSource.getPointsFrom(drawIndex)
        if (points.size <= 1) return
        AppLog.logDebug(
            "TrackDrawer",
            "doDrawPoints() form=$trigger 触发绘制 ${if (inForeground) "前台" else "后台"}模式 , 在第${trackSource.section}段绘制 -->> [$drawIndex, ${drawIndex + points.size - 1}] ${points.size}个点"
        )
        listener.onPointsReceived(points)
        // Advancing by the whole batch means the next batch starts after this one's last point.
        drawIndex += points.size
    }

    fun doInfoUpdate2(trigger: String) {
        if (calorieEnabled) {
            // Calories over the whole new slice, measured from its first to its last point
            run {
                var lastPoint: RedMapPoint? = null
                var totalDistance = 0.0
                val points = trackSource.getPointsFrom(calorieIndex + calorieIndexOffset)
                // With fewer than two points there is nothing to measure. On STOP the cursor jumps
                // to the end so leftover points are dropped, and otherwise the offset is cleared
                // so the next slice does not re-read.
                if (points.size <= 1) {
                    if (trigger == "STOP") {
                        calorieIndex = trackSource.getPointCount()
                        calorieIndexOffset = 0
                    } else {
                        calorieIndexOffset = 0
                    }
                    return@run
                }
                for (point in points) {
                    if (lastPoint != null) totalDistance += AppUtils.distanceBetween(lastPoint, point)
                    lastPoint = point
                }
                // Speed is meters over seconds (distance * 1000 / millis). For example 30 m over
                // 10000 ms gives 3 m/s. It is computed only when distance is positive and the span
                // passes isValidMillisRange.
                val timeSpan = MiscUtils.elapsedMillisBetween(points.first(), points.last())
                if (totalDistance > 0 && MiscUtils.isValidMillisRange(timeSpan)) {
                    val speed = totalDistance * 1000 / timeSpan
                    val mets = trackSource.state == TrackState.PAUSE
                    segmentCalories += CalorieCalculator.calculateCalories(speed, timeSpan, mets, userInfo)
                }
                // With offset -1 the re-read first point is not counted twice. Example: cursor 0
                // and 5 points (0..4) give cursor 5 and offset -1. The next read starts at 4, and
                // 3 points (4..6) give cursor 5 + 3 - 1 = 7, so the read after that starts at 6.
                calorieIndex += points.size + calorieIndexOffset
                // The next slice starts again at this slice's last point
                calorieIndexOffset = -1
            }
            AppLog.logDebug(
                "TrackDrawer",
                " updateinfo from $trigger 触发绘制 ${if (inForeground) "前台" else "后台"}模式, cutlist from=$infoIndex originPointsSize=${trackSource.getPointCount()}"
            )
            val segment = trackSource.getPointsFrom(infoIndex)
            if (segment.isEmpty()) {
                AppLog.logDebug("TrackDrawer", "无新增轨迹点，跳过距离和卡路里结算")
            } else {
                val from = infoIndex + 0
                val to = infoIndex + segment.size - 1
                AppLog.logDebug(
                    "TrackDrawer",
                    "TrackDrawer doInfoUpdate() 计算 -->> [$from, $to] ${segment.size}个新增点"
                )
                // Tracker GPS codes 0 to 3 map to accuracy levels. Any other value, including
                // negatives, shows as UNKNOWN.
                infoData.gpsSignal = when (trackSource.gpsStatus) {
                    0 -> XYLocation.AccuracyLevel.UNKNOWN
                    1 -> XYLocation.AccuracyLevel.BAD
                    2 -> XYLocation.AccuracyLevel.MIDDLE
                    3 -> XYLocation.AccuracyLevel.GOOD
                    else -> XYLocation.AccuracyLevel.UNKNOWN
                }
                var cDistance = 0.0
                var cDurationMills = 0L
                var cCalories = 0.0
                var validSegmentCount = 0
                // Settle segment by segment from the anchor point; invalid segments keep the anchor
                for (point in segment) {
                    val base = lastInfoPoint
                    // With no anchor, which happens after init, pause or resume, the first point
                    // only sets the anchor and adds no distance.
                    if (base == null) {
                        lastInfoPoint = point
                        continue
                    }
                    val tMills = MiscUtils.elapsedMillisBetween(base, point)
                    // Skipping without moving the anchor means the next point is measured from the
                    // same earlier base, so a duplicate or out-of-order timestamp is bridged
                    // rather than lost.
                    if (tMills <= 0) {
                        AppLog.logDebug("TrackDrawer", "轨迹段时间无效，不结算且不推进锚点: duration=$tMills")
                        continue
                    }
                    val distance = AppUtils.distanceBetween(base, point)
                    if (distance.isInfinite() || distance.isNaN() || distance < 0) {
                        AppLog.logDebug("TrackDrawer", "轨迹段距离无效，不结算且不推进锚点: distance=$distance")
                        continue
                    }
                    // From here the segment is accepted. Distance and duration count and the
                    // anchor moves even if the calories below are skipped.
                    cDistance += distance
                    cDurationMills += tMills
                    lastInfoPoint = point
                    validSegmentCount++
                    if (!MiscUtils.isValidMillisRange(tMills)) {
                        AppLog.logDebug("TrackDrawer", "轨迹段间隔过长，跳过卡路里但推进锚点: duration=$tMills")
                        continue
                    }
                    // Calories here always pass false as the third argument, while the slice-wide
                    // pass above passes whether the tracker is paused.
                    val speed = distance * 1000 / tMills
                    val validation =
                        CalorieCalculator.calculateCalories(speed, tMills, false, userInfo)
                    if (validation.isInfinite() || validation.isNaN() || validation < 0) {
                        AppLog.logDebug(
                            "TrackDrawer",
                            "轨迹段卡路里无效，仅保留距离和时长: calories=$validation"
                        )
                        continue
                    }
                    cCalories += validation
                }
                run {
                    // The cursor advances even when nothing was valid, because the anchor already
                    // holds the last usable point, so the same points are never re-read.
                    infoIndex += segment.size
                    if (validSegmentCount == 0) {
                        AppLog.logDebug("TrackDrawer", "本轮仅建立轨迹锚点或没有有效轨迹段，不更新距离和卡路里")
                        return@run
                    }
                    AppLog.logDebug(
                        "TrackDrawer",
                        "【跑步距离更新】本次" +
                            "segments=$validSegmentCount" +
                            ", cDistance=$cDistance, cDurationMills=$cDurationMills" +
                            ", cCalories=$cCalories" +
                            ", 已累计" +
                            "mTrackDistance=$trackDistance" +
                            ", inForeground=$inForeground"
                    )
                    trackDistance += cDistance
                    totalCalories += cCalories
                    infoData.meters = trackDistance
                    infoData.calories = totalCalories.toLong()
                    if (cDistance > 0 && cDurationMills > 0) {
                        // Pace is stored in seconds per kilometer: 1000 divided by speed in m/s.
                        // For example 500 m in 250000 ms is 2 m/s, giving 500 s/km. Pace is left
                        // unchanged if no distance or time accrued.
                        val speedPerKm = 1000f / (cDistance * 1000 / cDurationMills)
                        infoData.seconds = speedPerKm
                    }
                    AppLog.logDebug("TrackDrawer", "【跑步距离更新】doInfoUpdate() 更新信息回调 -->> $infoData  总卡路里= $totalCalories")
                    listener.onStatsUpdated(infoData)
                    AppLog.logDebug(
                        "TrackDrawer",
                        "doInfoUpdate() 更新下一次index位置 mInfoIndex=$infoIndex infoSize=${segment.size} -->>"
                    )
                }
            }
        } else {
            // Legacy-path calories use their own anchor, legacyPoint. A too-long interval moves
            // the anchor without adding, while a zero or negative time, an invalid distance or
            // invalid calories keep it. The total goes to legacyCalories, not infoData.
            val legacyPoints = trackSource.getPointsFrom(legacyIndex)
            if (legacyPoints.isNotEmpty()) {
                for (point in legacyPoints) {
                    val last = legacyPoint
                    if (last == null) {
                        legacyPoint = point
                        continue
                    }
                    val tMills = MiscUtils.elapsedMillisBetween(last, point)
                    if (tMills <= 0) continue
                    if (!MiscUtils.isValidMillisRange(tMills)) {
                        legacyPoint = point
                        continue
                    }
                    val distance = AppUtils.distanceBetween(last, point)
                    if (distance.isInfinite() || distance.isNaN() || distance < 0) continue
                    val speed = distance * 1000 / tMills
                    val validation =
                        CalorieCalculator.calculateCalories(speed, tMills, false, userInfo)
                    if (validation.isInfinite() || validation.isNaN() || validation < 0) continue
                    legacyCalories += validation
                    legacyPoint = point
                }
                legacyIndex += legacyPoints.size
            }
            AppLog.logDebug(
                "TrackDrawer",
                " legacy updateinfo from $trigger 触发绘制 ${if (inForeground) "前台" else "后台"}模式, cutlist from= [mIndex=$infoIndex + mInfoIndexOffset=$infoIndexOffset] originPointsSize=${trackSource.getPointCount()}"
            )
            val segment = trackSource.getPointsFrom(infoIndex + infoIndexOffset)
            // Legacy stats need two points in the slice, counting the re-read one. The STOP and
            // non-STOP handling matches the calorie cursor above.
            if (segment.size <= 1) {
                if (trigger == "STOP") {
                    infoIndex = trackSource.getPointCount()
                    infoIndexOffset = 0
                } else {
                    infoIndexOffset = 0
                }
                AppLog.logDebug("TrackDrawer", "legacy infoList.size <= 1，跳过结算")
                return
            }
            AppLog.logDebug(
                "TrackDrawer",
                "TrackDrawer doLegacyInfoUpdate() 计算 -->> [${infoIndex + infoIndexOffset}, ${infoIndex + infoIndexOffset + segment.size - 1}] ${segment.size}个点"
            )
            infoData.gpsSignal = when (trackSource.gpsStatus) {
                0 -> XYLocation.AccuracyLevel.UNKNOWN
                1 -> XYLocation.AccuracyLevel.BAD
                2 -> XYLocation.AccuracyLevel.MIDDLE
                3 -> XYLocation.AccuracyLevel.GOOD
                else -> XYLocation.AccuracyLevel.UNKNOWN
            }
            run {
                var cDistance = 0.0
                var lastPoint: RedMapPoint? = null
                for (point in segment) {
                    val base = lastPoint
                    // Distances between consecutive points are summed here without the validity
                    // checks the per-segment path applies.
                    if (base != null) cDistance += AppUtils.distanceBetween(base, point)
                    lastPoint = point
                }
                AppLog.logDebug(
                    "TrackDrawer",
                    "【跑步距离更新】旧逻辑本次cDistance=$cDistance, 已累计mTrackDistance=$trackDistance, inForeground=$inForeground"
                )
                trackDistance += cDistance
                infoData.meters = trackDistance
                val tMills = MiscUtils.elapsedMillisBetween(segment.first(), segment.last())
                // Pace and calories are updated only when both distance and time are positive,
                // while the callback below fires regardless.
                if (cDistance > 0 && tMills > 0) {
                    val speed = cDistance * 1000 / tMills
                    infoData.seconds = 1000f / speed
                    if (MiscUtils.isValidMillisRange(tMills)) {
                        totalCalories += CalorieCalculator.calculateCalories(
                            speed,
                            tMills,
                            trackSource.state == TrackState.PAUSE,
                            userInfo
                        )
                    } else {
                        AppLog.logDebug(
                            "TrackDrawer",
                            "旧算法轨迹段间隔过长，跳过卡路里: duration=$tMills"
                        )
                    }
                    infoData.calories = totalCalories.toLong()
                }
                AppLog.logDebug("TrackDrawer", "【跑步距离更新】doLegacyInfoUpdate() 更新信息回调 -->> $infoData 总卡路里=$totalCalories")
                listener.onStatsUpdated(infoData)
                // Same cursor arithmetic as calorieIndex: the offset cancels the overlapping point
                // before the offset is set to -1 again.
                infoIndex += infoIndexOffset + segment.size
                AppLog.logDebug(
                    "TrackDrawer",
                    "doLegacyInfoUpdate() 更新下一次index位置 mInfoIndex=$infoIndex, mInfoIndexOffset=$infoIndexOffset, infoSize=${segment.size} -->>"
                )
                // The next slice starts again at this slice's last point
                infoIndexOffset = -1
            }
        }
    }

    override fun onUpdate(tag: TrackState) {
        AppLog.logDebug("RedMapTrack", "TrackDrawer onStatusChange() -->> $tag")
        when (tag) {
            // Before clearing the anchors, the pending points are flushed so that distance up to
            // the pause is counted. Clearing afterwards keeps the gap across the pause from being
            // measured as distance. pauseUpdated set to true skips the stats flush.
            TrackState.PAUSE -> {
                pauseDistance = trackDistance
                AppLog.logDebug("RedMapTrack", "TrackDrawer PAUSE 记录暂停前距离: $pauseDistance")
                doDrawPoints2("TrackGatherStatus.PAUSE")
                if (!pauseUpdated) doInfoUpdate2("PAUSE")
                lastInfoPoint = null
                legacyPoint = null
                anchorPoint = null
            }

            TrackState.RESUME -> {
                // Zeroing the offsets stops the first slice after resuming from reaching back to
                // the last point before the pause.
                infoIndexOffset = 0
                calorieIndexOffset = 0
                lastInfoPoint = null
                legacyPoint = null
                anchorPoint = null
                AppLog.logDebug("RedMapTrack", "TrackDrawer RESUME 重置信息计算索引 -->> mInfoIndex: $infoIndex, 保持距离: $trackDistance, 暂停前距离: $pauseDistance")
            }

            // Final flush. Passing "STOP" lets a slice too short to measure move the cursors to
            // the end.
            TrackState.STOP -> {
                doDrawPoints2("TrackGatherStatus.STOP")
                doInfoUpdate2("STOP")
            }

            // Full reset for a new track. The point cursors return to 0, totals and stats are
            // cleared, the re-entrancy flag is released, and calorieEnabled is decided again.
            TrackState.INIT -> {
                AppLog.logDebug("RedMapTrack", "TrackDrawer prepare()")
                trackDistance = 0.0
                totalCalories = 0.0
                pauseDistance = 0.0
                drawIndex = 0
                infoIndex = 0
                infoIndexOffset = 0
                lastInfoPoint = null
                calorieEnabled = if (calorieOverridden) true else ConfigSyncManager.isCalorieChangeEnabled()
                startDistance = 0.0
                startPointCount = 0.0
                anchorPoint = null
                segmentCalories = 0.0
                calorieIndex = 0
                calorieIndexOffset = 0
                legacyCalories = 0.0
                legacyIndex = 0
                legacyPoint = null
                lastCalorieCount = 0.0
                AppLog.logDebug("TrackDrawer", "prepare segmentCalorieEnabled=$calorieEnabled")
                infoData.gpsSignal = XYLocation.AccuracyLevel.UNKNOWN
                infoData.meters = 0.0
                infoData.calories = 0L
                infoData.seconds = 0.0
                legacyInfoIndex = 0
                inCheck = false
            }

            else -> {}
        }
    }

}
