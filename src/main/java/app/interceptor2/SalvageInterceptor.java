/*
 * Measures the duration of each upload, keyed by its origin string. onStart stores a fresh Entry
 * holding the start time, and replaces any earlier entry for the same origin. onError and onEnd
 * stamp the end time on that entry and log the elapsed milliseconds under XYSalvage. None of these
 * methods removes an entry.
 */
package app.interceptor2;

import app.log.AppLog;

import app.payload.UploadRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SalvageInterceptor implements UploadLifecycleInterceptor {
    /**
     * LinkedHashMap keeps first-insertion order; a repeated onStart for an origin overwrites its
     * value without moving its position.
     */
    public final Map<String, Entry> entries = new LinkedHashMap<>();

    public static final class Entry {
        public long endTime;
        public long startTime;
        public String url = "";
    }

    @Override
    public void onStart(String origin, UploadRequest uploadRequest) {
        Entry entry = new Entry();
        entry.startTime = System.currentTimeMillis();
        entry.url = origin;
        this.entries.put(origin, entry);
    }

    @Override
    public void onError(UploadRequest uploadRequest, String origin, Throwable throwable) {
        // An origin that never had onStart has no entry, so it gets neither an end time nor a log
        // line.
        Entry entry = this.entries.get(origin);
        if (entry != null) {
            entry.endTime = System.currentTimeMillis();
        }
        Entry entry2 = this.entries.get(origin);
        if (entry2 != null) {
            // Example: a start at 1000 ms and an end at 1250 ms logs "cost 250".
            AppLog.logDebug("XYSalvage", entry2.url + " onError,cost " + (entry2.endTime - entry2.startTime));
        }
    }

    @Override
    public void onEnd(String origin, UploadRequest uploadRequest) {
        Entry entry = this.entries.get(origin);
        if (entry != null) {
            entry.endTime = System.currentTimeMillis();
        }
        Entry entry2 = this.entries.get(origin);
        if (entry2 != null) {
            AppLog.logDebug("XYSalvage", entry2.url + " onEnd,cost " + (entry2.endTime - entry2.startTime));
        }
    }
}
