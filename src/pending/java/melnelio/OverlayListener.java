package melnelio;

import map.location.CommonCallbackModel;
import map.location.MapCenterChangedParams;
import map.model.XYLatLng;
import map.model.XYOverlay;
import draroza.MarkerOverlay;
import draroza.PolylineOverlay;

import java.util.List;

/**
 * Overlay and camera callbacks from the map. MapListener merges these with the GestureListener
 * callbacks into one type.
 */
public interface OverlayListener {
    void onItemClick(XYOverlay item);
    void onDataReady(MarkerOverlay markers);
    void onRouteChanged(XYLatLng position, Integer index, List<XYLatLng> points);
    void onCameraMove(CommonCallbackModel model);
    void onPanelShow(MapCenterChangedParams params);
    void onLocationUpdate(int latMicro, Double lonE4, Double altE3, Integer type, String label);
    void onStatusChanged(int code);
    void onReset();
    void onError(PolylineOverlay overlay);
}
