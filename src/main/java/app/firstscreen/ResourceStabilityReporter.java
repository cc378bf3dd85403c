/*
 * Sends one resource-stability stage event when run; RnUrlUtils.reportStage hands instances to
 * TaskExecutor. The tracker from TrackerFactory gets the resource-stability session key,
 * ReactTrackDetailSetter writes page, version, stage name, route, extra and cost time into the
 * ResourceStabilityEvent builder, and the built event goes on the ClientTrackerInfo builder before
 * send.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class ResourceStabilityReporter implements Runnable {
    public final long costTime;
    public final String extra;
    public final String reactPage;
    public final String reactRoute;
    public final String reactVersion;
    public final String stageName;

    /**
     * Parameter order differs from RnUrlUtils.reportStage: page and version come before the stage
     * name.
     */
    public ResourceStabilityReporter(String reactPage, String reactVersion, String stageName, String reactRoute, String extra, long costTime) {
        this.reactPage = reactPage;
        this.reactVersion = reactVersion;
        this.stageName = stageName;
        this.reactRoute = reactRoute;
        this.costTime = costTime;
        this.extra = extra;
    }

    @Override
    public final void run() {
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "infra_rn_resource_stability";
        ReactTrackDetailSetter setter = new ReactTrackDetailSetter(this.reactPage, this.reactVersion, this.stageName, this.reactRoute, this.extra, this.costTime);
        if (tracker.resourceStabilityBuilder == null) {
            tracker.resourceStabilityBuilder = ClientProto.ResourceStabilityEvent.DEFAULT_INSTANCE.toBuilder();
        }
        setter.invoke(tracker.resourceStabilityBuilder);
        ClientProto.ResourceStabilityEvent event = tracker.resourceStabilityBuilder.buildPartial();
        // Unset required fields make this throw UninitializedMessageException, so the event is not
        // sent.
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.Builder eventBuilder = tracker.builder;
        eventBuilder.resourceStability = event;
        // Flags the direct field write.
        eventBuilder.onChanged();
        tracker.send();
    }
}
