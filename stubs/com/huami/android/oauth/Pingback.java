// Stands in for Pingback of the Huami (Zepp) OAuth SDK (not served): the SDK's usage report. Here the event is
// only written to the log; nothing is sent.
package com.huami.android.oauth;

import android.content.Context;
import android.util.Log;

public final class Pingback {
    private Pingback() {
    }

    public static void a(Context context, String event) {
        Log.i("HuamiPingback", event);
    }
}
