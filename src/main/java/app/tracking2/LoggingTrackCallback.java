/*
 * Forwards track events and errors to DslLogger tasks. When DslLogger.enabled is set, the task is
 * handed to MainThreadDispatcher.runInBackground; otherwise it runs at once on the calling thread.
 * onError only delegates to reportError.
 */
package app.tracking2;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;

import java.util.Map;

public final class LoggingTrackCallback implements TrackCallback {

    @Override
    public void onEvent(int channel, Map<?, ?> data) {
        // The event data is wrapped with its channel in a TrackDataMessage through a raw Map cast.
        DslLogger.DslDebugTask task = new DslLogger.DslDebugTask("LoggingTrackCallback", null, new TrackDataMessage(channel, (Map) data));
        if (DslLogger.enabled) {
            MainThreadDispatcher.INSTANCE.runInBackground(task);
        } else {
            task.invoke();
        }
    }

    public void reportError(final Throwable ex) {
        DslLogger.DslErrorTask task = new DslLogger.DslErrorTask("LoggingTrackCallback", ex, new TrackFailedReason());
        if (DslLogger.enabled) {
            MainThreadDispatcher.INSTANCE.runInBackground(task);
        } else {
            task.invoke();
        }
    }

    @Override
    public void onError(final Throwable ex) {
        reportError(ex);
    }
}
