/*
 * Sends one page-load cost event when run: the tracker from TrackerFactory gets the load-page-cost
 * session key, TimestampedEventFiller puts page name, React page, React version and cost time into
 * the LoadPageCostEvent builder, and the built event is attached to the ClientTrackerInfo builder
 * and sent.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class LoadPageCostReporter implements Runnable {
    public final long costTime;
    public final String pageName;
    public final String reactPage;
    public final String reactVersion;

    public LoadPageCostReporter(String pageName, String reactPage, String reactVersion, long costTime) {
        this.pageName = pageName;
        this.reactPage = reactPage;
        this.reactVersion = reactVersion;
        this.costTime = costTime;
    }

    @Override
    public final void run() {
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_load_page_cost_time";
        TimestampedEventFiller filler = new TimestampedEventFiller(this.pageName, this.reactPage, this.reactVersion, this.costTime);
        // Lazy creation from the default instance keeps invoke from receiving null.
        if (tracker.loadPageCostBuilder == null) {
            tracker.loadPageCostBuilder = ClientProto.LoadPageCostEvent.DEFAULT_INSTANCE.toBuilder();
        }
        filler.invoke(tracker.loadPageCostBuilder);
        ClientProto.LoadPageCostEvent event = tracker.loadPageCostBuilder.buildPartial();
        // Throws before send if required fields are unset.
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.Builder eventBuilder = tracker.builder;
        eventBuilder.loadPageCost = event;
        // loadPageCost is a direct field write, so the change is flagged by hand.
        eventBuilder.onChanged();
        tracker.send();
    }
}
