/*
 * Location provider that never obtains a fix. It reports itself unavailable, ignores start and
 * mode changes and returns an empty LocationInfo. Every request is answered with an immediate
 * error.
 */
package app.location;

import android.content.Context;

import app.device.status.DeviceStatusResult;
import app.device.status.LocationInfo;
import app.horizon.system.ForceGpsCallback;
import lang.SynchronizedLazy;
import app.log.AppLog;

import java.util.HashMap;

public final class LocationManagerImpl implements LocationManager2 {

    /**
     * Created on first use and then reused, so every error result carries the same map instance.
     */
    public final SynchronizedLazy<HashMap<String, app.device.status.DeviceStatus>> extras = new SynchronizedLazy<>(HashMap::new);

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void start() {

    }

    @Override
    public LocationInfo getLocationInfo() {
        return new LocationInfo();
    }

    @Override
    public void setMode(int i) {

    }

    @Override
    public int requestLocation(ForceGpsCallback forceGpsCallback) {
        AppLog.logError("LBS", "定位sdk未成功初始化");
        // The callback runs synchronously before -1 is returned; a null callback throws.
        forceGpsCallback.onError(new DeviceStatusResult(-1, "定位sdk初始化问题", extras.getValue()));
        return -1;
    }

    @Override
    public int requestLocationWithTimeout(int i, long j, LocationCallback locationCallback) {
        AppLog.logError("LBS", "定位sdk未成功初始化");
        locationCallback.onError(new DeviceStatusResult(-1, "定位sdk未成功初始化", extras.getValue()));
        return -1;
    }
}
