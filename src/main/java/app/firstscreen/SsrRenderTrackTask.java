/*
 * Sends one SSR render tracking event for a page, carrying its pageName, success and cached
 * values. run creates a TrackerState, tags it with its session id and lazily creates the
 * SsrRenderEvent builder. It then lets BooleanFlagFiller write the three values, checks the
 * partial build and attaches the event to the message builder before send.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class SsrRenderTrackTask implements Runnable {

    public final boolean success;
    public final String pageName;
    public final boolean cached;

    public SsrRenderTrackTask(String pageName, boolean success, boolean cached) {
        this.success = success;
        this.pageName = pageName;
        this.cached = cached;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        String pageName = this.pageName;
        boolean cached = this.cached;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "infra_react_ssr_render_tracker";
        BooleanFlagFiller filler = new BooleanFlagFiller(pageName, success, cached);
        // A fresh tracker may have no SsrRenderEvent builder yet, so one is started from the
        // default instance.
        if (tracker.ssrRenderEvent == null) {
            tracker.ssrRenderEvent = ClientProto.SsrRenderEvent.DEFAULT_INSTANCE.toBuilder();
        }
        filler.invoke(tracker.ssrRenderEvent);
        ClientProto.SsrRenderEvent event = tracker.ssrRenderEvent.buildPartial();
        // buildPartial does not enforce required fields, so the check is done here; a failure
        // throws before anything is attached or sent.
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder = tracker.builder;
        builder.ssrRenderEvent = event;
        builder.onChanged();
        tracker.send();
    }
}
