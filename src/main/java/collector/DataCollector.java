package collector;

import android.app.Notification;
import android.content.Context;

import app.log.AppLog;
import notify.NotificationShower;

/**
 * The uploader's resume-upload log (each line goes to the app log under one tag, info or error),
 * and the badge notifier of launchers that have no badge API: there it shows nothing.
 */
public final class DataCollector implements NotificationShower {
    private static final String TAG = "Uploader-DataCollector";

    public static void info(String message) {
        AppLog.logInfo(TAG, message);
    }

    public static void error(String message) {
        AppLog.logError(TAG, message);
    }

    @Override
    public void show(Context context, int id, Notification notification) {
        // No badge API on these launchers.
    }
}
