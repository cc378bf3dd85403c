package com.lorvodex.android.apm_core;

import android.util.Log;

/**
 * The APM tracker's log switches and debug log (the first commit names it by its minified name,
 * com.facebook.imageutils.b_2): BaseTracker.init2 sets both switches from TrackerConfig.
 */
public final class TrackerLog {
    /** TrackerConfig.logEnable: d logs only while it is on. */
    public static volatile boolean logEnable;
    /** TrackerConfig.logDebugEnable: callers log per-event detail only while it is on. */
    public static volatile boolean debugEnable;

    private TrackerLog() {
    }

    public static void d(String format, Object... args) {
        if (logEnable) {
            Log.d("ApmTracker", args.length == 0 ? format : String.format(format, args));
        }
    }
}
