/*
 * Stand-in for OpenImage's permission check (io.github.FlyJingFish:OpenImageLib, not served; minified v0):
 * a(context, permissions) is true when every one of them is granted.
 */
package com.flyjingfish.openimagelib;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class v0_2 {
    private v0_2() {
    }

    public static boolean a(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
