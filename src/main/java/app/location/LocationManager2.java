/*
 * Contract for a location provider covering availability, start, mode and one-shot requests
 * reporting through callbacks, plus a helper that fills in a default timeout.
 */
package app.location;

import android.content.Context;

import app.device.status.DeviceStatusResult;
import app.device.status.LocationInfo;
import app.horizon.system.ForceGpsCallback;

public interface LocationManager2 {
    boolean isAvailable(Context context);

    void start();

    LocationInfo getLocationInfo();

    void setMode(int i);

    int requestLocation(ForceGpsCallback forceGpsCallback);

    int requestLocationWithTimeout(int i, long j, LocationCallback locationCallback);

    public interface LocationCallback {
        void onError(DeviceStatusResult deviceStatusResult);

    }

    public final class LocationRequestDefaults {
        /**
         * When bit 2 of i2 is set, j becomes 2000 whatever was passed; other bits are ignored. For
         * example, i2=2 with j=500 calls with 2000, while i2=0 keeps 500.
         */
        public static int requestLocationWithTimeout(LocationManager2 LocationManager2, int i, long j, LocationCallback locationCallback, int i2) {
            if ((i2 & 2) != 0) {
                j = 2000;
            }
            return LocationManager2.requestLocationWithTimeout(i, j, locationCallback);
        }
    }
}
