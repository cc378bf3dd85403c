/*
 * Stand-in for OpenImage's storage permission list (io.github.FlyJingFish:OpenImageLib, not served; minified w0):
 * a() the permissions that saving a preview's file needs on this API level.
 */
package com.flyjingfish.openimagelib;

import android.os.Build;

public final class w0_2 {
    private w0_2() {
    }

    public static String[] a() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
