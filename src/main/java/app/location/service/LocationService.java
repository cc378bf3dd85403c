/*
 * Defines the location contract: start a one-shot or notification-backed task that reports to a
 * callback, then stop it or drop background mode by the returned task id. A nested defaults helper
 * fills in arguments from a flag bitmask before forwarding to a LocationServiceProxy.
 */
package app.location.service;

import android.app.Notification;

import app.location2.DeviceStatusResponse;
import app.location2.LocationInfo;

/**
 * 定位服务抽象。
 */
public interface LocationService {

    /**
     * 启动定位，返回 clientId。
     */
    int startLocation(int scene, long intervalMillis, LocationCallback callback, int flags);

    /**
     * 启动定位（可选后台通知参数）。
     */
    int startLocationWithNotification(
            long intervalMillis,
            LocationCallback callback,
            Integer notificationId,
            Notification notification,
            int flags
    );

    /**
     * 停止指定定位任务。
     */
    void stopLocation(int taskId);

    /**
     * 禁用后台定位并停止。
     */
    void disableBackgroundLocation(int taskId);

    /**
     * 统一回调接口。
     */
    interface LocationCallback {
        /**
         * 定位成功回调。
         */
        void onSuccess(LocationInfo locationInfo) throws InterruptedException;

        void onFailure(DeviceStatusResponse status);
    }

    final class LocationServiceDefaults {
        public static int startLocationWithNotificationDefaults(LocationServiceProxy locationService,
                long intervalMillis,
                LocationCallback callback,
                Integer notificationId,
                Notification notification,
                int flags) {
            // Each flag bit replaces one argument: bit 2 sets a 2000 ms interval, bit 8 sets
            // notification id 0, and bit 0x10 drops the notification. Example: flags 0x12 gives a
            // 2000 ms interval, the given id and no notification. In every case 0 is forwarded as
            // flags.
            return locationService.startLocationWithNotification(
                    (flags & 2) != 0 ? 2000L : intervalMillis,
                    callback,
                    (flags & 8) != 0 ? Integer.valueOf(0) : notificationId,
                    (flags & 0x10) != 0 ? null : notification,
                    0
            );
        }

        public static int startLocationDefaults(LocationServiceProxy locationService, int scene, LocationCallback callback) {
            // Always uses a 2000 ms interval and zero flags, whatever the caller wanted.
            return locationService.startLocation(scene, 2000L, callback, 0);
        }
    }
}
