package com.lorvodex.media.player.pragma;

import android.util.Log;

/**
 * The player's debug log: debug and warning lines to the platform log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
