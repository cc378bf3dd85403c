/*
 * Receives clicks on markers, info windows, polylines and the map itself, raw touches, camera
 * movement with its final position, and load and render completion.
 */
package app.map;

import draroza.CameraPositionState;
import draroza.MarkerOverlay;
import draroza.PolylineOverlay;

import map.model.XYLatLng;
import map.model.XYMapTouchEvent;

/**
 * Map interaction callbacks, as the map view's adapters deliver them.
 */
public interface MapEventListener {
    void onMarkerClick(MarkerOverlay marker);

    void onMapRenderFinish();

    void onMapLoaded();

    void onMapClick(XYLatLng xYLatLng);

    void onPolylineClick(PolylineOverlay polyline);

    void onCameraChange();

    void onInfoWindowClick(MarkerOverlay marker);

    void onTouch(XYMapTouchEvent event);

    void onCameraChangeFinish(CameraPositionState position);
}
