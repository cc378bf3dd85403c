/*
 * Adapts a device LocationCallback to LocationManager2's callback type, converting each error
 * status with LocationProvider.toHealthReport before calling onFail.
 */
package app.horizon.system;

import app.location.LocationManager2;
import device.LocationCallback;

public final class ForceGpsCallback implements LocationManager2.LocationCallback {
    public final LocationCallback callback;

    public ForceGpsCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(app.device.status.DeviceStatusResult status) {
        callback.onFail(LocationProvider.toHealthReport(status));
    }
}
