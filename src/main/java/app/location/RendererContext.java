/*
 * Forwards every LocationManager2 call to one delegate, a LocationManagerImpl made on the first
 * call and reused after that; the Application passed in is only stored.
 */
package app.location;

import android.app.Application;
import android.content.Context;

import app.device.status.LocationInfo;
import app.horizon.system.ForceGpsCallback;

/**
 * The process-wide location manager the bridge's LocationProvider talks to: it keeps the
 * Application it was made with and forwards every call to the manager built on first use.
 */
public final class RendererContext implements LocationManager2 {
    /**
     * Public and volatile, so a value set by one thread is seen by the others; this class never
     * assigns it itself.
     */
    public static volatile RendererContext instance;

    public final Application application;
    private LocationManager2 delegate;

    public RendererContext(Application application) {
        this.application = application;
    }

    /**
     * Synchronized so that callers racing on first use cannot each build a delegate; every later
     * call returns the same one.
     */
    private synchronized LocationManager2 manager() {
        if (delegate == null) {
            delegate = new LocationManagerImpl();
        }
        return delegate;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Each forwarding method can trigger creation, so calling isAvailable alone already builds
        // the delegate.
        return manager().isAvailable(context);
    }

    @Override
    public void start() {
        manager().start();
    }

    @Override
    public LocationInfo getLocationInfo() {
        return manager().getLocationInfo();
    }

    @Override
    public void setMode(int mode) {
        manager().setMode(mode);
    }

    @Override
    public int requestLocation(ForceGpsCallback forceGpsCallback) {
        return manager().requestLocation(forceGpsCallback);
    }

    @Override
    public int requestLocationWithTimeout(int accuracy, long timeoutMillis, LocationCallback locationCallback) {
        return manager().requestLocationWithTimeout(accuracy, timeoutMillis, locationCallback);
    }
}
