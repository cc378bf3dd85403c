/*
 * A Runnable whose taskType selects one action, each applied to the single string argument. The
 * actions are: remove a runtime instance entry, deliver an ASR message, show a toast, send a
 * tracking event built from the argument, or flush XyLog. Each run performs exactly one action and
 * then returns, or it throws from the tracking case.
 */
package dsl.runtime;

import app.firstscreen.TextConfigAction;
import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.lorvodex.library.videoedit.asr.RealtimeASRMessageManager;
import toast.ToastUtils;
import com.lorvodex.xhs.xylog.XyLog;

public final class DslRunnableTask implements Runnable {
    public final String argument;
    public final int taskType;

    public DslRunnableTask(String argument, int taskType) {
        this.taskType = taskType;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The taskType values are 0 to 3 as listed; any other value falls to the XyLog flush.
        switch (this.taskType) {
            case 0:
                // After this removal, DslInvokeNativeCallback calls for this instanceId return the
                // -1 result.
                DslJsRuntime.engineRefs.remove(this.argument);
                return;
            case 1:
                RealtimeASRMessageManager.INSTANCE.deliverMessage(this.argument);
                return;
            case 2:
                ToastUtils.showText(this.argument);
                return;
            case 3:
                // A new tracker is tagged with the fixed session id. Its payload builder is filled
                // by TextConfigAction from the argument and then sent.
                TrackerState tracker = TrackerFactory.create();
                String sessionId = "hybrid_rn_update";
                tracker.sessionId = sessionId;
                TextConfigAction config = new TextConfigAction(this.argument);
                // The payload builder is created from the default TrackPayload instance only when
                // the tracker has none, so an existing builder is reused.
                if (tracker.u8Payload == null) {
                    ClientProto.TrackPayload tp = ClientProto.TrackPayload.DEFAULT_INSTANCE;
                    tracker.u8Payload = tp.toBuilder();
                }

                config.invoke(tracker.u8Payload);
                ClientProto.TrackPayload payload2 = tracker.u8Payload.buildPartial();
                // buildPartial skips the required-field check, so it is checked here. Only a fully
                // initialized payload is attached to the tracker builder, marked changed with
                // onChanged, and sent.
                if (payload2.isInitialized()) {
                    ClientProto.ClientTrackerInfo.TrackMessageBuilder info = tracker.builder;
                    info.payload = payload2;
                    info.onChanged();
                    tracker.send();
                    return;
                }
                // An incomplete payload throws this unchecked exception out of run() instead of
                // sending a partial event.
                throw new com.google.protobuf.UninitializedMessageException(java.util.Collections.emptyList());
            default:
                String path = this.argument;
                String name = "";
                // A null argument is replaced by an empty string before it is passed to
                // XyLog.flush.
                if (path == null) {
                    path = name;
                }

                XyLog.flush(path);
                return;
        }
    }
}
