/*
 * Forwards the map SDK's info-window clicks to the owning map view's event listener as
 * MarkerOverlay wrappers; the listener is read at click time and clicks are dropped while none is
 * set.
 */
package app.map4;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import draroza.MarkerOverlay;
import app.map.MapEventListener;

public final class InfoWindowClickAdapter implements AMap.OnInfoWindowClickListener {
    public final AMapView owner;

    public InfoWindowClickAdapter(AMapView aMapView) {
        this.owner = aMapView;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        MapEventListener mapEventListener = this.owner.mapEventListener;
        if (mapEventListener != null) {
            mapEventListener.onInfoWindowClick(new MarkerOverlay(marker));
        }
    }
}
