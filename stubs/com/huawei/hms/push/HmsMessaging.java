// Stand-in for Huawei HMS push's HmsMessaging (com.huawei.hms.push), which no registry serves:
// keeps the app's "auto init" switch in its preferences.
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

public final class HmsMessaging {
    private static final String PREFS = "hms_messaging";
    private static final String KEY_AUTO_INIT = "auto_init_enabled";
    private final SharedPreferences prefs;

    private HmsMessaging(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public boolean isAutoInitEnabled() {
        return prefs.getBoolean(KEY_AUTO_INIT, false);
    }

    public void setAutoInitEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_AUTO_INIT, enabled).apply();
    }
}
