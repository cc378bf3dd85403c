/*
 * Sends one FMP check event when run: the TrackerFactory tracker gets the FMP check session key,
 * TraceSpanSetter fills the FmpCheckEvent builder with page, bundle, FMP time, status and route,
 * and the built event goes into the ClientTrackerInfo builder before send.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class FmpCheckReporter implements Runnable {
    public final String bundleName;
    public final boolean fmpStatus;
    public final long fmpTime;
    public final String pageName;
    public final String route;

    public FmpCheckReporter(String pageName, String bundleName, long fmpTime, boolean fmpStatus, String route) {
        this.pageName = pageName;
        this.bundleName = bundleName;
        this.fmpStatus = fmpStatus;
        this.fmpTime = fmpTime;
        this.route = route;
    }

    @Override
    public final void run() {
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_fmp_check_in";
        TraceSpanSetter setter = new TraceSpanSetter(this.pageName, this.bundleName, this.fmpTime, this.fmpStatus, this.route);
        // Created from the default instance only if the tracker holds no builder yet.
        if (tracker.fmpCheckBuilder == null) {
            tracker.fmpCheckBuilder = ClientProto.FmpCheckEvent.DEFAULT_INSTANCE.toBuilder();
        }
        setter.invoke(tracker.fmpCheckBuilder);
        ClientProto.FmpCheckEvent event = tracker.fmpCheckBuilder.buildPartial();
        // An event lacking required fields throws here, so nothing is sent.
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.Builder eventBuilder = tracker.builder;
        eventBuilder.fmpCheck = event;
        // Needed because fmpCheck was assigned directly instead of through a setter.
        eventBuilder.onChanged();
        tracker.send();
    }
}
