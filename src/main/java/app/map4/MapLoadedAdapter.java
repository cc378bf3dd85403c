/*
 * On map load, notifies the owning view's current listener first of load, then of render finish.
 */
package app.map4;

import com.amap.api.maps.AMap;

import app.map.MapEventListener;

public final class MapLoadedAdapter implements AMap.OnMapLoadedListener {
    public final AMapView owner;

    @Override
    public final void onMapLoaded() {
        AMapView aMapView = this.owner;
        MapEventListener mapEventListener = aMapView.mapEventListener;
        if (mapEventListener != null) {
            mapEventListener.onMapLoaded();
        }
        // Read again so that a listener replaced or cleared during onMapLoaded is honored.
        MapEventListener mapEventListener2 = aMapView.mapEventListener;
        if (mapEventListener2 != null) {
            mapEventListener2.onMapRenderFinish();
        }
    }

    public MapLoadedAdapter(AMapView aMapView) {
        this.owner = aMapView;
    }
}
