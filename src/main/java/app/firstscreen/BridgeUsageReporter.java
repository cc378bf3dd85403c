/*
 * Reports one bridge-usage event when run: a new tracker from TrackerFactory is tagged with the
 * bridge-usage session key, RnPageEventConfigurer writes the page, route, bridge name and both
 * flags into its BridgeUsageEvent builder, and the built event is attached to the tracker's
 * ClientTrackerInfo builder and sent.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class BridgeUsageReporter implements Runnable {
    public final String bridgeName;
    public final String pageName;
    public final String route;
    public final boolean success;
    public final boolean usedBridge;

    public BridgeUsageReporter(String pageName, String route, String bridgeName, boolean usedBridge, boolean success) {
        this.pageName = pageName;
        this.usedBridge = usedBridge;
        this.route = route;
        this.bridgeName = bridgeName;
        this.success = success;
    }

    @Override
    public final void run() {
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_bridge_usage";
        RnPageEventConfigurer configurer = new RnPageEventConfigurer(this.pageName, this.route, this.bridgeName, this.usedBridge, this.success);
        if (tracker.bridgeUsageBuilder == null) {
            tracker.bridgeUsageBuilder = ClientProto.BridgeUsageEvent.DEFAULT_INSTANCE.toBuilder();
        }
        configurer.invoke(tracker.bridgeUsageBuilder);
        // buildPartial followed by the isInitialized check behaves like build(): if required
        // fields are unset, UninitializedMessageException is thrown and nothing is sent.
        ClientProto.BridgeUsageEvent event = tracker.bridgeUsageBuilder.buildPartial();
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.Builder eventBuilder = tracker.builder;
        eventBuilder.bridgeUsage = event;
        // onChanged is called by hand because the field was assigned directly, not through a
        // setter.
        eventBuilder.onChanged();
        tracker.send();
    }
}
