/*
 * Implements the device-layer LocationService. requestLocationOnce is the only method that starts
 * work: it runs a single request on the service proxy obtained for the application, with the
 * caller's accuracy, and wraps the caller's callback in a LocationCallbackAdapter.
 * getLatestLocation returns null, requestLocationByForceGPS returns 0, and removeUpdatesListener
 * does nothing.
 */
package app.bridge5;

import android.app.Application;

import device.LocationCallback;
import device.LocationInfo;
import device.LocationService;
import app.location.service.LocationServiceProxy;

public final class LocationProviderImpl implements LocationService {

    @Override
    public final LocationInfo getLatestLocation(Application application) {
        return null;
    }

    @Override
    public final void removeUpdatesListener(Application application, int i) {
    }

    @Override
    public final int requestLocationByForceGPS(Application application, LocationCallback locationCallback) {
        return 0;
    }

    @Override
    public final int requestLocationOnce(Application application, int accuracy, LocationCallback locationCallback) {
        return app.location.service.LocationService.LocationServiceDefaults.startLocationDefaults(LocationServiceProxy.FACTORY.getInstance(application), accuracy, new LocationCallbackAdapter(locationCallback, this));
    }
}
