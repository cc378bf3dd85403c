/*
 * Keeps download timings per template in a shared map keyed by name, an underscore and version, so
 * "home" and "3" give "home_3". startDownload must run first to create the entry; markConnected
 * then adds connection time and queue cost. reportSuccess or reportError removes the entry,
 * completes it and hands it to a DslDownloadMonitorTask in the background. Calls for a key with no
 * entry do nothing, and each entry is reported at most once because it is removed before it is
 * sent.
 */
package app.dsl;

import app.canvas.support.MainThreadDispatcher;
import app.monitor.LightTracker;

import com.lorvodex.android.sellavel.SellaVel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import render.SafeNumberParser;

public final class PageLoadTracker {
    /**
     * Entries live here from startDownload until a success or error report removes them;
     * ConcurrentHashMap lets callers on different threads update them.
     */
    public static final ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> pendingTimings;
    public static final LightTracker sharedConfig;

    static {
        Object map = SellaVel.Companion;
        sharedConfig = SellaVel.InstanceHolder.getInstance().getJsBridge();
        pendingTimings = new ConcurrentHashMap<>();
    }

    public static void reportError(final int errorCode, String templateName, String version, final String message) {
        ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> concurrentHashMap = pendingTimings;
        Map map = (Map) concurrentHashMap.remove(templateName + '_' + version);
        if (map != null) {
            map.put("err_code", Integer.valueOf(errorCode));
            map.put("err_msg", message);
            MainThreadDispatcher.runInBackground(new DslDownloadMonitorTask(map));
        }
    }

    public static void reportSuccess(String name, String version) {
        ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> concurrentHashMap = pendingTimings;
        Map map = (Map) concurrentHashMap.remove(name + '_' + version);
        if (map != null) {
            // down_cost spans connection to now, not the whole download, e.g. connected at 1000 ms
            // and success at 1450 ms give 450; a -1 result, the default passed in, leaves it out.
            long safeToLong = SafeNumberParser.safeToLong(-1L, map.get("connected_time"));
            if (safeToLong != -1) {
                map.put("down_cost", Long.valueOf(System.currentTimeMillis() - safeToLong));
            }
            map.remove("connected_time");
            map.put("err_code", 0);
            MainThreadDispatcher.runInBackground(new DslDownloadMonitorTask(map));
        }
    }

    public static void markConnected(String name, String version) {
        ConcurrentHashMap<String, Object> concurrentHashMap = pendingTimings.get(name + '_' + version);
        if (concurrentHashMap != null) {
            concurrentHashMap.put("connected_time", Long.valueOf(System.currentTimeMillis()));
            // queue_cost spans start to connection, e.g. 1000 and 1200 give 200; start_down_time
            // is then removed so only derived costs are reported.
            long safeToLong = SafeNumberParser.safeToLong(-1L, concurrentHashMap.get("start_down_time"));
            if (safeToLong != -1) {
                concurrentHashMap.put("queue_cost", Long.valueOf(System.currentTimeMillis() - safeToLong));
            }
            concurrentHashMap.remove("start_down_time");
        }
    }

    public static void startDownload(String name, String version, String url) {
        ConcurrentHashMap<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.put("name", name);
        concurrentHashMap.put("version", version);
        concurrentHashMap.put("url", url);
        concurrentHashMap.put("source", "normal");
        concurrentHashMap.put("start_down_time", Long.valueOf(System.currentTimeMillis()));
        // A second startDownload for the same name and version replaces the earlier entry and
        // restarts its timing.
        pendingTimings.put(name + '_' + version, concurrentHashMap);
    }
}
