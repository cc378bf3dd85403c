/*
 * Passes location service results on to the map. Each successful fix becomes an XYLocation for the
 * onChanged function and, when the map has a listener, an Android Location handed to that
 * listener. Failures are only logged.
 */
package app.map4;

import android.location.Location;
import app.location.service.LocationService;
import app.location2.DeviceStatusResponse;
import app.location2.LocationInfo;
import app.log.AppLog;
import com.amap.api.maps.LocationSource;
import kotlin.Unit;
import map.model.XYLocation;
import kotlin.jvm.functions.Function1;

public final class LocationCallback implements LocationService.LocationCallback {
    public final Function1<XYLocation, Unit> onChanged;
    public final AMapView amap;

    public LocationCallback(Function1<? super XYLocation, Unit> cb, AMapView amap) {
        this.onChanged = (Function1) cb;
        this.amap = amap;
    }

    @Override
    public void onSuccess(LocationInfo info) {
        // Accuracy is always reported as UNKNOWN and the error code as SUCCESS.
        XYLocation location = new XYLocation(info.getLatitude(), info.getLongtitude(), XYLocation.AccuracyLevel.UNKNOWN.getValue(), XYLocation.ErrorCode.SUCCESS.getValue(), "");
        onChanged.invoke(location);
        // The listener is read again at each fix, so once deactivate clears it, later fixes reach
        // only onChanged.
        LocationSource.OnLocationChangedListener listener = amap.locationListener;
        if (listener != null) {
            Location option = new Location("XhsLocationManager");
            option.setLatitude(info.getLatitude());
            option.setLongitude(info.getLongtitude());
            listener.onLocationChanged(option);
        }
    }

    @Override
    public void onFailure(DeviceStatusResponse result) {
        AppLog.logError("XYAMapView", "LocationSource 定位失败: " + result.getReason());
    }
}
