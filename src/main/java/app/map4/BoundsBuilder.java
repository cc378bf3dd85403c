/*
 * Collects points and turns them into a bounding box. The southwest corner holds the smallest
 * latitude and longitude, and the northeast corner the largest. For (10, 20) and (30, 5), build
 * gives southwest (10, 5) and northeast (30, 20).
 */
package app.map4;

import map.model.XYLatLng;
import map.model.XYLatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class BoundsBuilder extends XYLatLngBounds.Builder {
    /**
     * build does not clear this list, so a reused builder keeps earlier points. A null entry makes
     * build throw.
     */
    public final List<XYLatLng> points = new ArrayList<>();

    @Override
    public BoundsBuilder include(XYLatLng latLng) {
        this.points.add(latLng);
        return this;
    }

    @Override
    public XYLatLngBounds build() {
        List<XYLatLng> list = this.points;
        Double maxLongitude = null;
        // Each extreme is seeded with the first point, and the loop then compares every point,
        // including that first one. An empty list leaves the value null, which becomes 0.0, so no
        // points give both corners at (0, 0). Longitudes are compared as plain numbers, with no
        // wrap across ±180.
        Double valueOf = list.isEmpty() ? null : Double.valueOf(list.get(0).latitude);
        for (XYLatLng latLng : list) {
            valueOf = Double.valueOf(Math.min(valueOf.doubleValue(), latLng.latitude));
        }
        double doubleValue = valueOf != null ? valueOf.doubleValue() : 0.0d;
        List<XYLatLng> list2 = this.points;
        Double valueOf2 = list2.isEmpty() ? null : Double.valueOf(list2.get(0).latitude);
        for (XYLatLng latLng2 : list2) {
            valueOf2 = Double.valueOf(Math.max(valueOf2.doubleValue(), latLng2.latitude));
        }
        double doubleValue2 = valueOf2 != null ? valueOf2.doubleValue() : 0.0d;
        List<XYLatLng> list3 = this.points;
        Double valueOf3 = list3.isEmpty() ? null : Double.valueOf(list3.get(0).longitude);
        for (XYLatLng latLng3 : list3) {
            valueOf3 = Double.valueOf(Math.min(valueOf3.doubleValue(), latLng3.longitude));
        }
        double doubleValue3 = valueOf3 != null ? valueOf3.doubleValue() : 0.0d;
        List<XYLatLng> list4 = this.points;
        if (!list4.isEmpty()) {
            maxLongitude = Double.valueOf(list4.get(0).longitude);
        }
        for (XYLatLng latLng4 : list4) {
            maxLongitude = Double.valueOf(Math.max(maxLongitude.doubleValue(), latLng4.longitude));
        }
        return new XYLatLngBounds(new XYLatLng(doubleValue, doubleValue3), new XYLatLng(doubleValue2, maxLongitude != null ? maxLongitude.doubleValue() : 0.0d));
    }
}
