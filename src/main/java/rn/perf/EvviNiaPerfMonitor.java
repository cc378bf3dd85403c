/*
 * Event callback that only writes debug log lines: onEvent logs a start with the id and tag, and
 * onError logs a stop with the id.
 */
package rn.perf;

import app.log.AppLog;

import bridge.EventCallback;

public final class EvviNiaPerfMonitor implements EventCallback {
    public static final EvviNiaPerfMonitor INSTANCE = new EvviNiaPerfMonitor();

    @Override
    public void onError(String id) {
        AppLog.logDebug("EvviNiaPerformanceTrack", "stopMonitor id: ".concat(id));
    }

    @Override
    public void onEvent(String id, String tag) {
        AppLog.logDebug("EvviNiaPerformanceTrack", "startMonitor id: " + id + ", tag: " + tag);
    }
}
