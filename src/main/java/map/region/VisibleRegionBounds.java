/*
 * Converts a map SDK VisibleRegion into the XY model once, in the constructor. It keeps the
 * near-right and far-left points and a BoundedRegion built from the SDK's southwest and northeast
 * corners, and the getters return those stored values.
 */
package map.region;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

import map.model.XYLatLng;
import geo.XYVisibleRegion;

import app.maps.LatLngMapper;

public final class VisibleRegionBounds extends XYVisibleRegion {

    public final XYLatLng nearRight;
    public final XYLatLng farLeft;

    public final BoundedRegion bounds;

    public VisibleRegionBounds(VisibleRegion region) {
        nearRight = LatLngMapper.toPoint(region.nearRight);
        farLeft = LatLngMapper.toPoint(region.farLeft);
        LatLngBounds latLngBounds = region.latLngBounds;
        XYLatLng southwest = LatLngMapper.toPoint(latLngBounds.southwest);
        XYLatLng northeast = LatLngMapper.toPoint(latLngBounds.northeast);
        // The SDK bounds object is kept inside BoundedRegion so contains can use the SDK's own
        // test.
        bounds = new BoundedRegion(southwest, northeast, latLngBounds);
    }

    @Override
    public final XYLatLng getFarLeft() {
        return farLeft;
    }

    @Override
    public final BoundedRegion getLatLngBounds() {
        return bounds;
    }

    @Override
    public final XYLatLng getNearRight() {
        return nearRight;
    }
}
