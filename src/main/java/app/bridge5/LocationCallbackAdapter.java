/*
 * Sits between the location service and a device-layer LocationCallback. Each result the service
 * reports is copied from the app.location2 types into the device package's types before the
 * wrapped callback sees it, so the callback only ever receives device-package objects. A failure
 * reaches the callback through onFail with a rebuilt status map, and a success reaches it through
 * onSuccess with a newly filled LocationInfo.
 */
package app.bridge5;

import device.DeviceStatus;
import device.DeviceStatusResult;
import device.LocationCallback;
import device.LocationInfo;
import app.location2.DeviceStatusResponse;
import app.location.service.LocationService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Converts results of the location client into the device location model.
public final class LocationCallbackAdapter implements LocationService.LocationCallback {
    public final LocationCallback callback;
    public final LocationProviderImpl provider;

    public LocationCallbackAdapter(LocationCallback locationCallback, LocationProviderImpl locationProviderImpl) {
        this.callback = locationCallback;
        this.provider = locationProviderImpl;
    }

    @Override
    public final void onFailure(DeviceStatusResponse deviceStatusResponse) {
        int errorCode = deviceStatusResponse.getErrorCode();
        String reason = deviceStatusResponse.getReason();
        Map deviceStatusMap = deviceStatusResponse.getDeviceStatusMap();
        // The copy is presized with Kotlin's map capacity rule so every entry fits without
        // rehashing, and the LinkedHashMap keeps the entries in the source map's iteration order.
        LinkedHashMap linkedHashMap = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(deviceStatusMap.size()));
        for (Map.Entry entry : (Set<Map.Entry>) deviceStatusMap.entrySet()) {
            Object key = entry.getKey();
            // Every value must be an app.location2.DeviceStatus; any other value type throws
            // ClassCastException here and the callback is not called.
            app.location2.DeviceStatus deviceStatus = (app.location2.DeviceStatus) entry.getValue();
            String desc = deviceStatus.getDesc();
            // A null description becomes an empty string, so every device-side status carries
            // non-null text; the status code is copied unchanged.
            linkedHashMap.put(key, new DeviceStatus(deviceStatus.getStatus(), desc == null ? "" : desc));
        }
        this.callback.onFail(new DeviceStatusResult(errorCode, reason, linkedHashMap));
    }

    @Override
    public final void onSuccess(app.location2.LocationInfo location) {
        // Fields are copied one by one through matching getters and setters; a field that exists
        // in the source model but is not listed here does not reach the callback.
        LocationInfo locationInfo2 = new LocationInfo();
        locationInfo2.setLatitude(location.getLatitude());
        locationInfo2.setLongtitude(location.getLongtitude());
        locationInfo2.setSpeed(location.getSpeed());
        locationInfo2.setAccuracy(location.getAccuracy());
        locationInfo2.setAltitude(location.getAltitude());
        locationInfo2.setCity(location.getCity());
        locationInfo2.setCityCode(location.getCityCode());
        locationInfo2.setUpdateTimeMillis(location.getUpdateTimeMillis());
        locationInfo2.setCountry(location.getCountry());
        locationInfo2.setCode(location.getCode());
        locationInfo2.setCountryCode(location.getCountryCode());
        locationInfo2.setProvince(location.getProvince());
        locationInfo2.setDistrict(location.getDistrict());
        locationInfo2.setTown(location.getTown());
        locationInfo2.setVillage(location.getVillage());
        locationInfo2.setStreet(location.getStreet());
        locationInfo2.setStreetNum(location.getStreetNum());
        locationInfo2.setMockGps(location.getMockGps());
        locationInfo2.setProvider(location.getProvider());
        this.callback.onSuccess(locationInfo2);
    }
}
