/*
 * run() reports one pre-response usage event: the seven stored values go through
 * PageInfoConfigAction into the tracker's PreResponseUsageEvent builder, and the result is built,
 * checked for required fields, set on the tracker's track message and sent.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

/**
 * 埋点上报的任务
 */
public final class PreResponseUsageTask implements Runnable {

    /**
     * active comes last in both the constructor and the PageInfoConfigAction call, although it is
     * declared first here.
     */
    public final boolean active;
    public final String name;
    public final String path;
    public final String url;
    public final String key;
    public final String value;
    public final String extra;

    @Override
    public final void run() {
        boolean active = this.active;
        String name = this.name;
        String path = this.path;
        String url = this.url;
        String key = this.key;
        String value = this.value;
        String extra = this.extra;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "pre_response_usage";
        // The six Strings are passed by position, so their order must match PageInfoConfigAction's
        // parameters; a swap compiles without warning.
        PageInfoConfigAction action = new PageInfoConfigAction(name, path, url, key, value, extra, active);
        if (tracker.preResponseUsageBuilder == null) {
            tracker.preResponseUsageBuilder = ClientProto.PreResponseUsageEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.preResponseUsageBuilder);
        ClientProto.PreResponseUsageEvent payload = tracker.preResponseUsageBuilder.buildPartial();
        // An incomplete message stops here with an exception, so nothing is attached or sent.
        if (!payload.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder1 = tracker.builder;
        builder1.preResponseUsage = payload;
        builder1.onChanged();
        // send() runs only after the payload is attached and onChanged() called.
        tracker.send();
    }

    public PreResponseUsageTask(String name, String path, String url, String key, String value, String extra, boolean active) {
        this.active = active;
        this.name = name;
        this.path = path;
        this.url = url;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}
