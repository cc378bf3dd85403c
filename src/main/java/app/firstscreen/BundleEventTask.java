/*
 * Sends one RN bundle event per run(), carrying a bundle name, page type, durationMs, cache flag
 * and source URL. run() fills the tracker's RnBundleEvent builder through RnLaunchEventConfigurer,
 * builds the message and sends it on the tracker's track message.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class BundleEventTask implements Runnable {
    public final String bundleName;
    public final String pageType;
    public final boolean isCached;
    public final String sourceUrl;

    /**
     * durationMs sits third here and third in the RnLaunchEventConfigurer call, between the two
     * leading Strings and the cache flag; keep both orders in step.
     */
    public BundleEventTask(String bundleName, String pageType, long durationMs, boolean isCached, String sourceUrl) {
        this.bundleName = bundleName;
        this.pageType = pageType;
        this.isCached = isCached;
        this.sourceUrl = sourceUrl;
        this.durationMs = durationMs;
    }

    public final long durationMs;

    @Override
    public final void run() {
        String bundleName = this.bundleName;
        String pageType = this.pageType;
        boolean isCached = this.isCached;
        String sourceUrl = this.sourceUrl;
        long durationMs = this.durationMs;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_bundle_event";
        RnLaunchEventConfigurer action = new RnLaunchEventConfigurer(bundleName, pageType, durationMs, isCached, sourceUrl);
        // If the tracker already holds a builder it is kept with its contents and the action
        // writes on top of it.
        if (tracker.rnBundleEventBuilder == null) {
            tracker.rnBundleEventBuilder = ClientProto.RnBundleEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.rnBundleEventBuilder);
        ClientProto.RnBundleEvent payload = tracker.rnBundleEventBuilder.buildPartial();
        if (!payload.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder1 = tracker.builder;
        builder1.rnBundleEvent = payload;
        builder1.onChanged();
        // Sent only after the payload is attached and onChanged() called.
        tracker.send();

    }
}
