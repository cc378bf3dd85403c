/*
 * Opens system settings screens and reports whether location and notifications are enabled. Most
 * paths catch exceptions, log them under the SystemSettings tag, and then return false or move to
 * a broader screen. The three navigator methods forward to a SettingsNavigator that the static
 * lazyHelper creates on its first use. Notification settings fall back to the app permission page,
 * and location settings fall back to the main settings screen.
 */
package settings;

import app.log.AppLog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.location.LocationManagerCompat;

import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.fragment.ServiceLocator;
import app.settings.SettingsNavigator;
import app.settings.oem.GenericOemSettings;

public final class SystemSettings implements SettingsNavigator {

    /**
     * Shared instance; the class has no instance fields, so every instance behaves the same.
     */
    public static final SystemSettings instance = new SystemSettings();
    /**
     * Kotlin's default lazy is synchronized, so the helper is created once even under concurrent
     * first calls. An exception from its creation is rethrown by getValue, and the creation is
     * tried again on the next access.
     */
    public static final Lazy<SettingsNavigator> lazyHelper =
            LazyKt.lazy((Function0<SettingsNavigator>) (Function0) new ServiceLocator(4));

    public static void openLocationSettings(Context context) {
        Intent openLocationSettingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // NEW_TASK lets this start an activity from a context that is not an Activity, such as an
        // application context.
        openLocationSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(openLocationSettingsIntent);
        } catch (ActivityNotFoundException e) {
            AppLog.logError("SystemSettings", "location source settings not found: " + e.getMessage());
            // The same intent is reused, so the NEW_TASK flag carries over to the general settings
            // screen; a second failure is only logged.
            openLocationSettingsIntent.setAction("android.settings.SETTINGS");
            try {
                context.startActivity(openLocationSettingsIntent);
            } catch (Exception ex) {
                AppLog.logError("SystemSettings", "open settings fail: " + ex.getMessage());
            }
        }
    }

    /**
     * Any exception, including one thrown while creating the lazy helper, is logged and swallowed,
     * so the page may simply not open.
     */
    @Override
    public void openAppPermissionPage(Context context) {
        try {
            lazyHelper.getValue().openAppPermissionPage(context);
        } catch (Exception e) {
            AppLog.logError("SystemSettings", "Failed to open app permission page: " + e.getMessage());
        }
    }

    @Override
    public void openPowerSavingMode(Context context) {
        try {
            lazyHelper.getValue().openPowerSavingMode(context);
        } catch (Exception e) {
            AppLog.logError("SystemSettings", "Failed to open power saving mode: " + e.getMessage());
        }
    }

    @Override
    public void openAppLaunchManage(Context context) {
        try {
            lazyHelper.getValue().openAppLaunchManage(context);
        } catch (Exception e) {
            AppLog.logError("SystemSettings", "Failed to open app launch manage: " + e.getMessage());
            // Unlike the other navigator methods, a failure here also opens the generic app
            // details page rather than only logging.
            new GenericOemSettings().openAppLaunchManage(context);
        }
    }

    /**
     * Returns false for a null context, for a location service that is missing or not a
     * LocationManager, and for any exception; otherwise it returns the compat check's answer.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean isGpsProviderEnabled;
        if (context == null) {
            return false;
        }
        try {
            Object systemService = context.getSystemService("location");
            // The instanceof test also turns a null service into null, so both cases go to the
            // false return.
            LocationManager locationManager = systemService instanceof LocationManager ? (LocationManager) systemService : null;
            if (locationManager == null) {
                return false;
            }

            isGpsProviderEnabled = LocationManagerCompat.isLocationEnabled(locationManager);
        } catch (Exception e) {
            AppLog.logError("SystemSettings", "isLocationServiceEnabled error: " + e.getMessage());
            isGpsProviderEnabled = false;
        }
        return isGpsProviderEnabled;
    }

    public static boolean isNotificationEnabled(Context context) {
        boolean areNotificationsEnabled;
        if (context == null) {
            return false;
        }
        try {
            // Any exception from the compat lookup or the check reports false rather than
            // propagating.
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            AppLog.logError("SystemSettings", "isNotificationEnabled error: " + e.getMessage());
            areNotificationsEnabled = false;
        }
        return areNotificationsEnabled;
    }


    public void openAppNotificationSettings(BaseActivity baseActivity) {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 26 the settings screen reads the package from the platform extra key; older
        // releases get the app_package and app_uid extras instead, under the same action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", baseActivity.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", baseActivity.getPackageName());
            intent.putExtra("app_uid", baseActivity.getApplicationInfo().uid);
        }
        try {
            baseActivity.startActivity(intent);
        } catch (Exception e) {
            AppLog.logError("SystemSettings", "open app notification settings fail: " + e.getMessage());
            // On failure this moves to the permission page, whose own catch handles a second
            // failure there.
            openAppPermissionPage(baseActivity);
        }
    }
}
