// Stand-in for the Heytap (OPPO) push SDK's HeytapPushManager (com.heytap.msp.push), which no
// registry serves: push is supported on OPPO, OnePlus and realme devices; register gives the app a
// register id (kept in its preferences) and reports it to the callback; unRegister removes it.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {
    private static final String PREFS = "heytap_push_manager";
    private static final String KEY_REGISTER_ID = "register_id";
    private static Context context;
    private static ICallBackResultService callback;

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.equals("oppo") || brand.equals("oneplus") || brand.equals("realme")
                || manufacturer.equals("oppo") || manufacturer.equals("oneplus") || manufacturer.equals("realme");
    }

    public static synchronized void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        init(context, false);
        HeytapPushManager.callback = callback;
        SharedPreferences prefs = prefs();
        String registerId = prefs.getString(KEY_REGISTER_ID, null);
        if (registerId == null) {
            // The register id is a random local value, reported at once with code 0, whereas the
            // Heytap SDK gets it from the push server and answers asynchronously.
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTER_ID, registerId).apply();
        }
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }

    public static String getRegisterID() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_REGISTER_ID, null);
    }

    public static void unRegister() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_REGISTER_ID).apply();
        }
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }

    private static synchronized SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
