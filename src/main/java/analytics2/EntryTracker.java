/*
 * Reports the running-school entrance on the map tab to the tracking service, as a click (event
 * 86092) or an impression (event 86093). Both methods send the same page, event name and three
 * status values from GlobalMatchInfo, then add the optional result status before calling track.
 */
package analytics2;

import app.zalnoren.proto.EventType;

import invite.GlobalMatchInfo;

import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class EntryTracker {
    public static void trackEntryClick(Integer num) {
        TrackEvent.EventBuilder b = new TrackEvent.EventBuilder();
        b.eventId = 86092;
        b.pageName = "tab_page_map";
        b.eventName = "appframe_running_school_entrance";
        // putParam takes the value first and the key second; the first status is read from a field
        // and the other two through getters.
        b.putParam(GlobalMatchInfo.gameActivityState, "event_status");
        b.putParam(GlobalMatchInfo.getSchoolMatchStatus(), "application_status");
        b.putParam(GlobalMatchInfo.getGameActivityState(null), "entry_state");
        b.eventType = EventType.CLICK;
        // A null num leaves result_status out of the event entirely.
        if (num != null) {
            b.putParam(num, "result_status");
        }
        TrackerFactory.getTracker().track(b);
    }

    public static void trackEntryImpression(Integer num) {
        TrackEvent.EventBuilder b = new TrackEvent.EventBuilder();
        b.eventId = 86093;
        b.pageName = "tab_page_map";
        b.eventName = "appframe_running_school_entrance";
        b.putParam(GlobalMatchInfo.gameActivityState, "event_status");
        b.putParam(GlobalMatchInfo.getSchoolMatchStatus(), "application_status");
        b.putParam(GlobalMatchInfo.getGameActivityState(null), "entry_state");
        b.eventType = EventType.IMPRESSION;
        // Same rule as the click event: result_status is sent only when num is non-null.
        if (num != null) {
            b.putParam(num, "result_status");
        }
        TrackerFactory.getTracker().track(b);
    }
}
