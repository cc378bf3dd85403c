package app.track2;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;
import kotlin.Triple;
import java.util.ArrayDeque;

/**
 * Plain mutable fields with no locking; concurrent access needs outside synchronization.
 */
public final class TrackState {
    public boolean paused;
    public int pointCount;
    public RedMapPoint lastPoint;
    public int mode;
    public String reason;
    public Triple<Long, Double, Double> sample;
    /**
     * The latest accepted points, at most maxSize, whose mean is the smoothed point
     * (RedMapTrackClient's filter).
     */
    public final ArrayDeque<RedMapPoint> recentPoints = new ArrayDeque<>();
    public int maxSize = 3;

    public TrackState() {
        new ArrayDeque<>();
    }

    /**
     * Starts the stability check and the smoothing again from the next point.
     */
    public void reset() {
        lastPoint = null;
        paused = false;
        reason = null;
        pointCount = 0;
        mode = 0;
        sample = null;
        recentPoints.clear();
    }
}
