/*
 * Runs one of two debug actions chosen by type. Type 0 only reads the DslPreviewDebugManager
 * singleton. Any other type sends a tracker event whose hybrid target is filled from payload.
 */
package app.dsl.runner;

import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager;

import app.firstscreen.EventCodeFiller;
import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;

public final class DebugTaskRunnable implements Runnable {
    public final int type;
    public final String payload;


    @Override
    public final void run() {
        switch (this.type) {
            case 0: {

                DslPreviewDebugManager manager = DslPreviewDebugManager.INSTANCE;

                return;
            }
            default: {

                TrackerState tracker = TrackerFactory.create();
                tracker.sessionId = "hybrid_rn_open_net_link";
                EventCodeFiller filler = new EventCodeFiller(this.payload);
                // The builder is created lazily from the default HybridTarget, so the filler
                // always has one to write into.
                if (tracker.hybridTargetBuilder == null) {
                    tracker.hybridTargetBuilder = ClientProto.HybridTarget.DEFAULT_INSTANCE.toBuilder();
                }
                filler.invoke(tracker.hybridTargetBuilder);
                ClientProto.HybridTarget target = tracker.hybridTargetBuilder.buildPartial();
                // buildPartial skips the initialization check, so the check is repeated here, and
                // an incomplete target throws instead of being sent.
                if (!target.isInitialized()) {
                    throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
                }
                // The target is assigned straight to the event builder's field, so onChanged is
                // called to register the change before send.
                ClientProto.ClientTrackerInfo.Builder eventBuilder = tracker.builder;
                eventBuilder.hybridTarget = target;
                eventBuilder.onChanged();
                tracker.send();
                return;
            }
        }
    }

    /**
     * Arguments come payload first, then type.
     */
    public DebugTaskRunnable(String str, int i) {
        this.type = i;
        this.payload = str;
    }
}
