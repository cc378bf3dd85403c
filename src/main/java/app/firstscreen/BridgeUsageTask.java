/*
 * Sends one bridge usage event per run(): the stored durationMs, page name, source, reason and two
 * flags pass through EventConfigAction into the tracker's EmitBridgeUsageEvent builder, and the
 * built message is set on the tracker's track message and sent.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class BridgeUsageTask implements Runnable {
    public final String pageName;
    public final boolean enabled;
    public final String source;
    public final String reason;

    /**
     * Parameters come in a different order from the field declarations, and that order is the one
     * EventConfigAction takes in run().
     */
    public BridgeUsageTask(long durationMs, String pageName, String source, String reason, boolean enabled, boolean shown) {
        this.pageName = pageName;
        this.enabled = enabled;
        this.source = source;
        this.reason = reason;
        this.shown = shown;
        this.durationMs = durationMs;
    }

    public final boolean shown;
    public final long durationMs;

    @Override
    public final void run() {
        String pageName = this.pageName;
        boolean enabled = this.enabled;
        String source = this.source;
        String reason = this.reason;
        boolean shown = this.shown;
        long durationMs = this.durationMs;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_emit_bridge_usage";
        EventConfigAction action = new EventConfigAction(durationMs, pageName, source, reason, enabled, shown);
        if (tracker.emitBridgeUsageBuilder == null) {
            tracker.emitBridgeUsageBuilder = ClientProto.EmitBridgeUsageEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.emitBridgeUsageBuilder);
        ClientProto.EmitBridgeUsageEvent payload = tracker.emitBridgeUsageBuilder.buildPartial();
        // buildPartial() skips the required-field check, so this test is what stops an incomplete
        // payload; the exception names no fields because it gets an empty list.
        if (!payload.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder1 = tracker.builder;
        builder1.emitBridgeUsage = payload;
        builder1.onChanged();
        // Attach and onChanged() first; send() goes out last.
        tracker.send();
    }
}
