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

    public TrackState() {
        new ArrayDeque<>();
    }
}
