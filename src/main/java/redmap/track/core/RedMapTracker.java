/*
 * Tracks one run: recorded points kept both in one ordered list and grouped by section number, a
 * TrackTimeline for elapsed and active time, and TrackStats for distance, times and paces.
 * setState drives the lifecycle and notifies every registered listener after each change: INIT
 * clears all data, START zeroes the timeline, RESUME moves to the next section, PAUSE closes a
 * pause interval, and STOP freezes the timeline and computes average and fastest per-kilometre
 * pace. startTrack rebuilds a saved track through INIT and ends in PAUSE, while saveOriginPoint2
 * appends live points to the current section unless paused.
 */
package redmap.track.core;

import app.log.AppLog;

import android.util.SparseArray;

import app.sigma.TrackTimeline;
import app.sigma.TrackTimelineSample;
import app.sport2.RunMode;
import app.track2.TrackUpdateListener;
import app.training.AppUtils;

import com.dorbevo.sigma.run.notification.RunUiHooks;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import com.lorvodex.v8runtime.utils.MiscUtils;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlin.NoWhenBranchMatchedException;

import map.model.XYLocation;

public final class RedMapTracker {
    /**
     * Every direct write to the timeline's fields in this class happens inside
     * synchronized(timer), so its fields change together.
     */
    public final TrackTimeline timer;
    public TrackState state;
    /**
     * Empty after reset; startTrack rejects blank ids.
     */
    public String trackId;
    /**
     * Current 1-based section; reset to 1, incremented by each RESUME, and the key new live points
     * are stored under.
     */
    public int section;
    /**
     * Every point in insertion order across all sections; getPointsFrom indexes into it.
     */
    public final ArrayList<RedMapPoint> points;
    /**
     * The same points grouped by section number; a list is created on a section's first point, so
     * a section with no points has no entry.
     */
    public final SparseArray<ArrayList<RedMapPoint>> sectionPoints;

    /**
     * Most recent stored point, null after reset or while no point has been added; volatile so
     * reads on other threads see the latest write.
     */
    public volatile RedMapPoint lastPoint;
    /**
     * Accuracy level value, UNKNOWN after construction and after reset.
     */
    public int gpsStatus;
    public final TrackStats stats;
    public final List<TrackUpdateListener> listeners;

    /**
     * Starts in INIT with section 1 and empty collections, without calling reset or notifying
     * listeners.
     */
    public RedMapTracker() {
        TrackTimeline newTimer = new TrackTimeline();
        this.timer = newTimer;
        state = TrackState.INIT;
        trackId = "";
        RunMode initialMode = RunMode.RUNNING;
        section = 1;
        points = new ArrayList<>();
        sectionPoints = new SparseArray<>();
        gpsStatus = XYLocation.AccuracyLevel.UNKNOWN.getValue();
        stats = new TrackStats(0);
        listeners = new ArrayList<>();
    }

    /**
     * Validation helper for startTrack; a false condition aborts with IllegalArgumentException
     * before or partway through loading.
     */
    private static void require(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Returns the tracker to an empty track: section 1, no points, zeroed stats, and
     * fastestSection at Long.MAX_VALUE so the next computed pace always beats it; only
     * setState(INIT) calls it.
     */
    private void reset() {
        AppLog.logDebug("RedMapTrack", "初始化 reset()");
        this.lastPoint = null;
        this.points.clear();
        this.sectionPoints.clear();
        this.trackId = "";
        this.section = 1;
        this.gpsStatus = XYLocation.AccuracyLevel.UNKNOWN.getValue();
        this.stats.userTime = 0;
        this.stats.calTime = 0;
        this.stats.asTime = 0;
        this.stats.fastestSection = Long.MAX_VALUE;
        this.stats.distance = 0;
        synchronized (this.timer) {
            this.timer.priorSessionMillis = 0L;
            this.timer.activeBaseMillis = 0L;
            this.timer.startMillis = null;
            this.timer.pausedSinceMillis = null;
            this.timer.paused = false;
        }
    }

    /**
     * Restores a saved track. It requires a non-blank id, section at least 1, userTime >= calTime
     * >= 0, a finite non-negative distance, asTime >= 0, and each point's section between 1 and
     * section. Each pair holds a section number and a point, stored in list order.
     */
    public void startTrack(
            String trackId,
            int section,
            long userTime,
            long calTime,
            double distance,
            long asTime,
            List<Pair> points) {
        require(!StringsKt.isBlank(trackId));
        require(section >= 1);
        require(userTime >= calTime);
        require(calTime >= 0);
        require(distance >= 0.0 && !Double.isInfinite(distance) && !Double.isNaN(distance));
        require(asTime >= 0);
        // INIT runs reset and notifies listeners, so every field must be loaded after this call or
        // it would be wiped.
        this.setState(TrackState.INIT);
        this.trackId = trackId;
        this.section = section;
        // userTime becomes the timeline total and calTime its active part, so stats.userTime ends
        // up holding calTime while stats.calTime stays 0 from reset.
        this.resetTimers(userTime, calTime);
        this.stats.distance = distance;
        this.stats.asTime = asTime;

        for (Pair pair : points) {
            int pointSection = ((Number) pair.getFirst()).intValue();
            RedMapPoint point = (RedMapPoint) pair.getSecond();
            // A point outside 1..section throws here, leaving earlier points already stored and
            // the state at INIT.
            require(1 <= pointSection && pointSection <= section);
            ArrayList<RedMapPoint> pointsList = this.sectionPoints.get(pointSection);
            if (pointsList == null) {
                pointsList = new ArrayList<>();
            }

            pointsList.add(point);
            // The put is needed because a freshly created list is not yet in the map; re-putting
            // an existing list changes nothing.
            this.sectionPoints.put(pointSection, pointsList);
            this.points.add(point);
            // After the loop lastPoint is the final pair's point, or stays null if points was
            // empty.
            this.lastPoint = point;
        }

        // Ends paused: because the old state is INIT, PAUSE closes a pause interval and refreshes
        // stats.userTime, and listeners see INIT then PAUSE.
        this.setState(TrackState.PAUSE);
    }

    /**
     * Loads timer totals, e.g. (null, 5000) gives total 5000 and active 5000, (3000, 5000) raises
     * the total to 5000, and (8000, -1) gives total 8000 with active 0; the timeline restarts from
     * now with no open pause mark.
     */
    public void resetTimers(Long userTimeMs, Long trackTimeMs) {
        // the second value is the active time, the first one is clamped to be at least that
        long activeTime = trackTimeMs == null || trackTimeMs < 0L ? 0L : trackTimeMs;
        long totalTime = userTimeMs == null || userTimeMs < activeTime ? activeTime : userTimeMs;
        synchronized (this.timer) {
            long safeActive = activeTime >= 0L ? activeTime : 0L;
            long safeTotal = totalTime < safeActive ? safeActive : totalTime;
            long startMs = this.timer.clock.nowMillis();
            this.timer.priorSessionMillis = safeTotal;
            this.timer.activeBaseMillis = safeActive;
            this.timer.startMillis = startMs;
            this.timer.pausedSinceMillis = null;
            this.timer.paused = false;
        }

        // stats.userTime takes the active time, not the total.
        this.stats.userTime = activeTime;
    }

    /**
     * Returns false and drops the point only in PAUSE; in every other state, including INIT and
     * STOP, the point is stored in the current section and becomes lastPoint.
     */
    public boolean saveOriginPoint2(RedMapPoint point) {
        if (this.state == TrackState.PAUSE) {
            AppLog.logDebug("RedMapTrack", "TrackState saveOriginPoint() 暂停状态下不保存点位");
            return false;
        }
        ArrayList<RedMapPoint> pointsList = this.sectionPoints.get(this.section);
        if (pointsList == null) {
            pointsList = new ArrayList<>();
        }
        pointsList.add(point);
        this.sectionPoints.put(this.section, pointsList);
        this.points.add(point);
        this.lastPoint = point;
        return true;
    }

    /**
     * state is assigned before the switch so the case work and the listeners see the new value;
     * oldState is read only by the PAUSE case.
     */
    public void setState(TrackState newState) {
        TrackState oldState = state;
        state = newState;
        switch (newState) {
            case INIT:
                reset();
                break;
            case START:
                // startMillis and pausedSinceMillis are set to the same instant, with zero prior
                // and active totals.
                synchronized (this.timer) {
                    long startMs = this.timer.clock.nowMillis();
                    this.timer.priorSessionMillis = 0L;
                    this.timer.activeBaseMillis = 0L;
                    this.timer.startMillis = startMs;
                    this.timer.pausedSinceMillis = startMs;
                    this.timer.paused = false;
                }
                this.stats.userTime = 0;
                break;
            case RESUME:
                // The section grows before any new point arrives, so later saveOriginPoint2 calls
                // fill the new section; repeated RESUME calls keep incrementing it.
                this.section = this.section + 1;
                synchronized (this.timer) {
                    // The mark is set only while running with no open mark, so a repeated RESUME
                    // keeps the first timestamp.
                    if (!this.timer.paused && this.timer.startMillis != null && this.timer.pausedSinceMillis == null) {
                        this.timer.pausedSinceMillis = this.timer.clock.nowMillis();
                    }
                }
                this.stats.userTime = this.timer.sample().activeElapsedMillis;
                StringBuilder resumeLog = new StringBuilder("继续，当前用户耗时：");
                resumeLog.append(this.stats.userTime).append("ms");
                AppLog.logDebug("RedMapTrack", resumeLog.toString());
                break;
            case PAUSE:
                // A repeated PAUSE does not call closePauseInterval again.
                if (oldState != TrackState.PAUSE) {
                    this.timer.closePauseInterval();
                }

                this.stats.userTime = this.timer.sample().activeElapsedMillis;
                break;
            case STOP:
                long stopElapsed;
                synchronized (this.timer) {
                    // One sample taken at a single instant supplies both totals, then the timeline
                    // is frozen with start cleared and paused set.
                    TrackTimelineSample finalSample = this.timer.sampleAt(this.timer.clock.nowMillis());
                    this.timer.priorSessionMillis = finalSample.sessionElapsedMillis;
                    stopElapsed = this.timer.activeBaseMillis = finalSample.activeElapsedMillis;
                    this.timer.startMillis = null;
                    this.timer.pausedSinceMillis = null;
                    this.timer.paused = true;
                }
                this.stats.userTime = stopElapsed;
                long sportTime = this.stats.userTime;
                // Average pace in seconds per kilometre, i.e. sportTime ms divided by distance m:
                // 1,500,000 ms over 5000 m gives 1000 / (5,000,000 / 1,500,000) = 300. Zero
                // distance with positive time divides by zero in double and the cast turns
                // Infinity into Long.MAX_VALUE; zero time with positive distance gives 0.
                long asTime = (long) (1000.0 / (this.stats.distance * 1000.0 / sportTime));
                this.stats.asTime = asTime;
                StringBuilder avgPaceLog = new StringBuilder("计算平均配速 总距离：");
                avgPaceLog.append(this.stats.distance);
                avgPaceLog.append("米，总耗时：");
                avgPaceLog.append(sportTime).append("ms -->> 配速：");
                avgPaceLog.append(asTime).append(" -> ");
                avgPaceLog.append(RunUiHooks.formatPace(asTime, false));
                AppLog.logDebug("RedMapTrack", avgPaceLog.toString());

                // Walks sections 1..section in order, skipping sections with no entry or a single
                // point. The distance and duration carry is not reset between sections, so a
                // kilometre can span several sections, though the gap from one section's last
                // point to the next section's first adds nothing.
                int allSectionPointCount = this.section;
                long sectionDurationSum = 0L;
                double sectionDistanceSum = 0.0;

                for (int i = 0; i < allSectionPointCount; ++i) {
                    int sectionIndex = i + 1;
                    if (this.sectionPoints.get(sectionIndex) != null) {
                        // 最快配速
                        StringBuilder sectionLog = new StringBuilder("计算最快配速 第");
                        sectionLog.append(sectionIndex).append("段").append(this.sectionPoints.get(sectionIndex).size()).append("个点").append(" -->> ");
                        AppLog.logDebug("RedMapTrack", sectionLog.toString());
                        ArrayList<RedMapPoint> sectionList = this.sectionPoints.get(sectionIndex).size() > 1 ? this.sectionPoints.get(sectionIndex) : null;
                        if (sectionList != null) {
                            StringBuilder sectionStartLog = new StringBuilder("calculateOneSection 开始计算新段落 -->> carry:<");
                            sectionStartLog.append(sectionDistanceSum).append(',').append(sectionDurationSum).append(">, userTime:");
                            AppLog.logDebug("RedMapTrack", sectionStartLog.append(sportTime).toString());
                            RedMapPoint lastPointRef = CollectionsKt.first(sectionList);
                            // 跳过第一个点(起始点不贡献距离)
                            for (int j = 1, total = sectionList.size(); j < total; ++j) {
                                RedMapPoint currentPoint = sectionList.get(j);
                                long lastTime = MiscUtils.elapsedMillisBetween(lastPointRef, currentPoint);
                                // 累加时间, 忽略不合法时间戳
                                if (lastTime > 0) {
                                    sectionDurationSum += lastTime;
                                }
                                sectionDistanceSum += AppUtils.distanceBetween(lastPointRef, currentPoint);
                                lastPointRef = currentPoint;


                                // Each time the carry passes 1000 m it becomes one split, e.g.
                                // 1050 m over 315,000 ms gives 1000 / (1,050,000 / 315,000) = 300
                                // s/km; the metres beyond 1000 are dropped by the reset rather
                                // than carried. A split whose summed time is 0 yields pace 0.
                                if (sectionDistanceSum > 1000.0) {
                                    asTime = (long) (1000.0 / (sectionDistanceSum * 1000.0 / sectionDurationSum));
                                    StringBuilder kmLog = new StringBuilder("calculateOneSection 当前距离");
                                    kmLog.append(sectionDistanceSum);
                                    kmLog.append("超过1km，耗时:");
                                    kmLog.append(sectionDurationSum);
                                    kmLog.append("ms，计算配速");
                                    kmLog.append(asTime);
                                    kmLog.append("s -> ");
                                    kmLog.append(RunUiHooks.formatPace(asTime, false));
                                    AppLog.logDebug("RedMapTrack", kmLog.toString());

                                    // 更新最快配速
                                    if (asTime < this.stats.fastestSection) {
                                        AppLog.logDebug("RedMapTrack", "calculateOneSection 更新最快配速：" + this.stats.fastestSection + " -> " + asTime + "s");
                                        this.stats.fastestSection = asTime;
                                    }
                                    // sportTime keeps the active time not yet assigned to a full
                                    // split; the leftover pace below divides by it.
                                    sportTime -= sectionDurationSum;
                                    sectionDistanceSum = 0.0;
                                    sectionDurationSum = 0L;
                                }
                            }

                            StringBuilder sectionDoneLog = new StringBuilder("计算最快配速 第");
                            sectionDoneLog.append(sectionIndex).append("段").append(sectionList.size()).append("个点").append(" 计算完成 -->> 当前最快配速:");
                            sectionDoneLog.append(this.stats.fastestSection).append(", carry:<").append(sectionDistanceSum).append(',').append(sectionDurationSum).append(">, 用户剩余时间:").append(sportTime);
                            AppLog.logDebug("RedMapTrack", sectionDoneLog.toString());
                        }
                    }
                }
                // A leftover partial kilometre is timed with the remaining sportTime rather than
                // its own carried duration: 1,500,000 ms total minus one 300,000 ms split leaves
                // 1,200,000 ms, so 500 m gives 1000 / (500,000 / 1,200,000) = 2400.
                if (sectionDistanceSum > 0.0) {
                    asTime = (long) (1000.0 / (1000.0 * sectionDistanceSum / sportTime));
                    StringBuilder remainLog = new StringBuilder("所有段落计算完毕 -->> 剩余carry:<");
                    remainLog.append(sectionDistanceSum).append(',').append(sectionDurationSum);
                    remainLog.append(">，用户剩余时间:").append(sportTime).append("，最后计算配速");
                    remainLog.append(asTime).append("s -> ").append(RunUiHooks.formatPace(asTime, false));
                    AppLog.logDebug("RedMapTrack", remainLog.toString());
                    if (asTime < this.stats.fastestSection) {
                        AppLog.logDebug("RedMapTrack", "更新最快配速：" + this.stats.fastestSection + " -> " + asTime + "s");
                        this.stats.fastestSection = asTime;
                    }
                }
                break;
            default:
                // Every TrackState constant has a case above, so this throws only for a value not
                // handled there.
                throw new NoWhenBranchMatchedException();
        }

        // Listeners run synchronously on the calling thread, in list order, after the state's work
        // is done; each receives the new state.
        for (TrackUpdateListener listener : this.listeners) {
            listener.onUpdate(this.state);
        }
    }

    /**
     * Returns a live subList view from startIndex, so a later structural change to points makes
     * the view throw ConcurrentModificationException on use. An empty track returns EmptyList for
     * any index, and an out-of-range index on a non-empty track throws IndexOutOfBoundsException.
     */
    public List<RedMapPoint> getPointsFrom(int startIndex) {
        ArrayList<RedMapPoint> allPoints = this.points;
        return !allPoints.isEmpty() ? allPoints.subList(startIndex, allPoints.size()) : EmptyList.INSTANCE;
    }

    public int getPointCount() {
        return this.points.size();
    }

    @Override
    public String toString() {
        return "trackId:" + this.trackId + ", section:" + this.section + ", gps:" + this.gpsStatus + ", " + this.stats;
    }


}
