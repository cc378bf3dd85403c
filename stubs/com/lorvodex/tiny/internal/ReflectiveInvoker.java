// Stands in for the security SDK's native call-by-id entry (not served; plain stand-in): no native part runs here,
// so every call answers null.
package com.lorvodex.tiny.internal;

public final class ReflectiveInvoker {
    private ReflectiveInvoker() {
    }

    public static Object call(int id, Object... args) {
        return null;
    }

    public static Object callChecked(int id, Object... args) throws Throwable {
        return null;
    }
}
