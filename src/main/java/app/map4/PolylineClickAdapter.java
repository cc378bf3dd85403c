/*
 * Forwards polyline clicks to the owning map view's listener wrapped in a PolylineOverlay; the
 * listener is read at click time and clicks are dropped while none is set.
 */
package app.map4;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Polyline;

import draroza.PolylineOverlay;
import app.map.MapEventListener;

public final class PolylineClickAdapter implements AMap.OnPolylineClickListener {
    public final AMapView owner;

    public PolylineClickAdapter(AMapView aMapView) {
        this.owner = aMapView;
    }

    @Override
    public final void onPolylineClick(Polyline polyline) {
        MapEventListener mapEventListener = this.owner.mapEventListener;
        if (mapEventListener != null) {
            mapEventListener.onPolylineClick(new PolylineOverlay(polyline));
        }
    }
}
