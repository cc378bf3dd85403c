/*
 * Adapts a device LocationCallback for LocationProvider's one-shot requests; each error status is
 * converted by toHealthReport and passed to onFail.
 */
package app.horizon.system;

import app.location.LocationManager2;
import device.LocationCallback;

public final class OnceGpsCallback implements LocationManager2.LocationCallback {
    public final LocationCallback callback;

    public OnceGpsCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(app.device.status.DeviceStatusResult status) {
        callback.onFail(LocationProvider.toHealthReport(status));
    }
}
