/*
 * Forwards marker clicks to the owning map view's listener as MarkerOverlay wrappers, skipping the
 * forward while no listener is set.
 */
package app.map4;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import draroza.MarkerOverlay;
import app.map.MapEventListener;

public final class MarkerClickAdapter implements AMap.OnMarkerClickListener {
    public final AMapView owner;

    public MarkerClickAdapter(AMapView aMapView) {
        this.owner = aMapView;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        MapEventListener mapEventListener = this.owner.mapEventListener;
        if (mapEventListener != null) {
            mapEventListener.onMarkerClick(new MarkerOverlay(marker));
            return true;
        }
        // True marks the click as handled for the SDK whether or not a listener received it.
        return true;
    }
}
