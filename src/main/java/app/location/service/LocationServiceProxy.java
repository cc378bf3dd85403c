/*
 * Process-wide facade that forwards every LocationService call to a backing service built lazily
 * on first use. FACTORY hands out one shared proxy through double-checked locking on the volatile
 * instance field. Each forwarded call goes through serviceLazy.getValue(), so the backing service
 * is created by the first start or stop call, not by the constructor.
 */
package app.location.service;

import android.app.Application;
import android.app.Notification;

import app.pk.observers.XhsLocationManagerInit;

import lang.SynchronizedLazy;

public final class LocationServiceProxy implements LocationService {
    public static volatile LocationServiceProxy instance;
    public final Application application;
    // 延迟创建的定位服务
    public final SynchronizedLazy<LocationService> serviceLazy;

    public LocationServiceProxy(Application application) {
        this.application = application;
        this.serviceLazy = new SynchronizedLazy(new XhsLocationManagerInit(this));
    }

    @Override
    public int startLocation(int scene, long intervalMillis, LocationService.LocationCallback callback, int flags) {
        return serviceLazy.getValue().startLocation(scene, intervalMillis, callback, flags);
    }

    @Override
    public int startLocationWithNotification(long intervalMillis, LocationService.LocationCallback callback,
            Integer notificationId, Notification notification, int flags) {
        return serviceLazy.getValue().startLocationWithNotification(intervalMillis, callback, notificationId,
                notification, flags);
    }

    @Override
    public void stopLocation(int taskId) {
        serviceLazy.getValue().stopLocation(taskId);
    }

    @Override
    public void disableBackgroundLocation(int taskId) {
        serviceLazy.getValue().disableBackgroundLocation(taskId);
    }

    public static final class LocationServiceProxyFactory {

        /**
         * The application argument is used only by the call that creates the instance; later calls
         * return the first proxy and ignore it.
         */
        public final LocationServiceProxy getInstance(Application application) {
            LocationServiceProxy existing = instance;
            if (existing != null) {
                return existing;
            }
            synchronized (this) {
                // The field is read again under the lock, so two threads that both passed the
                // first check do not create two proxies.
                LocationServiceProxy checked = instance;
                if (checked != null) {
                    return checked;
                }
                LocationServiceProxy created = new LocationServiceProxy(application);
                instance = created;
                return created;
            }
        }
    }

    public static final LocationServiceProxyFactory FACTORY = new LocationServiceProxyFactory();
}
