/*
 * Forwards map taps to the owning map view's event listener, converting the SDK's LatLng through
 * LatLngMapper.toPoint; the tap is dropped while no listener is set.
 */
package app.map4;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import app.map.MapEventListener;
import app.maps.LatLngMapper;

public final class MapClickAdapter implements AMap.OnMapClickListener {
    public final AMapView owner;

    public MapClickAdapter(AMapView aMapView) {
        this.owner = aMapView;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        MapEventListener mapEventListener = this.owner.mapEventListener;
        if (mapEventListener != null) {
            mapEventListener.onMapClick(LatLngMapper.toPoint(latLng));
        }
    }
}
