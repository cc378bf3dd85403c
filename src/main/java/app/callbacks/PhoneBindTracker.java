/*
 * Logs the one-key phone bind outcome and reports it as an impression event on the bind dialog
 * page.
 */
package app.callbacks;

import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.TrackerFactory;

public final class PhoneBindTracker {
    public static void trackOneKeyBindResult(String str, boolean success) {
        String result;
        // Success ignores str; a failure gives "fail" when str is null, or appends it, so str
        // "timeout" yields "fail:timeout".
        if (success) {
            result = "success";
        } else if (str == null) {
            result = "fail";
        } else {
            result = "fail:".concat(str);
        }
        AppLog.logInfo("PhoneBindTracker", "one key bind result: " + result);
        Tracker tracker = TrackerFactory.getTracker();
        EventType eventType = EventType.IMPRESSION;
        TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
        builder.eventId = 121772;
        builder.pageName = "account_bind_dialog";
        builder.eventName = "onboarding_bind_onekey_result";
        builder.eventType = eventType;
        // The same result string that was logged is sent as the event parameter.
        builder.eventParam("bind_onekey_result", result);
        tracker.track(builder);
    }
}
