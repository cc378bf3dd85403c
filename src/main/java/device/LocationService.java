/*
 * Location source contract. It reads the latest known fix, requests a single fix by mode or forced
 * GPS with a callback that gets success or failure, and removes an update listener by int request
 * ID.
 */
package device;

import android.app.Application;

public interface LocationService {

    LocationInfo getLatestLocation(Application application);

    void removeUpdatesListener(Application application, int requestId);

    int requestLocationByForceGPS(Application application, LocationCallback locationCallback);

    int requestLocationOnce(Application application, int mode, LocationCallback locationCallback);
}
