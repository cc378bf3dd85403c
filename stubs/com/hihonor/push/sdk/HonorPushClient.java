// Stand-in for the Honor push SDK's HonorPushClient (com.hihonor.push.sdk), which no registry
// serves: push is supported on Honor devices; after init the client gives the app a push token
// (kept in the app's preferences) through getPushToken, and deletePushToken removes it.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class HonorPushClient {
    private static final String PREFS = "honor_push_client";
    private static final String KEY_TOKEN = "push_token";
    private static final int ERROR_NOT_INITIALIZED = -1;
    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;

    private HonorPushClient() {
    }

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.equals("honor") || manufacturer.equals("honor");
    }

    /**
     * autoInit is ignored here; the Honor SDK, given true, requests a token itself and passes it
     * to the app's message service.
     */
    public synchronized void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "HonorPushClient is not initialized");
            return;
        }
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // A local random UUID, unlike the real token, which the Honor push service issues.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        callback.onSuccess(token);
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "HonorPushClient is not initialized");
            return;
        }
        prefs.edit().remove(KEY_TOKEN).apply();
        callback.onSuccess(null);
    }

    private synchronized SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
