/*
 * Process-wide upload state kept in static fields: a cached thread pool for upload work, a shared
 * lock object, the minimum upload interval that init2 may raise, and two flags.
 */
package com.lorvodex.android.apm_core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackerGlobals {

    public static boolean debugEnabled;
    public static final ExecutorService uploadExecutor =
            Executors.newCachedThreadPool(new app.lookup.NamedThreadFactory("apm_upload"));
    public static final Object lock = new Object();
    public static long minUploadIntervalMs = 5000L;
    public static boolean sendEnabled = true;
}
