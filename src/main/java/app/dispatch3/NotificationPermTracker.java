/*
 * Records analytics events for the notification-listener permission flow: a guide popup being
 * shown, its enable and close buttons, and the result that comes back from the settings page. Each
 * public trackX method writes a debug log line and then calls track with its own event id,
 * sub-type name, event type and Function1 callback. track fills a new EventBuilder with the fields
 * they all share (page name, user id, request id and scene name), lets the callback adjust it, and
 * sends the result to the tracker. sceneName turns a TriggerScene into the lowercase string sent
 * as permission_scene.
 */
package app.dispatch3;

import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.account3.AccountManager;
import app.animation4.DispatchLambda;
import app.animation4.MiscActionDispatcher;
import app.dispatch.CallbackDispatcher;
import kotlin.jvm.functions.Function1;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;

import kotlin.NoWhenBranchMatchedException;

public final class NotificationPermTracker {
    /**
     * The callback runs after the common params are added, so it can read or change them. Whatever
     * it returns must be an EventBuilder, or the cast throws ClassCastException. The builder it
     * returns, which need not be the one created here, is the one that gets tracked.
     */
    public static void track(int eventType, String subType, EventType eventType2, String requestId, TriggerScene scene, Function1 build) {
        TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
        builder.eventId = eventType;
        builder.pageName = "permission_notification_listener";
        builder.eventName = subType;
        builder.addParam("custom_user_id", AccountManager.getUserId2());
        builder.addParam("permission_request_id", requestId);
        builder.addParam("permission_scene", sceneName(scene));
        builder.eventType = eventType2;
        TrackEvent2.EventBuilder event = (TrackEvent2.EventBuilder) build.invoke(builder);
        TrackerFactory.getTracker().track(event);
    }

    public static void trackGuideImpression(TriggerScene scene, String requestId) {
        AppLog.logDebug("NotificationPermTracker", "\u57cb\u70b9-\u5f15\u5bfc\u5f39\u7a97\u66dd\u5149 requestId=" + requestId + "  scene=" + sceneName(scene));
        track(121802, "permission_notification_listener_notification_permission_guide_sw", EventType.IMPRESSION, requestId, scene, new MiscActionDispatcher(3));
    }

    public static void trackGuideEnable(TriggerScene scene, String requestId) {
        AppLog.logDebug("NotificationPermTracker", "\u57cb\u70b9-\u5f15\u5bfc\u5f39\u7a97\u53bb\u5f00\u542f requestId=" + requestId + "  scene=" + sceneName(scene));
        track(121800, "permission_notification_listener_notification_permission_guide_enable_ck", EventType.CLICK, requestId, scene, new CollectionDispatchFunction(2));
    }

    public static void trackGuideClose(TriggerScene scene, String requestId) {
        AppLog.logDebug("NotificationPermTracker", "\u57cb\u70b9-\u5f15\u5bfc\u5f39\u7a97\u5173\u95ed requestId=" + requestId + "  scene=" + sceneName(scene));
        track(121801, "permission_notification_listener_notification_permission_guide_close_ck", EventType.CLICK, requestId, scene, new CallbackDispatcher(2));
    }

    public static void trackSettingResult(String requestId, TriggerScene scene, PermissionStatus result) {
        AppLog.logDebug("NotificationPermTracker", "\u57cb\u70b9-\u8bbe\u7f6e\u9875\u8fd4\u56de\u7ed3\u679c requestId=" + requestId + "  scene=" + sceneName(scene) + " result=" + result);
        // Unlike the other three methods, this one passes its PermissionStatus into the callback's
        // constructor, and it is sent as an impression rather than a click.
        track(121799, "permission_notification_listener_notification_permission_setting_result", EventType.IMPRESSION, requestId, scene, new DispatchLambda(result, 2));
    }

    public static String sceneName(TriggerScene scene) {
        String name;
        // A null scene makes the switch throw NullPointerException. Every current constant has a
        // case, so the default fires only for a constant that has no case here.
        switch (scene) {
            case HOME_LAUNCH -> name = "home_launch";
            case RUN_START_COUNTDOWN -> name = "run_start_countdown";
            case RUN_START_COUNTDOWN_FALLBACK -> name = "run_start_countdown_fallback";
            case RUN_RESTORE -> name = "run_restore";
            case RUN_START_DIRECT -> name = "run_start_direct";
            case RN_BRIDGE -> name = "rn_bridge";
            case DATA_IMPORT -> name = "data_import";
            default -> throw new NoWhenBranchMatchedException();
        }

        return name;
    }
}
