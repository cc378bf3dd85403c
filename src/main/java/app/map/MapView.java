/*
 * Bundles lifecycle, control, camera and overlay interfaces with the hosting Android View and a
 * few convenience moves.
 */
package app.map;

import android.view.View;

import map.model.XYLatLng;

public interface MapView extends MapMoveListener, MapController, MapCameraController, OverlayProvider {
    View getView();

    void loadWorldVectorMap();

    void animateToLatLng(XYLatLng latLng);

    void requestLocation();

    void zoomTo(float zoom);

    void scrollVertically(float distance);
}
