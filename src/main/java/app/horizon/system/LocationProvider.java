/*
 * Implements the device LocationService on top of a process-wide RendererContext, which every
 * method creates from the Application if it does not exist yet. One-shot requests go through
 * LocationManager2 with a timeout, and forced GPS requests go straight to RendererContext. Both
 * wrap the caller's callback so error statuses are converted by toHealthReport. getLatestLocation
 * copies the last known location, field by field, into the device type.
 */
package app.horizon.system;

import android.app.Application;

import app.location.LocationManager2;
import app.location.RendererContext;

import device.DeviceStatus;
import device.DeviceStatusResult;
import device.LocationCallback;
import device.LocationInfo;
import device.LocationService;

import java.util.HashMap;
import java.util.Map;

public final class LocationProvider implements LocationService {
    public static final LocationProvider INSTANCE = new LocationProvider();

    @Override
    public final int requestLocationOnce(Application application, int accuracy, LocationCallback callback) {
        // 确保RendererContext实例存在
        if (RendererContext.instance == null) {
            RendererContext.instance = new RendererContext(application);
        }

        // The int returned by LocationManager2 is passed back unchanged.
        return LocationManager2.LocationRequestDefaults.requestLocationWithTimeout(
                RendererContext.instance,
                accuracy,
                0L,
                new OnceGpsCallback(callback),
                10
        );
    }

    @Override
    public final int requestLocationByForceGPS(Application application, LocationCallback callback) {
        if (RendererContext.instance == null) {
            RendererContext.instance = new RendererContext(application);
        }
        return RendererContext.instance.requestLocation(
                new ForceGpsCallback(callback)
        );
    }

    @Override
    public final void removeUpdatesListener(Application application, int accuracy) {
        if (RendererContext.instance == null) {
            RendererContext.instance = new RendererContext(application);
        }
        // Updates are removed by setting RendererContext's mode to the given accuracy value.
        RendererContext.instance.setMode(accuracy);
    }

    @Override
    public final LocationInfo getLatestLocation(Application application) {
        if (RendererContext.instance == null) {
            RendererContext.instance = new RendererContext(application);
        }

        // Stays null when no location is known, and in that case the caller gets null.
        LocationInfo result = null;
        app.device.status.LocationInfo locationInfoTmp = RendererContext.instance.getLocationInfo();

        if (locationInfoTmp != null) {
            // Each field is copied by hand, so a field added to either type needs its own line
            // here.
            result = new LocationInfo();
            result.setLatitude(locationInfoTmp.getLatitude());
            result.setLongtitude(locationInfoTmp.getLongtitude());
            result.setSpeed(locationInfoTmp.getSpeed());
            result.setAccuracy(locationInfoTmp.getAccuracy());
            result.setAltitude(locationInfoTmp.getAltitude());
            result.setCity(locationInfoTmp.getCity());
            result.setCityCode(locationInfoTmp.getCityCode());
            result.setUpdateTimeMillis(locationInfoTmp.getUpdateTimeMillis());
            result.setCountry(locationInfoTmp.getCountry());
            result.setCode(locationInfoTmp.getCode());
            result.setCountryCode(locationInfoTmp.getCountryCode());
            result.setProvince(locationInfoTmp.getProvince());
            result.setDistrict(locationInfoTmp.getDistrict());
            result.setTown(locationInfoTmp.getTown());
            result.setVillage(locationInfoTmp.getVillage());
            result.setStreet(locationInfoTmp.getStreet());
            result.setStreetNum(locationInfoTmp.getStreetNum());
            result.setMockGps(locationInfoTmp.getMockGps());
            result.setProvider(locationInfoTmp.getProvider());
        }

        return result;
    }

    /**
     * Each status entry becomes a new DeviceStatus with the same status and description under the
     * same key, and the error code and reason are carried over.
     */
    public static DeviceStatusResult toHealthReport(app.device.status.DeviceStatusResult status) {
        // A HashMap does not keep the source map's entry order.
        HashMap<String, DeviceStatus> newMap = new HashMap<>();
        for (Map.Entry<String, app.device.status.DeviceStatus> entry : status.getDeviceStatusMap().entrySet()) {
            String key = entry.getKey();
            app.device.status.DeviceStatus value = entry.getValue();
            DeviceStatus newValue = new DeviceStatus(value.getStatus(), value.getDesc());
            newMap.put(key, newValue);
        }

        return new DeviceStatusResult(status.getErrorCode(), status.getReason(), newMap);
    }
}
