/*
 * Callbacks for map events: touches, map, marker and polyline clicks, camera move and change start
 * or finish, init with a center, radius and polygon, and location request results.
 */
package melnelio;

import map.location.CommonCallbackModel;
import map.location.MapCenterChangedParams;
import map.model.XYLatLng;
import map.model.XYMapTouchEvent;
import draroza.MarkerOverlay;
import draroza.PolylineOverlay;

import java.util.List;

public interface OverlayListener {
    void onTouch(XYMapTouchEvent event);
    void onMarkerClick(MarkerOverlay marker);
    void onMapInitFinish(XYLatLng center, Integer radius, List<XYLatLng> polygon);
    void onCameraMove(CommonCallbackModel model);
    void onCameraChangeFinish(MapCenterChangedParams params);
    /**
     * Coordinates and the error code are boxed, so an implementation must accept null for them.
     */
    void onRequestLocationResult(int status, Double lat, Double lng, Integer errorCode, String msg);
    void onCameraChangeStart(int actionType);
    void onMapClick();
    void onPolylineClick(PolylineOverlay polyline);
}
