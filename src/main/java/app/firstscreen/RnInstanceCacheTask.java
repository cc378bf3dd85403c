/*
 * Reports one RN instance cache event per run(): a key and three ints, size, capacity and count,
 * go through SizeConfigAction into the tracker's RnInstanceCacheEvent builder, and the checked
 * message is set on the tracker's track message and sent.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class RnInstanceCacheTask implements Runnable {
    public final String key;
    public final int size;
    public final int capacity;
    public final int count;

    public RnInstanceCacheTask(String key, int size, int capacity, int count) {
        this.key = key;
        this.size = size;
        this.capacity = capacity;
        this.count = count;
    }

    @Override
    public final void run() {
        String key = this.key;
        int size = this.size;
        int capacity = this.capacity;
        int count = this.count;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_instance_cache";
        // The three ints are passed by position, so swapping size, capacity or count compiles and
        // silently mislabels the numbers.
        SizeConfigAction action = new SizeConfigAction(key, size, capacity, count);
        if (tracker.rnInstanceCacheBuilder == null) {
            tracker.rnInstanceCacheBuilder = ClientProto.RnInstanceCacheEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.rnInstanceCacheBuilder);
        ClientProto.RnInstanceCacheEvent payload = tracker.rnInstanceCacheBuilder.buildPartial();
        // buildPartial() leaves the required-field check to this test, which throws with an empty
        // field list.
        if (!payload.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder1 = tracker.builder;
        builder1.rnInstanceCache = payload;
        // Payload is attached and onChanged() called before send(), which must stay last.
        builder1.onChanged();
        tracker.send();
    }
}
