package melnelio;

import map.location.CommonCallbackModel;
import map.model.XYLocation;
import app.track3.TrackStats;

/**
 * Input gesture callbacks from the map, combined with OverlayListener by MapListener. Every method
 * must be implemented.
 */
public interface GestureListener {
    void onLongPress(String label, double latitude, double longitude);
    void onSelection(XYLocation.AccuracyLevel state);
    void onTap(CommonCallbackModel model);
    void onHover(String id);
    void onDrag(CommonCallbackModel model);
    void onKey(int keyCode, String keyLabel);
    void onZoom(int code, String status, String errorMarkerId, double latMicro, double lonMicro);
    void onDoubleTap(int markerCount, String callbackQuery, TrackStats map, String geocodeResultUid, double point1Lon, double point1Lat, int point2Lat);
}
