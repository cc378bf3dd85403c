package notification.badge;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.batman.BatmanLog;
import notify.NotificationShower;

/**
 * Sets the launcher icon badge count on OPPO-family launchers through their badge content
 * provider; a badge number of -1 means do nothing.
 */
public final class ApiNotifier implements NotificationShower {
    @Override
    public final void show(Context context, int badgeNumber, Notification notification) {
        if (badgeNumber == -1) {
            return;
        }
        try {
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", badgeNumber);
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
        } catch (Exception e) {
            BatmanLog.logDebug("set badge failed: " + e.getMessage());
        }
    }
}
