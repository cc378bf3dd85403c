/*
 * Fixed snapshot of an AMap CameraPosition as an XYCameraState. The constructor converts the
 * target with LatLngMapper and copies the zoom, and the getters return those stored values, so
 * later camera moves are not reflected.
 */
package draroza;

import com.amap.api.maps.model.CameraPosition;

import app.maps.LatLngMapper;

import map.model.XYCameraState;
import map.model.XYLatLng;

public final class CameraPositionState extends XYCameraState {

    public final float zoom;

    public final XYLatLng position;

    /**
     * Constructs a {@link CameraPositionState} based on the given camera position.
     */
    public CameraPositionState(CameraPosition position) {
        this.position = LatLngMapper.toPoint(position.target);
        this.zoom = position.zoom;
    }

    @Override
    public float getZoom() {
        return this.zoom;
    }

    @Override
    public XYLatLng getCenter() {
        return this.position;
    }
}
