/*
 * Reports how long a container took, as one tracking event when run. The tracker from
 * TrackerFactory gets the container-cost session key, TrackEventSetter copies the container name,
 * start and end times, success flag and route into the ContainerCostEvent builder, and the
 * finished event is placed in the tracker's ClientTrackerInfo builder before send.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class ContainerCostReporter implements Runnable {
    public final String containerName;
    public final long endTime;
    public final boolean isSuccess;
    public final String route;
    public final long startTime;

    public ContainerCostReporter(String containerName, long startTime, long endTime, boolean isSuccess, String route) {
        this.containerName = containerName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isSuccess = isSuccess;
        this.route = route;
    }

    @Override
    public final void run() {
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_container_cost_time";
        TrackEventSetter setter = new TrackEventSetter(this.containerName, this.startTime, this.endTime, this.isSuccess, this.route);
        // The event builder is made from the default instance only when the tracker has none, so
        // invoke never receives null.
        if (tracker.containerCostBuilder == null) {
            tracker.containerCostBuilder = ClientProto.ContainerCostEvent.DEFAULT_INSTANCE.toBuilder();
        }
        setter.invoke(tracker.containerCostBuilder);
        ClientProto.ContainerCostEvent event = tracker.containerCostBuilder.buildPartial();
        // Missing required fields stop the report here with UninitializedMessageException, before
        // anything is sent.
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.Builder eventBuilder = tracker.builder;
        eventBuilder.containerCost = event;
        eventBuilder.onChanged();
        tracker.send();
    }
}
