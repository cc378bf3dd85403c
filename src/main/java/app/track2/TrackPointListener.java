/*
 * Adapts tracker callbacks for the owning PointTrack into listener dispatches. A point batch is
 * copied and handed on together with the current section index and a copy of that section's stored
 * points. A stats update first feeds the running-data pipeline a distance sample, then may replace
 * raw distance and pace with candidate values according to the pipeline config. It then records a
 * track sample, dispatches the chosen stats, and copies calories and distance into the tracker
 * summary when the owner is not tracking. Both pipeline steps run under the pipeline's own
 * monitor.
 */
package app.track2;

import app.config4.RunningAccuracyConfigSnapshot;
import app.lambdas.BranchFunction;
import app.track3.TrackListener;
import app.track3.TrackStats;
import app.ui.dispatch.MultiCaseLambda;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import kotlin.Pair;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import pace.RunningDataPipeline;
import pace.RunningDataSnapshotV2;
import redmap.track.core.RedMapTracker;

/**
 * 轨迹跟踪的监听器: 轨迹点输出与统计信息更新.
 */
public final class TrackPointListener implements TrackListener {
    
    private final PointTrack owner;

    public TrackPointListener(PointTrack owner) {
        this.owner = owner;
    }

    /**
     * 定位点数据回调
     */
    @Override
    public final void onPointsReceived(List<RedMapPoint> points) {
        // Copies are taken so the listener sees fixed lists while the tracker keeps adding points;
        // a section with no stored list yields an empty one.
        final List<RedMapPoint> pointList = CollectionsKt.toList(points);
        final RedMapTracker trackState = this.owner.trackState;
        final int section = trackState.section;
        final ArrayList<RedMapPoint> storedPoints = trackState.sectionPoints.get(trackState.section);
        final ArrayList<RedMapPoint> sectionPoints = storedPoints == null ? new ArrayList<>() : storedPoints;
        owner.withListener(new BranchFunction(14, pointList, new Pair<>(section, new ArrayList<>(sectionPoints))));
    }

    /**
     * 统计数据回调
     */
    @Override
    public final void onStatsUpdated(TrackStats trackStats) {
        final RedMapPoint lastPoint = this.owner.trackState.lastPoint;
        // The sample is taken only when the last point carries an active elapsed time and, inside
        // the lock, the config enables pace V2 reporting and the pipeline has started.
        if (lastPoint != null) {
            final Long activeElapsedMillis = lastPoint.getActiveElapsedMillis();
            if (activeElapsedMillis != null) {
                final long elapsedMillis = activeElapsedMillis.longValue();
                final RunningDataPipeline pipeline = this.owner.dataPipeline;
                final double meters = trackStats.meters;
                // 采集候选距离样本
                synchronized (pipeline) {
                    final RunningAccuracyConfigSnapshot config = pipeline.config;
                    if (config != null && (config.isPaceV2ReportEnabled && pipeline.isStarted)) {
                        // totalActiveTimeMs never decreases: an older elapsed time leaves it
                        // unchanged.
                        pipeline.totalActiveTimeMs = Math.max(pipeline.totalActiveTimeMs, elapsedMillis);
                        pipeline.gpsState.onSample(elapsedMillis, meters);
                    }
                }
            }
        }
        TrackStats stats = trackStats;
        final RunningDataPipeline pipeline = this.owner.dataPipeline;
        // 按配置用候选距离/配速替换原始统计
        synchronized (pipeline) {
            final RunningAccuracyConfigSnapshot config = pipeline.config;
            if (config != null) {
                final RunningDataSnapshotV2 snapshot = pipeline.snapshot();
                // Without a config, or without either V2 use flag, the raw stats are passed on
                // unchanged.
                if (config.isGpsV2UseEnabled || config.isPaceV2UseEnabled) {
                    // Only meters, calories and the pace (seconds per km) are set; any other
                    // TrackStats fields keep their defaults.
                    final TrackStats adjusted = new TrackStats();
                    adjusted.seconds = trackStats.seconds;
                    final Double candidateDistance = snapshot.getDistanceM();
                    final boolean useCandidateDistance = config.isGpsV2UseEnabled;
                    double distance;
                    if (useCandidateDistance && candidateDistance != null) {
                        pipeline.distanceFallback = false;
                        final Double distanceOffset = pipeline.distanceOffset;
                        double offset;
                        if (distanceOffset != null) {
                            offset = distanceOffset;
                        } else {
                            // The offset is computed once, from the first available candidate, as
                            // how far the raw distance leads it (never negative), and is reused
                            // afterwards. Example: raw 1000 m and a candidate of 950 m give an
                            // offset of 50, and a later candidate of 1160 m then reports 1210 m.
                            offset = Math.max(trackStats.meters - candidateDistance.doubleValue(), 0.0);
                            pipeline.distanceOffset = offset;
                        }
                        // Taking the max with lastDistance keeps the reported distance from going
                        // down, for example when the candidate shrinks.
                        distance = Math.max(pipeline.lastDistance, candidateDistance.doubleValue() + offset);
                        pipeline.recordSource("distance", "v2", "candidate_available");
                    } else {
                        pipeline.markFallback(useCandidateDistance, true);
                        distance = trackStats.meters;
                        pipeline.recordSource("distance", "v1", config.isGpsV2UseEnabled ? "candidate_unavailable" : "use_disabled");
                    }
                    adjusted.meters = distance;
                    // lastDistance is updated in both branches, so a switch from raw to candidate
                    // distance cannot report less than the last raw value.
                    pipeline.lastDistance = distance;
                    adjusted.calories = trackStats.calories;
                    double pace;
                    // The seconds field carries the pace: the candidate pace in seconds per km
                    // when it is available, otherwise the raw seconds value.
                    if (config.isPaceV2UseEnabled) {
                        final Double candidatePace = snapshot.getRealtimePaceSecPerKm();
                        if (candidatePace != null) {
                            pipeline.paceFallback = false;
                            pipeline.recordSource("realtime_pace", "v2", "candidate_available:" + snapshot.getRealtimePaceSource());
                            pace = candidatePace.doubleValue();
                        } else {
                            pace = trackStats.seconds;
                            pipeline.markFallback(true, false);
                            pipeline.recordSource("realtime_pace", "v1", "candidate_unavailable");
                        }
                    } else {
                        pipeline.paceFallback = false;
                        pace = trackStats.seconds;
                        pipeline.recordSource("realtime_pace", "v1", "use_disabled");
                    }
                    adjusted.seconds = pace;
                    stats = adjusted;
                }
            }
        }
        final RedMapPoint lastPoint_2 = this.owner.trackState.lastPoint;
        if (lastPoint_2 != null) {
            final Long activeElapsedMillis_2 = lastPoint_2.getActiveElapsedMillis();
            // The track sample is recorded after any adjustment, and only when the last point has
            // an active elapsed time.
            if (activeElapsedMillis_2 != null) owner.recordTrackSample(activeElapsedMillis_2.longValue(), true);
        }
        this.owner.withListener(new MultiCaseLambda(15, this.owner, stats));
        // When the owner is not tracking, the tracker summary takes the dispatched calories (into
        // calTime) and meters, so it reflects any adjusted values.
        if (!this.owner.tracking) {
            final redmap.track.core.TrackStats summary = this.owner.trackState.stats;
            summary.calTime = stats.calories;
            summary.distance = stats.meters;
        }
    }
}
