/*
 * Implements the map SDK's location source through two fields on AMapView. activate stores the
 * map's listener, starts location updates at the style's interval and keeps the returned request
 * id on the map. deactivate reads that id to stop the request, then clears both fields.
 */
package app.map4;

import app.location.service.LocationService;
import app.location.service.LocationServiceProxy;
import com.amap.api.maps.LocationSource;
import com.lorvodex.utils.XYUtilsCenter;
import kotlin.Unit;
import map.model.XYLocation;
import map.model.XYMyLocationStyle;
import kotlin.jvm.functions.Function1;

public final class LocationSourceAdapter implements LocationSource {
    public final AMapView state;
    public final XYMyLocationStyle client;
    public final Function1<XYLocation, Unit> onChanged;

    public LocationSourceAdapter(AMapView amap, XYMyLocationStyle style, Function1<? super XYLocation, Unit> onChangedMapState) {
        this.state = amap;
        this.client = style;
        this.onChanged = (Function1) onChangedMapState;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        AMapView amap = this.state;
        // The listener is stored before updates start, so LocationCallback can find it from the
        // first fix on.
        amap.locationListener = listener;
        LocationServiceProxy service = LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication());
        amap.pendingRequestId = LocationService.LocationServiceDefaults.startLocationWithNotificationDefaults(service, client.getInterval(), new LocationCallback(this.onChanged, amap), null, null, 56);
    }

    @Override
    public void deactivate() {
        AMapView amap = this.state;
        Number requestId = amap.pendingRequestId;
        // A null id means no request is recorded, and the stop call is skipped; both fields are
        // cleared either way.
        if (requestId != null) {
            LocationService service = LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication());
            service.stopLocation(requestId.intValue());
        }
        amap.pendingRequestId = null;
        amap.locationListener = null;
    }
}
