/*
 * Reports whether the media data center provider package is installed on the device by asking
 * PackageManager for its package info.
 */
package com.hihonor.mcs.media.datacenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * DataCenterManager
 */
public class DataCenterManager {
    private static final String TAG = "DataCenterManager";

    /**
     * Determine whether the datacenter func is supported
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isMediaDataCenterAvailable(Context context) {
        Log.i(TAG, "isMediaDataCenterAvailable");
        // A null context gives false instead of a NullPointerException from getPackageManager.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        final String mediaProvider = "com.hihonor.mediadatacenter";
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that maps to false. Any info it returns means true, and the info itself is not used.
            packageManager.getPackageInfo(mediaProvider, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
