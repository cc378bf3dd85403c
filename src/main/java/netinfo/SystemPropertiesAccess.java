/*
 * Looks up the two-string get method of android.os.SystemProperties by reflection once, when the
 * class loads, and keeps it in getPropertyMethod.
 */
package netinfo;

import java.lang.reflect.Method;

public final class SystemPropertiesAccess {
    public static final Method getPropertyMethod;

    static {
        Method method = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("set", String.class, String.class);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
            }
            method = cls.getDeclaredMethod("get", String.class, String.class);
            if (method != null) {
                method.setAccessible(true);
            }
        } catch (Throwable ignored) {
        }
        // Any Throwable during lookup is swallowed, so the field is null when the class or method
        // can't be found; callers must check for null.
        getPropertyMethod = method;
    }
}
