/*
 * Creates at most one scan session per owner object. It reads and range-checks the timing flags,
 * builds a config snapshot and a session, and stores the session in sessions. It then schedules
 * the first scan and the timeout on the session's main-looper handler, and from there those two
 * tasks drive the session until finish.
 */
package app.elmetra;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;


import com.facebook.react.bridge.ReactMarker;

import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FmpLauncher {

    /**
     * Weak keys let a session drop out once its owner is unreachable. While the owner lives, a
     * repeated start does nothing, even after the session has finished.
     */
    public static final WeakHashMap<Object, FmpSession> sessions = new WeakHashMap();

    /**
     * Starts a session with no container yet; onStart gets the new session so the caller can hook
     * its view in with FmpSession.attach before the first scan runs.
     */
    public static void start(Object owner, Context activity, String pageName,
                             Function1<? super FmpSession, Unit> onStart, String cId) {
        if (sessions.containsKey(owner)) return;
        // The empty provider makes every scan reschedule itself until attach installs a real one.
        // sessions.get then returns the session just stored, because the key was absent above.
        start(owner, activity, pageName, () -> null, cId);
        onStart.invoke(sessions.get(owner));
    }

    public static void start(Object owner, Context activity, String pageName,
                      Function0<?> fetchContainer,
                      String cId) {
        if (sessions.containsKey(owner)) return;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        ElmeTraFlags.FlagReader f = ElmeTraFlags.flags;
        float rawTolerance = f.fmpTolerance();
        long rawStable = f.longFlag(3000L, "android_rn_fmp_stable_time_ms");
        long rawScan = f.longFlag(60L, "android_rn_fmp_scan_interval_ms");
        long rawTimeout = f.longFlag(8000L, "android_rn_fmp_timeout_ms");

        // values outside their allowed range fall back to the defaults
        boolean tolerance0to1Range = !Float.isInfinite(rawTolerance) && !Float.isNaN(rawTolerance)
                && 0.0f <= rawTolerance && rawTolerance <= 1.0f;
        float tolerance = tolerance0to1Range ? rawTolerance : 0.08F;
        // Example: a stable time of 50 ms lies outside 100..10000 and becomes 3000. Scan intervals
        // must be 16..1000 and timeouts 1000..20000.
        long stableMs = 100L <= rawStable && rawStable < 10001L ? rawStable : 3000L;
        long scanIntervalMs = 16L <= rawScan && rawScan < 1001L ? rawScan : 60L;
        long timeoutMs = 1000L <= rawTimeout && rawTimeout < 20001L ? rawTimeout : 8000L;
        // the stable time has to end before the timeout
        if (stableMs >= timeoutMs) {
            // Both values are reset as a pair, so stable 5000 with timeout 4000 becomes 3000 and
            // 8000 rather than keeping either configured value.
            stableMs = 3000L;
            timeoutMs = 8000L;
        }

        // With all defaults this yields cc-v2-raw=0.08,3000,60,8000-effective=0.08,3000,60,8000,
        // so the event shows both what was configured and what was used.
        String version = new StringBuilder().append("cc-v2-raw=")
                .append(rawTolerance).append(",").append(rawStable)
                .append(",").append(rawScan).append(",")
                .append(rawTimeout)
                .append("-effective=")
                .append(tolerance).append(",")
                .append(stableMs).append(",")
                .append(scanIntervalMs).append(",")
                .append(timeoutMs)
                .toString();
        ElmeTraConfigSnapshot config = new ElmeTraConfigSnapshot(tolerance, stableMs
                , scanIntervalMs, timeoutMs, version);
        FmpMonitor lcpTracker;
        if (cId != null)
            lcpTracker = new FmpMonitor(cId, pageName);
        else lcpTracker = null;
        FmpSession s = new FmpSession(fetchContainer, w, h, pageName, config, lcpTracker);
        sessions.put(owner, s);

        // A freshly built session always has started false, so this block runs once. It stamps the
        // wall-clock start used for durations, registers the marker listener, arms the timeout and
        // posts the first scan.
        if (!s.started) {
            s.started = true;
            s.startTime = System.currentTimeMillis();
            if (lcpTracker != null && !lcpTracker.listening) {
                lcpTracker.listening = true;
                ReactMarker.addListener(lcpTracker.markerListener);
            }
            Handler handler = s.handler;
            handler.postDelayed(s.timeoutTask, timeoutMs);
            handler.post(s.scanTask);
        }
    }

}
