// Stand-in for the vivo push SDK's PushClient (com.vivo.push), which no registry serves: after
// initialize, turnOnPush gives the app a registration id (kept in its preferences) and tells the
// listener; getRegId returns that id, or null before. The new control strategies come with vivo's
// own push service, which this stand-in does not have, so they are reported as not supported (0).
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushClient {
    private static final String PREFS = "vivo_push_client";
    private static final String KEY_REG_ID = "reg_id";
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_NOT_INITIALIZED = 1;
    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs.getString(KEY_REG_ID, null) == null) {
            prefs.edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        listener.onStateChanged(STATE_SUCCESS);
    }

    public String getRegId() {
        return prefs().getString(KEY_REG_ID, null);
    }

    public int isSupportNewControlStrategies() {
        return 0;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
