/*
 * Measures startup phases by the time between calls. Each mark stores the milliseconds since the
 * previous mark, or since construction for the first, in insertion order, and printSummary logs
 * each phase and their sum.
 */
package app.startup2;

import app.log.AppLog;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InitTimer {
    public final Map<String, Long> timings = new LinkedHashMap<>();
    public long lastMarkTime = System.currentTimeMillis();

    public void mark(final String phase) {
        final long now = System.currentTimeMillis();
        final long duration = now - lastMarkTime;
        // Marking a phase name twice keeps only the later duration, so the total then leaves out
        // the earlier span.
        timings.put(phase, duration);
        lastMarkTime = now;
    }

    public long getTotalDuration() {
        long total = 0;
        for (long duration : timings.values()) {
            total += duration;
        }
        return total;
    }

    public void printSummary() {
        AppLog.logInfo("InitializationTimer", "=== Initialization Performance Summary ===");

        for (Map.Entry<String, Long> entry : timings.entrySet()) {
            AppLog.logInfo("InitializationTimer", entry.getKey() + ": " + entry.getValue() + " ms");
        }

        long totalTime = getTotalDuration();
        AppLog.logInfo("InitializationTimer", "Total initialization time: " + totalTime + " ms");
        AppLog.logInfo("InitializationTimer", "==========================================");
    }

}
