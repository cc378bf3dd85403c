/*
 * Sends click events from training-plan screens to the tracker and writes the same fields to the
 * local log. Each method fills a new TrackEvent.EventBuilder with a fixed event id, name and the
 * CLICK type, then adds its string parameters. It passes the builder to the tracker from
 * TrackerFactory and finally writes an info log under the TrainingPlanEvent tag.
 */
package app.trainingplan;

import app.zalnoren.proto.EventType;
import app.log.AppLog;


import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

/**
 * 训练计划事件上报工具类
 */
public final class TrainingPlanEvents {

    public static void reportOverwritePlanClick(String goalGroupId, String planId, boolean status) {
        // The tracker is fetched on every call rather than cached, so each report goes to whatever
        // TrackerFactory returns at that moment.
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
        builder.eventId = 103953;
        builder.eventName = "training_plan_overwrite";
        builder.eventType = EventType.CLICK;
        // Ids are handed to addParam exactly as received; in the log line below, a null id shows
        // as the text null.
        builder.addParam("goal_group_id", goalGroupId);
        builder.addParam("plan_id", planId);
        // Every parameter is sent as a string, so the boolean is converted first: true is sent as
        // "true".
        builder.addParam("status", String.valueOf(status));
        eventTracker.track(builder);

        AppLog.logInfo(
                "TrainingPlanEvent",
                "reportOverwritePlanClick: goalGroupId=" + goalGroupId + ", planId=" + planId + ", status=" + status
        );
    }

    public static void reportFAQClick(String planId, String goalGroupId, String pageFrom) {
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
        builder.eventId = 103900;
        builder.eventName = "training_plan_faq_click";
        builder.eventType = EventType.CLICK;
        builder.addParam("plan_id", planId);
        builder.addParam("goal_group_id", goalGroupId);
        builder.addParam("page_from", pageFrom);
        eventTracker.track(builder);

        // The prefix ends with "pageFrom=", and the pageFrom value is appended after it.
        // If fields are added, keep that pairing.
        AppLog.logInfo("TrainingPlanEvent", "reportFAQClick: planId=" + planId + ", goalGroupId=" + goalGroupId + ", pageFrom=" + pageFrom);
    }

    /**
     * 上报训练进度入口点击事件
     * 
     * @param goalGroupId 目标分组ID
     * @param planId 计划ID
     * @param pageFrom 来源页面
     */
    public static void reportProgressEntryClick(String goalGroupId, String planId, String pageFrom) {
        EventTracker eventTracker = TrackerFactory.getTracker();
        TrackEvent.EventBuilder builder = new TrackEvent.EventBuilder();
        builder.eventId = 103899;
        builder.eventName = "training_plan_progress_entry_click";
        builder.eventType = EventType.CLICK;
        builder.addParam("goal_group_id", goalGroupId);
        builder.addParam("plan_id", planId);
        // Uses the same three parameter keys as reportFAQClick but adds them in a different order:
        // goal_group_id, plan_id, page_from.
        builder.addParam("page_from", pageFrom);
        eventTracker.track(builder);

        AppLog.logInfo("TrainingPlanEvent", "reportProgressEntryClick: goalGroupId=" + goalGroupId + ", planId=" + planId + ", pageFrom="
                + pageFrom);
    }
}
