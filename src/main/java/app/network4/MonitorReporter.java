/*
 * Builds and dispatches LongLink monitor reports. report adds subprocess and per-mid timing data
 * to the info map, passes the result to the registered listener, and may then write it as a JSON
 * trace log. reportAsync runs the same work on a single-thread scheduler when the monitor option
 * is on, and inline otherwise.
 */
package app.network4;

import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.message.RecvMessageProfile;
import com.lorvodex.longlink.message.SendMessageProfile;

import app.log.AppLog;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * 按mid缓存消息收发的性能数据
 */
public final class MonitorReporter {

    public static MonitorListener listener;
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Keyed by message mid; first holds the send profile and second the receive profile, which may
     * be null.
     */
    public static final HashMap<String, Pair<SendMessageProfile, RecvMessageProfile>> pendingProfiles = new HashMap<>();

    public static void report(String name, int code, int elapsed, int size, Map<String, String> info) {
        if (GlobalContext.INSTANCE.getLongLinkConfig().getFixMultiProcess()) {
            // The info map is changed in place, so callers must pass a modifiable map.
            info.put("subprocess_broken", String.valueOf(GlobalContext.INSTANCE.getSubprocessBroken()));
        }
        int reportedElapsed = elapsed;
        if (GlobalContext.INSTANCE.getMonitorOpt()) {
            String mid = info.get("mid");
            if (mid != null) {
                var p = pendingProfiles.get(mid);
                if (p != null) {
                    long start = p.first.getStartTime();
                    long end = p.first.getEndTime();
                    // Example: a start of 1000 and an end of 1250 give 250. The long difference is
                    // cast to int, and this value replaces the caller's elapsed only for the
                    // listener.
                    reportedElapsed = (int) (end - start); // 实际耗时
                    info.put("start_time", String.valueOf(start));
                    info.put("end_time", String.valueOf(end));
                    info.put("is_sub_process", String.valueOf(p.first.isSubProcess()));
                }

                // Receive-side AIDL timings are added only when a receive profile was cached
                // alongside the send profile.
                if (p != null && p.second != null) {
                    info.put("aidl_service_send_time", String.valueOf(p.second.getAidlServiceSendTime()));
                    info.put("aidl_service_recv_time", String.valueOf(p.second.getAidlServiceRecvTime()));
                }

                // A matched mid is consumed, and an unmatched mid is recorded with a null value.
                if (p != null) pendingProfiles.remove(mid);
                else pendingProfiles.put(mid, null);
            }
        }

        // The static field is read once into a local, so the null check and the call see the same
        // listener.
        MonitorListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onReport(name, code, reportedElapsed, size, info);
        }

        if (GlobalContext.INSTANCE.getLongLinkConfig().getEnableTraceLog()) {
            if (GlobalContext.INSTANCE.isMainProcess()) {
                try {
                    var json = new JSONObject();
                    json.put("name", name);
                    json.put("code", code);
                    // The trace log records the caller's elapsed, not the profile-derived value
                    // sent to the listener.
                    json.put("elapsed", elapsed);
                    json.put("size", size);
                    json.put("info", new JSONObject(info));
                    AppLog.logInfo(
                            "LongLink/".concat("LongLinkMonitor"),
                            json.toString()
                    );
                } catch (Exception e) {
                    // JSON failures are logged and swallowed, so the report still returns normally
                    // after the listener has run.
                    AppLog.logError(
                            "LongLink/".concat("LongLinkMonitor"),
                            "trace error", e
                    );
                }
            }
        }
    }

    public static void reportAsync(String name, int code, int elapsed, int size, Map<String, String> info) {
        if (GlobalContext.INSTANCE.getMonitorOpt()) {
            // The lambda captures the caller's info map, which report then changes on the
            // scheduler thread.
            scheduler.submit(() -> MonitorReporter.report(name, code, elapsed, size, info));
        } else {
            MonitorReporter.report(name, code, elapsed, size, info);
        }
    }

}
