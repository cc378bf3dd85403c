/*
 * Camera operations on a map: jumping or animating to a point with an optional zoom, setting
 * center, tilt and zoom, reading the camera state, and fitting bounds with padding.
 */
package app.map;

import map.model.CameraPadding;
import map.model.XYCameraState;
import map.model.XYLatLng;
import map.model.XYLatLngBounds;

public interface MapCameraController {
    void animateCameraToZoom(XYLatLng xYLatLng, float f);

    void moveCamera(XYLatLng xYLatLng);

    void moveCamera(XYLatLng xYLatLng, float f);

    void setCenter(XYLatLng xYLatLng);

    void animateCamera(XYLatLng xYLatLng, float f, Long l);

    void setTilt(float f);

    void setZoomLevel(float f);

    void zoomBy(float f);

    XYCameraState getCameraPosition();

    void moveToBounds(XYLatLngBounds xYLatLngBounds, CameraPadding cameraPadding);
}
