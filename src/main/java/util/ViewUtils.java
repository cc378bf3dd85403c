/*
 * Each getter looks the hidden method up again on every call and returns its fallback on any
 * exception: def for getString, 0 for getInt. Callers cannot tell a failed lookup from a stored
 * value equal to that fallback.
 */
package util;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties, a hidden platform class reached through reflection).
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static String getString(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String key) {
        try {
            Method getInt = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            // invoke returns the int boxed; 0 is also the key's default when it is unset.
            return (Integer) getInt.invoke(null, key, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
