/*
 * Adapts a RenderMonitor to EventSink by forwarding events and flushes, and adds helpers that
 * report a pipeline stage's duration under its stage name or the time since a recorded
 * "startAsyncThreadSchedule" timestamp.
 */
package app.monitor;

import android.os.SystemClock;

public final class StageTracer implements EventSink {
    public final RenderMonitor tracker;

    public StageTracer(RenderMonitor renderMonitor) {
        this.tracker = renderMonitor;
    }

    public final void reportAsyncSchedule() {
        RenderMonitor monitor = this.tracker;
        // Nothing is reported when no start was recorded; the stored value is subtracted from
        // SystemClock.elapsedRealtime(), so it has to come from that same clock.
        Long start = monitor.getTimestamps().get("startAsyncThreadSchedule");
        if (start != null) {
            monitor.reportEvent(SystemClock.elapsedRealtime() - start.longValue(), "endAsyncThreadSchedule", "");
        }
    }

    @Override
    public void recordEvent(String name, String message) {
        this.tracker.recordEvent(name, message);
    }

    public final void reportStage(PipelineStage pipelineStage, long duration) {
        RenderMonitor.Companion.reportSimple(this.tracker, pipelineStage.getStageName(), duration);
    }

    @Override
    public void flush() {
        this.tracker.flush();
    }
}
