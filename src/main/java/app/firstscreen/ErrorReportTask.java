/*
 * Carries the eight details of a React Native error and, when run, sends them as one tracker
 * message. All fields are final and set once in the constructor. run gets a fresh TrackerState and
 * tags it with its session id. It then has TimedEventFiller copy the details into the RnErrorEvent
 * builder, builds and checks the event, and attaches it to the tracker's message builder before
 * send.
 */
package app.firstscreen;

import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import app.proto2.ClientProto;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class ErrorReportTask implements Runnable {

    public final String errorType;
    public final String errorMessage;
    public final String errorStack;
    public final String pageName;
    public final String rnVersion;
    public final String bundleName;
    public final String url;
    public final String extraInfo;

    public ErrorReportTask(String errorType, String errorMessage, String errorStack, String pageName,
            String rnVersion, String bundleName, String url, String extraInfo) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorStack = errorStack;
        this.pageName = pageName;
        this.rnVersion = rnVersion;
        this.bundleName = bundleName;
        this.url = url;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void run() {
        String errorType = this.errorType;
        String errorMessage = this.errorMessage;
        String errorStack = this.errorStack;
        String pageName = this.pageName;
        String rnVersion = this.rnVersion;
        String bundleName = this.bundleName;
        String url = this.url;
        String extraInfo = this.extraInfo;
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "infra_rn_error_report";
        TimedEventFiller filler = new TimedEventFiller(errorType, errorMessage, errorStack, pageName, rnVersion, bundleName, url, extraInfo);
        // A fresh tracker may have no RnErrorEvent builder yet, so one is started from the default
        // instance to give the filler an empty message to fill.
        if (tracker.rnErrorEventBuilder == null) {
            tracker.rnErrorEventBuilder = ClientProto.RnErrorEvent.DEFAULT_INSTANCE.toBuilder();
        }
        filler.invoke(tracker.rnErrorEventBuilder);
        // buildPartial skips the required-field check, so it is done here by hand. An incomplete
        // event throws UninitializedMessageException with an empty field list, and nothing is
        // attached or sent.
        ClientProto.RnErrorEvent event = tracker.rnErrorEventBuilder.buildPartial();
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.TrackMessageBuilder builder = tracker.builder;
        builder.rnErrorEvent = event;
        // The event is attached and the change marked before send, so send sees the finished
        // message.
        builder.onChanged();
        tracker.send();
    }
}
