package app.map;

import draroza.CameraPositionState;
import draroza.MarkerOverlay;
import draroza.PolylineOverlay;

import map.model.XYLatLng;
import map.model.XYOverlay;

/**
 * Map interaction callbacks. Check each parameter type rather than the method name, for example
 * onCameraChange takes a PolylineOverlay.
 */
public interface MapEventListener {
    void onMarkerClick(XYOverlay xYOverlay);

    void onMapTouch();

    void onMapLoaded();

    void onMapClick(XYLatLng xYLatLng);

    void onCameraChange(PolylineOverlay polylineOverlay);

    void onCameraStart();

    void onCircleClick(MarkerOverlay markerOverlay);

    void onPolygonClick(MarkerOverlay markerOverlay);

    void onPolylineClick(CameraPositionState cameraPositionState);
}
