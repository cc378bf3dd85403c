/*
 * Chooses one NotificationShower for the device once, when the class loads, and exposes it as
 * impl.
 */
package notify;

import evvinia.RnViewUtils;

import run.recovery.upload.AppUtils;
import run.recovery.upload.DefaultNotifier;

import com.lorvodex.utils.core.RomUtils;

import app.device2.SystemInfo;

import notification.badge.ApiNotifier;
import notification.badge.BadgeNotifier;

import collector.DataCollector;

public final class NotificationDispatcher {
    public static final NotificationShower impl;

    // Picks the notifier implementation matching the device ROM
    static {
        // Checks run in order and the first match wins: honor, huawei, xiaomi, vivo, the OPPO
        // family, meizu, and DataCollector for any other device. Because honor is checked first, a
        // device matching both honor and huawei gets the honor shower.
        NotificationShower shower = RomUtils.INSTANCE.isBrandOrManufacturer("honor")
                ? AppUtils.INSTANCE
                : RomUtils.INSTANCE.isBrandOrManufacturer("huawei") || RomUtils.INSTANCE.isHuawei()
                ? new DefaultNotifier()
                : RomUtils.INSTANCE.isBrandOrManufacturer("xiaomi")
                ? new RnViewUtils()
                : (RomUtils.INSTANCE.isVivo() || RomUtils.INSTANCE.isVivoOs())
                ? new BadgeNotifier()
                : (SystemInfo.isOppoFamily() ? new ApiNotifier() : RomUtils.INSTANCE.isBrandOrManufacturer("meizu")
                ? app.training.AppUtils.INSTANCE
                : new DataCollector());
        impl = shower;
    }
}
