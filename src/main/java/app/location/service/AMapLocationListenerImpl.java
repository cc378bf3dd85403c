/*
 * Turns each AMap location callback into exactly one call on the caller's LocationCallback. A null
 * location or a nonzero error code becomes onFailure with a DeviceStatusResponse carrying the
 * service's status map. A zero error code becomes onSuccess with a filled LocationInfo. When
 * isOnce is set, each outcome then asks the owning service to stop and discard this client by its
 * id.
 */
package app.location.service;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;

import app.location2.DeviceStatus;
import app.location2.DeviceStatusResponse;
import app.location2.LocationInfo;

import java.util.HashMap;

public final class AMapLocationListenerImpl implements AMapLocationListener {
    public final LocationService.LocationCallback callback;
    public final int clientId;
    public final boolean isOnce;
    public final AMapLocationService service;

    /**
     * 构造函数
     */
    public AMapLocationListenerImpl(AMapLocationService service,
            int clientId,
            LocationService.LocationCallback callback,
            boolean isOnce) {
        this.service = service;
        this.clientId = clientId;
        this.callback = callback;
        this.isOnce = isOnce;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        // This is the service's own locationCache object, attached to failure responses as is.
        HashMap<String, DeviceStatus> deviceStatusMap = service.locationCache;
        LocationService.LocationCallback callbackRef = callback;
        boolean shouldStop = isOnce;
        if (location == null) {
            // A null location is reported with code -1, and no location fields are read.
            callbackRef.onFailure(new DeviceStatusResponse(-1, "AMap 回调 location 为空", deviceStatusMap));
            if (shouldStop) {
                service.stopLocation(clientId);
            }
        } else if (location.getErrorCode() == 0) {
            // Error code 0 is treated as success; each nullable string below is replaced by an
            // empty string, so LocationInfo gets no null text fields.
            LocationInfo info = new LocationInfo();
            info.setLatitude(location.getLatitude());
            info.setLongtitude(location.getLongitude());
            info.setAltitude(location.getAltitude());
            info.setSpeed(location.getSpeed());
            info.setAccuracy(location.getAccuracy());
            String cityValue = location.getCity();
            info.setCity(cityValue != null ? cityValue : "");
            String cityCodeValue = location.getCityCode();
            info.setCityCode(cityCodeValue != null ? cityCodeValue : "");
            String countryValue = location.getCountry();
            info.setCountry(countryValue != null ? countryValue : "");
            String adCode = location.getAdCode();
            info.setCode(adCode != null ? adCode : "");
            String countryCode = location.getCityCode();
            info.setCountryCode(countryCode != null ? countryCode : "");
            String province = location.getProvince();
            info.setProvince(province != null ? province : "");
            String district = location.getDistrict();
            info.setDistrict(district != null ? district : "");
            String street = location.getStreet();
            info.setStreet(street != null ? street : "");
            String streetNum = location.getStreetNum();
            info.setStreetNum(streetNum != null ? streetNum : "");
            String provider = location.getProvider();
            info.setProvider(provider != null ? provider : "");
            AMapLocationQualityReport highDanger = location.getLocationQualityReport();
            // The mock flag is 1 only when a quality report exists and reports a high-danger mock
            // app installed; otherwise it is 0.
            info.setMockGps(highDanger != null && highDanger.isInstalledHighDangerMockApp() ? 1 : 0);
            AMapLocationQualityReport maxGpsSignalValue = location.getLocationQualityReport();
            int accuracy = 0;
            // Accuracy is bucketed only when there is no quality report or its GPS status is 0;
            // any other status leaves 0. Example: status 0 with accuracy 25 gives 2, 8 gives 3, 50
            // gives 1, and 0 or a negative value gives 0.
            if (maxGpsSignalValue == null || maxGpsSignalValue.getGPSStatus() == 0) {
                float accuracyValue = location.getAccuracy();
                if (accuracyValue <= 0.0f) {
                    accuracy = 0;
                } else if (accuracyValue <= 10.0f) {
                    accuracy = 3;
                } else if (accuracyValue <= 30.0f) {
                    accuracy = 2;
                } else {
                    accuracy = 1;
                }
            }
            info.setGpsAccuracyStatus(accuracy);
            info.setUpdateTimeMillis(location.getTime());
            // onSuccess declares InterruptedException, which is rethrown unwrapped; in that case
            // the isOnce stop below does not run.
            try {
                callbackRef.onSuccess(info);
            } catch (InterruptedException e) {
                // 回调声明了受检异常，原样向上抛出
                throw AMapLocationService.sneakyThrow(e);
            }
            // Stopping comes after the callback, so the client is destroyed only once the result
            // has been handed over.
            if (shouldStop) {
                service.stopLocation(clientId);
            }
        } else {
            // AMap's own error code and message are passed through unchanged.
            callbackRef.onFailure(new DeviceStatusResponse(location.getErrorCode(), location.getErrorInfo(), deviceStatusMap));
            if (shouldStop) {
                service.stopLocation(clientId);
            }
        }
    }
}
