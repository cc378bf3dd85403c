// Stand-in for SolarEngine's H5 bridge helper (com.reyun.solar.engine.h5bridge, not served): hands
// content to the page's side through the bridge method found by reflection.
package com.reyun.solar.engine.h5bridge;

import android.util.Log;

import java.lang.reflect.Method;

public final class NativeInteractiveH5Util {
    private static final String TAG = "SolarEngine";

    /** The bridge's send task: calls [method] on [target] with [content]; a failed call is logged. */
    public static void b(Method method, Object target, String content) {
        try {
            method.invoke(target, content);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "h5 bridge call failed", e);
        }
    }

    /** The bridge's receive task: content the page sends to [target] is logged; nothing is sent on. */
    public static void a(Object target, String content) {
        Log.d(TAG, "h5 content for " + target + ": " + content);
    }
}
