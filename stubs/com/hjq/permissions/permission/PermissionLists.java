// Stand-in for XXPermissions' permission factory (com.hjq.permissions, not served): the
// permissions the project asks for, each checked through the platform (ContextCompat,
// NotificationManagerCompat, PowerManager).
package com.hjq.permissions.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    public static IPermission notification() {
        return new RuntimePermission(Manifest.permission.POST_NOTIFICATIONS) {
            @Override
            public boolean isGranted(Context context) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            }

            @Override
            public boolean shouldShowRequestPermissionRationale(Activity activity) {
                // Below API 33 notifications are a settings switch, with no runtime request.
                return Build.VERSION.SDK_INT >= 33 && super.shouldShowRequestPermissionRationale(activity);
            }

            @Override
            public ActivityOpacity getActivityOpacity(Activity activity) {
                return Build.VERSION.SDK_INT >= 33 ? ActivityOpacity.TRANSPARENT_ACTIVITY : ActivityOpacity.OPAQUE_ACTIVITY;
            }
        };
    }

    public static IPermission camera() {
        return new RuntimePermission(Manifest.permission.CAMERA);
    }

    public static IPermission writeStorage() {
        return new RuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static IPermission batteryOptimization() {
        return new RuntimePermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) {
            @Override
            public boolean isGranted(Context context) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }

            @Override
            public boolean shouldShowRequestPermissionRationale(Activity activity) {
                return false;
            }

            @Override
            public ActivityOpacity getActivityOpacity(Activity activity) {
                return ActivityOpacity.OPAQUE_ACTIVITY;
            }
        };
    }

    /** A permission asked through the system's runtime dialog; equal by name. */
    private static class RuntimePermission implements IPermission {
        private final String name;

        RuntimePermission(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean isGranted(Context context) {
            return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(Activity activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
        }

        @Override
        public ActivityOpacity getActivityOpacity(Activity activity) {
            return ActivityOpacity.TRANSPARENT_ACTIVITY;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof IPermission && name.equals(((IPermission) other).getPermissionName());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
