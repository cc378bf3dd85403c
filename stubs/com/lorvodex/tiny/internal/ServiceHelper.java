// Stands in for the security SDK's system-service helpers (not served; plain stand-in).
package com.lorvodex.tiny.internal;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ServiceHelper {
    public static final Registrar registrar = new Registrar();

    private ServiceHelper() {
    }

    public static Object getService(Context context, String name) {
        return context.getSystemService(name);
    }

    public static ContentResolver getContentResolver(Context context) {
        return context.getContentResolver();
    }

    public static final class Registrar {
        public Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
            return context.registerReceiver(receiver, filter);
        }
    }
}
