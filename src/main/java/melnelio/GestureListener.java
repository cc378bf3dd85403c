/*
 * Callbacks for tracking and input: track start, pause, resume, trace and finish, each keyed by a
 * trackId, plus accuracy-level changes, taps and key presses with a code and a label.
 */
package melnelio;

import map.location.CommonCallbackModel;
import map.model.XYLocation;
import app.track3.TrackStats;

public interface GestureListener {
    void onTrackPause(String trackId, double latitude, double longitude);
    void onSignalLevelChanged(XYLocation.AccuracyLevel level);
    void onTap(CommonCallbackModel model);
    void onTrackResume(String trackId);
    void onTrackFinish(CommonCallbackModel model);
    void onKey(int keyCode, String keyLabel);
    void onTrackStart(int code, String msg, String trackId, double startLat, double startLng);
    void onTrackingTrace(int code, String msg, TrackStats drawInfo, String trackId, double lat, double lng, int errorCode);
}
