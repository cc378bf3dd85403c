package com.dorbevo.sigma.run.notification;

import analytics.Analytics;
import analytics.EventPayload;
import app.tracking.EventTracker;
import app.account3.AccountManager;
import app.zalnoren.proto.EventType;
import app.log.AppLog;

public final class RunCardTracker {
    public static final RunCardTracker INSTANCE = new RunCardTracker();

    public static EventPayload.EventPayloadBuilder newEvent(int eventId, String eventName, EventType eventType) {
        EventPayload.EventPayloadBuilder builder = new EventPayload.EventPayloadBuilder();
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
        AppLog.logDebug("RunLockScreenCardTracker", "trackCardHide hideReason=".concat(str));
        EventPayload.EventPayloadBuilder newEvent = newEvent(123760, "app_lock_screen_card_hide", EventType.IMPRESSION);
        newEvent.addLongParam(System.currentTimeMillis(), "duration");
        newEvent.addParam("run_session_id", com.bellanor.google.protobuf.u_2.b);
        Analytics.getInstance().track(newEvent);
    }

    public static void trackPauseClick(RunLockScreenTrackSnapshot runLockScreenTrackSnapshot, StartOutcome startOutcome) {
        EventTracker analytics = Analytics.getInstance();
        EventPayload.EventPayloadBuilder newEvent = newEvent(119615, "app_lockscreen_pause_button", EventType.CLICK);
        newEvent.addParam("sport_status", runLockScreenTrackSnapshot.getRunType());
        newEvent.addResult(startOutcome.getType(), "action_result");
        analytics.track(newEvent);
    }

    public static void trackResumeClick(RunLockScreenTrackSnapshot runLockScreenTrackSnapshot, StartOutcome startOutcome) {
        EventTracker analytics = Analytics.getInstance();
        EventPayload.EventPayloadBuilder newEvent = newEvent(119616, "app_lockscreen_resume_button", EventType.CLICK);
        newEvent.addParam("sport_status", runLockScreenTrackSnapshot.getRunType());
        newEvent.addParam("pause_source", runLockScreenTrackSnapshot.getPauseSource());
        newEvent.addLongParam(runLockScreenTrackSnapshot.getPauseDurationMs(), "pause_duration");
        newEvent.addResult(startOutcome.getType(), "action_result");
        analytics.track(newEvent);
    }
}
