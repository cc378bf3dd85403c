/*
 * Sends one bridge error event per run(). The constructor only stores the values. run() takes a
 * tracker from TrackerFactory and tags it with its session id. It lets RnRenderEventConfigurer
 * fill the tracker's EmitBridgeErrorEvent builder, then builds and checks the message and places
 * it on the tracker's track message before sending.
 */
package app.firstscreen;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class BridgeErrorTask implements Runnable {
    public final String pageName;
    public final String routeName;
    public final boolean isSuccess;
    public final String errorCode;
    public final String errorMessage;
    public final String extraInfo;

    public BridgeErrorTask(boolean isSuccess, String pageName, String routeName, String errorCode, String errorMessage, String extraInfo) {
        this.pageName = pageName;
        this.routeName = routeName;
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void run() {
        String pageName = this.pageName;
        String routeName = this.routeName;
        boolean isSuccess = this.isSuccess;
        String errorCode = this.errorCode;
        String errorMessage = this.errorMessage;
        String extraInfo = this.extraInfo;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_emit_bridge_error";
        // Arguments go in the same order as this class's constructor; five of them are Strings, so
        // a swapped pair still compiles and ends up in the wrong field.
        RnRenderEventConfigurer action = new RnRenderEventConfigurer(isSuccess, pageName, routeName, errorCode, errorMessage, extraInfo);
        // A builder already on the tracker is reused with its contents; only a null one is
        // replaced by one from the default instance.
        if (tracker.emitBridgeErrorBuilder == null) {
            tracker.emitBridgeErrorBuilder = ClientProto.EmitBridgeErrorEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.emitBridgeErrorBuilder);
        ClientProto.EmitBridgeErrorEvent payload = tracker.emitBridgeErrorBuilder.buildPartial();
        if (!payload.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder1 = tracker.builder;
        builder1.emitBridgeError = payload;
        builder1.onChanged();
        // Runs after the payload is attached and onChanged() has been called.
        tracker.send();
    }
}
