/*
 * Adapts an AMap Polyline to XYPoiCallback. A result list replaces the polyline's points, loading
 * toggles visibility, clear removes it, and the title is the polyline id.
 */
package draroza;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import map.model.XYLatLng;
import map.model.XYPoiCallback;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOverlay extends XYPoiCallback {

    public final Polyline polyline;

    public PolylineOverlay(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public void onResult(List<XYLatLng> value) {
        Iterable<XYLatLng> points = (Iterable) value;
        // Capacity is the collection size, or 10 when the iterable is not a Collection. Each point
        // is then copied in order into a new LatLng, and the whole list replaces the polyline's
        // points.
        ArrayList<LatLng> latLngs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(points, 10));

        for (XYLatLng it : points) {
            latLngs.add(new LatLng(it.latitude, it.longitude));
        }

        this.polyline.setPoints(latLngs);

    }

    @Override
    public String getTitle() {
        return this.polyline.getId();
    }

    @Override
    public void onLoading(boolean value) {
        this.polyline.setVisible(value);
    }

    @Override
    public void onClear() {
        this.polyline.remove();
    }
}
