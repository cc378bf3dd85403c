/*
 * Sends one font-load timing event when run. A tracker from TrackerFactory gets the font-load
 * session key, ErrorConfigAction writes the cost time, font URI, error, font name and route into
 * the FontLoadEvent builder, and the built event is set on the tracker's ClientTrackerInfo builder
 * and sent.
 */
package app.firstscreen;

import android.net.Uri;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class FontLoadReporter implements Runnable {
    public final long costTime;
    public final RuntimeException error;
    public final String fontName;
    public final String route;
    public final Uri uri;

    public FontLoadReporter(long costTime, Uri uri, RuntimeException error, String fontName, String route) {
        this.uri = uri;
        this.fontName = fontName;
        this.error = error;
        this.route = route;
        this.costTime = costTime;
    }

    @Override
    public final void run() {
        TrackerState tracker = TrackerFactory.create();
        tracker.sessionId = "hybrid_rn_load_font_cost_time";
        ErrorConfigAction action = new ErrorConfigAction(this.costTime, this.uri, this.error, this.fontName, this.route);
        if (tracker.fontLoadBuilder == null) {
            tracker.fontLoadBuilder = ClientProto.FontLoadEvent.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(tracker.fontLoadBuilder);
        ClientProto.FontLoadEvent event = tracker.fontLoadBuilder.buildPartial();
        // Same check as build(): unset required fields raise UninitializedMessageException with no
        // field names listed.
        if (!event.isInitialized()) {
            throw new UninitializedMessageException(Collections.emptyList());
        }
        ClientProto.ClientTrackerInfo.Builder eventBuilder = tracker.builder;
        eventBuilder.fontLoad = event;
        // Called because fontLoad is written as a plain field.
        eventBuilder.onChanged();
        tracker.send();
    }
}
