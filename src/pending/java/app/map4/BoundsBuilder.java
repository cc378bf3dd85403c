package app.map4;

import map.model.MapLatLng;
import map.model.MapLatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class BoundsBuilder extends MapLatLngBounds.Builder {
    public final List<MapLatLng> points = new ArrayList<>();

    @Override
    public BoundsBuilder include(MapLatLng latLng) {
        // Points are kept as given. Duplicates are harmless, since only the extremes matter.
        this.points.add(latLng);
        return this;
    }

    /**
     * Each corner is a plain per-axis min and max over the included points. For example, (10, 20)
     * and (30, 5) give southwest (10, 5) and northeast (30, 20).
     */
    @Override
    public MapLatLngBounds build() {
        List<MapLatLng> list = this.points;
        Double maxLongitude = null;
        // An empty builder yields both corners at (0.0, 0.0).
        Double valueOf = list.isEmpty() ? null : Double.valueOf(list.get(0).latitude);
        for (MapLatLng latLng : list) {
            valueOf = Double.valueOf(Math.min(valueOf.doubleValue(), latLng.latitude));
        }
        double doubleValue = valueOf != null ? valueOf.doubleValue() : 0.0d;
        List<MapLatLng> list2 = this.points;
        Double valueOf2 = list2.isEmpty() ? null : Double.valueOf(list2.get(0).latitude);
        for (MapLatLng latLng2 : list2) {
            valueOf2 = Double.valueOf(Math.max(valueOf2.doubleValue(), latLng2.latitude));
        }
        double doubleValue2 = valueOf2 != null ? valueOf2.doubleValue() : 0.0d;
        List<MapLatLng> list3 = this.points;
        Double valueOf3 = list3.isEmpty() ? null : Double.valueOf(list3.get(0).longitude);
        for (MapLatLng latLng3 : list3) {
            valueOf3 = Double.valueOf(Math.min(valueOf3.doubleValue(), latLng3.longitude));
        }
        double doubleValue3 = valueOf3 != null ? valueOf3.doubleValue() : 0.0d;
        List<MapLatLng> list4 = this.points;
        if (!list4.isEmpty()) {
            maxLongitude = Double.valueOf(list4.get(0).longitude);
        }
        for (MapLatLng latLng4 : list4) {
            maxLongitude = Double.valueOf(Math.max(maxLongitude.doubleValue(), latLng4.longitude));
        }
        return new MapLatLngBounds(new MapLatLng(doubleValue, doubleValue3), new MapLatLng(doubleValue2, maxLongitude != null ? maxLongitude.doubleValue() : 0.0d));
    }
}
