/*
 * Runs AMap location clients keyed by an int task id taken from the callback's hashCode. Each
 * start call builds client options, creates a client, wraps it with an AMapLocationListenerImpl,
 * and registers the pair in clients before starting it. For one-shot tasks, the listener later
 * calls stopLocation on this service. Access to clients is guarded by synchronizing on this, while
 * client start, stop and destroy run outside the lock.
 */
package app.location.service;

import android.app.Application;
import android.app.Notification;
import android.util.SparseArray;

import app.log.AppLog;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.location2.DeviceStatus;
import app.storage.KeyValueStore;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 高德定位实现。
 */
public final class AMapLocationService implements LocationService {

    // 应用上下文
    public final Application application;
    // 维护客户端 holder
    public final SparseArray<ClientHolder> clients = new SparseArray<>();
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Status map handed to every listener, which attaches it to each failure response.
     */
    public final HashMap<String, DeviceStatus> locationCache = new HashMap<>();

    public AMapLocationService(Application application) {
        this.application = application;
    }

    /**
     * An interval below 1000 is raised to 1000, so 500 gives 1000 and 3000 stays 3000. A stored
     * mock flag turns on mock locations and switches to device-sensor, GPS-first mode with a 5000
     * ms GPS timeout and no cache. Without the flag, high-accuracy mode is used.
     */
    public static AMapLocationClientOption buildLocationOption(long intervalMillis, boolean isOnce) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(intervalMillis >= 1000 ? intervalMillis : 1000);
        option.setOnceLocation(isOnce);
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        KeyValueStore storeMock = KeyValueStore.create("NAVI_MOCK_KEY");
        boolean isMock = storeMock.getBoolean("USER_MOCK_INFO_KEY", false);
        option.setMockEnable(isMock);
        if (KeyValueStore.create("NAVI_MOCK_KEY").getBoolean("USER_MOCK_INFO_KEY", false)) {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            option.setGpsFirst(true);
            option.setGpsFirstTimeout(5000);
            option.setLocationCacheEnable(false);
        } else {
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        option.setHttpTimeOut(30000);
        return option;
    }

    /**
     * The holder is registered before startLocation, so a result that arrives at once and triggers
     * stopLocation for a one-shot task finds the client to stop.
     */
    public void attachClient(AMapLocationClient client, int clientId, LocationService.LocationCallback callback, boolean isOnce) {
        AMapLocationListenerImpl listener = new AMapLocationListenerImpl(this, clientId, callback, isOnce);
        client.setLocationListener(listener);
        synchronized (this) {
            clients.append(clientId, new ClientHolder(client, listener));
        }
        client.startLocation();
    }

    /**
     * Returns null when no task is registered under this id.
     */
    public ClientHolder getClient(int clientId) {
        synchronized (this) {
            return clients.get(clientId);
        }
    }

    @Override
    public int startLocation(int scene, long intervalMillis, LocationService.LocationCallback callback, int flags) {
        try {
            // The same callback object always yields the same id, so starting again with it
            // returns the running task instead of opening another client.
            int taskId = callback.hashCode();
            if (getClient(taskId) != null) {
                return taskId;
            }
            // Both option and listener are built one-shot, so the listener stops this client after
            // its first result.
            AMapLocationClientOption option = buildLocationOption(intervalMillis, true);
            AMapLocationClient client = new AMapLocationClient(application.getApplicationContext());
            client.setLocationOption(option);
            attachClient(client, taskId, callback, true);
            return taskId;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as is without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 高德 Client 外层包装类
     */
    public static final class ClientHolder {
        public final AMapLocationClient client;
        public final AMapLocationListener listener;

        public ClientHolder(AMapLocationClient client, AMapLocationListenerImpl listener) {
            this.client = client;
            this.listener = listener;
        }

    }

    @Override
    public int startLocationWithNotification(long intervalMillis, LocationService.LocationCallback callback, Integer notificationId, Notification notification, int flags) {
        try {
            int taskId = callback.hashCode();
            if (getClient(taskId) != null) {
                return taskId;
            }
            AMapLocationClientOption option = buildLocationOption(intervalMillis, false);
            AMapLocationClient client = new AMapLocationClient(application.getApplicationContext());
            client.setLocationOption(option);
            // Background location is requested only when both the id and the notification are
            // given. If that request fails, the error is logged and location still starts.
            if (notificationId != null && notification != null) {
                try {
                    client.enableBackgroundLocation(notificationId, notification);
                } catch (Exception e) {
                    AppLog.logError("LBSAmapImpl", "enableBackgroundLocation 失败: " + e.getMessage());
                }
            }
            // This is a continuous task; it runs until stopLocation or disableBackgroundLocation
            // is called with its id.
            attachClient(client, taskId, callback, false);
            return taskId;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void stopLocation(int taskId) {
        ClientHolder holder = getClient(taskId);
        if (holder == null) {
            return;
        }
        // A failure while stopping or destroying is logged, and the holder is still removed, so
        // the id can be started again.
        try {
            holder.client.stopLocation();
            holder.client.onDestroy();
        } catch (Exception e) {
            AppLog.logError("LBSAmapImpl", "stop client 失败: " + e.getMessage());
        }
        synchronized (this) {
            clients.remove(taskId);

        }
    }

    @Override
    public void disableBackgroundLocation(int taskId) {
        ClientHolder holder = getClient(taskId);
        if (holder == null) {
            return;
        }
        try {
            holder.client.disableBackgroundLocation(true);
        } catch (Exception e) {
            AppLog.logError("LBSAmapImpl", "disableBackgroundLocation 失败: " + e.getMessage());
        }
        // Stops and removes the client even when disabling background mode failed.
        stopLocation(taskId);
    }

    // 不经包装地抛出受检异常
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
