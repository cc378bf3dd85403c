package track;

import app.track2.TrackReadyCallback;

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A track recording client: permission check and start, the session's state changes, continuing
 * a stored session, and the last recorded point.
 */
public interface TrackClient {
    RedMapPoint getLastPoint();

    /**
     * block receives (0, "success") once location updates start, or an error code and reason.
     */
    void checkPermissionAndStart(TrackReadyCallback callback, Function2<? super Integer, ? super String, Unit> block);

    void stopTrack2();

    void pauseTrack2();

    void startTrack2(String sessionId);

    void resumeTrack2();

    void prepareForContinueTrack2(String sessionId, int requestId, int uploadCount, double minDistance, int interval, TrackReadyCallback callback);
}
