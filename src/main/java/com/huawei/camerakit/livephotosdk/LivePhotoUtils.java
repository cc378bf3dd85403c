/*
 * Decides whether live photos can be used on this device and guards the static CameraKit LivePhoto
 * calls with that check. Support needs both the CameraKit runtime package to be installed and a
 * system property to read true. When support is missing, saveLivePhoto returns CALL_INTERFACE_FAIL
 * and isLivePhoto returns false, without calling CameraKit.
 */
package com.huawei.camerakit.livephotosdk;

import android.content.Context;
import android.content.pm.PackageManager;

import app.log.AppLog;

import com.huawei.camerakit.impl.LivePhoto;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

public final class LivePhotoUtils {
    public static final int CALL_INTERFACE_FAIL = -7;
    private static final String HUAWEI_CAMERAKIT_RUNTIME_PACKAGE_NAME = "com.huawei.camerakit.impl";
    private static final String LIVE_PHOTO_PROP = "hw_mc.camera.livephoto_interface_enable";
    private static final String TAG = "LivePhotoUtils";

    /**
     * android.os.SystemProperties is a hidden platform class, so it is reached by reflection;
     * getBoolean is called with default false, and every listed reflection failure is logged and
     * treated as false.
     */
    private static boolean isEnableLivePhotoInterface() {
        try {
            Class<?> mPropertyClass = Class.forName("android.os.SystemProperties");
            return ((Boolean) mPropertyClass.getMethod("getBoolean", String.class, Boolean.TYPE).invoke(null, LIVE_PHOTO_PROP, false)).booleanValue();
        } catch (ClassNotFoundException e) {
            AppLog.logDebug(TAG, "ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e2) {
            AppLog.logDebug(TAG, "NoSuchMethodException");
            return false;
        } catch (IllegalAccessException e3) {
            AppLog.logDebug(TAG, "getBoolean IllegalAccessException");
            return false;
        } catch (InvocationTargetException e4) {
            AppLog.logDebug(TAG, "getBoolean InvocationTargetException");
            return false;
        } catch (IllegalArgumentException e5) {
            AppLog.logDebug(TAG, "getBoolean IllegalArgumentException");
            return false;
        }
    }

    private static boolean isKitRuntimeAvailable(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so that path
            // also yields false.
            if (context.getPackageManager().getPackageInfo(HUAWEI_CAMERAKIT_RUNTIME_PACKAGE_NAME, 0) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logDebug(TAG, "CameraKit is NOT installed on this device!");
            return false;
        }
    }

    public static int saveLivePhoto(Context context, OutputStream outputStream, String imagePath, String videoPath) {
        return !isDeviceSupportLivePhoto(context) ? -7 : LivePhoto.saveLivePhoto(context, outputStream, imagePath, videoPath);
    }

    public static boolean isDeviceSupportLivePhoto(Context context) {
        // The package check runs first and short-circuits, so the property is read only when the
        // runtime is installed.
        return isKitRuntimeAvailable(context) && isEnableLivePhotoInterface();
    }

    public static boolean isLivePhoto(Context context, String imagePath, boolean isPicture) {
        return isDeviceSupportLivePhoto(context) && LivePhoto.isLivePhoto(context, imagePath, isPicture);
    }
}
