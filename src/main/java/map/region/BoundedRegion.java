/*
 * Pairs the XY corner points with the map SDK's LatLngBounds they came from. Containment converts
 * the point with LatLngMapper and asks the SDK bounds, not the stored corners.
 */
package map.region;

import com.amap.api.maps.model.LatLngBounds;

import map.model.XYLatLng;
import map.model.XYLatLngBounds;

import app.maps.LatLngMapper;

public final class BoundedRegion extends XYLatLngBounds {

    public final LatLngBounds bounds;

    public BoundedRegion(XYLatLng southwest, XYLatLng northeast, LatLngBounds bounds) {
        super(southwest, northeast);
        this.bounds = bounds;
    }

    public final boolean contains(XYLatLng point) {
        return this.bounds.contains(
                LatLngMapper.toLatLng(point)
        );
    }

}
