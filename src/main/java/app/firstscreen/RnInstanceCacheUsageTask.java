/*
 * Reports one RN instance cache usage event per run(): a title, width, label, two flags and height
 * go through ViewConfigAction into the tracker's RnInstanceCacheUsageEvent builder, and the
 * checked message is put on the tracker's track message and sent.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class RnInstanceCacheUsageTask implements Runnable {
    public final String title;
    public final boolean enabledFlag;
    public final int width;
    public final int height;

    /**
     * The parameter order, with width second and height last, differs from the field order and
     * matches ViewConfigAction's. Title and label are both Strings and width and height both ints,
     * so swaps compile unnoticed.
     */
    public RnInstanceCacheUsageTask(String title, int width, String label, boolean enabledFlag, boolean shown, int height) {
        this.title = title;
        this.enabledFlag = enabledFlag;
        this.width = width;
        this.height = height;
        this.label = label;
        this.shown = shown;
    }

    public final String label;
    public final boolean shown;

    @Override
    public final void run() {
        String title = this.title;
        boolean enabledFlag = this.enabledFlag;
        int width = this.width;
        int height = this.height;
        String label = this.label;
        boolean shown = this.shown;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_instance_cache_usage";
        ViewConfigAction action = new ViewConfigAction(title, width, label, enabledFlag, shown, height);
        // A builder already on the tracker is reused with its contents; a null one is replaced
        // from the default instance.
        if (tracker.rnInstanceCacheUsageBuilder == null) {
            tracker.rnInstanceCacheUsageBuilder = ClientProto.RnInstanceCacheUsageEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.rnInstanceCacheUsageBuilder);
        ClientProto.RnInstanceCacheUsageEvent payload = tracker.rnInstanceCacheUsageBuilder.buildPartial();
        if (!payload.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder1 = tracker.builder;
        builder1.rnInstanceCacheUsage = payload;
        builder1.onChanged();
        // send() is the last step, after attaching the payload and calling onChanged().
        tracker.send();
    }
}
