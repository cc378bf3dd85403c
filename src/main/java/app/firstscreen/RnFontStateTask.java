/*
 * Reports the RN font state once per run(): title, subtitle, extra info and a flag go through
 * TitleConfigAction into the tracker's RnInitFontStateEvent builder, and the checked message is
 * placed on the tracker's track message and sent.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class RnFontStateTask implements Runnable {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final String extraInfo;

    /**
     * extraInfo is the third argument and enabled the fourth, the same order run() uses for
     * TitleConfigAction.
     */
    public RnFontStateTask(String title, String subtitle, String extraInfo, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void run() {
        String title = this.title;
        String subtitle = this.subtitle;
        boolean enabled = this.enabled;
        String extraInfo = this.extraInfo;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_init_font_state";
        TitleConfigAction action = new TitleConfigAction(title, subtitle, extraInfo, enabled);
        // Only a null builder is replaced; a builder already on the tracker keeps its contents and
        // the action writes over them.
        if (tracker.rnInitFontStateBuilder == null) {
            tracker.rnInitFontStateBuilder = ClientProto.RnInitFontStateEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.rnInitFontStateBuilder);
        ClientProto.RnInitFontStateEvent payload = tracker.rnInitFontStateBuilder.buildPartial();
        // Missing required fields throw here, before the track message is touched.
        if (!payload.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder1 = tracker.builder;
        builder1.rnInitFontState = payload;
        builder1.onChanged();
        // Sent last, after attaching the payload and calling onChanged().
        tracker.send();
    }
}
