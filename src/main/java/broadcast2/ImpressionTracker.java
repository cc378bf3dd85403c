/*
 * Builds an impression event for the running container page. It stamps the event with the shared
 * note id and an optional event id, lets the caller's function fill in the builder, then sends the
 * result to the global tracker.
 */
package broadcast2;

import app.zalnoren.proto.EventType;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import kotlin.jvm.functions.Function1;

public final class ImpressionTracker {
    public static String noteId;

    public static void trackImpression(Integer num, String pageName, Function1 function1) {
        TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
        builder.pageId = "running_container_page";
        builder.pageName = pageName;
        // A null noteId is sent as an empty note_id rather than left out.
        String str = noteId;
        if (str == null) {
            str = "";
        }
        builder.putString("note_id", str);
        // When num is null, the builder keeps its default eventId.
        if (num != null) {
            builder.eventId = num.intValue();
        }
        EventTracker tracker = TrackerFactory.getTracker();
        // The function's return value is tracked, not the original builder, so the function must
        // return an EventBuilder. The impression type is set after the function runs and overrides
        // any type it set.
        TrackEvent2.EventBuilder filledBuilder = (TrackEvent2.EventBuilder) function1.invoke(builder);
        filledBuilder.eventType = EventType.IMPRESSION;
        tracker.track(filledBuilder);
    }
}
