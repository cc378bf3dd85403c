package notify;

import evvinia.RnViewUtils;

import run.recovery.upload.AppUtils;
import run.recovery.upload.DefaultNotifier;

import com.lorvodex.utils.core.RomUtils;

import app.device2.SystemInfo;

import notification.badge.ApiNotifier;
import notification.badge.BadgeNotifier;

import collector.DataCollector;

/**
 * Holds the single NotificationShower chosen when the class loads. It is final and never changes
 * afterwards.
 */
public final class NotificationDispatcher {
    public static final NotificationShower impl;

    // Picks the notifier implementation matching the device ROM
    static {
        // Brand checks run in order and the first match wins, so reordering changes the result for
        // devices matching several checks. Unmatched devices fall back to DataCollector.
        NotificationShower shower = RomUtils.isBrandOrManufacturer("honor")
                ? new AppUtils()
                : RomUtils.isBrandOrManufacturer("huawei") || RomUtils.isHuawei()
                ? new DefaultNotifier()
                : RomUtils.isBrandOrManufacturer("xiaomi")
                ? new RnViewUtils()
                : (RomUtils.isVivo() || RomUtils.isVivoOs())
                ? new BadgeNotifier()
                : (SystemInfo.isOppoFamily() ? new ApiNotifier() : RomUtils.isBrandOrManufacturer("meizu")
                ? new app.training.AppUtils()
                : new DataCollector());
        impl = shower;
    }
}
