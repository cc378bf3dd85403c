/*
 * Sends the tracking events of one location permission request chain, each tagged with the request
 * id and scene name held in the DownloadPool record. The helper calls reportRequest when a request
 * starts, reportSystemResult after a system denial, reportSettingJump when a settings page opens
 * and reportFinalResult when the chain ends. All of these go through reportEvent, which fills the
 * shared fields and then lets a per-event block add its own. Two separate AtomicBoolean flags on
 * the record let the start event and the final event fire at most once per record.
 */
package app.download5;

import android.content.Context;

import app.account3.AccountManager;
import app.animation4.SwitchCallback;
import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.permission2.PermissionUtils;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

public final class LocationPermTracker {

    /**
     * Picks the result for a denial. It returns DENIED_PRECISE only when coarse location is
     * granted and fine is not. Any other mix, such as neither granted or both granted, gives
     * DENIED_PERMISSION.
     */
    public static PermissionResult getDeniedResult(Context context) {
        PermissionUtils.INSTANCE.getClass();
        if (!PermissionUtils.INSTANCE.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION") || PermissionUtils.INSTANCE.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION")) {
            return PermissionResult.DENIED_PERMISSION;
        }
        return PermissionResult.DENIED_PRECISE;
    }

    public static void reportRequest(DownloadPool downloadRecord, boolean hasPermission, boolean hasGps) {
        // compareAndSet flips the record's start flag from false to true only once. A later call
        // on the same record finds the flag already true and returns without logging or tracking.
        if (!((AtomicBoolean) downloadRecord.escapeExecutor).compareAndSet(false, true)) {
            return;
        }
        AppLog.logDebug("LocationPermTracker", "埋点①开始请求权限 requestId=" + ((String) downloadRecord.rejectPolicy) + " scene=" + getSceneName((LocationScene) downloadRecord.downloadExecutor) + " hasPermission=" + hasPermission + " hasGps=" + hasGps);
        // The block adds the two flags passed in as has_app_location_permission and has_gps.
        reportEvent(121806, "permission_location_listener_location_permission_request", EventType.IMPRESSION, downloadRecord, new LocationRequestParams(hasPermission, hasGps));
    }

    public static void reportSystemResult(DownloadPool downloadRecord, PermissionResult result) {
        // Unlike the start and final events, this event has no once-guard, so every call is
        // tracked.
        AppLog.logDebug("LocationPermTracker", "埋点②系统权限窗结果 requestId=" + ((String) downloadRecord.rejectPolicy) + " scene=" + getSceneName((LocationScene) downloadRecord.downloadExecutor) + " result=" + result);
        reportEvent(121828, "permission_location_listener_location_permission_system_result", EventType.IMPRESSION, downloadRecord, new SwitchCallback(result, 1));
    }

    public static void reportSettingJump(DownloadPool downloadRecord, LocationSettingTarget target) {
        AppLog.logDebug("LocationPermTracker", "埋点⑩跳系统设置页 requestId=" + ((String) downloadRecord.rejectPolicy) + " scene=" + getSceneName((LocationScene) downloadRecord.downloadExecutor) + " target=" + target);
        // The full name is needed because the imported SwitchCallback is a different class.
        reportEvent(121836, "permission_location_listener_location_permission_jump_setting", EventType.CLICK, downloadRecord, new app.download5.SwitchCallback(target, 0));
    }

    public static void reportFinalResult(DownloadPool downloadRecord, PermissionResult result) {
        // This is the same once-guard as reportRequest, but on a separate flag, so a record gets
        // at most one final result. For example, an ERROR that follows GRANTED on the same record
        // is only logged as a warning and never tracked.
        boolean firstReported = ((AtomicBoolean) downloadRecord.cache).compareAndSet(false, true);
        if (!firstReported) {
            AppLog.logWarn("LocationPermTracker", "埋点⑨重复上报被丢弃 requestId=" + ((String) downloadRecord.rejectPolicy) + " scene=" + getSceneName((LocationScene) downloadRecord.downloadExecutor) + " result=" + result + "，说明有终态出口判定重复，需排查");
        } else {
            AppLog.logDebug("LocationPermTracker", "埋点⑨链路最终结果 requestId=" + ((String) downloadRecord.rejectPolicy) + " scene=" + getSceneName((LocationScene) downloadRecord.downloadExecutor) + " result=" + result);
            reportEvent(121835, "permission_location_listener_location_permission_final_result", EventType.IMPRESSION, downloadRecord, new IndexedCallback(result, 2));
        }
    }

    /**
     * Fills the fields every event shares: the fixed page name, the user id, the record's request
     * id, the scene name and the event type.
     */
    public static void reportEvent(int eventId, String eventName, EventType type, DownloadPool record, Function1 paramsBlock) {
        TrackEvent2.EventBuilder paramsInternal = new TrackEvent2.EventBuilder();
        paramsInternal.eventId = eventId;
        paramsInternal.pageName = "permission_location_listener";
        paramsInternal.eventName = eventName;
        AccountManager.INSTANCE.getClass();
        paramsInternal.putString("custom_user_id", AccountManager.getUserId2());
        paramsInternal.putString("permission_request_id", (String) record.rejectPolicy);
        paramsInternal.putString("permission_scene", getSceneName((LocationScene) record.downloadExecutor));
        paramsInternal.eventType = type;
        // What gets tracked is the builder that paramsBlock returns, so each block must return the
        // builder it was given, with its own fields added.
        TrackEvent2.EventBuilder paramsInternal2 = (TrackEvent2.EventBuilder) paramsBlock.invoke(paramsInternal);
        TrackerFactory.getTracker().track(paramsInternal2);
    }

    public static String getSceneName(LocationScene scene) {
        // Maps each scene to its snake_case tracking name. A null scene fails in the switch itself
        // with a NullPointerException.
        switch (scene) {
            case HOME_MAP_LOCATION_BUTTON:
                return "home_map_location_button";
            case MAP_DIARY_LOCATION_BUTTON:
                return "map_diary_location_button";
            case MAP_DIARY_LOCATION_AUTO:
                return "map_diary_location_auto";
            case ROUTE_BOOK_LOCATION_BUTTON:
                return "route_book_location_button";
            case ROUTE_BOOK_LOCATION_AUTO:
                return "route_book_location_auto";
            case ROUTE_BOOK_START_RUN:
                return "route_book_start_run";
            case HOME_START_RUN:
                return "home_start_run";
            case TRAIL_RELOCATION_BUTTON:
                return "trail_relocation_button";
            case TRAIL_START_RUN:
                return "trail_start_run";
            case TRAIL_RESUME_RUN:
                return "trail_resume_run";
            case HISTORY_TRAIL_FIRST_LAUNCH:
                return "history_trail_first_launch";
            case TRAIL_DETAIL_FIRST_LAUNCH:
                return "trail_detail_first_launch";
            case HISTORY_TRAIL_CONTINUE_RUN:
                return "history_trail_continue_run";
            case UNKNOWN:
                return "unknown";
            default:
                // Reached only by a LocationScene constant not listed above.
                throw new NoWhenBranchMatchedException();
        }
    }
}
