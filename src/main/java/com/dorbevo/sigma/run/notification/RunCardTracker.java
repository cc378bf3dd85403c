/*
 * Sends analytics events for the lock-screen run card: card hides and pause and resume button
 * clicks. createEvent fills the fields shared by every event, then each track method adds its own
 * parameters and passes the builder to the tracker from TrackerFactory. All methods are static, so
 * the INSTANCE singleton carries no state.
 */
package com.dorbevo.sigma.run.notification;

import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.tracking.EventTracker;
import app.account3.AccountManager;
import app.zalnoren.proto.EventType;
import app.log.AppLog;

public final class RunCardTracker {
    public static final RunCardTracker INSTANCE = new RunCardTracker();

    /**
     * Builds an event on the phone_system_page page with the given id, name and type, attaching
     * user_id from AccountManager plus note_id and run_session_id values taken from static fields.
     */
    public static TrackEvent2.Builder createEvent(int eventId, String eventName, EventType eventType) {
        TrackEvent2.Builder builder = new TrackEvent2.Builder();
        builder.eventId = eventId;
        builder.pageName = "phone_system_page";
        builder.eventName = eventName;
        builder.addParam("user_id", AccountManager.getUserId2());
        builder.addParam("note_id", com.bellanor.google.protobuf.u_2.b);
        builder.addParam("run_session_id", com.bellanor.google.protobuf.u_2.d);
        builder.eventType = eventType;
        return builder;
    }

    public static void trackCardHide(String str) {
        // The hide reason is written only to the debug log; the event itself does not carry it.
        AppLog.logDebug("RunLockScreenCardTracker", "trackCardHide hideReason=".concat(str));
        TrackEvent2.Builder newEvent = createEvent(123760, "app_lock_screen_card_hide", EventType.IMPRESSION);
        // addLongParam and addIntParam take the value first and the key second, the reverse of
        // addParam.
        newEvent.addLongParam(System.currentTimeMillis(), "duration");
        newEvent.addParam("run_session_id", com.bellanor.google.protobuf.u_2.b);
        TrackerFactory.getTracker().track(newEvent);
    }

    public static void trackPauseClick(RunLockScreenTrackSnapshot runLockScreenTrackSnapshot, StartOutcome startOutcome) {
        EventTracker analytics = TrackerFactory.getTracker();
        TrackEvent2.Builder newEvent = createEvent(119615, "app_lockscreen_pause_button", EventType.CLICK);
        newEvent.addParam("sport_status", runLockScreenTrackSnapshot.getRunType());
        newEvent.addIntParam(startOutcome.getType(), "action_result");
        analytics.track(newEvent);
    }

    public static void trackResumeClick(RunLockScreenTrackSnapshot runLockScreenTrackSnapshot, StartOutcome startOutcome) {
        EventTracker analytics = TrackerFactory.getTracker();
        TrackEvent2.Builder newEvent = createEvent(119616, "app_lockscreen_resume_button", EventType.CLICK);
        newEvent.addParam("sport_status", runLockScreenTrackSnapshot.getRunType());
        newEvent.addParam("pause_source", runLockScreenTrackSnapshot.getPauseSource());
        newEvent.addLongParam(runLockScreenTrackSnapshot.getPauseDurationMs(), "pause_duration");
        newEvent.addIntParam(startOutcome.getType(), "action_result");
        analytics.track(newEvent);
    }
}
